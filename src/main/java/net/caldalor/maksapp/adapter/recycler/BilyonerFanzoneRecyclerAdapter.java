/*
 * Shows a fanzone screen in two sections, a single banner image and a list of videos, each loaded
 * on its own. setStaticImageData and setVideosData pass a payload to the base setData with the
 * section id and refresh the list. processData then turns that payload into rows tagged
 * StaticImage or Video, onCreateViewHolder picks a layout from the tag, and onBindViewHolder loads
 * the matching image URL into the row's thumbnail. The section ids, view type strings and section
 * builders must stay in step for rows to find their layouts.
 */
package net.caldalor.maksapp.adapter.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import section.Section;
import json.JsonUtils;
import data.DataMap;
import model.ItemList;

import java.util.Arrays;
import java.util.List;

import net.caldalor.maksapp.adapter.recycler.dedicated.ItemViewDecoratorRecyclerAdapter;

public class BilyonerFanzoneRecyclerAdapter extends ItemViewDecoratorRecyclerAdapter<RecyclerView.ViewHolder> {
    /**
     * View type tags written into each row's ItemViewType and listed by getItemViewTypes.
     */
    public static final String STATIC_IMAGE_VIEW_TYPE = "StaticImage";
    public static final String VIDEO_VIEW_TYPE = "Video";
    /**
     * Section ids used by getOrderedSections, matched in processData and passed as Integer values
     * by the two setters.
     */
    public static final int SECTION_BILYONER_STATIC_IMAGE = 0;
    public static final int SECTION_VIDEOS = 1;

    public BilyonerFanzoneRecyclerAdapter(Fragment fragment, Object... objArr) {
        super(fragment, objArr);
    }

    /**
     * Loads the banner's imageUrl into the thumbnail; the video binder below does the same with
     * videoImage.
     */
    public static void onBindBilyonerStaticImageVewHolder(BilyonerStaticImageViewHolder bilyonerStaticImageViewHolder, Object obj) {
        bilyonerStaticImageViewHolder.thumb.setImageURI(JsonUtils.getString("imageUrl", obj));
    }

    public static void onBindBilyonerVideoVewHolder(BilyonerVideoViewHolder bilyonerVideoViewHolder, Object obj) {
        bilyonerVideoViewHolder.thumb.setImageURI(JsonUtils.getString("videoImage", obj));
    }

    @Override
    public List<String> getItemViewTypes() {
        return Arrays.asList(new String[]{STATIC_IMAGE_VIEW_TYPE, VIDEO_VIEW_TYPE});
    }

    @Override
    public List<Section> getOrderedSections() {
        // Both sections are enabled; the static section takes its name from the view type
        // constant, while the video section is named "Videos", not the "Video" view type.
        return Arrays.asList(new Section[]{new Section.SectionBuilder(0).setEnabled(true).setTrackingName(STATIC_IMAGE_VIEW_TYPE).setName(STATIC_IMAGE_VIEW_TYPE).build(), new Section.SectionBuilder(1).setEnabled(true).setTrackingName("Videos").setName("Videos").build()});
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        super.onBindViewHolder(viewHolder, i);
        Object itemData = getItemData(i);
        if (viewHolder instanceof BilyonerStaticImageViewHolder) {
            onBindBilyonerStaticImageVewHolder((BilyonerStaticImageViewHolder) viewHolder, itemData);
        } else if (viewHolder instanceof BilyonerVideoViewHolder) {
            onBindBilyonerVideoVewHolder((BilyonerVideoViewHolder) viewHolder, itemData);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The base holder is kept for base-defined types and for any type string outside the two
        // handled cases.
        RecyclerView.ViewHolder onCreateViewHolder = super.onCreateViewHolder(viewGroup, i);
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        if (isPreDefinedViewWithViewType(i)) {
            return onCreateViewHolder;
        }
        String itemViewTypeStringWithViewType = getItemViewTypeStringWithViewType(i);
        RecyclerView.ViewHolder bilyonerStaticImageViewHolder;
        View inflate;
        switch (itemViewTypeStringWithViewType) {
            case STATIC_IMAGE_VIEW_TYPE:
                inflate = from.inflate(2131558819, viewGroup, false);
                // Both layouts expose their thumbnail under the same view id, so the two holders
                // differ only in their class.
                bilyonerStaticImageViewHolder = new BilyonerStaticImageViewHolder(inflate, inflate.findViewById(2131362836));
                break;
            case VIDEO_VIEW_TYPE:
                inflate = from.inflate(2131558821, viewGroup, false);
                bilyonerStaticImageViewHolder = new BilyonerVideoViewHolder(inflate, inflate.findViewById(2131362836));
                break;
            default:
                bilyonerStaticImageViewHolder = onCreateViewHolder;
        }
        return bilyonerStaticImageViewHolder;
    }

    @Override
    public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams) {
        // Stays null for a null payload, an absent or empty banner or video list, or an unknown
        // section id.
        ItemList itemList = null;
        if (obj != null) {
            switch (section.getId()) {
                case SECTION_BILYONER_STATIC_IMAGE:
                    // Section 0 yields exactly one row: the banner map, tagged as StaticImage.
                    DataMap banner = JsonUtils.getMap("banner", obj);
                    if (!(banner == null || banner.isEmpty())) {
                        banner.put("ItemViewType", STATIC_IMAGE_VIEW_TYPE);
                        itemList = new ItemList();
                        itemList.add(banner);
                        break;
                    }
                    break;
                case SECTION_VIDEOS:
                    ItemList videos = JsonUtils.getList("videos", obj);
                    if (!(videos == null || videos.isEmpty())) {
                        itemList = new ItemList();
                        // Only map entries can carry a view type, so other entries are skipped; a
                        // video list with no maps gives an empty, non-null list.
                        for (Object item : videos) {
                            if (item instanceof DataMap) {
                                DataMap map = (DataMap) item;
                                map.put("ItemViewType", VIDEO_VIEW_TYPE);
                                itemList.add(map);
                            }
                        }
                        break;
                    }
                    break;
            }
        }
        return itemList;
    }

    public void setStaticImageData(Object obj) {
        // Section 0 here matches the static image section id; the whole list is refreshed, not
        // just the changed range.
        setData(obj, Integer.valueOf(0), new Object[0]);
        notifyDataSetChanged();
    }

    public void setVideosData(Object obj) {
        // Section 1 matches SECTION_VIDEOS.
        setData(obj, Integer.valueOf(1), new Object[0]);
        notifyDataSetChanged();
    }

    /**
     * Holder for the banner row; thumb receives imageUrl.
     */
    public static class BilyonerStaticImageViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView thumb;

        public BilyonerStaticImageViewHolder(@NonNull View view, SimpleDraweeView simpleDraweeView) {
            super(view);
            this.thumb = simpleDraweeView;
        }
    }

    /**
     * Holder for a video row; thumb receives videoImage.
     */
    public static class BilyonerVideoViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView thumb;

        public BilyonerVideoViewHolder(@NonNull View view, SimpleDraweeView simpleDraweeView) {
            super(view);
            this.thumb = simpleDraweeView;
        }
    }
}
