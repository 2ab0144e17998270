/*
 * Builds a news detail screen as a RecyclerView of numbered sections: getOrderedSections lists
 * them, processData turns each section's loaded object into rows tagged with an "ItemViewType"
 * string, onCreateViewHolder makes a holder for each such string and onBindViewHolder fills it.
 * The article becomes a header row with title, headline, date and credits, followed by a WebView
 * row that loads either a body URL or inline HTML. Tag, related, ticket and visualizer rows reuse
 * holders and bind helpers from other adapters. The header's font buttons change text zoom through
 * a static WebSettings that the latest content WebView stored, so holder creation and those
 * listeners share state across adapter instances.
 */
package net.caldalor.maksapp.adapter.recycler;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.MobileAds;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import analytics.AnalyticsClickListener;
import competition.CompetitionHost;
import data.DataMap;
import model.ItemList;
import json.JsonUtils;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.dedicated.GoogleMobileAdsPremiumAdRecyclerAdapter;
import net.caldalor.maksapp.adapter.recycler.view.holder.EventVisualizerViewHolder;
import net.caldalor.maksapp.adapter.recycler.view.holder.NewsDetailTagsRowHolder;
import net.caldalor.maksapp.adapter.recycler.view.holder.PremiumBannerRowViewHolder;
import net.caldalor.maksapp.adapter.recycler.view.holder.TicketRowViewHolder;
import net.caldalor.maksapp.fragment.dedicated.front.MemberFragment;
import net.caldalor.maksapp.helpers.ContentNavigator;
import net.caldalor.mframework.helper.content.ContentHelper;
import preferences.LaunchPreferences;
import section.Section;
import visualizer.EventVisualizerListener;

/**
 * Holder creation and binding both begin by calling the superclass, so row types not handled here,
 * such as the "GoogleMobileAdsPremiumAd" row, keep whatever the superclass produced.
 */
public class NewsDetailRecyclerAdapter extends GoogleMobileAdsPremiumAdRecyclerAdapter {
    /**
     * These strings are the values processData writes under "ItemViewType" and onCreateViewHolder
     * switches on; they must stay in step with getItemViewTypes.
     */
    public static final String NATIVE_ITEM_VIEW_TYPE = "native";
    public static final String NATIVE_ITEM_VIEW_TYPE_DAILY_MOTION = "native_dm";
    public static final String NATIVE_ITEM_VIEW_TYPE_TEXT_AND_ACTIONS = "native_text_and_actions";
    public static final String CONTENT_ITEM_VIEW_TYPE = "content";
    public static final String RELATED_NEWS_TYPE = "related_news";
    public static final String TAGS_ITEM_VIEW_TYPE = "tags";
    /**
     * Section ids double as positions in the list from getOrderedSections, and onCreateViewHolder
     * fetches the tags section with get(SECTION_TAGS), so renumbering these or reordering that
     * list breaks the lookup.
     */
    public static final int SECTION_PREMIUM_BANNER = 0;
    public static final int SECTION_NEWS_DETAIL_COMPETITION_TICKET = 1;
    public static final int SECTION_NEWS_DETAIL_COMPETITION_EVENT_VISUALIZER = 2;
    public static final int SECTION_DETAIL = 3;
    public static final int SECTION_TAGS = 4;
    public static final int SECTION_INTERNAL_RELATED = 5;
    public static final int SECTION_ENGAGEYA_RELATED = 6;
    /**
     * Parses the raw "date" field on bind; writeFormat then renders it as day.month.year
     * hour:minute, so seconds are dropped. Both instances are static and shared by every bind.
     */
    public static final SimpleDateFormat readFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("tr","TR"));
    private static final SimpleDateFormat writeFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", new Locale("tr","TR"));
    private static final String PREMIUM_BANNER_ITEM_VIEW_TYPE ="premium_banner";
    /**
     * Header row with a picture; binding checks imageView for null before setting the image, while
     * the other views are used without a check.
     */
    public class NativeNewsRowViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView imageView;
        public TextView titleView;
        public TextView headlineView;
        public TextView dateView;
        public TextView sourceView;
        public TextView photoSourceView;
        public ImageButton fontSizeUpButton;
        public ImageButton fontSizeDownButton;
        public NativeNewsRowViewHolder(View view,SimpleDraweeView imageView, TextView titleView, TextView headlineView, TextView dateView, TextView sourceView, TextView photoSourceView, ImageButton fontSizeUpButton, ImageButton fontSizeDownButton) {
            super(view);
            this.imageView = imageView;
            this.titleView = titleView;
            this.headlineView = headlineView;
            this.dateView = dateView;
            this.sourceView = sourceView;
            this.photoSourceView = photoSourceView;
            this.fontSizeUpButton = fontSizeUpButton;
            this.fontSizeDownButton = fontSizeDownButton;
        }
    }
    /**
     * Header fields without an image. This is the type processData emits for SECTION_DETAIL, so it
     * is the header built from article data in this adapter.
     */
    public class NativeTextAndActionsRowViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView headlineView;
        public TextView dateView;
        public TextView sourceView;
        public TextView photoSourceView;
        public ImageButton fontSizeUpButton;
        public ImageButton fontSizeDownButton;
        public NativeTextAndActionsRowViewHolder(View view, TextView titleView, TextView headlineView, TextView dateView, TextView sourceView, TextView photoSourceView, ImageButton fontSizeUpButton, ImageButton fontSizeDownButton) {
            super(view);
            this.titleView = titleView;
            this.headlineView = headlineView;
            this.dateView = dateView;
            this.sourceView = sourceView;
            this.photoSourceView = photoSourceView;
            this.fontSizeUpButton = fontSizeUpButton;
            this.fontSizeDownButton = fontSizeDownButton;
        }
    }
    /**
     * For the content row the inflated root is itself the WebView, so the view and webView
     * arguments are the same object.
     */
    public class WebContentRowViewHolder extends RecyclerView.ViewHolder {
        public WebView webView;
        public WebContentRowViewHolder(View view,WebView webView) {
            super(view);
            this.webView = webView;
        }
    }
    /**
     * Token searched for in inline body HTML and replaced with the stored "gaid" value just before
     * the HTML is loaded.
     */
    private static final String DUGOUT_AD_ID_PLACEHOLDER = "%%AD_ID%%";
    /**
     * Settings of the most recently created content WebView; each creation overwrites it, and both
     * font listeners read and change this one shared object rather than a per-holder one.
     */
    private static WebSettings webSettings;
    /**
     * Text zoom bounds are percentages; the step multiplies or divides the current zoom, and the
     * listeners test the result against these bounds before applying it.
     */
    private static final Integer MAX_TEXT_ZOOM = 200;
    private static final Integer MIN_TEXT_ZOOM = 50;
    private static final Double TEXT_ZOOM_STEP = 1.2d;

    /**
     * Static accessors let the static listener classes reach the shared settings and bounds
     * without an adapter instance.
     */
    public static WebSettings getWebSettings() {
        return webSettings;
    }
    public static Integer getMaxTextZoom() {
        return MAX_TEXT_ZOOM;
    }
    public static Integer getMinTextZoom() {
        return MIN_TEXT_ZOOM;
    }
    public static Double getTextZoomStep() {
        return TEXT_ZOOM_STEP;
    }
    private EventVisualizerListener competitionEventVisualizerListener;

    public NewsDetailRecyclerAdapter(Fragment fragment, Object... params) {
        super(fragment, params);
    }

    public NewsDetailRecyclerAdapter(FragmentActivity activity, Object... params) {
        super(activity, params);
    }

    /**
     * Sends its analytics event through the superclass onClick, then enlarges the text of the
     * content WebView by one step.
     */
    public static class FontSizeUpClickListener extends AnalyticsClickListener {
        @Override
        public Bundle getAnalyticsBundle(View view) {
            Bundle params = new Bundle();
            params.putString("item_name", "FontSizeUp");
            params.putString("item_category", "NewsDetail");
            return params;
        }

        @Override
        public String getEventName(View view) {
            return "ButtonTouch_FontSizeUp";
        }

        @Override
        public String getItemName(View view) {
            return "NewsDetail";
        }
        @Override
        public void onClick(View view) {
            super.onClick(view);
            // The product is tested before truncation: from 100 zoom goes 120, 144, then 172
            // (172.8 cut down); the next product 206.4 is not below 200, so zoom stops at 172 and
            // never reaches the maximum itself.
            if((getWebSettings().getTextZoom()* getTextZoomStep()) < getMaxTextZoom()){
                getWebSettings().setTextZoom((int) (getWebSettings().getTextZoom() * getTextZoomStep()));
            }
        }
    }
    /**
     * Mirror of the up listener, dividing by the step while the quotient stays above the minimum.
     */
    public static class FontSizeDownClickListener extends AnalyticsClickListener {
        @Override
        public Bundle getAnalyticsBundle(View view) {
            Bundle params = new Bundle();
            params.putString("item_name", "FontSizeDown");
            params.putString("item_category", "NewsDetail");
            return params;
        }

        @Override
        public String getEventName(View view) {
            return "ButtonTouch_FontSizeDown";
        }

        @Override
        public String getItemName(View view) {
            return "NewsDetail";
        }
        @Override
        public void onClick(View view) {
            super.onClick(view);
            // From 100 this gives 83, 69, 57; then 57 / 1.2 = 47.5 fails the check, so zoom halts
            // at 57. Truncation means an up step and a down step need not cancel: 144 goes up to
            // 172, and 172 / 1.2 = 143.3 comes back as 143.
            if((getWebSettings().getTextZoom()/ getTextZoomStep()) > getMinTextZoom()){
                getWebSettings().setTextZoom((int) (getWebSettings().getTextZoom() / getTextZoomStep()));
            }
        }
    }
    /**
     * Lists every row type string this adapter knows. The first three appear as literals in
     * processData and onCreateViewHolder too, so renaming one means changing each place.
     */
    @Override
    public List<String> getItemViewTypes() {
        return Arrays.asList("GoogleMobileAdsPremiumAd", "competition_ticket", "competition_event_visualizer", NATIVE_ITEM_VIEW_TYPE, NATIVE_ITEM_VIEW_TYPE_DAILY_MOTION, NATIVE_ITEM_VIEW_TYPE_TEXT_AND_ACTIONS, CONTENT_ITEM_VIEW_TYPE,TAGS_ITEM_VIEW_TYPE,RELATED_NEWS_TYPE);
    }
    /**
     * Builds a fresh list on every call with ids 0 to 6 in order, so index equals id. The first
     * four sections are built with setEnabled(false), tags with setEnabled(true), and both related
     * sections carry "cid" as their id key.
     */
    @Override
    public List<Section> getOrderedSections() {
        return Arrays.asList(
                new Section.SectionBuilder(SECTION_PREMIUM_BANNER).setEnabled(false).build()
                ,new Section.SectionBuilder(SECTION_NEWS_DETAIL_COMPETITION_TICKET).setEnabled(false).build()
                ,new Section.SectionBuilder(SECTION_NEWS_DETAIL_COMPETITION_EVENT_VISUALIZER).setEnabled(false).build()
                ,new Section.SectionBuilder(SECTION_DETAIL).setEnabled(false).build()
                ,new Section.SectionBuilder(SECTION_TAGS).setEnabled(true).setSource("NewsDetail").setName("NewsDetailTags").build()
                ,new Section.SectionBuilder(SECTION_INTERNAL_RELATED).setIdKey("cid").setSource("NewsDetail").setName("NewsDetailInternalRelatedNews").build()
                ,new Section.SectionBuilder(SECTION_ENGAGEYA_RELATED).setIdKey("cid").setSource("NewsDetail").setName("NewsDetailEngageyaRelatedNews").build());
    }

    /**
     * Starts from the superclass holder and replaces it for each known type string; an unmatched
     * type, or a content layout whose root is not a WebView, returns the superclass result
     * unchanged.
     */
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        switch (getItemViewTypeStringWithViewType(viewType)){
            case "competition_ticket":{
                viewHolder = CompetitionRecyclerAdapter.onCreateTicketRowViewHolder(layoutInflater,parent);
                break;
            }
            case "competition_event_visualizer":{
                viewHolder = CompetitionRecyclerAdapter.onCreateEventVisualizerRowViewHolder(layoutInflater,parent);
                // Keeps the visualizer holder so postProcessData can reset it; each newly created
                // visualizer holder replaces the earlier reference.
                if(viewHolder instanceof EventVisualizerListener){
                    competitionEventVisualizerListener = (EventVisualizerListener)viewHolder;
                }
                break;
            }
            case NATIVE_ITEM_VIEW_TYPE:
            case NATIVE_ITEM_VIEW_TYPE_DAILY_MOTION:{
                // Both native types share one holder class and view ids and differ only in the
                // layout file picked here.
                View view = layoutInflater.inflate(getItemViewTypeStringWithViewType(viewType).equalsIgnoreCase(NATIVE_ITEM_VIEW_TYPE)?R.layout.view_news_detail_row_native:R.layout.view_news_detail_row_native_dailymotion, parent, false);
                SimpleDraweeView imageView = view.findViewById(R.id.imageView);
                TextView titleView = view.findViewById(R.id.titleView);
                TextView headlineView = view.findViewById(R.id.headlineView);
                TextView dateView = view.findViewById(R.id.dateView);
                TextView sourceView = view.findViewById(R.id.sourceView);
                TextView photoSourceView = view.findViewById(R.id.photoSourceView);
                ImageButton fontSizeUpButton = view.findViewById(R.id.fontSizeUpButton);
                // Each holder gets its own listener objects, but all of them act on the shared
                // static webSettings, not on this row.
                fontSizeUpButton.setOnClickListener(new FontSizeUpClickListener());
                ImageButton fontSizeDownButton = view.findViewById(R.id.fontSizeDownButton);
                fontSizeDownButton.setOnClickListener(new FontSizeDownClickListener());
                viewHolder = new NativeNewsRowViewHolder(view,imageView, titleView, headlineView, dateView, sourceView, photoSourceView, fontSizeUpButton, fontSizeDownButton);
                break;
            }
            case NATIVE_ITEM_VIEW_TYPE_TEXT_AND_ACTIONS:{
                View view = layoutInflater.inflate(R.layout.view_news_detail_row_native_text_and_actions, parent, false);
                TextView titleView = view.findViewById(R.id.titleView);
                TextView headlineView = view.findViewById(R.id.headlineView);
                TextView dateView = view.findViewById(R.id.dateView);
                TextView sourceView = view.findViewById(R.id.sourceView);
                TextView photoSourceView = view.findViewById(R.id.photoSourceView);
                ImageButton fontSizeUpButton = view.findViewById(R.id.fontSizeUpButton);
                fontSizeUpButton.setOnClickListener(new FontSizeUpClickListener());
                ImageButton fontSizeDownButton = view.findViewById(R.id.fontSizeDownButton);
                fontSizeDownButton.setOnClickListener(new FontSizeDownClickListener());
                viewHolder = new NativeTextAndActionsRowViewHolder(view, titleView, headlineView, dateView, sourceView, photoSourceView, fontSizeUpButton, fontSizeDownButton);
                break;
            }
            case CONTENT_ITEM_VIEW_TYPE:{
                View view = layoutInflater.inflate(R.layout.view_news_detail_row_content, parent, false);
                if(view instanceof WebView){
                    WebView webView = (WebView)view;
                    // Publishing these settings statically is what lets the header's font buttons
                    // zoom this WebView's text.
                    webSettings = webView.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                    webSettings.setDomStorageEnabled(true);
                    MobileAds.registerWebView(webView);
                    webView.setWebChromeClient(new WebChromeClient());
                    // The client returns true for every URL, so the WebView never follows a link
                    // itself; each click is handed to in-app navigation or to an external app.
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            ContentHelper.getInstance().detectContent(url);
                            ContentHelper.ContentDetail contentDetail = ContentHelper.getInstance().detectContent(url);
                            // Recognised content other than type 17 opens in the app, anything else externally
                            if (contentDetail != null && contentDetail.contentType != 17) {
                                ContentNavigator.navigateToContentAndClose(getFragmentActivity(),url, false);
                            } else {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                try {
                                    // When no installed app can handle the URL the exception is
                                    // caught and the click does nothing.
                                    getFragmentActivityAs(FragmentActivity.class).startActivity(intent);
                                } catch (ActivityNotFoundException ex) {
                                    /*no app can open this link*/
                                }
                            }
                            return true;
                        }
                    });
                    viewHolder = new WebContentRowViewHolder(view,webView);
                }
                break;
            }
            case TAGS_ITEM_VIEW_TYPE:{
                View view = layoutInflater.inflate(R.layout.view_news_detail_row_tags, parent, false);
                RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
                // Tags are shown in a nested list that scrolls sideways.
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                // Relies on section id equalling list index; the holder receives the tags section
                // built with source "NewsDetail".
                Section section = getOrderedSections().get(SECTION_TAGS);
                viewHolder = new NewsDetailTagsRowHolder(view,getFragmentActivity(),recyclerView,section);
                break;
            }
            case RELATED_NEWS_TYPE:{
                // Rows from both related sections share this simple content holder and are bound
                // by the matching helper.
                viewHolder = SimpleContentRecyclerAdapter.onCreateSimpleContentViewHolder(layoutInflater,parent,null);
                break;
            }
        }

        return viewHolder;
    }
    /**
     * Converts one section's loaded object into rows, each a map whose "ItemViewType" picks its
     * holder. Missing, empty or unexpectedly shaped data yields an empty list rather than null.
     */
    @Override
    public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams) {
        ItemList newsDetailItemList = new ItemList();
        switch (section.getId()){
            // Needs no data from obj: always a single row of the superclass ad type.
            case SECTION_PREMIUM_BANNER:{
                DataMap premiumBanner = new DataMap();
                premiumBanner.put("ItemViewType", "GoogleMobileAdsPremiumAd");
                newsDetailItemList = new ItemList();
                newsDetailItemList.add(premiumBanner);
                break;
            }
            case SECTION_NEWS_DETAIL_COMPETITION_TICKET:{
                // obj is read as a map; a null or empty result leaves the list empty, otherwise
                // the returned map is tagged and becomes the single row.
                AbstractMap ticketRowMap = JsonUtils.getMap(null, obj);
                if(ticketRowMap != null && !ticketRowMap.isEmpty()) {
                    newsDetailItemList = new ItemList();
                    ticketRowMap.put("ItemViewType", "competition_ticket");
                    newsDetailItemList.add(ticketRowMap);
                }
                break;
            }
            case SECTION_NEWS_DETAIL_COMPETITION_EVENT_VISUALIZER:{
                // Always one row with no payload; the visualizer holder takes nothing from obj.
                newsDetailItemList = new ItemList();
                DataMap eventVisualizerRowMap = new DataMap();
                eventVisualizerRowMap.put("ItemViewType", "competition_event_visualizer");
                newsDetailItemList.add(eventVisualizerRowMap);
                break;
            }
            case SECTION_DETAIL:{
                // Only the first map of the list is read. It yields two rows in order: the
                // text-and-actions header, then the WebView content row. No image field is copied,
                // so the image header type is never built here.
                if(obj instanceof ItemList && !((ItemList) obj).isEmpty()){
                    DataMap newsDetail = (DataMap)((ItemList) obj).get(0);
                    DataMap nativeItem = new DataMap();
                    nativeItem.put("ItemViewType",NATIVE_ITEM_VIEW_TYPE_TEXT_AND_ACTIONS);
                    nativeItem.put("title", JsonUtils.getString("title", newsDetail));
                    nativeItem.put("headline", JsonUtils.getString("headline", newsDetail));
                    nativeItem.put("source", JsonUtils.getString("source", newsDetail));
                    nativeItem.put("photoSource", JsonUtils.getString("photoSource", newsDetail));
                    nativeItem.put("date", JsonUtils.getString("date", newsDetail));
                    newsDetailItemList.add(nativeItem);

                    DataMap contentItem = new DataMap();
                    contentItem.put("ItemViewType", CONTENT_ITEM_VIEW_TYPE);
                    contentItem.put("body", JsonUtils.getString("body", newsDetail));
                    contentItem.put("bodyUrl", JsonUtils.getString("bodyUrl", newsDetail));
                    contentItem.put("text", JsonUtils.getString("text", newsDetail));
                    newsDetailItemList.add(contentItem);
                }
                break;
            }
            case SECTION_TAGS:{
                if(obj instanceof ItemList && !((ItemList) obj).isEmpty()){
                    // Tags are read from the first item's "tags" list and handed whole to the tags
                    // holder under "data", giving at most one row.
                    AbstractCollection tags = JsonUtils.getList("tags", (DataMap) ((ItemList) obj).get(0));
                    if(tags != null && !tags.isEmpty()){
                        newsDetailItemList = new ItemList();
                        DataMap tagsItem = new DataMap();
                        tagsItem.put("ItemViewType",TAGS_ITEM_VIEW_TYPE);
                        tagsItem.put("data",tags);
                        newsDetailItemList.add(tagsItem);
                    }
                }
                break;
            }
            case SECTION_INTERNAL_RELATED:{
                if(obj instanceof ItemList && !((ItemList) obj).isEmpty()){
                    // Each DataMap is tagged in place, so the caller's items are changed; elements
                    // of other kinds are skipped.
                    for(Object relatedNew:(ItemList) obj){
                        if(relatedNew instanceof DataMap){
                            ((DataMap)relatedNew).put("ItemViewType",RELATED_NEWS_TYPE);
                            newsDetailItemList.add(relatedNew);
                        }
                    }
                }
                break;
            }
            case SECTION_ENGAGEYA_RELATED:{
                // Here obj must be a map holding its related items under "recs". Each DataMap
                // item is tagged in place like the internal list.
                if(obj instanceof DataMap && !((DataMap) obj).isEmpty()){
                    AbstractCollection relatedNews = JsonUtils.getList("recs",obj);
                    if(relatedNews != null && !relatedNews.isEmpty()){
                        for(Object relatedNew:relatedNews){
                            if(relatedNew instanceof DataMap){
                                ((DataMap)relatedNew).put("ItemViewType",RELATED_NEWS_TYPE);
                                newsDetailItemList.add(relatedNew);
                            }
                        }
                    }
                }
                break;
            }
        }
        return newsDetailItemList;
    }
    /**
     * After the event visualizer section is processed, resets the holder kept by
     * onCreateViewHolder; if none has been created yet, nothing happens.
     */
    @Override
    public void postProcessData(Section section, boolean refresh, Object... params) {
        super.postProcessData(section,refresh,params);
        if(section.getId() == SECTION_NEWS_DETAIL_COMPETITION_EVENT_VISUALIZER){
            if(competitionEventVisualizerListener != null){
                competitionEventVisualizerListener.resetVisualizer();
            }
        }
    }
    /**
     * Dispatches on the holder's class after the superclass bind. Banner, ticket, visualizer and
     * related rows go to helpers of other classes; the ticket helper receives the fragment fetched
     * with getFragmentAs(MemberFragment.class) and cast to CompetitionHost.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position){
        super.onBindViewHolder(holder, position);
        Object itemData = getItemData(position);

        if(holder instanceof PremiumBannerRowViewHolder){
            PremiumBannerRowViewHolder.onBindViewHolder(holder,itemData);
        }else
        if(holder instanceof TicketRowViewHolder){
            CompetitionRecyclerAdapter.onBindTicketRowViewHolder((TicketRowViewHolder) holder,itemData,(CompetitionHost) getFragmentAs(MemberFragment.class),null,null);
        }else
        if(holder instanceof EventVisualizerViewHolder){
            CompetitionRecyclerAdapter.onBindEventVisualizerRowViewHolder((EventVisualizerViewHolder) holder,itemData);
        }else
        if(holder instanceof NativeNewsRowViewHolder){
            NativeNewsRowViewHolder rowViewHolder = (NativeNewsRowViewHolder) holder;
            if(rowViewHolder.imageView != null) {
                rowViewHolder.imageView.setImageURI(JsonUtils.getString("image_big", itemData));
            }
            rowViewHolder.titleView.setText(JsonUtils.getString("title", itemData));
            rowViewHolder.headlineView.setText(JsonUtils.getString("headline", itemData));
            String dateStr = JsonUtils.getString("date", itemData);
            // A null date, or one not matching readFormat, leaves the date view as it was; a
            // matching value is shown in writeFormat with seconds dropped.
            if(dateStr != null) {
                try {
                    Date date = readFormat.parse(dateStr);
                    rowViewHolder.dateView.setText(writeFormat.format(date));
                } catch (ParseException ex) {
                    /*dönüştürülemedi*/
                }
            }
            // Hidden first so a recycled holder does not keep an earlier row's visibility; shown
            // with a label prefix only for a non-empty value. A null value still reaches setText.
            rowViewHolder.sourceView.setVisibility(View.GONE);
            String source = JsonUtils.getString("source", itemData);
            if(source != null && !source.isEmpty()) {
                source = "Haber: " + source;
                rowViewHolder.sourceView.setVisibility(View.VISIBLE);
            }
            rowViewHolder.sourceView.setText(source);
            // Same hide-then-show handling as the source credit, with its own label prefix.
            rowViewHolder.photoSourceView.setVisibility(View.GONE);
            String photoSource = JsonUtils.getString("photoSource", itemData);
            if(photoSource != null && !photoSource.isEmpty()) {
                photoSource = "Fotoğraf: " + photoSource;
                rowViewHolder.photoSourceView.setVisibility(View.VISIBLE);
            }
            rowViewHolder.photoSourceView.setText(photoSource);
        } else if(holder instanceof NativeTextAndActionsRowViewHolder){
            // Same binding as the image header minus the picture; a change to one block usually
            // needs the same change in the other.
            NativeTextAndActionsRowViewHolder rowViewHolder = (NativeTextAndActionsRowViewHolder) holder;
            rowViewHolder.titleView.setText(JsonUtils.getString("title", itemData));
            rowViewHolder.headlineView.setText(JsonUtils.getString("headline", itemData));
            String dateStr = JsonUtils.getString("date", itemData);
            if(dateStr != null) {
                try {
                    Date date = readFormat.parse(dateStr);
                    rowViewHolder.dateView.setText(writeFormat.format(date));
                } catch (ParseException ex) {
                    /*dönüştürülemedi*/
                }
            }
            rowViewHolder.sourceView.setVisibility(View.GONE);
            String source = JsonUtils.getString("source", itemData);
            if(source != null && !source.isEmpty()) {
                source = "Haber: " + source;
                rowViewHolder.sourceView.setVisibility(View.VISIBLE);
            }
            rowViewHolder.sourceView.setText(source);
            rowViewHolder.photoSourceView.setVisibility(View.GONE);
            String photoSource = JsonUtils.getString("photoSource", itemData);
            if(photoSource != null && !photoSource.isEmpty()) {
                photoSource = "Fotoğraf: " + photoSource;
                rowViewHolder.photoSourceView.setVisibility(View.VISIBLE);
            }
            rowViewHolder.photoSourceView.setText(photoSource);
        } else if(holder instanceof WebContentRowViewHolder){
            WebContentRowViewHolder rowViewHolder = (WebContentRowViewHolder) holder;
            // A non-empty bodyUrl wins and is loaded directly; inline body HTML is used only when
            // bodyUrl is null or empty, and when both are empty nothing is loaded.
            String bodyHtml = JsonUtils.getString("bodyUrl", itemData);
            if(bodyHtml != null && !bodyHtml.isEmpty()){
                rowViewHolder.webView.loadUrl(bodyHtml);
            }
            else{
                bodyHtml = JsonUtils.getString("body", itemData);
                if(bodyHtml != null && !bodyHtml.isEmpty()) {
                    // Put the stored advertising id in place of the ad id placeholder
                    LaunchPreferences launchPreferences = LaunchPreferences.getInstance();
                    if (launchPreferences != null) {
                        // Without a stored "gaid", or without preferences, the placeholder stays
                        // in the HTML as written.
                        String gaid = launchPreferences.getString("gaid", null);
                        if (gaid != null) {
                            bodyHtml = bodyHtml.replace(DUGOUT_AD_ID_PLACEHOLDER, gaid);
                        }
                    }
                    // The HTML is passed base64-encoded so characters such as '#' and '%' are kept
                    // as written; the charset is given in the MIME type.
                    rowViewHolder.webView.loadData(Base64.encodeToString(bodyHtml.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), "text/html; charset=UTF-8", "base64");
                }
            }
        } else if(holder instanceof NewsDetailTagsRowHolder){
            ((NewsDetailTagsRowHolder)holder).setRecyclerViewData(itemData);
        } else if(holder instanceof SimpleContentRecyclerAdapter.ContentRowViewHolder){
            SimpleContentRecyclerAdapter.onBindSimpleContentViewHolder((SimpleContentRecyclerAdapter.ContentRowViewHolder)holder,itemData);
        }
    }
    /**
     * True only when the data holds a non-empty "displayName" string; a null or empty value gives
     * false.
     */
    public static boolean isEngageyaAd(Object data){
        String displayName = JsonUtils.getString("displayName",data);
        return displayName != null && !displayName.isEmpty();
    }
}
