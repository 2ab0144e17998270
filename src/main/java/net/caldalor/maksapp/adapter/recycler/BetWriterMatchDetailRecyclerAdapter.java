/*
 * Builds the match detail list for one bet writer as five sections: a writer comment card, a
 * horizontal strip of bets, a survey with vote buttons, survey results and a list of vouchers.
 * processData turns each section's raw payload into rows, each a DataMap tagged with an
 * "ItemViewType" string from getItemViewTypes or getHeaderViewTypes. onCreateViewHolder and
 * onCreateHeaderViewHolder switch on that string to inflate a holder, and onBindViewHolder fills
 * the holder from the row's map. Survey button clicks go back to the hosting
 * BetWriterMatchDetailActivity, which posts the vote.
 */
package net.caldalor.maksapp.adapter.recycler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import analytics.AnalyticsClickListener;
import data.DataMap;
import model.ItemList;
import json.JsonUtils;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.detail.BetWriterMatchDetailActivity;
import net.caldalor.maksapp.adapter.recycler.dedicated.AdmostRecyclerAdapter;
import section.Section;

public class BetWriterMatchDetailRecyclerAdapter extends AdmostRecyclerAdapter {

    /**
     * Type strings that processData writes under "ItemViewType" and that the create methods switch
     * on. A new row type needs a constant here, an entry in getItemViewTypes or
     * getHeaderViewTypes, and a case in the matching create method.
     */
    private static final String WRITER_ITEM_VIEW_TYPE = "writer";
    private static final String BETS_ITEM_VIEW_TYPE = "bets";
    private static final String SURVEY_ITEM_VIEW_TYPE = "survey";
    /**
     * Header types are listed in getHeaderViewTypes and get their holders from
     * onCreateHeaderViewHolder. Each pair of headers is added as two plain rows ahead of the rows
     * they title.
     */
    private static final String SURVEY_RESULT_HEADER_0_ITEM_VIEW_TYPE = "HEADER__survey_result_0";
    private static final String SURVEY_RESULT_HEADER_1_ITEM_VIEW_TYPE = "HEADER__survey_result_1";
    private static final String SURVEY_RESULT_ITEM_VIEW_TYPE = "survey_result";
    public static final String VOUCHER_ITEM_VIEW_TYPE = "voucher";
    public static final String VOUCHERS_HEADER_0_ITEM_VIEW_TYPE = "HEADER__vouchers_0";
    public static final String VOUCHERS_HEADER_1_ITEM_VIEW_TYPE = "HEADER__vouchers_1";

    /**
     * Section ids that the switch in processData matches on. getOrderedSections lists them in this
     * same order.
     */
    public static final int SECTION_WRITER = 0;
    public static final int SECTION_BETS = 1;
    public static final int SECTION_SURVEY = 2;
    public static final int SECTION_SURVEY_RESULT = 3;
    public static final int SECTION_VOUCHERS = 4;

    public BetWriterMatchDetailRecyclerAdapter(FragmentActivity fragmentActivity, Object... objArr) {
        super(fragmentActivity, objArr);
    }

    @Override
    public boolean isAdZoneEnabledForAdmostViews(String tag) {
        // Returns false for every tag, so none of these rows gets an ad zone.
        return false;
    }

    @Override
    public boolean alternateBackgroundColors(Class<? extends RecyclerView.ViewHolder> viewHolderClass) {
        // Only voucher rows take part in alternating background colors.
        return VoucherViewHolder.class.equals(viewHolderClass);
    }

    @Override
    public List<String> getHeaderViewTypes() {
        // A header type string missing from this list, or a row type missing from
        // getItemViewTypes, has no holder created for it in this adapter.
        return Arrays.asList(new String[]{SURVEY_RESULT_HEADER_0_ITEM_VIEW_TYPE, SURVEY_RESULT_HEADER_1_ITEM_VIEW_TYPE, VOUCHERS_HEADER_0_ITEM_VIEW_TYPE, VOUCHERS_HEADER_1_ITEM_VIEW_TYPE});
    }

    @Override
    public List<String> getItemViewTypes() {
        return Arrays.asList(new String[]{WRITER_ITEM_VIEW_TYPE, BETS_ITEM_VIEW_TYPE, SURVEY_ITEM_VIEW_TYPE, SURVEY_RESULT_ITEM_VIEW_TYPE, VOUCHER_ITEM_VIEW_TYPE});
    }

    @Override
    public List<Section> getOrderedSections() {
        // Builds the five sections in display order. The first four are built with
        // setEnabled(false) and no name. Only the vouchers section gets a name and a tracking
        // name, both "BetWriterMatchDetailVoucher".
        Section.SectionBuilder writerSection = new Section.SectionBuilder(SECTION_WRITER);
        writerSection.setEnabled(false);
        Section.SectionBuilder betsSection = new Section.SectionBuilder(SECTION_BETS);
        betsSection.setEnabled(false);
        Section.SectionBuilder surveySection = new Section.SectionBuilder(SECTION_SURVEY);
        surveySection.setEnabled(false);
        Section.SectionBuilder surveyResultSection = new Section.SectionBuilder(SECTION_SURVEY_RESULT);
        surveyResultSection.setEnabled(false);
        Section.SectionBuilder vouchersSection = new Section.SectionBuilder(SECTION_VOUCHERS).setName("BetWriterMatchDetailVoucher").setTrackingName("BetWriterMatchDetailVoucher");
        return Arrays.asList(new Section[]{writerSection.build(), betsSection.build(), surveySection.build(), surveyResultSection.build(), vouchersSection.build()});
    }

    @Override
    public void onBindHeaderViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        super.onBindHeaderViewHolder(holder, i);
        getItemData(i);
        // Header rows have no data to bind
        if (holder instanceof SurveyResultHeader0ViewHolder) {
        } else if (holder instanceof SurveyResultHeader1ViewHolder) {
        } else if (holder instanceof VouchersHeader0ViewHolder) {
        } else if (holder instanceof VouchersHeader1ViewHolder) {
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // This is the row map that processData built for this position, and every branch below
        // reads from it.
        Object itemData = getItemData(position);
        if (holder instanceof MatchDetailWriterViewHolder) {
            MatchDetailWriterViewHolder matchDetailWriterViewHolder = (MatchDetailWriterViewHolder) holder;
            // The writer row holds the whole payload except "match", so the "bets" and "writer"
            // maps are both read from the same row. The comment map sits inside the writer map.
            DataMap map = JsonUtils.getMap(BETS_ITEM_VIEW_TYPE, itemData);
            DataMap map2 = JsonUtils.getMap(WRITER_ITEM_VIEW_TYPE, itemData);
            DataMap map3 = JsonUtils.getMap("comment", map2);
            // The image value is appended to a fixed media host prefix, so it must be a path on
            // that host.
            matchDetailWriterViewHolder.avatar.setImageURI("https://www.media.example" + JsonUtils.getString("image", map2));
            // The comment's "bet" value is used as a key into the bets map. If the comment has bet
            // "MS1" and the bets map holds "MS1": "2.10", the text reads "<betText> (2.10)".
            String string = JsonUtils.getString(JsonUtils.getString("bet", map3), map);
            matchDetailWriterViewHolder.betText.setText(JsonUtils.getString("betText", map3) + " (" + string + ")");
            matchDetailWriterViewHolder.writerName.setText(JsonUtils.getString("name", map2));
            matchDetailWriterViewHolder.commenterName.setText(JsonUtils.getString("name", map3));
            matchDetailWriterViewHolder.dateText.setText(JsonUtils.getString("dateText", map3));
            matchDetailWriterViewHolder.description.setText(JsonUtils.getString("desc", map3));
            matchDetailWriterViewHolder.commentText.setText(JsonUtils.getString("text", map3));
        } else if (holder instanceof BetsViewHolder) {
            // The inner list and its adapter are set up in onCreateViewHolder. Binding only swaps
            // the data and redraws, and it does nothing if the list has no
            // BetWriterBetsRecyclerAdapter.
            RecyclerView recyclerView = ((BetsViewHolder) holder).betsList;
            if (recyclerView != null && (recyclerView.getAdapter() instanceof BetWriterBetsRecyclerAdapter)) {
                BetWriterBetsRecyclerAdapter betWriterBetsRecyclerAdapter = (BetWriterBetsRecyclerAdapter) recyclerView.getAdapter();
                // The nested adapter receives the whole bets row map, not just its "bets" entry.
                betWriterBetsRecyclerAdapter.setData(itemData);
                betWriterBetsRecyclerAdapter.notifyDataSetChanged();
            }
        } else if (holder instanceof SurveyViewHolder) {
            // Survey buttons are wired up when the holder is created
        } else if (holder instanceof SurveyResultViewHolder) {
            SurveyResultViewHolder surveyResultViewHolder = (SurveyResultViewHolder) holder;
            // Each option map comes straight from the survey payload's "options" list. The rate
            // gets a percent sign appended, so a rate of 42 reads "42%".
            surveyResultViewHolder.optionText.setText(JsonUtils.getString("text", itemData));
            surveyResultViewHolder.votesText.setText(JsonUtils.getString("votes", itemData));
            surveyResultViewHolder.rateText.setText(JsonUtils.getString("rate", itemData) + "%");
        } else if (holder instanceof VoucherViewHolder) {
            // The static binder reads only "title" and "total" from the row.
            onBindVoucherViewHolder((VoucherViewHolder) holder, itemData);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(@NonNull ViewGroup viewGroup, int i, String str) {
        // The base holder is kept as the fallback for any header type not handled below.
        RecyclerView.ViewHolder onCreateHeaderViewHolder = super.onCreateHeaderViewHolder(viewGroup, i, str);
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        // Turns the integer view type back into its type string, and that string decides the
        // header layout.
        switch (getItemViewTypeStringWithViewType(i)) {
            case VOUCHERS_HEADER_0_ITEM_VIEW_TYPE:
                return new VouchersHeader0ViewHolder(from.inflate(R.layout.view_stub_header_bet_write_write_match_voucher_0, viewGroup, false));
            case VOUCHERS_HEADER_1_ITEM_VIEW_TYPE:
                return new VouchersHeader1ViewHolder(from.inflate(R.layout.view_stub_header_bet_write_write_match_voucher_1, viewGroup, false));
            case SURVEY_RESULT_HEADER_0_ITEM_VIEW_TYPE:
                return new SurveyResultHeader0ViewHolder(from.inflate(R.layout.view_stub_header_bet_write_write_match_survey_result_0, viewGroup, false));
            case SURVEY_RESULT_HEADER_1_ITEM_VIEW_TYPE:
                return new SurveyResultHeader1ViewHolder(from.inflate(R.layout.view_stub_header_bet_write_write_match_survey_result_1, viewGroup, false));
            default:
                return onCreateHeaderViewHolder;
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The base result is returned unchanged for predefined view types and for any type string
        // without a case below.
        RecyclerView.ViewHolder onCreateViewHolder = super.onCreateViewHolder(viewGroup, i);
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        if (!isPreDefinedViewWithViewType(i)) {
            switch (getItemViewTypeStringWithViewType(i)) {
                case SURVEY_RESULT_ITEM_VIEW_TYPE: {
                    // The layout and view ids are raw resource integers. The holder keeps the
                    // three text views.
                    View view = from.inflate(2131558923, viewGroup, false);
                    TextView optionText = (TextView) view.findViewById(2131362022);
                    TextView votesText = (TextView) view.findViewById(2131363180);
                    TextView rateText = (TextView) view.findViewById(2131362858);
                    onCreateViewHolder = new SurveyResultViewHolder(view, optionText, votesText, rateText);
                    break;
                }
                case SURVEY_ITEM_VIEW_TYPE: {
                    View view = from.inflate(2131558922, viewGroup, false);
                    // There are two rows of survey buttons. Only Button children get a listener,
                    // so any other view in these rows does not react to clicks.
                    LinearLayout firstButtons = (LinearLayout) view.findViewById(2131363023);
                    LinearLayout secondButtons = (LinearLayout) view.findViewById(2131363024);
                    // Each survey button carries its vote value in the view tag
                    for (int j = 0; j < firstButtons.getChildCount(); j++) {
                        if (firstButtons.getChildAt(j) instanceof Button) {
                            // Each button gets its own listener, and each click reads the vote
                            // from the clicked view's tag.
                            firstButtons.getChildAt(j).setOnClickListener(new SurveyButtonClickListener());
                        }
                    }
                    for (int j = 0; j < secondButtons.getChildCount(); j++) {
                        if (secondButtons.getChildAt(j) instanceof Button) {
                            secondButtons.getChildAt(j).setOnClickListener(new SurveyButtonClickListener());
                        }
                    }
                    // The survey holder needs no per-position binding, because the listeners
                    // attached here send the vote themselves.
                    return new SurveyViewHolder(view, firstButtons, secondButtons);
                }
                case WRITER_ITEM_VIEW_TYPE: {
                    View view = from.inflate(2131558925, viewGroup, false);
                    TextView badgeText = (TextView) view.findViewById(2131362097);
                    SimpleDraweeView avatar = (SimpleDraweeView) view.findViewById(2131362000);
                    TextView betText = (TextView) view.findViewById(2131362022);
                    TextView writerName = (TextView) view.findViewById(2131363204);
                    TextView commenterName = (TextView) view.findViewById(2131363068);
                    TextView dateText = (TextView) view.findViewById(2131362153);
                    TextView description = (TextView) view.findViewById(2131363102);
                    TextView commentText = (TextView) view.findViewById(2131363076);
                    return new MatchDetailWriterViewHolder(view, badgeText, avatar, betText, writerName, commenterName, dateText, description, commentText);
                }
                case BETS_ITEM_VIEW_TYPE: {
                    View view = from.inflate(2131558921, viewGroup, false);
                    RecyclerView betsList = (RecyclerView) view.findViewById(2131362864);
                    // The bets scroll sideways inside the vertical outer list.
                    betsList.setLayoutManager(new LinearLayoutManager(getFragmentActivity(), LinearLayoutManager.HORIZONTAL, false));
                    // The adapter is attached once, when the holder is built, and every later bind
                    // reuses it.
                    if (!(betsList.getAdapter() instanceof BetWriterBetsRecyclerAdapter)) {
                        betsList.setAdapter(new BetWriterBetsRecyclerAdapter(getFragmentActivity()));
                    }
                    return new BetsViewHolder(view, betsList);
                }
                case VOUCHER_ITEM_VIEW_TYPE: {
                    View view = from.inflate(2131558924, viewGroup, false);
                    TextView voucherName = (TextView) view.findViewById(2131363181);
                    TextView totalOdd = (TextView) view.findViewById(2131363119);
                    return new VoucherViewHolder(view, voucherName, totalOdd);
                }
                default:
                    break;
            }
        }
        return onCreateViewHolder;
    }

    @Override
    public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams) {
        // Returns a new ItemList of rows for one section. A payload of the wrong type, or one with
        // empty content, yields an empty list.
        ItemList itemList = new ItemList();
        switch (section.getId()) {
            case SECTION_WRITER:
                // The writer row needs a non-empty "writer" map. It copies the payload and drops
                // only "match", so the bets map stays available for the bet lookup in
                // onBindViewHolder.
                if (obj instanceof DataMap) {
                    DataMap map = JsonUtils.getMap(WRITER_ITEM_VIEW_TYPE, obj);
                    if (map != null && !map.isEmpty()) {
                        DataMap dataMap = new DataMap();
                        dataMap.copyFrom(obj);
                        dataMap.remove("match");
                        dataMap.put("ItemViewType", WRITER_ITEM_VIEW_TYPE);
                        itemList.add(dataMap);
                        break;
                    }
                }
                break;
            case SECTION_BETS:
                if (obj instanceof DataMap) {
                    DataMap map2 = JsonUtils.getMap(BETS_ITEM_VIEW_TYPE, obj);
                    if (map2 != null && !map2.isEmpty()) {
                        DataMap dataMap2 = new DataMap();
                        dataMap2.copyFrom(obj);
                        // The bets row drops the writer and match entries. Everything left,
                        // including "bets", goes to the nested bets adapter.
                        dataMap2.remove(WRITER_ITEM_VIEW_TYPE);
                        dataMap2.remove("match");
                        dataMap2.put("ItemViewType", BETS_ITEM_VIEW_TYPE);
                        itemList.add(dataMap2);
                        break;
                    }
                }
                break;
            case SECTION_SURVEY:
                // The survey payload is only an id string, and the row stores it under "id".
                if (obj instanceof String) {
                    DataMap dataMap3 = new DataMap();
                    dataMap3.put("id", obj);
                    dataMap3.put("ItemViewType", SURVEY_ITEM_VIEW_TYPE);
                    itemList.add(dataMap3);
                    break;
                }
                break;
            case SECTION_SURVEY_RESULT:
                // Survey results become two header rows followed by one row per option map.
                // Entries in "options" that are not maps are skipped, and a missing list leaves
                // only the two headers.
                if (obj instanceof DataMap) {
                    DataMap dataMap4 = new DataMap();
                    dataMap4.put("ItemViewType", SURVEY_RESULT_HEADER_0_ITEM_VIEW_TYPE);
                    itemList.add(dataMap4);
                    DataMap dataMap5 = new DataMap();
                    dataMap5.put("ItemViewType", SURVEY_RESULT_HEADER_1_ITEM_VIEW_TYPE);
                    itemList.add(dataMap5);
                    AbstractCollection list = JsonUtils.getList("options", obj);
                    if (list != null) {
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            // The option maps from the payload are tagged in place and added as
                            // rows themselves.
                            Object next = it.next();
                            if (next instanceof DataMap) {
                                ((DataMap) next).put("ItemViewType", SURVEY_RESULT_ITEM_VIEW_TYPE);
                                itemList.add(next);
                            }
                        }
                    }
                }
                if ((obj instanceof ItemList) && !((ItemList) obj).isEmpty()) {
                    DataMap dataMap6 = new DataMap();
                    dataMap6.put("ItemViewType", VOUCHERS_HEADER_0_ITEM_VIEW_TYPE);
                    itemList.add(dataMap6);
                    DataMap dataMap7 = new DataMap();
                    dataMap7.put("ItemViewType", VOUCHERS_HEADER_1_ITEM_VIEW_TYPE);
                    itemList.add(dataMap7);
                    Iterator it2 = ((ItemList) obj).iterator();
                    while (it2.hasNext()) {
                        Object next2 = it2.next();
                        if (next2 instanceof DataMap) {
                            ((DataMap) next2).put("ItemViewType", VOUCHER_ITEM_VIEW_TYPE);
                            itemList.add(next2);
                        }
                    }
                    break;
                }
            case SECTION_VOUCHERS:
                // Vouchers appear only for a non-empty ItemList: first two header rows, then each
                // DataMap entry tagged in place as a voucher row. An empty list produces no
                // headers either.
                if ((obj instanceof ItemList) && !((ItemList) obj).isEmpty()) {
                    DataMap dataMap8 = new DataMap();
                    dataMap8.put("ItemViewType", VOUCHERS_HEADER_0_ITEM_VIEW_TYPE);
                    itemList.add(dataMap8);
                    DataMap dataMap9 = new DataMap();
                    dataMap9.put("ItemViewType", VOUCHERS_HEADER_1_ITEM_VIEW_TYPE);
                    itemList.add(dataMap9);
                    Iterator it3 = ((ItemList) obj).iterator();
                    while (it3.hasNext()) {
                        Object next3 = it3.next();
                        if (next3 instanceof DataMap) {
                            ((DataMap) next3).put("ItemViewType", VOUCHER_ITEM_VIEW_TYPE);
                            itemList.add(next3);
                        }
                    }
                    break;
                }
        }
        return itemList;
    }

    /**
     * Header holders only wrap the inflated layout. They have no fields, and nothing is bound to
     * them.
     */
    public static class SurveyResultHeader0ViewHolder extends RecyclerView.ViewHolder {
        public SurveyResultHeader0ViewHolder(View view) {
            super(view);
        }
    }

    public static class SurveyResultHeader1ViewHolder extends RecyclerView.ViewHolder {
        public SurveyResultHeader1ViewHolder(View view) {
            super(view);
        }
    }

    public static class VouchersHeader0ViewHolder extends RecyclerView.ViewHolder {
        public VouchersHeader0ViewHolder(@NonNull View view) {
            super(view);
        }
    }

    public static class VouchersHeader1ViewHolder extends RecyclerView.ViewHolder {
        public VouchersHeader1ViewHolder(@NonNull View view) {
            super(view);
        }
    }

    /**
     * Holds the views of the writer comment card. The fields are set once in onCreateViewHolder,
     * and the bound ones are refilled on each bind.
     */
    public static class MatchDetailWriterViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView avatar;
        public TextView badgeText;
        public TextView betText;
        public TextView commentText;
        public TextView commenterName;
        public TextView dateText;
        public TextView description;
        public TextView writerName;

        public MatchDetailWriterViewHolder(View view, TextView textView, SimpleDraweeView simpleDraweeView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7) {
            super(view);
            this.badgeText = textView;
            this.avatar = simpleDraweeView;
            this.betText = textView2;
            this.writerName = textView3;
            this.commenterName = textView4;
            this.dateText = textView5;
            this.description = textView6;
            this.commentText = textView7;
        }
    }

    /**
     * This is an inner class so that a click can reach the enclosing adapter's activity. The event
     * name is fixed, and the item name is "SurveyButton_" plus the tag, so a tag of "2" gives
     * "SurveyButton_2".
     */
    public class SurveyButtonClickListener extends AnalyticsClickListener {
        public SurveyButtonClickListener() {
        }

        @Override
        public String getEventName(View view) {
            return "ButtonTouch_BetWriterMatchDetail";
        }

        @Override
        public String getItemName(View view) {
            return "SurveyButton_" + view.getTag();
        }

        @Override
        public Bundle getAnalyticsBundle(View view) {
            Bundle bundle = new Bundle();
            // item_name reuses getItemName, so the bundle and the item name stay in step.
            bundle.putString("item_name", getItemName(view));
            bundle.putString("item_category", "BetWriterMatchDetail");
            return bundle;
        }

        @Override
        public void onClick(View view) {
            // The base click handling runs first, then the vote is sent. Each button's tag must be
            // a String, because it is cast before posting.
            super.onClick(view);
            BetWriterMatchDetailActivity betWriterMatchDetailActivity = (BetWriterMatchDetailActivity) BetWriterMatchDetailRecyclerAdapter.this.getFragmentActivityAs(BetWriterMatchDetailActivity.class);
            // If no BetWriterMatchDetailActivity is returned, no vote is posted.
            if (betWriterMatchDetailActivity != null) {
                betWriterMatchDetailActivity.postBetMatchSurveyVote((String) view.getTag());
            }
        }
    }

    public static class VoucherViewHolder extends RecyclerView.ViewHolder {
        public TextView totalOdd;
        public TextView voucherName;

        public VoucherViewHolder(@NonNull View view, TextView textView, TextView textView2) {
            super(view);
            this.voucherName = textView;
            this.totalOdd = textView2;
        }
    }

    /**
     * The method is static, so it works with any VoucherViewHolder. It shows the voucher's "title"
     * and "total" strings.
     */
    public static void onBindVoucherViewHolder(VoucherViewHolder voucherViewHolder, Object obj) {
        voucherViewHolder.voucherName.setText(JsonUtils.getString("title", obj));
        voucherViewHolder.totalOdd.setText(JsonUtils.getString("total", obj));
    }

    /**
     * Keeps both button rows. Nothing is bound to them per position; their listeners are set when
     * the holder is created.
     */
    public static class SurveyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout firstButtons;
        public LinearLayout secondButtons;

        public SurveyViewHolder(View view, LinearLayout linearLayout, LinearLayout linearLayout2) {
            super(view);
            this.firstButtons = linearLayout;
            this.secondButtons = linearLayout2;
        }
    }

    public static class SurveyResultViewHolder extends RecyclerView.ViewHolder {
        public TextView optionText;
        public TextView rateText;
        public TextView votesText;

        public SurveyResultViewHolder(View view, TextView textView, TextView textView2, TextView textView3) {
            super(view);
            this.optionText = textView;
            this.votesText = textView2;
            this.rateText = textView3;
        }
    }

    /**
     * Wraps the horizontal bets list, whose layout manager and adapter are attached in
     * onCreateViewHolder.
     */
    public static class BetsViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView betsList;

        public BetsViewHolder(View view, RecyclerView recyclerView) {
            super(view);
            this.betsList = recyclerView;
        }
    }

    public static final SimpleDateFormat readFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("tr", "TR"));
}
