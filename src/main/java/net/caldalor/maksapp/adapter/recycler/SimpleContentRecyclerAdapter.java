/*
 * Drives a paginated, sectioned list of content rows that can have extra rows above them: an ad
 * banner, a competition ticket, an event visualizer placeholder, and token and prize carousels,
 * each carousel under a header. Callers pass raw data through the set and add methods, which store
 * it under a section id and redraw the whole list. processData turns that data into item maps
 * tagged with an "ItemViewType" value, and that tag decides which holder onCreateViewHolder builds
 * and onBindViewHolder fills. The theme named in the first adapter parameter picks the content row
 * layout, its title color and the alternating background colors.
 */
package net.caldalor.maksapp.adapter.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import theme.ColorResolver;

import com.facebook.drawee.view.SimpleDraweeView;

import competition.CompetitionHost;

import data.DataMap;
import model.ItemList;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import json.JsonUtils;

import visualizer.EventVisualizerListener;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.dedicated.MemberActivity;
import net.caldalor.maksapp.adapter.recycler.dedicated.GoogleMobileAdsPremiumAdRecyclerAdapter;
import net.caldalor.maksapp.adapter.recycler.view.holder.BitexenPrizesRowHolder;
import net.caldalor.maksapp.adapter.recycler.view.holder.BitexenTokensRowHolder;
import net.caldalor.maksapp.adapter.recycler.view.holder.EventVisualizerViewHolder;
import net.caldalor.maksapp.adapter.recycler.view.holder.PremiumBannerRowViewHolder;
import net.caldalor.maksapp.adapter.recycler.view.holder.TicketRowViewHolder;
import net.caldalor.maksapp.fragment.dedicated.front.MemberFragment;
import net.caldalor.mframework.helper.content.ContentHelper;

import section.Section;

public class SimpleContentRecyclerAdapter extends GoogleMobileAdsPremiumAdRecyclerAdapter {

    /**
     * Visual theme of content rows; the name given as the first adapter parameter must match a
     * constant exactly, since it is parsed with Enum.valueOf.
     */
    public enum Theme {
        GENERIC,
        WORLD_CUP_2022,
        EURO_2024_BLUE,
        EURO_2024_RED
    }

    /**
     * Index into the adapter parameters at which processAdapterParams reads the theme name.
     */
    public static final int LOCATION_PARAM_ORDER = 0;

    /**
     * Section ids follow the order returned by getOrderedSections, from the banner at the top down
     * to the content section that paginates.
     */
    public static final int SECTION_PREMIUM_BANNER = 0;
    public static final int SECTION_SIMPLE_CONTENT_COMPETITION_TICKET = 1;
    public static final int SECTION_SIMPLE_CONTENT_COMPETITION_EVENT_VISUALIZER = 2;
    public static final int SECTION_BITEXEN_TOKENS = 3;
    public static final int SECTION_BITEXEN_PRIZES = 4;
    public static final int SECTION_CONTENT = 5;

    /**
     * Tags written into item maps by processData and matched again in onCreateViewHolder to choose
     * a holder.
     */
    private static final String CONTENT_ITEM_VIEW_TYPE = "Content";
    private static final String BITEXEN_TOKENS_ITEM_VIEW_TYPE = "BitexenTokens";
    private static final String BITEXEN_PRIZES_ITEM_VIEW_TYPE = "BitexenPrizes";
    private static final String PREMIUM_BANNER_ITEM_VIEW_TYPE = "PremiumBanner";

    /**
     * The visualizer holder from onCreateViewHolder, kept so postProcessData can reset it; it
     * stays null until such a holder has been created.
     */
    private EventVisualizerListener competitionEventVisualizerListener;

    /**
     * Stays GENERIC unless a theme name is given in the adapter parameters.
     */
    private Theme location = Theme.GENERIC;

    public SimpleContentRecyclerAdapter(Fragment fragment, Object... params) {
        super(fragment, params);
    }

    public SimpleContentRecyclerAdapter(FragmentActivity fragmentActivity, Object... params){
        super(fragmentActivity,params);
    }

    /**
     * Fills a content row from one item map and can be called without an adapter instance. When
     * "thumbnail" is missing, the value of "thumbnail_path" is prefixed with "https:", so a path
     * starting with two slashes becomes a full https address.
     */
    public static void onBindSimpleContentViewHolder(ContentRowViewHolder rowViewHolder, Object data) {
        String thumbnail = JsonUtils.getString("thumbnail", data);
        if (thumbnail == null) {
            thumbnail = "https:" + JsonUtils.getString("thumbnail_path", data);
        }

        rowViewHolder.thumb.setImageURI(thumbnail);

        // The item's "url" is classified. Content type 1 shows the video icon and type 2 the photo
        // icon. Any other type, or a URL that is not recognised, hides the icon, so a recycled row
        // never keeps an icon from its earlier item.
        ContentHelper.ContentDetail contentDetail = ContentHelper.getInstance().detectContent(JsonUtils.getString("url", data));

        if (contentDetail != null) {
            switch (contentDetail.contentType) {
                case 1:
                    rowViewHolder.icon.setVisibility(View.VISIBLE);
                    rowViewHolder.icon.setImageResource(R.drawable.icon_video);
                    break;
                case 2:
                    rowViewHolder.icon.setVisibility(View.VISIBLE);
                    rowViewHolder.icon.setImageResource(R.drawable.icon_photo);
                    break;
                default:
                    rowViewHolder.icon.setVisibility(View.GONE);
                    break;
            }
        } else {
            rowViewHolder.icon.setVisibility(View.GONE);
        }

        rowViewHolder.title.setText(JsonUtils.getString("title", data));
        // The headline uses the first of "headline" and "description" that getFirstString finds in
        // the item.
        rowViewHolder.headline.setText(JsonUtils.getFirstString(Arrays.asList("headline", "description"), data));
    }

    /**
     * Builds a content row holder for a theme. Only the two EURO_2024 themes have their own
     * layouts; GENERIC, WORLD_CUP_2022 and a null theme share the generic layout.
     */
    public static RecyclerView.ViewHolder onCreateSimpleContentViewHolder(LayoutInflater inflater, ViewGroup parent, @Nullable Theme theme) {

        int layout;

        // a missing theme picks the generic layout but leaves the title color untouched
        switch (theme != null ? theme : Theme.GENERIC) {
            case GENERIC:
                layout = R.layout.view_simple_content_row;
                break;
            case WORLD_CUP_2022:
                layout = R.layout.view_simple_content_row;
                break;
            case EURO_2024_BLUE:
                layout = R.layout.view_simple_content_competition_euro_blue_row;
                break;
            case EURO_2024_RED:
                layout = R.layout.view_simple_content_competition_euro_red_row;
                break;
            default:
                layout = R.layout.view_simple_content_row;
                break;

        }

        View view = inflater.inflate(layout, parent, false);

        SimpleDraweeView thumb = view.findViewById(R.id.thumb);
        ImageView icon = view.findViewById(R.id.icon);
        TextView title = view.findViewById(R.id.title);

        // Only GENERIC and WORLD_CUP_2022 set a title color here. The EURO_2024 themes leave
        // Integer.MIN_VALUE as a no-color marker and keep the color from their layouts, and a null
        // theme skips this block entirely.
        if (theme != null) {
            int color = Integer.MIN_VALUE;

            switch (theme) {
                case GENERIC:
                    color = R.color.onSurfaceElevation2Material3;
                    break;
                case WORLD_CUP_2022:
                    color = R.color.onSurfaceElevation2Material3WorldCup2022;
                    break;
                case EURO_2024_RED:
                case EURO_2024_BLUE:
                    break;
            }

            if (color != Integer.MIN_VALUE) {
                title.setTextColor(ColorResolver.getInstance().getColor(color, null));
            }
        }

        TextView headline = view.findViewById(R.id.headline);

        return new ContentRowViewHolder(view, thumb, icon, title, headline);
    }


    //region Methods to set source data

    @Override
    public boolean isPaginationEnabled() {
        // Pagination is always on; getPaginationSection names SECTION_CONTENT as the section that
        // receives further pages.
        return true;
    }

    /**
     * Sets the content without the event visualizer section.
     */
    public void setContentData(Object data){
        setContentData(data,false);
    }

    public void setContentData(Object data,boolean isSetCompetitionEventVisualizerData){

        // The same object is also stored for the visualizer section, but processData ignores it
        // for that section and emits one placeholder item. The visualizer is set before the
        // content so that one notifyDataSetChanged redraws both.
        if(isSetCompetitionEventVisualizerData){
            setData(data,SECTION_SIMPLE_CONTENT_COMPETITION_EVENT_VISUALIZER);// enables the event visualizer section, which shows the visualizer without any data
        }

        setData(data,SECTION_CONTENT);

        notifyDataSetChanged();
    }

    /**
     * Appends a page of rows to the content section instead of replacing it, then redraws the
     * whole list.
     */
    public void addContentData(Object data){
        addData(data,SECTION_CONTENT);

        notifyDataSetChanged();
    }

    /**
     * Each of these setters replaces one section's data and redraws the full list, because
     * notifyDataSetChanged carries no finer change information.
     */
    public void setPremiumBannerData(Object data){
        setData(data,SECTION_PREMIUM_BANNER);

        notifyDataSetChanged();
    }

    public void setSimpleContentCompetitionTicketData(Object data){
        setData(data,SECTION_SIMPLE_CONTENT_COMPETITION_TICKET);

        notifyDataSetChanged();
    }

    public void setBitexenTokensData(Object data) {
        setData(data, SECTION_BITEXEN_TOKENS);

        notifyDataSetChanged();
    }

    public void setBitexenPrizesData(Object data) {
        setData(data, SECTION_BITEXEN_PRIZES);

        notifyDataSetChanged();
    }

    //endregion

    //region Overrides

    @Override
    public void processAdapterParams(Object... params) {
        super.processAdapterParams(params);

        // If the name is missing or null, the current theme stays. An unknown name makes valueOf
        // throw IllegalArgumentException, and a parameter that is not a String fails the cast.
        if (params.length > LOCATION_PARAM_ORDER) {
            String locationName = (String) params[LOCATION_PARAM_ORDER];

            if (locationName != null) {
                location = Theme.valueOf(locationName);
            }
        }
    }

    @Override
    public List<String> getHeaderViewTypes() {
        // One shared header type, which processData places above the token and prize carousels.
        return SingletonListHelperJ.asSingletonList("HEADER_2");
    }

    @Override
    public List<String> getItemViewTypes() {
        // Item view type tags registered with the base adapter; processData tags its items with
        // these names.
        return Arrays.asList("GoogleMobileAdsPremiumAd", "competition_ticket","competition_event_visualizer", BITEXEN_TOKENS_ITEM_VIEW_TYPE, BITEXEN_PRIZES_ITEM_VIEW_TYPE, CONTENT_ITEM_VIEW_TYPE);
    }

    @Override
    public List<Section> getOrderedSections() {

        // The banner, ticket and visualizer sections start disabled. The token, prize and content
        // sections give their own item and data types.
        return Arrays.asList(new Section[]{new Section.SectionBuilder(SECTION_PREMIUM_BANNER).setEnabled(false).build(),
                new Section.SectionBuilder(SECTION_SIMPLE_CONTENT_COMPETITION_TICKET).setEnabled(false).build(),
                new Section.SectionBuilder(SECTION_SIMPLE_CONTENT_COMPETITION_EVENT_VISUALIZER).setEnabled(false).build(),
                new Section.SectionBuilder(SECTION_BITEXEN_TOKENS).setItemViewType(BITEXEN_TOKENS_ITEM_VIEW_TYPE).setDataType(BITEXEN_TOKENS_ITEM_VIEW_TYPE).build(),
                new Section.SectionBuilder(SECTION_BITEXEN_PRIZES).setItemViewType(BITEXEN_PRIZES_ITEM_VIEW_TYPE).setDataType(BITEXEN_PRIZES_ITEM_VIEW_TYPE).build(),
                new Section.SectionBuilder(SECTION_CONTENT).setItemViewType("SimpleContent").setDataType("SimpleContent").build()});
    }

    @Override
    public Integer getPaginationSection() {
        return SECTION_CONTENT;
    }

    @Override
    public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams) {
        // Null means the section gets no items; each branch leaves it null when its input yields
        // nothing.
        ItemList list = null;

        switch (section.getId()) {

            case SECTION_PREMIUM_BANNER:
                // The banner section ignores its input and always yields one placeholder item,
                // whose tag selects the ad row.
                Map<String, Object> adDummyItem = new DataMap<>();
                adDummyItem.put("ItemViewType", "GoogleMobileAdsPremiumAd");

                list = new ItemList();
                list.add(adDummyItem);
                break;
            case SECTION_SIMPLE_CONTENT_COMPETITION_TICKET:
                // The whole object is read as a map, and the tag is written into that same map, so
                // the caller's object gains an "ItemViewType" key. A null or empty map yields no
                // ticket row.
                Map<String, Object> ticketData = JsonUtils.getMap(null, obj);

                if(ticketData!=null && !ticketData.isEmpty()){
                    list = new ItemList();
                    ticketData.put("ItemViewType", "competition_ticket");
                    list.add(ticketData);
                }

                break;

            case SECTION_SIMPLE_CONTENT_COMPETITION_EVENT_VISUALIZER:
                // The visualizer section always yields exactly one placeholder item, whatever
                // object was passed.
                list = new ItemList();

                Map<String, Object> dummyItem = new DataMap<>();
                dummyItem.put("ItemViewType", "competition_event_visualizer");

                list.add(dummyItem);

                break;
            case SECTION_BITEXEN_TOKENS: {
                // The whole token list becomes one carousel row under a header, so the result is
                // always two items. An empty list still gives both items; only a null list gives
                // none.
                ItemList fanTokens = JsonUtils.getList(null, obj);

                if (fanTokens != null) {
                    list = new ItemList();

                    Map<String, Object> headerItem = new DataMap<>();
                    headerItem.put("ItemViewType", "HEADER_2");
                    list.add(headerItem);

                    Map<String, Object> loadData = new DataMap<>();
                    loadData.put("ItemViewType", BITEXEN_TOKENS_ITEM_VIEW_TYPE);
                    loadData.put("tokens", fanTokens);
                    list.add(loadData);
                }
                break;
            }
            case SECTION_BITEXEN_PRIZES: {
                // Works like the token section: a header plus one row that holds the whole list
                // under "prizes".
                ItemList countryPrizes = JsonUtils.getList(null, obj);

                if (countryPrizes != null) {
                    list = new ItemList();

                    Map<String, Object> headerItem = new DataMap<>();
                    headerItem.put("ItemViewType", "HEADER_2");
                    list.add(headerItem);

                    Map<String, Object> loadData = new DataMap<>();
                    loadData.put("ItemViewType", BITEXEN_PRIZES_ITEM_VIEW_TYPE);
                    loadData.put("prizes", countryPrizes);
                    list.add(loadData);
                }
                break;
            }
            case SECTION_CONTENT:
                // Each entry of "results" is cast to DataMap and tagged in place. An entry of
                // another type throws ClassCastException. A missing or empty list leaves the
                // result null; for example, a page with zero results adds no items.
                List<?> contentRows = JsonUtils.getList("results", obj);

                if (contentRows != null) {
                    for (Object row : contentRows) {
                        if (list == null) {
                            list = new ItemList();
                        }

                        Map<String, Object> rowItem = (DataMap<String, Object>) row;

                        rowItem.put("ItemViewType", CONTENT_ITEM_VIEW_TYPE);

                        list.add(rowItem);
                    }
                }

                break;
        }

        return list;
    }

    @Override
    public void postProcessData(Section section, boolean isLoadMore, Object... pathParams) {
        // Once the visualizer section's data has been processed, the visualizer is reset. If no
        // visualizer holder has been created yet, nothing is reset.
        super.postProcessData(section, isLoadMore, pathParams);

        if(section.getId() == SECTION_SIMPLE_CONTENT_COMPETITION_EVENT_VISUALIZER){
            if(competitionEventVisualizerListener != null){
                competitionEventVisualizerListener.resetVisualizer();
            }
        }
    }

    @Override
    public void onBindHeaderViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindHeaderViewHolder(holder, position);

        // Only holders of the shared generic header type get header content bound here.
        if (holder instanceof BitexenFanTokensRecyclerAdapter.BitexenGenerixHeaderViewHolder) {
            BitexenFanTokensRecyclerAdapter.onBindBitexenGenericHeaderViewHolder(getContext(), holder);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The base binding runs first, and each holder type is then given its own item map.
        super.onBindViewHolder(holder, position);

        Object data = getItemData(position);
        if(holder instanceof PremiumBannerRowViewHolder){
            PremiumBannerRowViewHolder.onBindViewHolder(holder, data);
        }else if(holder instanceof TicketRowViewHolder){
            // The competition host is taken from a MemberFragment first and otherwise from a
            // MemberActivity. If neither matches, null is passed on to the binding.
            CompetitionHost competitionHost = (CompetitionHost)getFragmentAs(MemberFragment.class);

            if(competitionHost == null)
                competitionHost = (CompetitionHost)getFragmentActivityAs(MemberActivity.class);

            CompetitionRecyclerAdapter.onBindTicketRowViewHolder((TicketRowViewHolder)holder, data, competitionHost,null,null);
        }else if(holder instanceof EventVisualizerViewHolder){
            CompetitionRecyclerAdapter.onBindEventVisualizerRowViewHolder((EventVisualizerViewHolder)holder, data);
        } else if (holder instanceof BitexenTokensRowHolder) {
            ((BitexenTokensRowHolder) holder).setRecyclerViewData(data);
        } else if (holder instanceof BitexenPrizesRowHolder) {
            ((BitexenPrizesRowHolder) holder).setRecyclerViewData(data);
        } else if (holder instanceof ContentRowViewHolder) {
            onBindSimpleContentViewHolder((ContentRowViewHolder) holder, data);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(@NonNull ViewGroup parent, int viewType, String headerViewType) {
        // Any header type other than "HEADER_2" keeps the holder from the base adapter.
        RecyclerView.ViewHolder vh = super.onCreateHeaderViewHolder(parent, viewType, headerViewType);

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (headerViewType) {
            case "HEADER_2":
                vh = BitexenFanTokensRecyclerAdapter.onCreateBitexenGenericHeaderViewHolder(inflater, parent);
                break;
        }

        return vh;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = super.onCreateViewHolder(parent, viewType);

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Predefined view types, and any tag not matched below, keep the holder from the base
        // adapter.
        if (!isPreDefinedViewWithViewType(viewType)) {
            final String itemViewType = getItemViewTypeStringWithViewType(viewType);

            switch (itemViewType) {
                case PREMIUM_BANNER_ITEM_VIEW_TYPE:
                    // The banner is always created with the EURO_2024_SPECIAL location, whatever
                    // theme the adapter has.
                    vh = PremiumBannerRowViewHolder.onCreate(inflater, parent, getFragmentActivity(), PremiumBannerRowViewHolder.BannerLocation.EURO_2024_SPECIAL);
                    break;
                case "competition_ticket":
                    vh = CompetitionRecyclerAdapter.onCreateTicketRowViewHolder(inflater, parent);
                    break;
                case "competition_event_visualizer":
                    vh = CompetitionRecyclerAdapter.onCreateEventVisualizerRowViewHolder(inflater, parent);

                    // The holder is stored so postProcessData can reset it. A visualizer holder
                    // created later replaces the stored one.
                    if (vh instanceof EventVisualizerListener) {
                        competitionEventVisualizerListener = ((EventVisualizerListener) vh);
                    }
                    break;
                case BITEXEN_TOKENS_ITEM_VIEW_TYPE: {
                    View view = inflater.inflate(R.layout.view_simple_content_bitexen_tokens_and_prizes_row, parent, false);

                    RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
                    // A horizontal layout manager turns the inner list into a sideways-scrolling
                    // carousel inside a single row.
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

                    vh = new BitexenTokensRowHolder(view, getContext(), recyclerView);

                    break;
                }
                case BITEXEN_PRIZES_ITEM_VIEW_TYPE: {
                    View view = inflater.inflate(R.layout.view_simple_content_bitexen_prizes_and_prizes_row, parent, false);

                    RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
                    // Same horizontal carousel setup as the token row, with the prize layout.
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

                    vh = new BitexenPrizesRowHolder(view, getContext(), recyclerView);

                    break;
                }
                case CONTENT_ITEM_VIEW_TYPE:
                    // The adapter's theme picks the layout and title color of each content row.
                    vh = onCreateSimpleContentViewHolder(inflater, parent, location);
                    break;
            }
        }

        return vh;
    }

    @Override
    public int firstAlternatingBackgroundColor(Class<? extends RecyclerView.ViewHolder> viewHolder, int viewType) {
        // The blue and red themes use their own pair of colors; every other theme keeps the base
        // adapter's first color.
        int color = super.firstAlternatingBackgroundColor(viewHolder, viewType);

        switch (location) {
            case EURO_2024_BLUE:
                color = R.color.Colors020;
                break;
            case EURO_2024_RED:
                color = R.color.Colors019;
                break;
        }

        return color;
    }

    @Override
    public int secondAlternatingBackgroundColor(Class<? extends RecyclerView.ViewHolder> viewHolder, int viewType) {
        // Paired with firstAlternatingBackgroundColor: the same two themes override the second
        // color, and the others keep the base color.
        int color = super.secondAlternatingBackgroundColor(viewHolder, viewType);

        switch (location) {
            case EURO_2024_BLUE:
                color = R.color.Colors018;
                break;
            case EURO_2024_RED:
                color = R.color.Colors012;
                break;
        }

        return color;
    }

    @Override
    public boolean alternateBackgroundColors(Class<? extends RecyclerView.ViewHolder> viewHolder) {
        // Only content rows alternate their backgrounds; the banner, ticket, visualizer and
        // carousel rows do not.
        return ContentRowViewHolder.class.equals(viewHolder);
    }

    //endregion

    public static class ContentRowViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView thumb;
        public ImageView icon;
        public TextView title, headline;

        /**
         * Holds the views of one content row, which onBindSimpleContentViewHolder fills.
         */
        public ContentRowViewHolder(View itemView, SimpleDraweeView thumb, ImageView icon, TextView title, TextView headline) {
            super(itemView);

            this.thumb = thumb;
            this.icon = icon;
            this.title = title;
            this.headline = headline;
        }

    }
}
