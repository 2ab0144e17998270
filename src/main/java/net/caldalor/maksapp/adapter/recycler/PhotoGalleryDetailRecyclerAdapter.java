/*
 * Builds the photo gallery detail list from three sections in fixed order: a competition ticket,
 * an event visualizer and the gallery photos, none of them with a header. For each section,
 * processData turns the raw data into items tagged with one of the view type strings from
 * getItemViewTypes. onCreateViewHolder maps those strings to holders. Ticket and visualizer rows
 * are created and bound by static helpers on CompetitionRecyclerAdapter, and photo rows use
 * PhotoViewHolder. If a created visualizer holder implements EventVisualizerListener, it is kept
 * so that postProcessData can reset it once the visualizer section's data is processed.
 */
package net.caldalor.maksapp.adapter.recycler;

import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

import competition.CompetitionHost;

import data.DataMap;
import model.ItemList;

import json.JsonUtils;

import java.util.Arrays;
import java.util.List;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.dedicated.MemberActivity;
import net.caldalor.maksapp.adapter.recycler.dedicated.AdmostRecyclerAdapter;
import net.caldalor.maksapp.adapter.recycler.view.holder.EventVisualizerViewHolder;
import net.caldalor.maksapp.adapter.recycler.view.holder.TicketRowViewHolder;
import net.caldalor.maksapp.widgets.simpledrawee.zoomable.ZoomableDraweeView;

import section.Section;

import visualizer.EventVisualizerListener;

public class PhotoGalleryDetailRecyclerAdapter extends AdmostRecyclerAdapter {

    /**
     * Holds the views of one gallery photo row: a badge, a zoomable photo, a title, an HTML
     * headline and an order label.
     */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView sectionBadge;
        public ZoomableDraweeView photo;
        public TextView title;
        public TextView headline;
        public TextView order;

        public PhotoViewHolder(View itemView, ImageView sectionBadge, ZoomableDraweeView photo, TextView title, TextView headline, TextView order) {
            super(itemView);
            this.sectionBadge = sectionBadge;
            this.photo = photo;
            this.title = title;
            this.headline = headline;
            this.order = order;
        }
    }

    /**
     * Section ids double as their indexes in the array that getOrderedSections builds, so ticket,
     * visualizer and gallery appear in that order.
     */
    public static final int SECTION_PHOTO_GALLERY_DETAIL_COMPETITION_TICKET = 0;
    public static final int SECTION_PHOTO_GALLERY_DETAIL_COMPETITION_EVENT_VISUALIZER = 1;
    public static final int SECTION_GALLERY = 2;

    /**
     * View type string for photo rows, shared by getItemViewTypes, processData and the switch in
     * onCreateViewHolder.
     */
    private static final String PHOTO_GALLERY_PHOTO_ITEM_VIEW_TYPE = "photo";

    /**
     * Set in onCreateViewHolder; it stays null until a visualizer holder that implements the
     * listener is created, and afterwards refers only to the most recently created one.
     */
    private EventVisualizerListener competitionEventVisualizerListener;

    public PhotoGalleryDetailRecyclerAdapter(FragmentActivity activity, Object... params) {
        super(activity, params);
    }

    @Override
    public List<String> getItemViewTypes() {
        // These strings must match the "ItemViewType" values that processData puts on items and
        // the cases in onCreateViewHolder.
        return Arrays.asList(
                "competition_ticket",
                "competition_event_visualizer",
                PHOTO_GALLERY_PHOTO_ITEM_VIEW_TYPE
        );
    }

    @Override
    public List<Section> getOrderedSections() {
        // Every section is built with its header hidden, so the list shows only item rows.
        Section[] sections = new Section[3];
        Section.SectionBuilder competitionTicketSection = new Section.SectionBuilder(SECTION_PHOTO_GALLERY_DETAIL_COMPETITION_TICKET);
        competitionTicketSection.setHeaderVisible(false);
        Section.SectionBuilder eventVisualizerSection = new Section.SectionBuilder(SECTION_PHOTO_GALLERY_DETAIL_COMPETITION_EVENT_VISUALIZER);
        eventVisualizerSection.setHeaderVisible(false);
        Section.SectionBuilder gallerySection = new Section.SectionBuilder(SECTION_GALLERY);
        gallerySection.setHeaderVisible(false);
        sections[0] = competitionTicketSection.build();
        sections[1] = eventVisualizerSection.build();
        sections[2] = gallerySection.build();
        return Arrays.asList(sections);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        Object item = getItemData(position);

        if(holder instanceof TicketRowViewHolder) {
            // Binding is delegated so ticket rows look the same here as in
            // CompetitionRecyclerAdapter; the host activity is passed as a CompetitionHost.
            CompetitionRecyclerAdapter.onBindTicketRowViewHolder((TicketRowViewHolder)holder, item, (CompetitionHost) getFragmentActivityAs(MemberActivity.class), null, null);
        }

        else if(holder instanceof EventVisualizerViewHolder) {
            // Visualizer rows are bound by the same shared helper, using the placeholder item that
            // processData creates.
            CompetitionRecyclerAdapter.onBindEventVisualizerRowViewHolder((EventVisualizerViewHolder) holder, item);
        }

        else if (holder instanceof PhotoViewHolder) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;

            // The badge depends on the adapter position, not the photo index, so it appears only
            // when a photo is the very first row of the whole list, i.e. when the ticket and
            // visualizer sections produced no items.
            photoViewHolder.sectionBadge.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

            // The photo URL is picked from the item's "dev", "buyuk" and "orta" keys.
            final String photoPath = JsonUtils.getFirstString(Arrays.asList("dev", "buyuk", "orta"), item);

            // Passing null when there is no path clears the image, so a recycled row does not keep
            // showing the previous photo.
            photoViewHolder.photo.setImageURI(photoPath != null ? Uri.parse(photoPath) : null);
            if(photoPath != null) {
                // A new controller and hierarchy replace the ones set up by setImageURI:
                // tap-to-retry is off, the image is fitted inside the view, and no progress bar is
                // drawn.
                AbstractDraweeController frescoDraweeController = Fresco.newDraweeControllerBuilder()
                        .setUri(photoPath)
                        .setTapToRetryEnabled(false)
                        .build();

                GenericDraweeHierarchy frescoHierarchy = new GenericDraweeHierarchyBuilder(getContext().getResources())
                        .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                        .setProgressBarImage(null)
                        .build();

                photoViewHolder.photo.setController(frescoDraweeController);
                photoViewHolder.photo.setHierarchy(frescoHierarchy);

                photoViewHolder.photo.setAllowTouchInterceptionWhileZoomed(false);
            }


            photoViewHolder.title.setText(JsonUtils.getString("title", item));
            String headline = JsonUtils.getString("headline_html", item);
            // The headline is HTML and is rendered with the legacy parsing mode; this
            // Html.fromHtml overload needs API level 24 or higher.
            photoViewHolder.headline.setText(Html.fromHtml(headline, Html.FROM_HTML_MODE_LEGACY));
            photoViewHolder.order.setText(JsonUtils.getString("order", item));
        }


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The base holder is returned for predefined view types and for any type string not listed
        // in the switch.
        RecyclerView.ViewHolder defaultViewHolder = super.onCreateViewHolder(parent, viewType);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (!isPreDefinedViewWithViewType(viewType)) {
            // The integer view type is turned back into the string that getItemViewTypes lists.
            switch (getItemViewTypeStringWithViewType(viewType)) {
                case "competition_ticket":
                    return CompetitionRecyclerAdapter.onCreateTicketRowViewHolder(inflater, parent);

                case "competition_event_visualizer":
                    RecyclerView.ViewHolder competitionEventVisualizerViewHolder = CompetitionRecyclerAdapter.onCreateEventVisualizerRowViewHolder(inflater, parent) ;
                    if (competitionEventVisualizerViewHolder instanceof EventVisualizerListener) {
                        // Keeping the listener here lets postProcessData reach the visualizer
                        // without searching the list for its row.
                        competitionEventVisualizerListener = (EventVisualizerListener)competitionEventVisualizerViewHolder;
                    }
                    return competitionEventVisualizerViewHolder;

                case PHOTO_GALLERY_PHOTO_ITEM_VIEW_TYPE:

                    View view = inflater.inflate(R.layout.row_photo_gallery_photo, parent, false);

                    ImageView sectionBadgeImageView = view.findViewById(2131363135);
                    ZoomableDraweeView photoImageView = view.findViewById(2131363213);
                    TextView titleTextView = view.findViewById(R.id.title);
                    TextView headlineTextView = view.findViewById(R.id.headline);
                    TextView orderTextView = view.findViewById(2131362140);

                    return new PhotoViewHolder(view, sectionBadgeImageView, photoImageView, titleTextView, headlineTextView, orderTextView);
                default:
                    break;
            }
        }

        return defaultViewHolder;
    }

    @Override
    public void postProcessData(Section section, boolean isDataPiece, Object... params) {
        super.postProcessData(section, isDataPiece, params);
        // Only the visualizer section triggers a reset, and it runs after the base class has done
        // its own post-processing.
        switch (section.getId()) {
            case SECTION_PHOTO_GALLERY_DETAIL_COMPETITION_EVENT_VISUALIZER:
                if (competitionEventVisualizerListener != null) {
                    competitionEventVisualizerListener.resetVisualizer();
                }
                break;
        }
    }

    @Override
    public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams) {
        // A null payload gives no items for any section, including the visualizer placeholder.
        if (obj == null) {
            return null;
        }


        switch (section.getId()) {
            case SECTION_PHOTO_GALLERY_DETAIL_COMPETITION_TICKET:
                // The "ItemViewType" key is put on the map that getMap returns, and that map
                // becomes the section's only item; a null or empty map falls through to return
                // null.
                DataMap competition = JsonUtils.getMap(null, obj);
                if (competition != null && !competition.isEmpty()) {
                    ItemList translatedData = new ItemList();

                    competition.put("ItemViewType", "competition_ticket");

                    translatedData.add(competition);

                    return translatedData;
                }

                break;
            case SECTION_PHOTO_GALLERY_DETAIL_COMPETITION_EVENT_VISUALIZER:
                // The visualizer section makes no use of what the payload contains: it always
                // yields a single placeholder item, and the holder gets its data elsewhere.
                ItemList translatedData = new ItemList();

                DataMap eventVisualizerItem = new DataMap();
                eventVisualizerItem.put("ItemViewType", "competition_event_visualizer");
                translatedData.add(eventVisualizerItem);

                return translatedData;
            case SECTION_GALLERY: {
                // Only the "images" list of the first element is used. For example, images [p1,
                // p2, "x"] yields [p1, p2] tagged as photos, because entries that are not DataMap
                // are skipped.
                if (obj instanceof ItemList) {
                    ItemList items = (ItemList)obj;
                    Object firstObjectOfTheItemList = items.get(0);
                    if (firstObjectOfTheItemList != null) {
                        ItemList photos = JsonUtils.getList("images", firstObjectOfTheItemList);
                        if (photos != null && !photos.isEmpty()) {

                            ItemList translatedData2 = new ItemList();
                            for (Object photo : photos) {
                                if (photo instanceof DataMap) {
                                    DataMap x = (DataMap)photo;
                                    x.put("ItemViewType", PHOTO_GALLERY_PHOTO_ITEM_VIEW_TYPE);
                                    translatedData2.add(x);
                                }
                            }
                            return translatedData2;
                        }
                    }
                }
                break;
            }
        }

        // Reached by an empty ticket map, a gallery payload without usable images, or an unknown
        // section id.
        return null;
    }

}
