/*
 * Hosts a nested RecyclerView on a home-page row that shows a banner item followed by video items.
 * The constructor installs the video box adapter on the nested list unless one is already there.
 * Callers then push the raw response through the two public setters, which hand it to setData with
 * section id 0 or 1. The adapter's processData turns each section's data into maps tagged with an
 * ItemViewType string, and onCreateViewHolder and onBindViewHolder use that type to build and fill
 * holders defined by the fanzone adapter.
 */
package net.caldalor.maksapp.adapter.recycler.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import json.JsonUtils;

import data.DataMap;
import model.ItemList;

import java.util.Arrays;
import java.util.List;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.BilyonerFanzoneRecyclerAdapter;
import net.caldalor.maksapp.adapter.recycler.dedicated.ItemViewDecoratorRecyclerAdapter;

import section.Section;

public class HomePageBilyonerVideoBoxRowHolder extends RecyclerView.ViewHolder {
    private Context context;
    private RecyclerView recyclerView;
    private Section section;

    public HomePageBilyonerVideoBoxRowHolder(@NonNull View itemView, Context context, RecyclerView recyclerView, Section section) {
        super(itemView);
        this.context = context;
        this.recyclerView = recyclerView;
        this.section = section;


        initRecyclerView();
    }


    private void initRecyclerView() {
        // The instanceof test is also false for a missing adapter, so a fresh list gets one. A
        // list that already carries this adapter type is left untouched and keeps what it has
        // loaded. The context passed to the constructor must be a FragmentActivity for the cast to
        // succeed.
        if (recyclerView != null && !(recyclerView.getAdapter() instanceof BilyonerVideoBoxAdapter)) {
            recyclerView.setAdapter(new BilyonerVideoBoxAdapter((FragmentActivity) context));
        }
    }

    public class BilyonerVideoBoxAdapter extends ItemViewDecoratorRecyclerAdapter {

        public BilyonerVideoBoxAdapter(FragmentActivity fragmentActivity, Object... objects) {
            super(fragmentActivity, objects);
        }

        /**
         * Only section id 0 is given to setData here and id 1 in setVideosData, so each part of
         * the box can be refreshed on its own. Both setters then redraw every row.
         */
        public void setStaticImageData(Object data) {
            setData(data, 0);
            notifyDataSetChanged();
        }

        public void setVideosData(Object data) {
            setData(data, 1);
            notifyDataSetChanged();
        }

        /**
         * These names are the same strings processData writes under ItemViewType and
         * onCreateViewHolder switches on.
         */
        @Override
        public List<String> getItemViewTypes() {
            return Arrays.asList("StaticImage",
                    "Video");
        }

        @Override
        public List<Section> getOrderedSections() {
            // Both sections are built enabled, with ids 0 and 1. These are the ids the setters
            // pass to setData and processData switches on, and the list puts the banner section
            // before the video section.
            Section.SectionBuilder staticImageSection = new Section.SectionBuilder(0);
            staticImageSection.setEnabled(true);
            Section.SectionBuilder videoSection = new Section.SectionBuilder(1);
            videoSection.setEnabled(true);
            return Arrays.asList(staticImageSection.build(),
                    videoSection.build());
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The superclass bind runs first. The item at this position then goes to the fanzone
            // bind helper that matches the holder's class, and holders of any other class get
            // nothing more here.
            super.onBindViewHolder(holder, position);

            Object item = getItemData(position);
            if (holder instanceof BilyonerFanzoneRecyclerAdapter.BilyonerStaticImageViewHolder) {
                BilyonerFanzoneRecyclerAdapter.onBindBilyonerStaticImageVewHolder((BilyonerFanzoneRecyclerAdapter.BilyonerStaticImageViewHolder) holder, item);
            } else if (holder instanceof BilyonerFanzoneRecyclerAdapter.BilyonerVideoViewHolder) {
                BilyonerFanzoneRecyclerAdapter.onBindBilyonerVideoVewHolder((BilyonerFanzoneRecyclerAdapter.BilyonerVideoViewHolder) holder, item);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The superclass holder is the fallback. It is returned as is for predefined view
            // types and for any type name outside the two cases.
            RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (!isPreDefinedViewWithViewType(viewType)) {
                // Custom view types are turned back into their name. StaticImage and Video each
                // inflate their own layout and wrap it, together with the image view looked up by
                // the same id, in the matching fanzone holder.
                String viewtypeStr = getItemViewTypeStringWithViewType(viewType);
                switch (viewtypeStr) {
                    case "StaticImage":
                        View view = inflater.inflate(R.layout.view_bilyoner_article_static_img, parent, false);
                        SimpleDraweeView imageView = view.findViewById(2131362836);
                        holder = new BilyonerFanzoneRecyclerAdapter.BilyonerStaticImageViewHolder(view, imageView);
                        break;
                    case "Video":
                        view = inflater.inflate(2131558822, parent, false);
                        imageView = view.findViewById(2131362836);
                        holder = new BilyonerFanzoneRecyclerAdapter.BilyonerVideoViewHolder(view, imageView);
                        break;
                }

            }
            return holder;
        }

        // Section 0 shows the mini banner, section 1 the list of videos.
        @Override
        public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams) {
            if (obj != null) {
                switch (section.getId()) {
                    case 0: {
                        // Gives at most one item, a non-empty bannerMini map tagged as
                        // StaticImage. A missing or empty map breaks out of the switch to the null
                        // return.
                        DataMap bann = JsonUtils.getMap("bannerMini", obj);
                        if (bann != null && !bann.isEmpty()) {
                            bann.put("ItemViewType", "StaticImage");
                            ItemList list = new ItemList();
                            list.add(bann);
                            return list;
                        }
                    }
                    break;
                    case 1: {
                        // Only DataMap entries of the videos list are kept, each tagged Video. A
                        // list of three maps and one string gives three items, and a non-empty
                        // list with no maps gives an empty list rather than null.
                        ItemList list = JsonUtils.getList("videos", obj);
                        if (list != null && !list.isEmpty()) {
                            ItemList kulTakimList = new ItemList();
                            for (Object item : list) {
                                if (item instanceof DataMap) {
                                    DataMap videoItem = (DataMap) item;
                                    videoItem.put("ItemViewType", "Video");
                                    kulTakimList.add(videoItem);
                                }
                            }
                            return kulTakimList;
                        }
                    }
                    break;


                }
            }
            // Null covers a null response, an unknown section id, and a missing or empty banner or
            // video list.
            return null;
        }
    }


    /**
     * Both setters do nothing when there is no nested list or it has no adapter. They rely on the
     * adapter being the one the constructor installed, since the cast is unchecked.
     */
    public void setHomepageBilyonerVideoBoxStaticImageData(Object staticImageData) {
        if (recyclerView != null) {
            BilyonerVideoBoxAdapter adapter = (BilyonerVideoBoxAdapter) recyclerView.getAdapter();
            if (adapter != null) {
                adapter.setStaticImageData(staticImageData);
            }
        }
    }

    public void setHomepageBilyonerVideoBoxVideosData(Object videosData) {
        if (recyclerView != null) {
            BilyonerVideoBoxAdapter adapter = (BilyonerVideoBoxAdapter) recyclerView.getAdapter();
            if (adapter != null) {
                adapter.setVideosData(videosData);
            }
        }
    }
}
