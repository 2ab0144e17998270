/*
 * Inserts AdMost banner ad rows into a sectioned, paginated list and binds the matching AdMostView
 * into each ad row's holder. After each section's data is post-processed, addAdmostViews reads
 * fixed and repeating ad rules, plus unit ids keyed by size, from AdmostConfigManager for the
 * adapter's ad context. For each target position it creates a view, inserts a row tagged
 * "AD_ADMOST" that carries its section and position, and records that position as used. Views are
 * stored by section id and position in adMostViews, and views whose positions were not recorded as
 * used are destroyed afterwards. processAdapterParams must build both per-section maps before any
 * ads are added.
 */
package net.caldalor.maksapp.adapter.recycler.dedicated;

import adcallback.AdListenerProvider;
import adcallback.AdMostBannerCallback;

import app.ads.AdmostConfigManager;

import adfactory.AdMostFactory;

import adlistener.AdMostListener;
import adlistener.AdMostViewListener;

import admost.sdk.AdMostView;
import admost.sdk.listener.AdMostFullScreenCallBack;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import data.DataMap;
import model.ItemList;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import net.caldalor.maksapp.activity.dedicated.AdmostActivity;
import net.caldalor.mframework.base.adapter.recycler.BaseSectionRecyclerAdapter;

import section.Section;
import json.JsonUtils;

public abstract class AdmostRecyclerAdapter extends ItemViewDecoratorRecyclerAdapter<RecyclerView.ViewHolder> implements AdMostBannerCallback, AdListenerProvider {

    /**
     * This value is stored under "ItemViewType" in each inserted ad row, and onCreateAdViewHolder
     * switches on the same string.
     */
    private static final String ADMOST_VIEW_TYPE = "AD_ADMOST";

    /**
     * Zone names passed both to isAdZoneEnabledForAdmostViews and to each view's listener; they
     * tell fixed placements apart from repeating ones.
     */
    private static final String ADMOST_FIXED_AD_TAG = "AdmostFixedAd";
    private static final String ADMOST_REPEATING_AD_TAG = "AdmostRepeatingAd";

    /**
     * Created AdMost views, keyed first by section id and then by the position recorded in the ad
     * row. A view is stored only if its section's array already exists.
     */
    private ConcurrentHashMap<Integer, SparseArray<AdMostView>> adMostViews;
    /**
     * Per section id, the positions that received an ad row during placement;
     * destroyUnusedMaxAdViews compares these against adMostViews.
     */
    private ConcurrentHashMap<Integer, List<Integer>> usedAdmostViewsPositions;

    public AdmostRecyclerAdapter(FragmentActivity fragmentActivity,
                               Object... params) {
        super(fragmentActivity, params);
    }

    public AdmostRecyclerAdapter(Fragment fragment, Object... params) {
        super(fragment, params);
    }

    /**
     * Builds the ad row whose SectionIndexKey and PositionKey let onBindAdViewHolder find the view
     * again, then marks that position as used.
     */
    private void addAdmostViewViewToData(int sectionIndex, int positionIndex) {
        final DataMap adRow = new DataMap();
        adRow.put("ItemViewType", ADMOST_VIEW_TYPE);
        adRow.put("SectionIndexKey", sectionIndex);
        adRow.put("PositionKey", positionIndex);
        insertAd(adRow, sectionIndex, positionIndex);
        registerUsedAdmostViewsPositions(sectionIndex, positionIndex);
    }

    private void addAdmostViews(Section section, boolean cleared) {
        final DataMap sectionUnitIds = getAdmostViewsUnitIds();
        if (null != sectionUnitIds) {
            // When cleared is false, the section's used list is reset so this pass re-registers
            // only the positions it places now. Any view that is not re-registered is destroyed at
            // the end.
            if (!cleared) {
                clearUsedAdmostViewsPositionKeysForSection(section);
            }
            ItemList fixedAdProperties = null;
            if (isFixedAdmostViewsEnabled()) {
                fixedAdProperties = getSectionFixedAdmostViews(section);
                if (null != fixedAdProperties) {
                    if (isAdZoneEnabledForAdmostViews(ADMOST_FIXED_AD_TAG)) {
                        for (int i = 0; i < fixedAdProperties.size(); i++) {
                            final Object fixedAd = fixedAdProperties.get(i);
                            // get section key
                            
                            int adSectionIndex = JsonUtils.getInt("section", fixedAd);
                            // Integer.MIN_VALUE is treated as a missing "section". Such ads fall
                            // to SECTION_UNKOWN here, so they match only a section with that id.
                            if (adSectionIndex == Integer.MIN_VALUE) {
                                adSectionIndex = BaseSectionRecyclerAdapter.SECTION_UNKOWN;
                            }
                            
                            final int adPositionIndex = JsonUtils.getInt("position", fixedAd);
                            final String adSize = JsonUtils.getString("size", fixedAd);
                            if (adSectionIndex == section.getId()) {
                                final AbstractCollection sectionData = getSectionData(section);
                                if (null != sectionData) {
                                    // Each fixed ad's target is shifted by i, its index in the
                                    // section's list: ads at positions 2 and 5 land at 2 and 6. A
                                    // target at or past the section's current size is skipped, and
                                    // so is one that already holds an ad row.
                                    if (sectionData.size() > (adPositionIndex + i)) {
                                        if (!isAdViewTypeWithinSection(section, adPositionIndex + i)) {
                                            // The ad's "size" string is the key into the unit-id
                                            // map. If that size has no unit id, no view or row is
                                            // made.
                                            final String adUnitId = JsonUtils.getString(adSize, sectionUnitIds);
                                            if (null != adUnitId) {
                                                // The view is filed under the ad's own section index
                                                // while the row uses section.getId(); inside this
                                                // branch the two are equal.
                                                createAdmostView(adSectionIndex, adPositionIndex + i, adUnitId, AdmostActivity.convertToAdmostSize(adSize), ADMOST_FIXED_AD_TAG);
                                                addAdmostViewViewToData(section.getId(), adPositionIndex + i);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (isRepeatingAdmostViewsEnabled()) {
                final DataMap sectionRepeatingAd = getSectionRepeatingAdmostViews(section);
                if (null != sectionRepeatingAd) {
                    if (isAdZoneEnabledForAdmostViews(ADMOST_REPEATING_AD_TAG)) {
                        int adSectionIndex = JsonUtils.getInt("section", sectionRepeatingAd);
                        if (adSectionIndex == Integer.MIN_VALUE) {
                            adSectionIndex = BaseSectionRecyclerAdapter.SECTION_UNKOWN;
                        }
                        if (adSectionIndex == section.getId()) {
                            final int every = JsonUtils.getInt("every", sectionRepeatingAd);
                            final String adSize = JsonUtils.getString("size", sectionRepeatingAd);
                            // The first target comes after the last ad row found, plus the
                            // section's fixed-ad count and one interval. With the last ad at 6,
                            // two fixed ads and every 5, targets are 13, then 18, 23 and so on.
                            int adPositionIndex = (getLastAdmostViewPosition(section) == Integer.MIN_VALUE ? 0 : getLastAdmostViewPosition(section))
                                    + (((null != fixedAdProperties) && (!fixedAdProperties.isEmpty())) ? fixedAdProperties.size() : 0)
                                    + every;
                            final String adUnitId = JsonUtils.getString(adSize, sectionUnitIds);
                            // The loop stops at the first target that already holds an ad row, at
                            // the end of the section's data, or when the size has no unit id. The
                            // section data is read again on each turn.
                            while ((null != getSectionData(section))
                                    && (!isAdViewTypeWithPosition(adPositionIndex))
                                    && (adPositionIndex < getSectionData(section).size())
                                    && (null != adUnitId)) {
                                createAdmostView(adSectionIndex, adPositionIndex, adUnitId, AdmostActivity.convertToAdmostSize(adSize), ADMOST_REPEATING_AD_TAG);
                                addAdmostViewViewToData(section.getId(), adPositionIndex);
                                adPositionIndex = adPositionIndex + every;
                            }
                        }
                    }
                }
            }
            // Runs once both placement passes have registered their positions.
            destroyUnusedMaxAdViews();
        }
    }

    private void clearUsedAdmostViewsPositionKeysForSection(Section currentSection) {
        final List<Integer> positionList = usedAdmostViewsPositions.get(currentSection.getId());
        if (null != positionList) {
            positionList.clear();
        }
    }

    private void createAdmostView(int sectionIndex, int positionIndex, String adUnitId, int adSize, String adZone) {
        // An existing view at the same section and position is kept, so re-processing a section
        // reuses banners already created instead of making new ones.
        if (!isAdmostViewCreated(sectionIndex, positionIndex)) {
            final AdMostView adMostView = AdMostFactory.createView(getFragmentActivity(), adUnitId, adSize, getBaseAdmostViewListener(adZone), null, true);
            // The new view is stored only when the map is non-empty and already holds an array for
            // this section, as set up by initializeAdmostViewsSparseArray; otherwise it is not
            // kept.
            if (null != adMostViews) {
                if (!adMostViews.isEmpty()) {
                    final SparseArray<AdMostView> sectionAdMostViews = adMostViews.get(sectionIndex);
                    if (null != sectionAdMostViews) {
                        sectionAdMostViews.put(positionIndex, adMostView);
                    }
                }
            }
        }
    }

    /**
     * For each section, collects the positions holding a view that are missing from that section's
     * used list, then destroys each such view and removes it from adMostViews. Only sections
     * returned by getOrderedSections get a collection list.
     */
    private void destroyUnusedMaxAdViews() {
        final ConcurrentHashMap<Integer, List<Integer>> unusedAdViewPositions = new ConcurrentHashMap<>();
        final List<Section> sections = getOrderedSections();
        if ((null != sections) && (!sections.isEmpty())) {
            for (Section section : sections) {
                final List<Integer> secItem = new ArrayList<>();
                unusedAdViewPositions.put(section.getId(), secItem);
            }
        }

        final Enumeration<Integer> sectionIndexes = adMostViews.keys();
        while (sectionIndexes.hasMoreElements()) {
            final Integer sectionIndex = sectionIndexes.nextElement();
            for (int i = 0; i < adMostViews.get(sectionIndex).size(); i++) {
                final int positionIndex = adMostViews.get(sectionIndex).keyAt(i);
                if (!usedAdmostViewsPositions.get(sectionIndex).contains(positionIndex)) {
                    unusedAdViewPositions.get(sectionIndex).add(positionIndex);
                }
            }
        }
        final Enumeration<Integer> sectionIM = unusedAdViewPositions.keys();
        while (sectionIM.hasMoreElements()) {
            final Integer sectionIndex = sectionIM.nextElement();
            final List<Integer> positionList = unusedAdViewPositions.get(sectionIndex);
            if (null != positionList) {
                for (Integer index : positionList) {
                    getAdmostViewAtPositionKey(sectionIndex, index).destroy();
                    adMostViews.get(sectionIndex).remove(index);
                }
            }
        }
    }

    /**
     * Returns unit ids keyed by ad-size string for the adapter's ad context, or null when
     * getAdContextName returns null.
     */
    private DataMap getAdmostViewsUnitIds() {
        final String adContext = getAdContextName();
        if (null != adContext) {
            return AdmostConfigManager.getInstance().getUnitIds(adContext);
        }
        return null;
    }

    private ItemList getAllFixedAdmostViews() {
        final String adContext = getAdContextName();
        if (null != adContext) {
            return AdmostConfigManager.getInstance().getFixedAds(adContext);
        }
        return null;
    }

    private DataMap getAllRepeatingAdmostViews() {
        final String adContext = getAdContextName();
        if (null != adContext) {
            return AdmostConfigManager.getInstance().getRepeatingAds(adContext);
        }
        return null;
    }

    /**
     * Returns the highest index from 0 to the section's size minus 1 for which
     * isAdViewTypeWithPosition holds, or Integer.MIN_VALUE when none does.
     */
    private int getLastAdmostViewPosition(Section section) {
        int position = Integer.MIN_VALUE;
        for (int i = 0; i < getSectionData(section).size(); i++) {
            if (isAdViewTypeWithPosition(i)) {
                position = i;
            }
        }
        return position;
    }

    private ItemList getSectionFixedAdmostViews(Section section) {
        ItemList sectionFixedAds = null;
        final ItemList fixedAdProperties = getAllFixedAdmostViews();
        if ((null != fixedAdProperties) && (!fixedAdProperties.isEmpty())) {
            for (Object fixedAd : fixedAdProperties) {
                // get section key
                int adSectionIndex = JsonUtils.getInt("section", fixedAd);
                
                // Unlike addAdmostViews, this filter files a fixed ad without a "section" under
                // section 0.
                if (adSectionIndex == Integer.MIN_VALUE) {
                    adSectionIndex = 0;
                }
                if (section.getId() == adSectionIndex) {
                    if (null == sectionFixedAds) {
                        sectionFixedAds = new ItemList();
                    }
                    sectionFixedAds.add(fixedAd);
                }
            }
        }
        return sectionFixedAds;
    }

    private DataMap getSectionRepeatingAdmostViews(Section section) {
        final DataMap repeatingAdProperties = getAllRepeatingAdmostViews();
        if ((null != repeatingAdProperties) && (!repeatingAdProperties.isEmpty())) {
            // A single repeating-ad rule serves the whole context. It applies only to the section
            // whose id equals its "section" value, which defaults to 0.
            if (JsonUtils.getInt("section", repeatingAdProperties, 0) == section.getId()) {
                return repeatingAdProperties;
            }
        }
        return null;
    }

    /**
     * Repeated calls are harmless: it adds an empty array for each ordered section not yet present
     * and leaves existing arrays and their views untouched.
     */
    private void initializeAdmostViewsSparseArray() {
        if (null == adMostViews) {
            adMostViews = new ConcurrentHashMap<>();
        }
        final List<Section> sections = getOrderedSections();
        if ((null != sections) && (!sections.isEmpty())) {
            for (Section section : sections) {
                if (null == adMostViews.get(section.getId())) {
                    final SparseArray<AdMostView> secItem = new SparseArray<>();
                    adMostViews.put(section.getId(), secItem);
                }
            }
        }
    }

    private void initializeUsedAdmostViewsPositionKeys() {
        if (null == usedAdmostViewsPositions) {
            usedAdmostViewsPositions = new ConcurrentHashMap<>();
        }
        final List<Section> sections = getOrderedSections();
        if ((null != sections) && (!sections.isEmpty())) {
            for (Section section : sections) {
                if (null == usedAdmostViewsPositions.get(section.getId())) {
                    final List<Integer> secItem = new ArrayList<>();
                    usedAdmostViewsPositions.put(section.getId(), secItem);
                }
            }
        }
    }

    /**
     * Fixed and repeating placements are switched separately for each context, through the
     * "fixedAds" and "repeatingAds" flags.
     */
    private boolean isFixedAdmostViewsEnabled() {
        final String adContext = getAdContextName();
        if (null != adContext) {
            return AdmostConfigManager.getInstance().isEnabled(adContext, "fixedAds");
        }
        return false;
    }

    private boolean isRepeatingAdmostViewsEnabled() {
        final String adContext = getAdContextName();
        if (null != adContext) {
            return AdmostConfigManager.getInstance().isEnabled(adContext, "repeatingAds");
        }
        return false;
    }

    /**
     * Children are collected first and removed afterwards, because removing them inside the
     * getChildAt loop would shift indexes and skip the next child.
     */
    private void removeAllAdMostViews(ViewGroup viewGroup) {
        List<View> viewList = null;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            final View view = viewGroup.getChildAt(i);
            if (null != view) {
                // TextView children are kept
                if (!(view instanceof TextView)) {
                    if (null == viewList) {
                        viewList = new ArrayList<>();
                    }
                    viewList.add(view);
                }
            }
        }
        if (null != viewList) {
            if (!viewList.isEmpty()) {
                for (View view : viewList) {
                    viewGroup.removeViewInLayout(view);
                }
            }
        }
    }

    /**
     * The call does nothing for a section that has no list, meaning one that was not among the
     * ordered sections when processAdapterParams ran.
     */
    private void registerUsedAdmostViewsPositions(int sectionIndex, int positionIndex) {
        final List<Integer> positionList = usedAdmostViewsPositions.get(sectionIndex);
        if (null != positionList) {
            positionList.add(positionIndex);
        }
    }

    /**
     * Destroys every stored view but keeps each section's now-empty array, so createAdmostView can
     * store new views afterwards.
     */
    public void destroyAllAdmostViews() {
        final Enumeration<Integer> enumIM = adMostViews.keys();
        while (enumIM.hasMoreElements()) {
            final Integer key = enumIM.nextElement();
            final SparseArray<AdMostView> adMostViewSparseArray = adMostViews.get(key);
            for (int i = 0; i < adMostViewSparseArray.size(); i++) {
                adMostViewSparseArray.get(adMostViews.get(key).keyAt(i)).destroy();
            }
            adMostViewSparseArray.clear();
        }
    }

    @Override
    public List<String> getAdViewTypes() {
        return Arrays.asList(ADMOST_VIEW_TYPE);
    }

    /**
     * Returns null when the map is missing or empty, when the section has no array, or when no
     * view sits at that position.
     */
    public AdMostView getAdmostViewAtPositionKey(int sectionIndex, int positionIndex) {
        if (null != adMostViews) {
            if (!adMostViews.isEmpty()) {
                final SparseArray<AdMostView> adViews = adMostViews.get(sectionIndex);
                if (null != adViews) {
                    return adViews.get(positionIndex);
                }
            }
        }
        return null;
    }

    @Override
    public AdMostListener getBaseAdmostRewardedAdListener(String adZone) {
        // to override
        return null;
    }

    /**
     * Each created view gets its own listener tagged with the zone, and that listener forwards
     * paid revenue to trackAdjustAdRevenue.
     */
    @Override
    public AdMostViewListener getBaseAdmostViewListener(String adZone) {
        // to override
        return new AdmostTrackingViewListener(Long.MAX_VALUE, adZone);
    }

    /**
     * Every zone is enabled by default except "rewardedZone".
     */
    @Override
    public boolean isAdZoneEnabledForAdmostViews(String adZone) {
        // to override
        switch (adZone) {
            case "rewardedZone":
                return false;
        }
        return true;
    }

    public boolean isAdmostViewCreated(int sectionIndex, int positionIndex) {
        return (null != adMostViews) && (null != getAdmostViewAtPositionKey(sectionIndex, positionIndex));
    }

    @Override
    public void onBindAdViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindAdViewHolder(viewHolder, position);
        final Object item = getItemData(position);
        if (viewHolder instanceof AdmostViewViewHolder) {
            // The ad row's stored section and position locate the view that was created for it.
            final AdMostView currentAdmostView =
                    getAdmostViewAtPositionKey(JsonUtils.getInt("SectionIndexKey", item),
                            JsonUtils.getInt("PositionKey", item));
            if (null != currentAdmostView) {
                if (viewHolder.itemView instanceof ViewGroup) {
                    // A recycled holder may still hold a previous ad's view, so all non-TextView
                    // children are dropped before the current view is added.
                    removeAllAdMostViews((ViewGroup) viewHolder.itemView);

                    // A view status of 0 adds nothing, leaving the holder with only its TextView
                    // children.
                    if (currentAdmostView.getViewStatus() != 0) {
                        View view = currentAdmostView.getView();
                        if (view != null) {
                            // An Android view can have only one parent, so a banner still attached
                            // to another holder is detached first; otherwise addView would throw.
                            if (view.getParent() != null) {
                                if (view.getParent() instanceof ViewGroup) {
                                    ((ViewGroup)view.getParent()).removeView(view);
                                }
                            }
                            ((ViewGroup) viewHolder.itemView).addView(view);
                        }
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateAdViewHolder(@NonNull ViewGroup parent, int viewType, String adViewType) {
        // Starts from the superclass's holder and replaces it only for the AdMost type, so other
        // ad types keep the inherited result.
        RecyclerView.ViewHolder viewHolder =
                super.onCreateAdViewHolder(parent, viewType, adViewType);
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (adViewType) {
            case ADMOST_VIEW_TYPE:
                // ad view holder layout
                final View v = inflater.inflate(2131558772, parent, false);
                viewHolder = new AdmostViewViewHolder(v);
                break;
            default:
        }
        return viewHolder;
    }

    @Override
    public void postProcessData(Section section, boolean cleared, Object... parameters) {
        super.postProcessData(section, cleared, parameters);
        addAdmostViews(section, cleared);
    }

    @Override
    public void processAdapterParams(Object... parameters) {
        super.processAdapterParams(parameters);
        initializeAdmostViewsSparseArray();
        initializeUsedAdmostViewsPositionKeys();
    }

    public void trackAdjustAdRevenue(double revenue, String currency, String network) {
        AdmostActivity.trackAdjustAdRevenue(revenue, currency, network);
    }

    public static class AdmostViewViewHolder extends RecyclerView.ViewHolder {
        public AdmostViewViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Listener attached to each banner. Revenue events are its only added behaviour: they pass the
     * amount, currency and network to the enclosing adapter.
     */
    public class AdmostTrackingViewListener extends AdMostViewListener {

        public String adZone;

        public AdmostTrackingViewListener(long showTime, String adZone) {
            super(showTime);
            this.adZone = adZone;
        }

        @Override
        public void onAdRevenuePaid(AdMostFullScreenCallBack.AdMostImpressionData impressionData) {
            super.onAdRevenuePaid(impressionData);
            AdmostRecyclerAdapter.this.trackAdjustAdRevenue(impressionData.Revenue, impressionData.Currency, impressionData.Network);
        }

        @Override
        public void onFail(int error) {
            super.onFail(error);
        }

        @Override
        public void onReady(String network, int viewStatus, View view) {
            super.onReady(network, viewStatus, view);
        }
    }

}
