/*
 * Recycler adapter for a World Cup 2022 page made of four ordered sections: a premium ad banner, a
 * main headline, the week's matches and other news. Each setter passes a raw payload to setData
 * under a section id and then refreshes the whole list. processData turns a section's payload into
 * rows tagged with an "ItemViewType" string. onCreateViewHolder maps those strings to holder
 * factories, and onBindViewHolder dispatches on holder class to static binders shared with the
 * home page and simple-content adapters. The headline and other-news sections split their items by
 * whether ctype is "anamanset".
 */
package net.caldalor.maksapp.adapter.recycler;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import data.DataMap;
import model.ItemList;

import java.util.Arrays;
import java.util.List;

import net.caldalor.maksapp.adapter.recycler.dedicated.GoogleMobileAdsPremiumAdRecyclerAdapter;
import net.caldalor.maksapp.adapter.recycler.view.holder.HeadlineRowHolder;
import net.caldalor.maksapp.adapter.recycler.view.holder.PremiumBannerRowViewHolder;
import net.caldalor.maksapp.adapter.recycler.view.holder.WeekMatchesRowHolder;

import section.Section;
import json.JsonUtils;

public class WorldCup2022RecyclerAdapter extends GoogleMobileAdsPremiumAdRecyclerAdapter {
    /**
     * The section ids match their positions in getOrderedSections and are the keys processData
     * switches on.
     */
    public static final int SECTION_PREMIUM_BANNER = 0;
    public static final int SECTION_MAIN_HEADLINE = 1;
    public static final int SECTION_WEEK_MATCHES = 2;
    public static final int SECTION_OTHER_NEWS = 3;

    /**
     * These strings are written into each row's "ItemViewType" and matched in onCreateViewHolder.
     */
    private static final String MAIN_HEADLINE_ITEM_VIEW_TYPE = "MainHeadline";
    private static final String WEEK_MATCHES_ITEM_VIEW_TYPE = "WeekMatches";
    private static final String OTHER_NEWS_ITEM_VIEW_TYPE = "OtherNews";
    private static final String PREMIUM_BANNER_ITEM_VIEW_TYPE = "PremiumBanner";

    public WorldCup2022RecyclerAdapter(Fragment fragment, Object... args) {
        super(fragment, args);
    }

    @Override
    public List<String> getItemViewTypes() {
        // The banner row is tagged "GoogleMobileAdsPremiumAd" in processData, which is why that
        // string, not PREMIUM_BANNER_ITEM_VIEW_TYPE, appears first here.
        return Arrays.asList(
                "GoogleMobileAdsPremiumAd",
                MAIN_HEADLINE_ITEM_VIEW_TYPE,
                WEEK_MATCHES_ITEM_VIEW_TYPE,
                OTHER_NEWS_ITEM_VIEW_TYPE
        );
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The super call runs before dispatch, so base holder types are bound there and match none
        // of the checks below.
        super.onBindViewHolder(holder, position);
        Object sectionRow = getItemData(position);

        // The checks are exclusive: each binds one holder type and returns at once.
        if (holder instanceof PremiumBannerRowViewHolder) {
            PremiumBannerRowViewHolder.onBindViewHolder(holder, sectionRow);
            return;
        }

        if (holder instanceof HeadlineRowHolder) {
            HomePageNewsRecyclerAdapter.onBindMainHeadlineViewHolder((HeadlineRowHolder) holder, sectionRow);
            return;
        }

        if (holder instanceof WeekMatchesRowHolder) {
            HomePageNewsRecyclerAdapter.onBindWeekMatchesViewHolder((WeekMatchesRowHolder) holder, sectionRow);
            return;
        }

        // Other-news rows reuse the simple-content holder and binder with this page's theme.
        if (holder instanceof SimpleContentRecyclerAdapter.ContentRowViewHolder) {
            SimpleContentRecyclerAdapter.onBindSimpleContentViewHolder((SimpleContentRecyclerAdapter.ContentRowViewHolder) holder, sectionRow);
            return;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The base holder is returned only for predefined view types, or when no case below
        // matches.
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Each factory receives a World Cup location or theme, which lets shared holders tell this
        // page apart from others.
        if (!isPreDefinedViewWithViewType(viewType)) {
            switch (getItemViewTypeStringWithViewType(viewType)) {
                case MAIN_HEADLINE_ITEM_VIEW_TYPE:
                    return HomePageNewsRecyclerAdapter.onCreateHeadlineViewHolder(inflater, parent, getContext(), HeadlineRowHolder.PageLocation.WORLD_CUP_2022);
                case WEEK_MATCHES_ITEM_VIEW_TYPE:
                    return HomePageNewsRecyclerAdapter.onCreateWeekMatchesViewHolder(inflater, parent, getContext(), WeekMatchesRowHolder.FixtureLocation.WORLD_CUP_2022);
                case OTHER_NEWS_ITEM_VIEW_TYPE:
                    return SimpleContentRecyclerAdapter.onCreateSimpleContentViewHolder(inflater, parent, SimpleContentRecyclerAdapter.Theme.WORLD_CUP_2022);
                case PREMIUM_BANNER_ITEM_VIEW_TYPE:
                    return PremiumBannerRowViewHolder.onCreate(inflater, parent, getFragmentActivity(), PremiumBannerRowViewHolder.BannerLocation.WORLD_CUP);
            }
        }
        return viewHolder;
    }

    @Override
    public List<Section> getOrderedSections() {
        // The banner section is marked non-cacheable, so only the three feed-backed sections get
        // cache and URL keys.
        return Arrays.asList(
                new Section.SectionBuilder(SECTION_PREMIUM_BANNER)
                        .setCacheable(false).build(),

                new Section.SectionBuilder(SECTION_MAIN_HEADLINE)
                        .setIdKey("cid")
                        .setCacheKey("WorldCup2022MainHeadline")
                        .setUrlKey("WorldCupMainHeadline")
                        .build(),

                new Section.SectionBuilder(SECTION_WEEK_MATCHES)
                        .setIdKey("id")
                        .setCacheKey("WorldCup2022WeekMatches")
                        .setUrlKey("WorldCup2022WeekMatches")
                        .setLoadingItemViewType(WEEK_MATCHES_ITEM_VIEW_TYPE)
                        .setEmptyItemViewType(WEEK_MATCHES_ITEM_VIEW_TYPE)
                        .build(),

                new Section.SectionBuilder(SECTION_OTHER_NEWS)
                        .setIdKey("cid")
                        .setCacheKey("WorldCup2022OtherNews")
                        .setUrlKey("WorldCup2022OtherNews")
                        .build()
        );
    }

    /**
     * processData emits the banner row for any non-null payload, whatever its content.
     */
    public void setPremiumBannerData(Object data) {
        setData(data, SECTION_PREMIUM_BANNER);
        // The whole list is refreshed because one section's row count can change and shift every
        // later position.
        notifyDataSetChanged();
    }

    public void setMainHeadlinesData(Object data) {
        setData(data, SECTION_MAIN_HEADLINE);
        notifyDataSetChanged();
    }

    public void setWeekMatchesData(Object data) {
        setData(data, SECTION_WEEK_MATCHES);
        notifyDataSetChanged();
    }

    public void setOtherNewsData(Object data) {
        setData(data, SECTION_OTHER_NEWS);
        notifyDataSetChanged();
    }

    @Override
    public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams) {
        // A null payload yields null for every section, as does a section whose filter finds
        // nothing; only other news falls through to the final return.
        if (obj != null) {
            switch (section.getId()) {
                // The payload is ignored: one row carrying only its view type is produced.
                case SECTION_PREMIUM_BANNER:
                    DataMap item0 = new DataMap();
                    item0.put("ItemViewType", "GoogleMobileAdsPremiumAd");
                    ItemList result0 = new ItemList();
                    result0.add(item0);
                    return result0;

                // All matching items collapse into one row whose "data" holds the list; for
                // example 5 items with 2 "AnaManset" give one row containing those 2.
                case SECTION_MAIN_HEADLINE:
                    ItemList result = null;
                    for (Object item : (ItemList) obj) {
                        // The ctype match ignores case, so "AnaManset" and "ANAMANSET" both
                        // qualify.
                        if (JsonUtils.getString("ctype", item).equalsIgnoreCase("anamanset")) {
                            if (result == null) {
                                result = new ItemList();
                            }
                            result.add(item);
                        }
                    }
                    // result stays null when no item matches, so the break leads to a null return.
                    if (result != null) {
                        DataMap item1 = new DataMap();
                        item1.put("ItemViewType", MAIN_HEADLINE_ITEM_VIEW_TYPE);
                        item1.put("data", result);
                        ItemList result1 = new ItemList();
                        result1.add(item1);
                        return result1;
                    }
                    break;

                case SECTION_WEEK_MATCHES:
                    String visible = JsonUtils.getString("visible", obj);
                    // The matches are shown only when "visible" is "Y" or "y" and a "matches" list
                    // is present; otherwise the case breaks to null.
                    if (visible != null && visible.equalsIgnoreCase("Y")) {
                        ItemList weeksFixtures = JsonUtils.getList("matches", obj);
                        if (weeksFixtures != null) {
                            DataMap item = new DataMap();
                            item.put("ItemViewType", WEEK_MATCHES_ITEM_VIEW_TYPE);
                            item.put("data", weeksFixtures);
                            ItemList result2 = new ItemList();
                            result2.add(item);
                            return result2;
                        }
                    }
                    break;

                // This case keeps exactly the items the headline case drops; 5 items with 2
                // "anamanset" give 3 rows, one per item.
                case SECTION_OTHER_NEWS:
                    ItemList result2 = null;
                    for (Object item : (ItemList) obj) {
                        // Each kept item is tagged by writing into the caller's own DataMap, so
                        // the payload objects themselves are changed.
                        if (!JsonUtils.getString("ctype", item).equalsIgnoreCase("anamanset")) {
                            if (result2 == null) {
                                result2 = new ItemList();
                            }
                            ((DataMap) item).put("ItemViewType", OTHER_NEWS_ITEM_VIEW_TYPE);
                            result2.add(item);
                        }
                    }
                    // Returns null when every item is an "anamanset" headline.
                    return result2;
            }
        }

        // Reached on a null payload or after a case breaks with nothing to show.
        return null;
    }

    @Override
    public boolean alternateBackgroundColors(Class<? extends RecyclerView.ViewHolder> viewHolderClazz) {
        // Uses equals on the class, so only holders that are exactly ContentRowViewHolder
        // alternate colors; subclasses do not.
        return (viewHolderClazz.equals(SimpleContentRecyclerAdapter.ContentRowViewHolder.class));
    }
}
