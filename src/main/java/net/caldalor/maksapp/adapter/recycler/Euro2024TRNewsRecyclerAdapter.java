/*
 * Feeds a sectioned RecyclerView for a Euro 2024 news page. A caller hands parsed data for one
 * section to a setter, which passes it through the superclass setData and back into processData.
 * There it becomes rows tagged with an ItemViewType string. Seven sections, numbered 0 to 6, are
 * declared in id order in getOrderedSections, and getItemViewTypes lists one type string per
 * section in the same order, so a section id also serves as an index into both lists.
 * onCreateViewHolder maps each type string to a holder, and onBindViewHolder dispatches on the
 * holder class. The header methods handle the group heading row of the league standings section,
 * and content, standings and video rows share an alternating pair of background colors.
 */
package net.caldalor.maksapp.adapter.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import data.DataMap;
import model.ItemList;
import model.ItemWrapper;

import compat.DrawableHelper;

import json.JsonUtils;

import section.Section;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.dedicated.GoogleMobileAdsPremiumAdRecyclerAdapter;
import net.caldalor.maksapp.adapter.recycler.view.holder.Euro2024CountriesRowHolder;
import net.caldalor.maksapp.adapter.recycler.view.holder.HeadlineRowHolder;
import net.caldalor.maksapp.adapter.recycler.view.holder.HomePageVideoBoxRowHolder;
import net.caldalor.maksapp.adapter.recycler.view.holder.PremiumBannerRowViewHolder;
import net.caldalor.maksapp.adapter.recycler.view.holder.WeekMatchesRowHolder;

public class Euro2024TRNewsRecyclerAdapter
extends GoogleMobileAdsPremiumAdRecyclerAdapter
{
    /**
     * Public, unlike the other type strings; the teams branch of processData uses it for its
     * single grouped row.
     */
    public static final  String TEAMS_ITEM_VIEW_TYPE                    = "teams";
    private static final String MAIN_HEADLINE_ITEM_VIEW_TYPE           = "MainHeadline";
    private static final String VIDEO_BOX_ITEM_VIEW_TYPE                = "VideoBox";
    private static final String WEEK_MATCHES_ITEM_VIEW_TYPE             = "WeekMatches";
    private static final String OTHER_NEWS_ITEM_VIEW_TYPE               = "OtherNews";
    /**
     * Type of the group heading row placed above the league standings team rows; it is listed in
     * getHeaderViewTypes, not in getItemViewTypes.
     */
    private static final String EURO_2024_TR_NEWS_HEADER_LS_ITEM_VIEW_TYPE = "HEADER__league_standings";
    private static final String PREMIUM_BANNER_ITEM_VIEW_TYPE           = "PremiumBanner";
    /**
     * Section ids; each equals the section's position in getOrderedSections and the position of
     * its type in getItemViewTypes, so renumbering one means reordering both lists.
     */
    public static final  int    SECTION_PREMIUM_BANNER                  = 0;
    public static final  int    SECTION_EURO_2024_TEAMS                 = 1;
    public static final  int    SECTION_MAIN_HEADLINE                   = 2;
    public static final  int    SECTION_WEEK_MATCHES                    = 3;
    public static final  int    SECTION_VIDEO_BOX                       = 4;
    public static final  int    SECTION_EURO_2024_TEAM_LS               = 5;
    public static final  int    SECTION_OTHER_NEWS                      = 6;

    /**
     * preDefinedItemData is handed unchanged to the superclass.
     */
    public Euro2024TRNewsRecyclerAdapter(Fragment fragment, Object... preDefinedItemData)
    {
        super(fragment, preDefinedItemData);
    }

    @Override
    public List<String> getItemViewTypes()
    {
        // Position order mirrors the section ids: 0 is the ad type that processData gives the
        // banner row, 5 is the standings team row type and 6 is OtherNews.
        return Arrays.asList("GoogleMobileAdsPremiumAd",
                TEAMS_ITEM_VIEW_TYPE,
                MAIN_HEADLINE_ITEM_VIEW_TYPE,
                WEEK_MATCHES_ITEM_VIEW_TYPE,
                VIDEO_BOX_ITEM_VIEW_TYPE,
                "leaguestandings",
                OTHER_NEWS_ITEM_VIEW_TYPE
                            );
    }

    @Override
    public List<String> getHeaderViewTypes()
    {
        // Only one header type exists, the standings group heading that processData builds for
        // SECTION_EURO_2024_TEAM_LS.
        return SingletonListHelperH.asSingletonList(EURO_2024_TR_NEWS_HEADER_LS_ITEM_VIEW_TYPE );
    }

    @Override
    public List<Section> getOrderedSections()
    {
        // Every call builds a new list and new Section objects, and the view holder factories
        // index it by section id: get(SECTION_VIDEO_BOX) reads position 4, which holds the section
        // built with id 4. Only the main headline, week matches, video box and other news sections
        // get id, URL and cache keys; the rest are set up by refreshability alone.
        return Arrays.asList(new Section.SectionBuilder(SECTION_PREMIUM_BANNER).setRefreshable(false).build(),
                new Section.SectionBuilder(SECTION_EURO_2024_TEAMS).setRefreshable(true).build(),
                new Section.SectionBuilder(SECTION_MAIN_HEADLINE).setRefreshable(true).setIdKey("cid").setUrlKey("Euro2024TRNewsMainHeadline").setCacheKey("Euro2024TRNewsMainHeadline").build(),
                new Section.SectionBuilder(SECTION_WEEK_MATCHES).setIdKey("id").setUrlKey("Euro2024TRNewsWeekMatches").setCacheKey("Euro2024TRNewsWeekMatches").build(),
                new Section.SectionBuilder(SECTION_VIDEO_BOX).setIdKey("id").setUrlKey("Euro2024TRNewsVideoBox").setCacheKey("Euro2024TRNewsVideoBox").build(),
                new Section.SectionBuilder(SECTION_EURO_2024_TEAM_LS).setRefreshable(false).build(),
                new Section.SectionBuilder(SECTION_OTHER_NEWS).setRefreshable(true).setIdKey("cid").setUrlKey("Euro2024TRNewsOtherNews").setCacheKey("Euro2024TRNewsOtherNews").build()
                           );
    }

    @Override
    public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams)
    {
        // Null input yields no rows for every section, including the banner, which otherwise never
        // reads obj.
        if(obj == null)
        {
            return null;
        }

        // Each branch returns the section's rows, or breaks to the final null when the data has
        // nothing to show.
        switch(section.getId())
        {
            case SECTION_PREMIUM_BANNER:
            {
                // The banner row takes nothing from obj; it is one map whose only entry is its
                // type.
                DataMap dataMap = new DataMap();
                dataMap.put("ItemViewType", "GoogleMobileAdsPremiumAd");

                ItemList itemGroup = new ItemList();
                itemGroup.add(dataMap);
                return itemGroup;
            }
            case SECTION_EURO_2024_TEAMS:
            {
                // A null key reads obj itself as a list; a missing or empty list produces no row.
                ItemList teamItemList = JsonUtils.getList(null, obj);

                if(teamItemList != null && !teamItemList.isEmpty())
                {
                    // The whole team list goes into one row, which Euro2024CountriesRowHolder
                    // later shows as a horizontal strip.
                    DataMap dataMap = new DataMap();
                    dataMap.put("ItemViewType", TEAMS_ITEM_VIEW_TYPE);

                    dataMap.put("data", teamItemList);

                    ItemList itemGroup = new ItemList();
                    itemGroup.add(dataMap);
                    return itemGroup;
                }

                break;
            }
            case SECTION_MAIN_HEADLINE:
            {
                // Created lazily, so a list with no matching item leaves it null and the section
                // produces no row.
                ItemList usefulNewsItems = null;

                // Only "anamanset" items go to the main headline row
                for(Object newsItem : (ItemList) obj)
                {
                    String key = "ctype";

                    String ctype = JsonUtils.getString(key, newsItem);

                    String ctypeValue = "anamanset";

                    // Matching ignores case, so "AnaManset" also qualifies. SECTION_OTHER_NEWS
                    // applies the negated test, so one news list passed to both sections splits
                    // between them with no overlap.
                    if(ctype.equalsIgnoreCase(ctypeValue))
                    {
                        if(usefulNewsItems == null)
                        {
                            usefulNewsItems = new ItemList();
                        }
                        usefulNewsItems.add(newsItem);
                    }
                }

                // All matching items are gathered into one row rather than one row per item.
                if(usefulNewsItems != null)
                {
                    DataMap dataMap = new DataMap();
                    dataMap.put("ItemViewType", MAIN_HEADLINE_ITEM_VIEW_TYPE);

                    dataMap.put("data", usefulNewsItems);

                    ItemList itemGroup = new ItemList();
                    itemGroup.add(dataMap);
                    return itemGroup;
                }

                break;
            }
            case SECTION_WEEK_MATCHES:
            {
                // Visibility is a string flag: only "Y" or "y" shows the section, and a missing
                // flag hides it.
                String weekMatchesVisible = JsonUtils.getString("visible", obj);

                if(weekMatchesVisible != null && weekMatchesVisible.equalsIgnoreCase("Y"))
                {
                    // Unlike the teams branch, an empty matches list still yields a row; only a
                    // missing one gives none.
                    ItemList matchItems = JsonUtils.getList("matches", obj);

                    if(matchItems != null)
                    {
                        DataMap dataMap = new DataMap();
                        dataMap.put("ItemViewType", WEEK_MATCHES_ITEM_VIEW_TYPE);

                        dataMap.put("data", matchItems);

                        ItemList itemGroup = new ItemList();
                        itemGroup.add(dataMap);
                        return itemGroup;
                    }
                }

                break;
            }
            case SECTION_VIDEO_BOX:
            {
                // Reads obj itself as a list, as the teams branch does, but without the empty
                // check, so an empty list still produces a video box row.
                ItemList videoItems = JsonUtils.getList(null, obj);

                if(videoItems != null)
                {
                    DataMap dataMap = new DataMap();
                    dataMap.put("ItemViewType", VIDEO_BOX_ITEM_VIEW_TYPE);

                    dataMap.put("data", videoItems);

                    ItemList itemGroup = new ItemList();
                    itemGroup.add(dataMap);
                    return itemGroup;
                }

                break;
            }
            case SECTION_EURO_2024_TEAM_LS:
            {
                // Any value under "error" suppresses the section, whatever the other fields say.
                Object beError = JsonUtils.getObject("error", obj);

                if(beError == null)
                {
                    String groupVisible = JsonUtils.getString("visible", obj);

                    // Here the flag must be "1", not the "Y" used by the week matches payload.
                    if(groupVisible != null && groupVisible.equalsIgnoreCase("1"))
                    {
                        // Unlike the grouped sections, this returns one row per team after a
                        // heading row; four teams give five rows.
                        ItemList lsTeamItems = new ItemList();

                        // Group heading row, followed by the group's team rows
                        Map<String, Object> lsTeamItemsHeaderParams = new HashMap<>();

                        lsTeamItemsHeaderParams.put("ItemViewType", EURO_2024_TR_NEWS_HEADER_LS_ITEM_VIEW_TYPE);

                        // adapterParams are the extra arguments given to setData.
                        // setTeamLeagueStandingsData puts the country name there, and the heading
                        // shows whatever group name the helper extracts from them.
                        String countryName = Euro2024LeagueStandingsRecyclerAdapter.extractGroupNameFromParams(adapterParams);
                        lsTeamItemsHeaderParams.put("name", countryName);

                        // Only the heading is wrapped with ItemWrapper; team maps are added as
                        // they are.
                        lsTeamItems.add(ItemWrapper.wrap(DataMap.fromMap(lsTeamItemsHeaderParams)));

                        ItemList teamItems = JsonUtils.getList("teams", obj);

                        // A missing teams list is read as empty, which leaves just the heading
                        // row.
                        for(Object teamItem : teamItems == null ? new ItemList() : teamItems)
                        {
                            // Entries that are not DataMap are skipped rather than failing the
                            // whole section.
                            if(teamItem instanceof DataMap)
                            {
                                DataMap castedItem = (DataMap) teamItem;

                                // The incoming map is tagged in place, so the caller's parsed data
                                // also gains the ItemViewType key.
                                castedItem.put("ItemViewType", "leaguestandings");
                                lsTeamItems.add(castedItem);
                            }
                        }

                        return lsTeamItems;
                    }
                }

                break;
            }
            case SECTION_OTHER_NEWS:
            {
                // Stays null when every item is a main headline, and then the section shows
                // nothing.
                ItemList lastContent = null;

                // Everything that is not a main headline item
                for(Object newsItem : (ItemList) obj)
                {
                    String ctype   = JsonUtils.getString("ctype", newsItem);
                    String ctypeId = "anamanset";

                    if(!ctype.equalsIgnoreCase(ctypeId))
                    {
                        if(lastContent == null)
                        {
                            lastContent = new ItemList();
                        }
                        DataMap dataMap = (DataMap) newsItem;
                        // Each kept item becomes its own row, tagged in place on the incoming map.
                        dataMap.put("ItemViewType", OTHER_NEWS_ITEM_VIEW_TYPE);
                        lastContent.add(dataMap);
                    }
                }

                return lastContent;
            }
        }

        // Reached through the break of any branch whose data had nothing to show, and for a
        // section id that has no case.
        return null;
    }

    /**
     * Each setter routes parsed data through setData with its section id, which leads back to
     * processData, then redraws the whole list with notifyDataSetChanged instead of notifying only
     * the changed range.
     */
    public void setPremiumBannerData(Object parsedData)
    {
        int sectionId = SECTION_PREMIUM_BANNER;

        setData(parsedData, sectionId);

        notifyDataSetChanged();
    }

    /**
     * countryName travels as an adapter parameter through setData into processData, where it names
     * the group heading row.
     */
    public void setTeamLeagueStandingsData(Object parsedData, @NonNull String countryName)
    {
        int sectionId = SECTION_EURO_2024_TEAM_LS;

        setData(parsedData, sectionId, countryName);

        notifyDataSetChanged();
    }

    /**
     * Expects the news list that setOtherNewsData also takes; only "anamanset" items are kept
     * here.
     */
    public void setMainHeadlinesData(Object parsedData)
    {
        int sectionId = SECTION_MAIN_HEADLINE;

        setData(parsedData, sectionId);

        notifyDataSetChanged();
    }

    /**
     * Expects an object with a "visible" flag and a "matches" list.
     */
    public void setWeekMatchesData(Object parsedData)
    {
        int sectionId = SECTION_WEEK_MATCHES;

        setData(parsedData, sectionId);

        notifyDataSetChanged();
    }

    /**
     * Expects the video list itself, not an object that wraps it.
     */
    public void setVideoBoxData(Object parsedData)
    {
        int sectionId = SECTION_VIDEO_BOX;

        setData(parsedData, sectionId);

        notifyDataSetChanged();
    }

    /**
     * Takes the same kind of list as setMainHeadlinesData; items that are not "anamanset" become
     * individual content rows.
     */
    public void setOtherNewsData(Object parsedData)
    {
        int sectionId = SECTION_OTHER_NEWS;

        setData(parsedData, sectionId);

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // The superclass holder is made first so it can be returned for predefined view types and
        // for any type string with no case below.
        RecyclerView.ViewHolder defaultReturnValue = super.onCreateViewHolder(parent, viewType);
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if(isPreDefinedViewWithViewType(viewType))
        {
            return defaultReturnValue;
        }
        // viewType is an int; the superclass maps it back to the type string set on the row.
        String itemViewType = getItemViewTypeStringWithViewType(viewType);
        switch(itemViewType)
        {
            case PREMIUM_BANNER_ITEM_VIEW_TYPE:
            {
                return PremiumBannerRowViewHolder.onCreate(inflater,
                                                           parent,
                                                           getFragmentActivity(),
                                                           PremiumBannerRowViewHolder.BannerLocation.EURO_2024_SPECIAL);
            }
            case TEAMS_ITEM_VIEW_TYPE:
            {

                View teamView = inflater.inflate(R.layout.recyclerview_item_private_euro_2024_teams_row, parent, false);

                RecyclerView                  recyclerView = teamView.findViewById(R.id.recycler_view);
                // Dividers go between the horizontally laid out team cells and use a dedicated
                // drawable.
                DividerItemDecoration dividerDecoration = new DividerItemDecoration(recyclerView.getContext(),
                                                                                            LinearLayoutManager.HORIZONTAL);
                dividerDecoration.setDrawable(DrawableHelper.getDrawable(getContext(),
                                                                         R.drawable.divider_recyclerview_horizontal_euro_2024_teams));
                recyclerView.addItemDecoration(dividerDecoration);


                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                                                                      RecyclerView.HORIZONTAL,
                                                                      false));
                // Correct only while the section list stays in id order; the holder gets the teams
                // Section as its data provider.
                Section dataProvider = getOrderedSections().get(SECTION_EURO_2024_TEAMS);
                return new Euro2024CountriesRowHolder(teamView,
                                                      getContext(),
                                                      recyclerView,
                                                      dataProvider);
            }
            case OTHER_NEWS_ITEM_VIEW_TYPE:
            {
                return SimpleContentRecyclerAdapter.onCreateSimpleContentViewHolder(inflater,
                                                                                    parent,
                                                                                    SimpleContentRecyclerAdapter.Theme.EURO_2024_RED);
            }
            case MAIN_HEADLINE_ITEM_VIEW_TYPE:
            {
                return HomePageNewsRecyclerAdapter.onCreateHeadlineViewHolder(inflater,
                                                                              parent,
                                                                              getContext(),
                                                                              HeadlineRowHolder.PageLocation.EURO_2024);
            }
            case VIDEO_BOX_ITEM_VIEW_TYPE:
            {
                final View videoContainerView = inflater.inflate(R.layout.recyclerview_item_private_article_video_row,
                                                                 parent,
                                                                 false);

                RecyclerView                 recyclerView = videoContainerView.findViewById(R.id.recycler_view);
                LinearLayoutManager          layoutManager      = new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false);
                recyclerView.setLayoutManager(layoutManager);
                // Snapping makes horizontal scrolling settle on a single video card.
                LinearSnapHelper             snapHelper         = new LinearSnapHelper();
                snapHelper.attachToRecyclerView(recyclerView);
                List<Section> sections    = getOrderedSections();

                // Same id-as-index lookup as the teams holder, here for the video box section.
                Section dataProvider = sections.get(SECTION_VIDEO_BOX);
                return new HomePageVideoBoxRowHolder(videoContainerView,
                                                     getContext(),
                                                     recyclerView,
                                                     dataProvider);
            }
            case WEEK_MATCHES_ITEM_VIEW_TYPE:
            {
                return HomePageNewsRecyclerAdapter.onCreateWeekMatchesViewHolder(inflater,
                                                                                 parent,
                                                                                 getContext(),
                                                                                 WeekMatchesRowHolder.FixtureLocation.EURO_2024);
            }
            // Rows tagged "leaguestandings" in processData land here, one per team.
            case "leaguestandings":
            {
                View lsView = inflater.inflate(R.layout.recyclerview_item_private_simple_league_standings_row, parent, false);

                return SimpleLeagueStandingsAdapter.onCreateSimpleLeagueStandingsRowViewHolder(lsView);
            }
        }

        return defaultReturnValue;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(@NonNull ViewGroup parent, int viewType, String itemViewType) {
        RecyclerView.ViewHolder defaultReturnValue = super.onCreateHeaderViewHolder(parent, viewType, itemViewType);
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Custom headers are built only for view types the superclass reports as predefined; for
        // any other type the superclass holder is kept.
        if(!isPreDefinedViewWithViewType(viewType))
        {
            return defaultReturnValue;
        }
        String itemViewTypeString = getItemViewTypeStringWithViewType(viewType);
        switch (itemViewTypeString) {

            case EURO_2024_TR_NEWS_HEADER_LS_ITEM_VIEW_TYPE:
            {
                View    headerView    = inflater.inflate(R.layout.recyclerview_item_private_euro_2024_league_standings_group_heading_row, parent, false);
                TextView groupNameTextView = headerView.findViewById(R.id.region_name_text_view);

                // The heading holder class comes from Euro2024LeagueStandingsRecyclerAdapter; its
                // text is filled in onBindHeaderViewHolder.
                return new Euro2024LeagueStandingsRecyclerAdapter.HeaderViewHolder(headerView, groupNameTextView);
            }

        }

        return defaultReturnValue;
    }

    @Override
    public void onBindHeaderViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int headerListPosition) {
        super.onBindHeaderViewHolder(viewHolder, headerListPosition);
        // The bound text is the "name" value put into the heading map by processData.
        Object data = getItemData(headerListPosition);
        if(viewHolder instanceof Euro2024LeagueStandingsRecyclerAdapter.HeaderViewHolder)
        {
            ((Euro2024LeagueStandingsRecyclerAdapter.HeaderViewHolder) viewHolder).countryName.setText(JsonUtils.getString("name", data));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int listPosition)
    {
        // Superclass binding runs first; after it the chain dispatches on the holder class, and
        // each class has one branch.
        super.onBindViewHolder(viewHolder, listPosition);
        Object data = getItemData(listPosition);
        if(viewHolder instanceof PremiumBannerRowViewHolder) {
            PremiumBannerRowViewHolder.onBindViewHolder(viewHolder, data);
        }
        else if(viewHolder instanceof Euro2024CountriesRowHolder) {
            ((Euro2024CountriesRowHolder) viewHolder).setEuro2024CountiesData(data);
        }
        else if(viewHolder instanceof HeadlineRowHolder) {
            HomePageNewsRecyclerAdapter.onBindMainHeadlineViewHolder(((HeadlineRowHolder) viewHolder), data);
        }
        else if(viewHolder instanceof WeekMatchesRowHolder) {
            HomePageNewsRecyclerAdapter.onBindWeekMatchesViewHolder( ((WeekMatchesRowHolder)viewHolder), data);
        }
        else if(viewHolder instanceof HomePageVideoBoxRowHolder){
            ((HomePageVideoBoxRowHolder) viewHolder).setRecyclerViewData(data);
        }
        else if(viewHolder instanceof SimpleLeagueStandingsAdapter.RowViewHolder){
            // The third argument is passed as null.
            SimpleLeagueStandingsAdapter.onBindSimpleLeagueStandingsRowViewHolder((SimpleLeagueStandingsAdapter.RowViewHolder) viewHolder,data,null);
        }
        else if(viewHolder instanceof SimpleContentRecyclerAdapter.ContentRowViewHolder){
            SimpleContentRecyclerAdapter.onBindSimpleContentViewHolder((SimpleContentRecyclerAdapter.ContentRowViewHolder) viewHolder,data);
        }
    }

    @Override
    public boolean alternateBackgroundColors(Class<? extends RecyclerView.ViewHolder> holderClassName) {
        // Content, standings and video box rows take part in alternating backgrounds; other rows
        // do not.
        return SimpleContentRecyclerAdapter.ContentRowViewHolder.class.equals(holderClassName) ||
                SimpleLeagueStandingsAdapter.RowViewHolder.class.equals(holderClassName) ||
                HomePageVideoBoxRowHolder.class.equals(holderClassName);
    }

    @Override
    public int firstAlternatingBackgroundColor(Class<? extends RecyclerView.ViewHolder> holderClassName, int adapterPosition) {

        // All three alternating classes share the same first color resource; any other class gets
        // the superclass value.
        int defaultReturnValue = super.firstAlternatingBackgroundColor(holderClassName,adapterPosition);
        if(holderClassName.equals(SimpleContentRecyclerAdapter.ContentRowViewHolder.class)) {
            return R.color.surface_transparent_softer;
        }
        else if(holderClassName.equals(SimpleLeagueStandingsAdapter.RowViewHolder.class)) {
            return R.color.surface_transparent_softer;
        }
        else if(holderClassName.equals(HomePageVideoBoxRowHolder.class)) {
            return R.color.surface_transparent_softer;
        }
        else{
            return defaultReturnValue;
        }
    }

    @Override
    public int secondAlternatingBackgroundColor(Class<? extends RecyclerView.ViewHolder> holderClassName, int adapterPosition) {

        // All three alternating classes share the same second color resource; any other class gets
        // the superclass value.
        int defaultReturnValue = super.secondAlternatingBackgroundColor(holderClassName,adapterPosition);
        if(holderClassName.equals(SimpleContentRecyclerAdapter.ContentRowViewHolder.class)) {
            return R.color.surface_transparent_defaulter;
        }
        else if(holderClassName.equals(SimpleLeagueStandingsAdapter.RowViewHolder.class)) {
            return R.color.surface_transparent_defaulter;
        }
        else if(holderClassName.equals(HomePageVideoBoxRowHolder.class)) {
            return R.color.surface_transparent_defaulter;
        }
        else{
            return defaultReturnValue;
        }
    }
}
