/*
 * Shows live scores grouped by tournament, below a banner section, with a switch on each fixture
 * row for picking the match. processData turns the raw tournament list into header items and
 * fixture items, and tags each fixture with its view type and its tournament's header map. The
 * create and bind methods then build and fill rows from those items. The switch's state depends on
 * an enable type given as the first adapter parameter, on TeamFollowManager's followed team and on
 * SelectedMatchesManager's selected matches. The static create and bind helpers are also used by
 * other adapters for tournament headers and fixture rows.
 */
package net.caldalor.maksapp.adapter.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import data.DataMap;
import model.ItemList;
import json.JsonUtils;
import toggle.ToggleSwitchListener;
import section.Section;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.List;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.dedicated.GoogleMobileAdsPremiumAdRecyclerAdapter;
import net.caldalor.maksapp.adapter.recycler.view.holder.PremiumBannerRowViewHolder;
import net.caldalor.maksapp.helpers.SelectedMatchesManager;
import net.caldalor.maksapp.helpers.TeamFollowManager;

public class LiveScoresRecyclerAdapter extends GoogleMobileAdsPremiumAdRecyclerAdapter {

    private static final String LIVE_SCORES_PREMIUM_BANNER_ITEM_VIEW_TYPE = "LiveScoresPremiumBanner";
    private static final String LIVE_SCORES_ITEM_VIEW_TYPE = "live_score";

    public static final int SECTION_LIVE_SCORES_PREMIUM_BANNER = 0;
    public static final int SECTION_LIVE_SCORES = 1;

    /**
     * Index 0 of the adapter parameters carries one of the three enable-type values below.
     */
    public static final int TOGGLE_SWITCH_ENABLE_TYPE_PARAM_ORDER = 0;
    public static final int LIVE_SCORE_RECYCLER_ADAPTER_TOGGLE_SWITCH_ENABLE_TYPE_ENABLED = 0;
    public static final int LIVE_SCORE_RECYCLER_ADAPTER_TOGGLE_SWITCH_ENABLE_TYPE_DISABLED = 1;
    public static final int LIVE_SCORE_RECYCLER_ADAPTER_TOGGLE_SWITCH_ENABLE_TYPE_AUTOMATIC = 2;

    /**
     * Attached to each switch only when its holder is created, so it must be set before rows are
     * created.
     */
    private ToggleSwitchListener listener;
    /**
     * Stays 0, the enabled type, when no adapter parameters are passed.
     */
    private int toggleSwitchEnableType;

    public LiveScoresRecyclerAdapter(Fragment fragmentAttached, Object... params) {
        super(fragmentAttached, params);
    }

    @Override
    public List<String> getItemViewTypes() {
        // The superclass list is discarded; only these two view type strings are returned.
        super.getItemViewTypes();
        return Arrays.asList(
                "GoogleMobileAdsPremiumAd",
                LIVE_SCORES_ITEM_VIEW_TYPE
        );
    }

    @Override
    public boolean alternateBackgroundColors(Class<? extends RecyclerView.ViewHolder> clazz) {
        return clazz.equals(RowViewHolder.class);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(@NonNull ViewGroup parent, int viewType, String stringWithViewType) {
        return onCreateLiveScoresHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_live_scores_tournament_header, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindHeaderViewHolder(holder, position);
        Object header = getItemData(position);

        if(holder instanceof HeaderViewHolder) {
            onBindLiveScoresHeaderViewHolder((HeaderViewHolder) holder, header);
        }
    }

    @Override
    public List<Section> getOrderedSections() {
        // The banner section comes first and has no header; updateItem depends on this order when
        // it turns a section index into an adapter position.
        Section.SectionBuilder builder1 = new Section.SectionBuilder(SECTION_LIVE_SCORES_PREMIUM_BANNER);
        builder1.setHeaderVisible(false);

        Section.SectionBuilder builder2 = new Section.SectionBuilder(SECTION_LIVE_SCORES);
        builder2.setHeaderVisible(true);

        return Arrays.asList(builder1.build(), builder2.build());
    }

    @Override
    public void processAdapterParams(Object... params) {
        super.processAdapterParams(params);
        if (params != null && params.length > 0){
            // The first parameter must be an Integer; any other type makes this cast throw
            // ClassCastException.
            toggleSwitchEnableType = (Integer)params[TOGGLE_SWITCH_ENABLE_TYPE_PARAM_ORDER];
        }
    }

    @Override
    public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams) {
        if (obj == null){
            return null;
        }

        // The banner section ignores what obj holds: any non-null value gives exactly one ad item.
        if (section.getId() == SECTION_LIVE_SCORES_PREMIUM_BANNER){
            DataMap data = new DataMap();
            data.put("ItemViewType", "GoogleMobileAdsPremiumAd");

            ItemList itemList = new ItemList();
            itemList.add(data);

            return itemList;
        }

        else if (section.getId() == SECTION_LIVE_SCORES){
            ItemList itemList = new ItemList();
            AbstractCollection<Object> tournaments = JsonUtils.getList(null, obj);
            if (tournaments != null){
                for (Object tournament : tournaments){
                    DataMap tournamentDataMap = new DataMap();
                    tournamentDataMap.copyFrom(tournament);
                    tournamentDataMap.remove("matches");
                    tournamentDataMap.put("ItemViewType", "HEADER_0");
                    itemList.add(tournamentDataMap);

                    AbstractCollection<Object> fixtures = JsonUtils.getList("matches", tournament);
                    // A tournament with no "matches" list still gets its header, with no rows
                    // after it.
                    for (Object fixture : fixtures == null ? new ItemList() : fixtures){
                        // Each match must be a DataMap; that map is changed in place, gaining its
                        // view type and a reference to its tournament header.
                        DataMap fixtureDataMap = (DataMap) fixture;
                        fixtureDataMap.put("ItemViewType", LIVE_SCORES_ITEM_VIEW_TYPE);
                        fixtureDataMap.put("tournamentData", tournamentDataMap);
                        itemList.add(fixtureDataMap);
                    }

                }
            }
            return itemList;
        }
        return null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        if (!isPreDefinedViewWithViewType(viewType)){
            // View types are matched by their registered string; a string with no case here falls
            // through to the base holder.
            String stringWithViewType = getItemViewTypeStringWithViewType(viewType);
            switch (stringWithViewType){
                case LIVE_SCORES_ITEM_VIEW_TYPE:
                    return onCreateLiveScoresRowViewHolder(layoutInflater.inflate(R.layout.row_live_scores_item_simple_card1, parent, false), listener);

                case LIVE_SCORES_PREMIUM_BANNER_ITEM_VIEW_TYPE:
                    return PremiumBannerRowViewHolder.onCreate(layoutInflater, parent, getFragmentActivity(), PremiumBannerRowViewHolder.BannerLocation.BET_BULLETIN);
            }
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Object item = getItemData(position);

        if (holder instanceof PremiumBannerRowViewHolder){
            PremiumBannerRowViewHolder.onBindViewHolder(holder, item);
        }

        else if (holder instanceof RowViewHolder) {
            RowViewHolder rowViewHolder = (RowViewHolder) holder;

            onBindSimpleFixtureRowViewHolder(rowViewHolder, item);
        }
    }

    public void onBindSimpleFixtureRowViewHolder(@NonNull RowViewHolder rowViewHolder, Object fixtureData){
        SimpleFixtureRecyclerAdapter.onBindSimpleFixtureRowViewHolder(rowViewHolder.subViewHolder, fixtureData);

        // The disabled type hides the switch with GONE, so it takes no space. Enabled, automatic
        // and any other value leave the switch in the layout: it goes INVISIBLE when a followed
        // team plays in the fixture, and is shown otherwise.
        switch (toggleSwitchEnableType){
            case LIVE_SCORE_RECYCLER_ADAPTER_TOGGLE_SWITCH_ENABLE_TYPE_DISABLED:
                rowViewHolder.toggleSwitch.setEnabled(false);
                rowViewHolder.toggleSwitch.setVisibility(View.GONE);
                // The tag is cleared wherever the switch is hidden and set to the fixture only
                // when the switch is usable, so a recycled switch never keeps the previous row's
                // fixture.
                rowViewHolder.toggleSwitch.setTag(null);
                return;
            default:
                // every type other than disabled hides the switch for the followed team's matches
                String team1Id = JsonUtils.getString("team1Id", fixtureData);
                String team2Id = JsonUtils.getString("team2Id", fixtureData);

                if (!RowViewHolder.isToggleSwitchEnabled(team1Id, team2Id)){
                    rowViewHolder.toggleSwitch.setEnabled(false);
                    rowViewHolder.toggleSwitch.setVisibility(View.INVISIBLE);
                    rowViewHolder.toggleSwitch.setTag(null);
                    return;
                }
                break;
        }

        rowViewHolder.toggleSwitch.setTag(fixtureData);
        String matchId = JsonUtils.getString("matchId", fixtureData);
        // Without a matchId, the switch is shown unchecked.
        rowViewHolder.toggleSwitch.setChecked(matchId != null && SelectedMatchesManager.getInstance().containsMatch(matchId));
        rowViewHolder.toggleSwitch.setEnabled(true);
        rowViewHolder.toggleSwitch.setVisibility(View.VISIBLE);
    }

    public static void onBindLiveScoresHeaderViewHolder(@NonNull HeaderViewHolder headerViewHolder, Object headerData){
        // The "flag" string is handed to the drawee view as the image URI for the tournament logo.
        headerViewHolder.tournamentLogo.setImageURI(JsonUtils.getString("flag", headerData));
        headerViewHolder.tournamentName.setText(JsonUtils.getString("tournamentName", headerData));
    }

    public void updateItem(DataMap fixtureLiveScoresData){
        String matchId = JsonUtils.getString("matchId", fixtureLiveScoresData);
        // Searches the live section in order and refreshes only the first row whose matchId equals
        // the given one, ignoring case. The index is shifted by the banner section's size: with
        // one banner item and a match at i = 3, position 4 is refreshed. A null matchId matches
        // nothing.
        for(int i = 0; i < getSectionData(SECTION_LIVE_SCORES).size(); i++){
            if (!isPreDefinedViewWithViewPosition(SECTION_LIVE_SCORES, i)){
                String fixtureMatchId = JsonUtils.getString("matchId", getItemDataWithinSection(SECTION_LIVE_SCORES, i));
                if (fixtureMatchId != null && fixtureMatchId.equalsIgnoreCase(matchId)){
                    notifyItemChanged(getSectionData(SECTION_LIVE_SCORES_PREMIUM_BANNER).size() + i);
                    return;
                }
            }
        }
    }

    public void setListener(ToggleSwitchListener listener){
        this.listener = listener;
    }

    public void setLiveScoresData(Object data) {
        // Each setter stores one section's data and then calls notifyDataSetChanged, which rebinds
        // the whole list.
        setData(data, SECTION_LIVE_SCORES);
        notifyDataSetChanged();
    }


    public void setLiveScoresPremiumBannerData(Object data){
        setData(data, SECTION_LIVE_SCORES_PREMIUM_BANNER);
        notifyDataSetChanged();
    }

    public static RowViewHolder onCreateLiveScoresRowViewHolder(View view, ToggleSwitchListener listener){
        SimpleFixtureRecyclerAdapter.RowViewHolder subViewHolder = SimpleFixtureRecyclerAdapter.onCreateSimpleFixtureRowViewHolder(view);

        Switch toggleSwitch = view.findViewById(R.id.live_scores_item_switch_toggleSwitch);
        // Holders created before setListener is called keep no listener, since it is attached only
        // here.
        if (listener != null){
            toggleSwitch.setOnClickListener(listener);
        }

        return new RowViewHolder(view, subViewHolder, toggleSwitch);
    }

    /**
     * Returns the holder as its base type; callers check that it is a HeaderViewHolder before
     * binding it.
     */
    public static RecyclerView.ViewHolder onCreateLiveScoresHeaderViewHolder(View view){
        SimpleDraweeView tournamentLogo = view.findViewById(R.id.live_scores_tournament_header_flag_tournamentLogo);
        TextView tournamentName = view.findViewById(R.id.live_scores_tournament_header_text_tournamentName);

        return new HeaderViewHolder(view, tournamentLogo, tournamentName);
    }

    public static class RowViewHolder extends RecyclerView.ViewHolder {
        public SimpleFixtureRecyclerAdapter.RowViewHolder subViewHolder;
        public Switch toggleSwitch;

        public RowViewHolder(@NonNull View itemView, SimpleFixtureRecyclerAdapter.RowViewHolder subViewHolder , Switch toggleSwitch) {
            super(itemView);
            this.subViewHolder = subViewHolder;
            this.toggleSwitch = toggleSwitch;
        }

        /**
         * checks whether the followed team id is absent from the team ids params
         * @param teamIds
         * @return false if a team is followed and its id is one of the team ids params, true otherwise
         */
        public static boolean isToggleSwitchEnabled(String... teamIds){
            boolean hasSelectedTeam = TeamFollowManager.getInstance().hasSelectedTeam();
            boolean isToggleSwitchEnabled = true;

            // With no ids or no followed team there is nothing to compare, so the result stays
            // true. Null or empty ids are skipped, and the loop stops at the first id that equals
            // the followed one: followed "12" with ids ("7", "12") gives false.
            if (teamIds != null && teamIds.length > 0 && hasSelectedTeam){
                String followedTeamId = TeamFollowManager.getInstance().getTeamId();
                if (followedTeamId != null && !followedTeamId.isEmpty()){
                    for (String teamId : teamIds){
                        if (teamId != null && !teamId.isEmpty()){
                            isToggleSwitchEnabled = !followedTeamId.equalsIgnoreCase(teamId);
                            if (!isToggleSwitchEnabled){
                                break;
                            }
                        }
                    }
                }
            }

            return isToggleSwitchEnabled;
        }


    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder{
        public SimpleDraweeView tournamentLogo;
        public TextView tournamentName;

        public HeaderViewHolder(View view, SimpleDraweeView tournamentLogo, TextView tournamentName){
            super(view);
            this.tournamentLogo = tournamentLogo;
            this.tournamentName = tournamentName;
        }


    }
}
