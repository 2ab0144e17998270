/*
 * Builds a home-screen feed of ten ordered sections on top of an ads-capable recycler adapter:
 * premium ad, redirect banner, competition ticket, competition summary, headline pager, sponsored
 * video box, streak game, week matches, video carousel and a news list. Raw data for a section
 * arrives through one of the setXData methods and is stored under that section's id. processData
 * turns it into an ItemList of maps, each tagged with an "ItemViewType" string from
 * getItemViewTypes. onCreateViewHolder maps the int view type back to that string to build a
 * holder, and onBindViewHolder dispatches on the holder's class. The section constants double as
 * indexes into getOrderedSections, so their values, the ten-entry sections array and the view-type
 * list must stay in the same order.
 */
package net.caldalor.maksapp.adapter.recycler;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.shuhart.stepview.StepView;

import competition.CompetitionHost;
import json.JsonUtils;
import data.DataMap;
import model.ItemList;
import section.Section;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.dedicated.GoogleMobileAdsPremiumAdRecyclerAdapter;
import net.caldalor.maksapp.adapter.recycler.view.holder.HeadlineRowHolder;
import net.caldalor.maksapp.adapter.recycler.view.holder.HomePageBilyonerVideoBoxRowHolder;
import net.caldalor.maksapp.adapter.recycler.view.holder.HomePageCompetitionGeneralRowHolder;
import net.caldalor.maksapp.adapter.recycler.view.holder.HomePageVideoBoxRowHolder;
import net.caldalor.maksapp.adapter.recycler.view.holder.StreakGameInfoRowHolder;
import net.caldalor.maksapp.adapter.recycler.view.holder.TicketRowViewHolder;
import net.caldalor.maksapp.adapter.recycler.view.holder.WeekMatchesRowHolder;
import net.caldalor.maksapp.fragment.dedicated.front.FrontFragment;
import net.caldalor.maksapp.fragment.dedicated.front.MemberFragment;
import net.caldalor.maksapp.fragment.front.StreakGameFragment;
import net.caldalor.maksapp.manager.CompetitionManager;
import net.caldalor.maksapp.widgets.viewpager.page.transformer.ParallaxPagerTransformer;

/**
 * Static create and bind helpers are public so other adapters can reuse the same row layouts; the
 * instance methods wire them into this feed's sections.
 */
public class HomePageNewsRecyclerAdapter extends GoogleMobileAdsPremiumAdRecyclerAdapter {


    /**
     * Section ids run 0 to 9, each one more than the previous, and each id is also that section's
     * position in getOrderedSections(); inserting a section means shifting every later id and
     * updating both lists.
     */
    public static final int SECTION_HOMEPAGE_PREMIUM_BANNER = 0;
    public static final int SECTION_HOMEPAGE_REDIRECT = SECTION_HOMEPAGE_PREMIUM_BANNER + 1;
    public static final int SECTION_HOMEPAGE_COMPETITION_TICKET = SECTION_HOMEPAGE_REDIRECT + 1;
    public static final int SECTION_HOMEPAGE_COMPETITION_GENERAL = SECTION_HOMEPAGE_COMPETITION_TICKET + 1;


    public static final int SECTION_MAIN_HEADLINE = SECTION_HOMEPAGE_COMPETITION_GENERAL + 1;
    public static final int SECTION_BILYONER_VIDEO_BOX = SECTION_MAIN_HEADLINE + 1;


    public static final int SECTION_STREAK_GAME = SECTION_BILYONER_VIDEO_BOX + 1;
    public static final int SECTION_WEEK_MATCHES = SECTION_STREAK_GAME + 1;
    public static final int SECTION_VIDEO_BOX = SECTION_WEEK_MATCHES + 1;
    public static final int SECTION_OTHER_NEWS = SECTION_VIDEO_BOX + 1;
    /**
     * Each string here must match exactly, ignoring nothing, the value written under
     * "ItemViewType" in processData and the case label in onCreateViewHolder, or the row gets no
     * holder of its own.
     */
    private static final String HOMEPAGE_PREMIUM_BANNER_ITEM_VIEW_TYPE = "HomepagePremiumBanner";
    private static final String HOMEPAGE_REDIRECT_ITEM_VIEW_TYPE = "HomepageRedirect";
    private static final String HOMEPAGE_COMPETITION_GENERAL_ITEM_VIEW_TYPE = "HomepageCompetitionGeneral";
    private static final String MAIN_HEADLINE_ITEM_VIEW_TYPE = "MainHeadline";
    private static final String OTHER_NEWS_ITEM_VIEW_TYPE = "OtherNews";


    private static final String VIDEO_BOX_ITEM_VIEW_TYPE = "VideoBox";
    private static final String BILYONER_VIDEO_BOX_ITEM_VIEW_TYPE = "BilyonerVideoBox";
    private static final String WEEK_MATCHES_ITEM_VIEW_TYPE = "WeekMatches";

    private static final String STREAK_GAME_ITEM_VIEW_TYPE = "StreakGame";

    public HomePageNewsRecyclerAdapter(Fragment fragment, Object... args) {
        super(fragment, args);
    }

    /**
     * The row holder reads its pager items from the "data" entry that processData put in the map
     * for this section.
     */
    public static void onBindMainHeadlineViewHolder(HeadlineRowHolder viewHolder, Object data) {
        viewHolder.setViewPagerData(data);
    }

    public static void onBindWeekMatchesViewHolder(WeekMatchesRowHolder viewHolder, Object data) {
        viewHolder.setViewPagerData(data);
    }

    /**
     * Picks a layout per page location, then wires the shared ViewPager and TabLayout found in
     * whichever layout was inflated, so every headline layout must contain R.id.view_pager and
     * R.id.tab_layout.
     */
    public static RecyclerView.ViewHolder onCreateHeadlineViewHolder(LayoutInflater inflater, ViewGroup parent, Context context, HeadlineRowHolder.PageLocation headlineStyle) {

        int layoutResource = Integer.MIN_VALUE;
        switch (headlineStyle) {
            case EURO_2024:
                layoutResource = R.layout.row_main_headline_euro_2024;
                break;
            case WORLD_CUP_2022:
                layoutResource = 2131558919;
                break;

            case HOMEPAGE:
                layoutResource = R.layout.row_main_headline;
                break;
        }


        // attachToRoot is false because RecyclerView adds the row view itself; passing parent
        // still lets the row's layout params resolve against it.
        View view = inflater.inflate(layoutResource, parent, false);

        ViewPager pager = (ViewPager) view.findViewById(R.id.view_pager);
        // false keeps the normal drawing order of pages; the transformer is given the id of the
        // image view it should shift inside each page.
        pager.setPageTransformer(false, new ParallaxPagerTransformer(R.id.thumb));

        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        // autoRefresh true makes the tabs rebuild whenever the pager's adapter or its data
        // changes, so later setViewPagerData calls keep the dots in sync.
        tabLayout.setupWithViewPager(pager, true);
        return new HeadlineRowHolder(view, context, pager, headlineStyle);
    }

    /**
     * Looks up every child view once here so binding a recycled row never has to call findViewById
     * again.
     */
    public static RecyclerView.ViewHolder onCreateStreakGameViewHolder(LayoutInflater inflater, ViewGroup parent, Context context) {

        int layoutResource = R.layout.row_streak_game;
        View view = inflater.inflate(layoutResource, parent, false);

        TextView titleTextView = (TextView) view.findViewById(R.id.title_text_view);
        TextView subtitleTextView = (TextView) view.findViewById(R.id.subtitle_text_view);

        StepView stepView = (StepView) view.findViewById(R.id.stepView);
        ImageView stepViewArrowImageView = (ImageView) view.findViewById(R.id.stepViewArrowImageView);
        SimpleDraweeView prizeImageView = (SimpleDraweeView) view.findViewById(R.id.prize_image);

        return new StreakGameInfoRowHolder(view, context, titleTextView, subtitleTextView, stepView, stepViewArrowImageView, prizeImageView);
    }

    /**
     * EURO_2024 and WORLD_CUP_2022 share one layout; only HOMEPAGE uses the plain week-matches
     * layout.
     */
    public static RecyclerView.ViewHolder onCreateWeekMatchesViewHolder(LayoutInflater inflater, ViewGroup parent, Context context, WeekMatchesRowHolder.FixtureLocation weekMatchesStyle) {


        int layoutResource = Integer.MIN_VALUE;
        switch (weekMatchesStyle) {
            case EURO_2024:
            case WORLD_CUP_2022:
                layoutResource = R.layout.row_week_matches_euro_2024;
                break;

            case HOMEPAGE:
                layoutResource = R.layout.row_week_matches;
                break;
        }


        View view = inflater.inflate(layoutResource, parent, false);

        ViewPager pager = (ViewPager) view.findViewById(R.id.view_pager);
        // With clipToPadding off, the horizontal padding set below stays visible, so parts of the
        // neighbouring pages show at both edges of the current page.
        pager.setClipToPadding(false);

        // Converts 40dp to pixels for the current screen; at a density of 2.0 this gives 80.0,
        // which the cast below turns into 80px of padding on each side.
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
        pager.setPadding((int) padding, 0, (int) padding, 0);

        return new WeekMatchesRowHolder(view, context, pager, weekMatchesStyle);
    }

    /**
     * Only the news-list rows created for OtherNews use alternating backgrounds; every other row
     * type keeps its own colour.
     */
    @Override
    public boolean alternateBackgroundColors(Class<? extends RecyclerView.ViewHolder> viewHolderClass) {
        return viewHolderClass.equals(SimpleContentRecyclerAdapter.ContentRowViewHolder.class);
    }

    /**
     * The order mirrors the section ids, so entry i is the type produced by section i; the ad and
     * ticket types are written as literals and must match the strings used in processData and
     * onCreateViewHolder.
     */
    @Override
    public List<String> getItemViewTypes() {
        return Arrays.asList("GoogleMobileAdsPremiumAd",
                HOMEPAGE_REDIRECT_ITEM_VIEW_TYPE,
                "competition_ticket",
                HOMEPAGE_COMPETITION_GENERAL_ITEM_VIEW_TYPE,
                MAIN_HEADLINE_ITEM_VIEW_TYPE,
                BILYONER_VIDEO_BOX_ITEM_VIEW_TYPE,
                STREAK_GAME_ITEM_VIEW_TYPE,
                WEEK_MATCHES_ITEM_VIEW_TYPE,
                VIDEO_BOX_ITEM_VIEW_TYPE,
                OTHER_NEWS_ITEM_VIEW_TYPE);
    }

    /**
     * A new list of new Section objects is built on every call, so state set on a Section taken
     * from here is not shared with Sections from other calls.
     */
    @Override
    public List<Section> getOrderedSections() {
        // The array length must equal the number of sections added below; with fewer entries the
        // list would hold nulls, and with more the last assignment would overflow the array.
        Section[] sections = new Section[10];
        int index = 0;

        // The ad and ticket sections are marked not trackable and get no name, so they produce no
        // tracking name of their own.
        sections[index++] = new Section.SectionBuilder(SECTION_HOMEPAGE_PREMIUM_BANNER)
                .setTrackable(false)
                .build();

        sections[index++] = new Section.SectionBuilder(SECTION_HOMEPAGE_REDIRECT)
                .setName("HomePageRedirect")
                .setTrackingName("HomePageRedirect")
                .build();

        sections[index++] = new Section.SectionBuilder(SECTION_HOMEPAGE_COMPETITION_TICKET)
                .setTrackable(false)
                .build();


        sections[index++] = new Section.SectionBuilder(SECTION_HOMEPAGE_COMPETITION_GENERAL)
                .setName("HomePageCompetitionGeneral")
                .setTrackingName("HomePageCompetitionGeneral")
                .build();


        // The headline and other-news sections use "cid" as their id key, while week matches and
        // the video carousel use "id".
        sections[index++] = new Section.SectionBuilder(SECTION_MAIN_HEADLINE)
                .setIdKey("cid")
                .setName("HomePageMainHeadline")
                .setTrackingName("HomePageMainHeadline")
                .build();

        // Besides its normal names, this video box section carries sponsored names; week matches
        // is the only other section that does.
        sections[index++] = new Section.SectionBuilder(SECTION_BILYONER_VIDEO_BOX)
                .setName("HomePageBilyonerVideoBox")
                .setTrackingName("HomePageBilyonerVideoBox")
                .setSponsoredName("BilyonerFanzone")
                .setSponsoredTrackingName("BilyonerFanzone")
                .build();

        sections[index++] = new Section.SectionBuilder(SECTION_STREAK_GAME)
                .setName("HomePageStreakGame")
                .setTrackingName("HomePageStreakGame")
                .build();


        sections[index++] = new Section.SectionBuilder(SECTION_WEEK_MATCHES)
                .setIdKey("id")
                .setName("HomePageWeekMatches")
                .setTrackingName("HomePageWeekMatches")
                .setSponsoredName("WeekMatchesBilyoner")
                .setSponsoredTrackingName("WeekMatchesBilyoner")
                .build();

        sections[index++] = new Section.SectionBuilder(SECTION_VIDEO_BOX)
                .setIdKey("id")
                .setName("HomePageVideoBox")
                .setTrackingName("HomePageVideoBox")
                .build();


        sections[index++] = new Section.SectionBuilder(SECTION_OTHER_NEWS)
                .setIdKey("cid")
                .setName("HomePageOtherNews")
                .setTrackingName("HomePageOtherNews")
                .build();


        return Arrays.asList(sections);
    }

    /**
     * Both text views and the step view use the colour from "titleTextColor"; Color.parseColor
     * needs a string such as "#RRGGBB" or a named colour and throws IllegalArgumentException for
     * anything else, including null.
     */
    public void onBindStreakGameInfoViewHolder(StreakGameInfoRowHolder viewHolder, Object data) {

        int titleTextViewColor = Color.parseColor(JsonUtils.getString("titleTextColor", data));

        viewHolder.titleTextView.setText(JsonUtils.getString("title", data));
        viewHolder.titleTextView.setTextColor(titleTextViewColor);
        viewHolder.subtitleTextView.setText(JsonUtils.getString("subtitle", data));
        viewHolder.subtitleTextView.setTextColor(titleTextViewColor);

        StepView stepView = viewHolder.stepView;

        // With no "threshold" in the data, the information threshold from the streak game screen
        // is used, and a missing "streak" counts as 0.
        int threshold = JsonUtils.getInt("threshold", data, StreakGameFragment.InformationDefaultThreshold);
        int streak = JsonUtils.getInt("streak", data, 0);
        int accentColor = titleTextViewColor;
        // The threshold and the title colour are passed into the step view's state builder, and
        // its final call applies them before the current step is set.
        stepView.getState()
                .d(threshold)
                .b(accentColor)
                .c(accentColor)
                .a();

        // Example: with threshold 5 and streak 5, the branch passes 4 to h0 and calls X(true), and
        // the arrow keeps the title colour. With streak 3, it passes 3 and the arrow turns gray.
        if (streak >= threshold) {
            stepView.h0(streak - 1, false);
            stepView.X(true);
        } else {
            stepView.h0(streak, false);
            accentColor = getFragment().getResources().getColor(R.color.gray_333333);
        }
        viewHolder.stepViewArrowImageView.setColorFilter(accentColor);

        // Fresco loads the prize image from "prize_url" asynchronously into the drawee view.
        viewHolder.prizeImageView.setImageURI(JsonUtils.getString("prize_url", data));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The superclass binds first so that rows it handles itself, such as the ad row, are set
        // up; for those rows the instanceof chain below matches nothing.
        super.onBindViewHolder(viewHolder, position);

        Object data = getItemData(position);
        if (viewHolder instanceof RedirectRowViewHolder) {
            RedirectRowViewHolder holder = (RedirectRowViewHolder) viewHolder;
            // The redirect banner's background comes from "bgColor" in the same item map, so that
            // value must be a colour string Color.parseColor accepts.
            holder.itemView.setBackgroundColor(Color.parseColor(JsonUtils.getString("bgColor", data)));

            // A controller is used rather than setImageURI so that autoplay can be switched on,
            // which lets animated images start playing as soon as they load.
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(JsonUtils.getString("imageUrl", data))
                    .setAutoPlayAnimations(true)
                    .build();
            holder.thumb.setController(controller);

        } else if (viewHolder instanceof TicketRowViewHolder) {
            // The host fragment is looked up as a MemberFragment and cast to CompetitionHost, so
            // this row must only appear in a fragment that implements that interface.
            CompetitionRecyclerAdapter.onBindTicketRowViewHolder((TicketRowViewHolder) viewHolder, data, (CompetitionHost) getFragmentAs(MemberFragment.class), null, null);

        } else if (viewHolder instanceof HomePageCompetitionGeneralRowHolder) {
            ((HomePageCompetitionGeneralRowHolder) viewHolder).setCompetitionGeneralData(data);
        } else if (viewHolder instanceof HeadlineRowHolder) {
            onBindMainHeadlineViewHolder((HeadlineRowHolder) viewHolder, data);
        } else if (viewHolder instanceof HomePageBilyonerVideoBoxRowHolder) {
            // The sponsored video box reads both its static image and its video list from the same
            // item map.
            HomePageBilyonerVideoBoxRowHolder viewHolderTyped = (HomePageBilyonerVideoBoxRowHolder) viewHolder;
            viewHolderTyped.setHomepageBilyonerVideoBoxStaticImageData(data);
            viewHolderTyped.setHomepageBilyonerVideoBoxVideosData(data);
        } else if (viewHolder instanceof StreakGameInfoRowHolder) {
            onBindStreakGameInfoViewHolder((StreakGameInfoRowHolder) viewHolder, data);
        } else if (viewHolder instanceof WeekMatchesRowHolder) {
            onBindWeekMatchesViewHolder((WeekMatchesRowHolder) viewHolder, data);
        } else if (viewHolder instanceof HomePageVideoBoxRowHolder) {
            ((HomePageVideoBoxRowHolder) viewHolder).setRecyclerViewData(data);
        } else if (viewHolder instanceof SimpleContentRecyclerAdapter.ContentRowViewHolder) {
            SimpleContentRecyclerAdapter.onBindSimpleContentViewHolder((SimpleContentRecyclerAdapter.ContentRowViewHolder) viewHolder, data);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The superclass holder is kept when the view type is predefined, and also when the type
        // string has no case below, as with the ad type.
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (!isPreDefinedViewWithViewType(viewType)) {
            // Converts the int view type back to the "ItemViewType" string that processData put in
            // the item.
            String itemViewType = getItemViewTypeStringWithViewType(viewType);
            switch (itemViewType) {
                case HOMEPAGE_REDIRECT_ITEM_VIEW_TYPE:
                    View view = inflater.inflate(R.layout.row_homepage_redirect, parent, false);
                    SimpleDraweeView thumb = (SimpleDraweeView) view.findViewById(R.id.thumb);
                    viewHolder = new RedirectRowViewHolder(view, thumb);
                    break;

                case MAIN_HEADLINE_ITEM_VIEW_TYPE:
                    viewHolder = onCreateHeadlineViewHolder(inflater, parent, getContext(), HeadlineRowHolder.PageLocation.HOMEPAGE);
                    break;

                case HOMEPAGE_COMPETITION_GENERAL_ITEM_VIEW_TYPE:
                    view = inflater.inflate(R.layout.row_homepage_competition_general, parent, false);
                    RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                    // The holder is given the Section found at index
                    // SECTION_HOMEPAGE_COMPETITION_GENERAL, which works only while section ids
                    // equal list positions.
                    Section section = getOrderedSections().get(SECTION_HOMEPAGE_COMPETITION_GENERAL);
                    viewHolder = new HomePageCompetitionGeneralRowHolder(view, getContext(), recyclerView, section);
                    break;
                case VIDEO_BOX_ITEM_VIEW_TYPE:
                    view = inflater.inflate(R.layout.row_homepage_video_box, parent, false);
                    // The video carousel scrolls horizontally inside the vertical feed and gets
                    // its own Section, looked up by the SECTION_VIDEO_BOX index.
                    recyclerView = view.findViewById(R.id.recycler_view);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                    // + snap helper
                    LinearSnapHelper snapHelper = new LinearSnapHelper();
                    // After a fling, LinearSnapHelper scrolls the carousel so that the item
                    // nearest the centre ends up centred.
                    snapHelper.attachToRecyclerView(recyclerView);

                    section = getOrderedSections().get(SECTION_VIDEO_BOX);
                    viewHolder = new HomePageVideoBoxRowHolder(view, getContext(), recyclerView, section);
                    break;
                case OTHER_NEWS_ITEM_VIEW_TYPE:
                    // News rows reuse the simple-content row from SimpleContentRecyclerAdapter,
                    // which is also why alternateBackgroundColors checks for its holder class.
                    viewHolder = SimpleContentRecyclerAdapter.onCreateSimpleContentViewHolder(inflater, parent, null);
                    break;
                case BILYONER_VIDEO_BOX_ITEM_VIEW_TYPE:
                    view = inflater.inflate(R.layout.row_homepage_bilyoner_video_box, parent, false);
                    recyclerView = view.findViewById(R.id.recycler_view);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                    section = getOrderedSections().get(SECTION_BILYONER_VIDEO_BOX);
                    viewHolder = new HomePageBilyonerVideoBoxRowHolder(view, getContext(), recyclerView, section);
                    break;

                case "competition_ticket":
                    viewHolder = CompetitionRecyclerAdapter.onCreateTicketRowViewHolder(inflater, parent);
                    break;
                case STREAK_GAME_ITEM_VIEW_TYPE:
                    viewHolder = onCreateStreakGameViewHolder(inflater, parent, getContext());
                    break;
                case WEEK_MATCHES_ITEM_VIEW_TYPE:
                    // The homepage week-matches row is built with the EURO_2024 fixture location,
                    // so it uses the shared tournament layout rather than row_week_matches.
                    viewHolder = onCreateWeekMatchesViewHolder(inflater, parent, getContext(), WeekMatchesRowHolder.FixtureLocation.EURO_2024);
                    break;
            }
        }
        return viewHolder;
    }

    @Override
    public void postProcessData(Section section, boolean isSwipeRefresh, Object... args) {
        // Of all sections, only the sponsored video box and week matches send a screen view after
        // their data is processed.
        super.postProcessData(section, isSwipeRefresh, args);

        int sectionIndex = section.getId();


        if (sectionIndex == SECTION_BILYONER_VIDEO_BOX || sectionIndex == SECTION_WEEK_MATCHES) {
            // The flag lives on the Section object, so each Section instance sends at most one
            // screen view even across swipe refreshes.
            if (!section.isScreenViewSent()) {
                section.setScreenViewSent(true);
                sendScreenViewDataOnEnabledTrackers(section);
            }
        }
    }

    @Override
    public void preProcessData(Object data, Section section, boolean isSwipeRefresh, Object... args) {
        // Only the competition summary needs preprocessing: when its response reports success and
        // contains lucky-wheel data, the shared CompetitionManager countdown is started from that
        // data.
        int sectionIndex = section.getId();

        switch (sectionIndex) {
            case SECTION_HOMEPAGE_COMPETITION_GENERAL:
                if (JsonUtils.getBoolean("success", data)) {

                    DataMap luckyWheelData = (DataMap) CompetitionRecyclerAdapter.extractGeneralDataType(data, CompetitionRecyclerAdapter.DataKey.LUCKY_WHEEL);

                    if (luckyWheelData != null) {
                        // The value under "countDownToWheelAvaibility" is passed on as the number
                        // of seconds left; the key must be spelled exactly as it is here.
                        int secondsRemaining = JsonUtils.getInt("countDownToWheelAvaibility", luckyWheelData);
                        CompetitionManager.getInstance().startCountdown(secondsRemaining);
                    }
                }
                break;
        }
    }

    @Override
    public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams) {
        int sectionIndex;
        ItemList result = null;
        if (obj != null) {

            sectionIndex = section.getId();
            DataMap map;
            switch (sectionIndex) {
                // The banner needs no content from obj beyond its being non-null; it always yields
                // a single item that carries only the ad type.
                case SECTION_HOMEPAGE_PREMIUM_BANNER:
                    map = new DataMap();
                    map.put("ItemViewType", "GoogleMobileAdsPremiumAd");
                    result = new ItemList();
                    result.add(map);
                    break;
               case SECTION_HOMEPAGE_REDIRECT:
                   String visible = JsonUtils.getString("visible", obj);
                    // Visibility here is the string "Y" in any letter case; any other value, or a
                    // missing key, hides the banner.
                    if (visible != null && visible.equalsIgnoreCase("Y")) {
                        DataMap dataMap = JsonUtils.getMap(null, obj);
                        if (dataMap != null) {
                            // The map is copied before it is tagged, so the source data is not
                            // changed; the ticket, sponsored video box and streak cases tag the
                            // returned map directly.
                            map = new DataMap(dataMap);
                            map.put("ItemViewType", HOMEPAGE_REDIRECT_ITEM_VIEW_TYPE);
                            result = new ItemList();
                            result.add(map);
                        }
                    }

                    break;
                case SECTION_HOMEPAGE_COMPETITION_TICKET:

                    map = JsonUtils.getMap(null, obj);
                    // An empty ticket map gives no row, so there is no ticket card without ticket
                    // data.
                    if (map != null && !map.isEmpty()) {
                        result = new ItemList();
                        map.put("ItemViewType", "competition_ticket");
                        result.add(map);
                    }
                    break;
                case SECTION_HOMEPAGE_COMPETITION_GENERAL:
                    if (JsonUtils.getBoolean("success", obj)) {

                        map = JsonUtils.getMap(null, obj);
                        if (map != null) {
                            // The response map is wrapped under "data" in a separate item map,
                            // which is the form setCompetitionGeneralData on the row holder
                            // receives.
                            DataMap data2 = new DataMap();
                            data2.put("ItemViewType", HOMEPAGE_COMPETITION_GENERAL_ITEM_VIEW_TYPE);
                            data2.put("data", map);
                            result = new ItemList();
                            result.add(data2);
                        }
                    }
                    break;


                case SECTION_MAIN_HEADLINE:
                    Collection<Object> headlines = null;
                    // obj must be an ItemList here; each entry whose "ctype" equals "anamanset",
                    // ignoring case, goes into the pager's collection.
                    for (Object datum : (ItemList) obj) {
                        String type = JsonUtils.getString("ctype", datum);
                        if (type.equalsIgnoreCase("anamanset")) {
                            if (headlines == null) {
                                headlines = new ItemList();
                            }
                            headlines.add(datum);
                        }

                    }
                    if (headlines != null) {
                        DataMap data2 = new DataMap();
                        data2.put("ItemViewType", MAIN_HEADLINE_ITEM_VIEW_TYPE);
                        data2.put("data", headlines);
                        result = new ItemList();
                        result.add(data2);
                    }
                    // falls through to the Bilyoner video box check
                case SECTION_BILYONER_VIDEO_BOX:
                    // Unlike the redirect and week-matches sections, this check reads "visible" as
                    // a boolean.
                    if (JsonUtils.getBoolean("visible", obj)) {

                        map = JsonUtils.getMap(null, obj);
                        if (map != null) {
                            map.put("ItemViewType", BILYONER_VIDEO_BOX_ITEM_VIEW_TYPE);
                            result = new ItemList();
                            result.add(map);
                        }
                    }
                    break;
                case SECTION_OTHER_NEWS:
                    Collection<Object> otherNews = null;

                    // This keeps exactly the entries the headline case takes out, those whose
                    // "ctype" is not "anamanset", and tags each as its own row.
                    for (Object datum : (ItemList) obj) {
                        String type = JsonUtils.getString("ctype", datum);
                        if (!type.equalsIgnoreCase("anamanset")) {
                            if (otherNews == null) {
                                otherNews = new ItemList();
                            }
                            ((DataMap) datum).put("ItemViewType", OTHER_NEWS_ITEM_VIEW_TYPE);
                            otherNews.add(datum);
                        }

                    }
                    // If every entry is a headline entry, otherNews is still null and the section
                    // shows no rows.
                    result = (ItemList) otherNews;
                    break;

                case SECTION_VIDEO_BOX:
                    // A null key makes getList read obj itself as the list; the whole list is
                    // wrapped in one item so a single row holds the carousel.
                    ItemList videos = JsonUtils.getList(null, obj);
                    if (videos != null) {

                        DataMap data2 = new DataMap();
                        data2.put("ItemViewType", VIDEO_BOX_ITEM_VIEW_TYPE);
                        data2.put("data", videos);
                        result = new ItemList();
                        result.add(data2);
                    }
                    break;

                case SECTION_STREAK_GAME:
                    // The streak row appears only when the response reports success, and the
                    // tagged map is the same object passed later to
                    // onBindStreakGameInfoViewHolder.
                    if (JsonUtils.getBoolean("success", obj)) {
                        map = JsonUtils.getMap(null, obj);
                        if (map != null) {
                            map.put("ItemViewType", STREAK_GAME_ITEM_VIEW_TYPE);
                            result = new ItemList();
                            result.add(map);
                        }
                    }
                    break;
                case SECTION_WEEK_MATCHES:
                    visible = JsonUtils.getString("visible", obj);
                    if (visible != null && visible.equalsIgnoreCase("Y")) {

                        // Matches are read from the "matches" key, and the whole list goes into
                        // one row's "data" for its pager.
                        ItemList matches = JsonUtils.getList("matches", obj);
                        if (matches != null) {
                            map = new DataMap();
                            map.put("ItemViewType", WEEK_MATCHES_ITEM_VIEW_TYPE);
                            map.put("data", matches);

                            result = new ItemList();
                            result.add(map);
                        }
                    }
                    break;
            }
        }
        return result;
    }

    @Override
    public Object screenViewDataForTracker(int trackerType, @Nullable Object data) {
        Object screenViewData = null;
        String screenName = null;

        // The data passed to this method is expected to be the Section itself; other sections, and
        // sections with no items yet, produce no screen name.
        Section section = (Section) data;
        if (section != null) {
            int sectionIndex = section.getId();

            switch (sectionIndex) {
                case SECTION_BILYONER_VIDEO_BOX:
                case SECTION_WEEK_MATCHES:
                    Collection<Object> sectionData = getSectionData(section);
                    if (sectionData != null && !sectionData.isEmpty()) {
                        // The front fragment supplies the base name; if it returns null or an
                        // empty name, no screen view data is built.
                        FrontFragment frontFragment = (FrontFragment) getFragmentAs(FrontFragment.class);

                        StringBuilder compositeScreenName = frontFragment.getCompositeScreenViewName(trackerType, null);

                        if (compositeScreenName != null) {
                            String compositeName = compositeScreenName.toString();
                            if (compositeName != null && !compositeName.isEmpty()) {
                                // Example: a composite name "A" for the week-matches section gives
                                // "A#HomePageWeekMatches".
                                screenName = compositeName +"#"+ section.getName();
                            }
                        }
                    }
                    break;
            }
        }

        // tracker 1 takes the plain screen name, tracker 16 a bundle carrying it as the item name
        if (screenName != null && !screenName.isEmpty()) {
            if (trackerType == 1) {
                screenViewData = screenName;
            } else if (trackerType == 16) {
                Bundle itemBundle = new Bundle();
                itemBundle.putString("item_name", screenName);
                screenViewData = itemBundle;
            }
        }

        // Null is returned when no screen name was built or when the tracker type is neither 1 nor
        // 16.
        return screenViewData;
    }

    @Override
    public boolean autoScreenViewEnabled() {
        return true;
    }


    /**
     * Each setter stores raw data under its section id and then calls notifyDataSetChanged, which
     * rebinds every visible row, not only that section.
     */
    public void setCompetitionGeneralData(Object data) {
        setData(data, SECTION_HOMEPAGE_COMPETITION_GENERAL);
        notifyDataSetChanged();
    }

    public void setMainHeadlinesData(Object data) {
        setData(data, SECTION_MAIN_HEADLINE);
        notifyDataSetChanged();
    }

    public void setBilyonerVideoBoxesData(Object data) {
        setData(data, SECTION_BILYONER_VIDEO_BOX);
        notifyDataSetChanged();
    }

    public void setOtherNewsData(Object data) {
        setData(data, SECTION_OTHER_NEWS);
        notifyDataSetChanged();
    }


    public void setStreakGameData(Object data) {
        setData(data, SECTION_STREAK_GAME);
        notifyDataSetChanged();
    }

    public void setWeekMatchesData(Object data) {
        setData(data, SECTION_WEEK_MATCHES);
        notifyDataSetChanged();
    }

    public void setVideoBoxData(Object data) {
        setData(data, SECTION_VIDEO_BOX);
        notifyDataSetChanged();
    }

    public void setHomepagePremiumBannerData(Object data) {
        setData(data, SECTION_HOMEPAGE_PREMIUM_BANNER);
        notifyDataSetChanged();
    }

    public void setHomepageRedirectData(Object data) {
        setData(data, SECTION_HOMEPAGE_REDIRECT);
        notifyDataSetChanged();
    }


    public void setHomepageCompetitionTicketsData(Object data) {
        setData(data, SECTION_HOMEPAGE_COMPETITION_TICKET);
        notifyDataSetChanged();
    }

    /**
     * Holds the redirect banner's image view so onBindViewHolder can set its controller without
     * calling findViewById.
     */
    public static class RedirectRowViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView thumb;

        public RedirectRowViewHolder(View itemView, SimpleDraweeView thumb) {
            super(itemView);
            this.thumb = thumb;
        }
    }
}
