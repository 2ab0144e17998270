/*
 * Builds one scrolling team page out of five sections that are filled separately: a horizontal
 * strip of teams, the coach, the group standings, the previous and next matches, and the squad.
 * Each public setter passes raw JSON-like data to setData with its section id. processData turns
 * that data into an ItemList of header and row maps, and tags each one under "ItemViewType" with a
 * string from getHeaderViewTypes or getItemViewTypes. The create methods switch on those strings
 * to inflate layouts. The bind methods then fill each holder by its class, and reuse the static
 * helpers of the simple fixture and standings adapters for those rows.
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
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import compat.DrawableHelper;

import data.DataMap;
import model.ItemList;
import model.ItemWrapper;

import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import json.JsonUtils;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.dedicated.ItemViewDecoratorRecyclerAdapter;
import net.caldalor.maksapp.adapter.recycler.view.holder.Euro2024CountriesRowHolder;

import section.Section;

public class Euro2024TeamRecyclerAdapter extends ItemViewDecoratorRecyclerAdapter<RecyclerView.ViewHolder> {

    /**
     * Section ids, which also equal each section's index in the list from getOrderedSections;
     * onCreateViewHolder relies on this when it fetches the teams section by index.
     */
    public static final int SECTION_EURO_2024_TEAMS = 0;
    public static final int SECTION_EURO_2024_TEAM_COACH = 1;
    public static final int SECTION_EURO_2024_TEAM_LS = 2;
    public static final int SECTION_EURO_2024_TEAM_MATCHES = 3;
    public static final int SECTION_EURO_2024_TEAM_PLAYERS_LIST = 4;

    /**
     * Row tags that processData writes into item maps and that onCreateViewHolder matches;
     * standings rows use the literal "leaguestandings" rather than a constant.
     */
    public static final String TEAMS_ITEM_VIEW_TYPE = "teams";
    public static final String TEAM_COACH_ITEM_VIEW_TYPE = "coach";
    public static final String TEAM_MATCH_ITEM_VIEW_TYPE = "team_match";
    public static final String TEAM_PLAYER_ITEM_VIEW_TYPE = "team_player";

    /**
     * Header tags; three are "HEADER_" plus the row tag (the coach header is "HEADER_coach"),
     * while the standings header has its own literal.
     */
    private static final String EURO_2024_TEAMS_HEADER_TEAM_COACH_ITEM_VIEW_TYPE = "HEADER_" + TEAM_COACH_ITEM_VIEW_TYPE;
    private static final String EURO_2024_TEAMS_HEADER_LS_ITEM_VIEW_TYPE = "HEADER_league_standings";
    private static final String EURO_2024_TEAMS_HEADER_TEAM_MATCHES_ITEM_VIEW_TYPE = "HEADER_" + TEAM_MATCH_ITEM_VIEW_TYPE;
    private static final String EURO_2024_TEAMS_HEADER_TEAM_PLAYER_ITEM_VIEW_TYPE = "HEADER_" + TEAM_PLAYER_ITEM_VIEW_TYPE;

    public Euro2024TeamRecyclerAdapter(Fragment fragment, Object... params) {
        super(fragment, params);
    }

    /**
     * Only these four row holder classes alternate backgrounds; headers and the teams strip keep
     * whatever the superclass gives.
     */
    @Override
    public boolean alternateBackgroundColors(Class<? extends RecyclerView.ViewHolder> vhType) {
        return vhType.equals(PlayerRowViewHolder.class) ||
                vhType.equals(SimpleFixtureRecyclerAdapter.RowViewHolder.class) ||
                vhType.equals(SimpleLeagueStandingsAdapter.RowViewHolder.class) ||
                vhType.equals(CoachRowViewHolder.class);
    }

    /**
     * For the alternating row classes the first color becomes dark blue whatever
     * bindingAdapterPosition is; any other class gets the superclass value unchanged.
     */
    @Override
    public int firstAlternatingBackgroundColor(Class<? extends RecyclerView.ViewHolder> vhType, int bindingAdapterPosition) {
        int firstAlternatingBackgroundColor = super.firstAlternatingBackgroundColor(vhType, bindingAdapterPosition);
        if (vhType.equals(PlayerRowViewHolder.class) ||
                vhType.equals(SimpleFixtureRecyclerAdapter.RowViewHolder.class) ||
                vhType.equals(SimpleLeagueStandingsAdapter.RowViewHolder.class) ||
                vhType.equals(CoachRowViewHolder.class)) {
            firstAlternatingBackgroundColor = R.color.colorRowBackgroundDarkBlue;
        }
        return firstAlternatingBackgroundColor;
    }

    @Override
    public List<String> getHeaderViewTypes() {
        return Arrays.asList(EURO_2024_TEAMS_HEADER_TEAM_COACH_ITEM_VIEW_TYPE, EURO_2024_TEAMS_HEADER_LS_ITEM_VIEW_TYPE, EURO_2024_TEAMS_HEADER_TEAM_MATCHES_ITEM_VIEW_TYPE, EURO_2024_TEAMS_HEADER_TEAM_PLAYER_ITEM_VIEW_TYPE);
    }

    @Override
    public List<String> getItemViewTypes() {
        return Arrays.asList(TEAMS_ITEM_VIEW_TYPE, TEAM_COACH_ITEM_VIEW_TYPE, "leaguestandings", TEAM_MATCH_ITEM_VIEW_TYPE, TEAM_PLAYER_ITEM_VIEW_TYPE);
    }

    @Override
    public List<Section> getOrderedSections() {
        Section.SectionBuilder teamsSection = new Section.SectionBuilder(SECTION_EURO_2024_TEAMS);
        teamsSection.setPrimary(true);
        Section.SectionBuilder coachSection = new Section.SectionBuilder(SECTION_EURO_2024_TEAM_COACH);
        coachSection.setPrimary(false);
        Section.SectionBuilder lsSection = new Section.SectionBuilder(SECTION_EURO_2024_TEAM_LS);
        lsSection.setPrimary(false);
        Section.SectionBuilder matchesSection = new Section.SectionBuilder(SECTION_EURO_2024_TEAM_MATCHES);
        matchesSection.setPrimary(false);
        Section.SectionBuilder playersSection = new Section.SectionBuilder(SECTION_EURO_2024_TEAM_PLAYERS_LIST);
        playersSection.setPrimary(false);
        return Arrays.asList(teamsSection.build(),
                coachSection.build(),
                lsSection.build(),
                matchesSection.build(),
                playersSection.build());
    }

    @Override
    public void onBindHeaderViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        super.onBindHeaderViewHolder(vh, position);
        // The keys read below, "name" and "title", are the ones processData put into its header
        // maps.
        Object item = this.getItemData(position);
        if (vh instanceof Euro2024LeagueStandingsRecyclerAdapter.HeaderViewHolder) {
            Euro2024LeagueStandingsRecyclerAdapter.HeaderViewHolder lvh = (Euro2024LeagueStandingsRecyclerAdapter.HeaderViewHolder) vh;
            // The standings header shows the group name that processData stored under "name".
            lvh.countryName.setText(JsonUtils.getString("name", item));
        } else if (vh instanceof TitleHeaderViewHolder) {
            TitleHeaderViewHolder thvh = (TitleHeaderViewHolder) vh;
            // Match headers show their stored title in upper case; coach and player headers are
            // not bound here because their holders keep no views.
            thvh.title.setText(JsonUtils.getString("title", item).toUpperCase());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        super.onBindViewHolder(vh, position);
        Object item = this.getItemData(position);
        // Binding goes by holder class, not by tag; the teams strip gets the single map built for
        // SECTION_EURO_2024_TEAMS, whose "data" entry holds the whole team list.
        if (vh instanceof Euro2024CountriesRowHolder) {
            Euro2024CountriesRowHolder euro2024CountriesRowHolder = (Euro2024CountriesRowHolder) vh;
            euro2024CountriesRowHolder.setEuro2024CountiesData(item);
        } else if (vh instanceof SimpleLeagueStandingsAdapter.RowViewHolder) {
            SimpleLeagueStandingsAdapter.RowViewHolder rvh = (SimpleLeagueStandingsAdapter.RowViewHolder) vh;
            // Standings and fixture rows are bound by their own adapters' static helpers, so
            // changes to those helpers apply here too; the standings helper gets null as its third
            // argument.
            SimpleLeagueStandingsAdapter.onBindSimpleLeagueStandingsRowViewHolder(rvh, item, null);
        } else if (vh instanceof SimpleFixtureRecyclerAdapter.RowViewHolder) {
            SimpleFixtureRecyclerAdapter.RowViewHolder rvh = (SimpleFixtureRecyclerAdapter.RowViewHolder) vh;
            SimpleFixtureRecyclerAdapter.onBindSimpleFixtureRowViewHolder(rvh, item);
        } else if (vh instanceof PlayerRowViewHolder) {
            PlayerRowViewHolder prvh = (PlayerRowViewHolder) vh;
            prvh.number.setText(JsonUtils.getString("no", item));
            prvh.name.setText(JsonUtils.getString("nameSurname", item));
            // Age, height and weight fall back to "-" when missing, while number and name use
            // plain getString.
            prvh.age.setText(JsonUtils.getStringOrDefault("age", item, "-"));
            prvh.height.setText(JsonUtils.getStringOrDefault("height", item, "-"));
            prvh.weight.setText(JsonUtils.getStringOrDefault("weight", item, "-"));
        } else if (vh instanceof CoachRowViewHolder) {
            CoachRowViewHolder cvh = (CoachRowViewHolder) vh;
            // The URL string goes straight to the drawee view, which loads the image itself.
            cvh.photo.setImageURI(JsonUtils.getString("photoUrl", item));
            cvh.name.setText(JsonUtils.getString("nameSurname", item));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(@NonNull ViewGroup parent, int headerViewType, String itemViewType) {
        // The superclass holder is the fallback: it is returned as is when the
        // isPreDefinedViewWithViewType check fails, and for any tag not matched below.
        RecyclerView.ViewHolder viewHolder = super.onCreateHeaderViewHolder(parent, headerViewType, itemViewType);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (!isPreDefinedViewWithViewType(headerViewType)) {
            return viewHolder;
        }
        // The int view type is mapped back to its tag string; each case matches one tag from
        // getHeaderViewTypes.
        switch (this.getItemViewTypeStringWithViewType(headerViewType)) {
            case EURO_2024_TEAMS_HEADER_LS_ITEM_VIEW_TYPE:
                View lsHeaderView = inflater.inflate(R.layout.list_item_countries_league_standings_header, parent, false);
                TextView countryName = lsHeaderView.findViewById(R.id.countryName);
                // Reuses the standings header holder of Euro2024LeagueStandingsRecyclerAdapter,
                // which onBindHeaderViewHolder recognises by class to set the group name.
                viewHolder = new Euro2024LeagueStandingsRecyclerAdapter.HeaderViewHolder(lsHeaderView, countryName);
                break;
            case EURO_2024_TEAMS_HEADER_TEAM_MATCHES_ITEM_VIEW_TYPE:
                View matchHeaderView = inflater.inflate(R.layout.list_item_header, parent, false);
                TextView title = matchHeaderView.findViewById(R.id.title);
                viewHolder = new TitleHeaderViewHolder(matchHeaderView, title);
                break;
            case EURO_2024_TEAMS_HEADER_TEAM_PLAYER_ITEM_VIEW_TYPE:
                View playerHeaderView = inflater.inflate(R.layout.list_item_team_player_header, parent, false);
                // Player and coach headers are fixed layouts whose holders bind nothing.
                viewHolder = new PlayerHeaderViewHolder(playerHeaderView);
                break;
            case EURO_2024_TEAMS_HEADER_TEAM_COACH_ITEM_VIEW_TYPE:
                View headerView = inflater.inflate(R.layout.list_item_coach_header, parent, false);
                viewHolder = new CoachHeaderViewHolder(headerView);
                break;
            default:
                break;
        }

        return viewHolder;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Holders the superclass marks as predefined are returned as built; only the other types
        // are inflated below.
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (this.isPreDefinedViewWithViewType(viewType)) {
            return viewHolder;
        }
        switch (this.getItemViewTypeStringWithViewType(viewType)) {
            case TEAMS_ITEM_VIEW_TYPE:
                // The teams row is a nested RecyclerView laid out horizontally with a transparent
                // divider between items; its holder also receives the teams Section, looked up by
                // its id as a list index.
                View countriesView = inflater.inflate(R.layout.list_item_list_horizontal, parent, false);
                RecyclerView recyclerView = countriesView.findViewById(R.id.list);
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.HORIZONTAL);
                dividerItemDecoration.setDrawable(DrawableHelper.getDrawable(getContext(), R.drawable.divider_transparent));
                recyclerView.addItemDecoration(dividerItemDecoration);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(layoutManager);
                Section sec = this.getOrderedSections().get(SECTION_EURO_2024_TEAMS);
                viewHolder = new Euro2024CountriesRowHolder(countriesView, getContext(), recyclerView, sec);
                break;
            case TEAM_MATCH_ITEM_VIEW_TYPE:
                View matchView = inflater.inflate(R.layout.list_item_simple_fixture, parent, false);
                viewHolder = SimpleFixtureRecyclerAdapter.onCreateSimpleFixtureRowViewHolder(matchView);
                break;
            case TEAM_PLAYER_ITEM_VIEW_TYPE:
                View playerView = inflater.inflate(R.layout.list_item_team_player, parent, false);
                TextView number = playerView.findViewById(R.id.playerNumber);
                TextView name = playerView.findViewById(R.id.playerName);
                TextView age = playerView.findViewById(R.id.age);
                TextView height = playerView.findViewById(R.id.height);
                TextView weight = playerView.findViewById(R.id.weight);
                viewHolder = new PlayerRowViewHolder(playerView, number, name, age, height, weight);
                break;
            case "leaguestandings":
                View lsView = inflater.inflate(R.layout.list_item_simple_league_standings, parent, false);
                viewHolder = SimpleLeagueStandingsAdapter.onCreateSimpleLeagueStandingsRowViewHolder(lsView);
                break;
            case TEAM_COACH_ITEM_VIEW_TYPE:
                View teamCoachView = inflater.inflate(R.layout.list_item_coach, parent, false);
                SimpleDraweeView photo = teamCoachView.findViewById(R.id.photo);
                // The coach layout reuses the playerName id. The name variable from the player
                // case is assigned again here because all switch cases share one scope.
                name = teamCoachView.findViewById(R.id.playerName);
                viewHolder = new CoachRowViewHolder(teamCoachView, photo, name);
                break;
            default:
                return null;
        }
        return viewHolder;
    }

    @Override
    public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams) {
        // A null payload, or a section id with no case, yields null; each case tags the maps it
        // keeps by putting "ItemViewType" into them.
        if (obj != null) {
            switch (section.getId()) {
                case SECTION_EURO_2024_TEAMS:
                    // The team list is looked up with a null key and, if it is non-empty, wrapped
                    // whole into one item, so this section has exactly one row with every team
                    // under "data"; a missing or empty list gives null.
                    AbstractCollection teams = JsonUtils.getList(null, obj);
                    if (teams != null && !teams.isEmpty()) {
                        DataMap itemTeams = new DataMap();
                        itemTeams.put("ItemViewType", TEAMS_ITEM_VIEW_TYPE);
                        itemTeams.put("data", teams);
                        ItemList itemData = new ItemList();
                        itemData.add(itemTeams);
                        return itemData;
                    }
                    break;
                case SECTION_EURO_2024_TEAM_COACH:
                    AbstractMap coach = JsonUtils.getMap("coach", obj);
                    if (coach != null && !coach.isEmpty()) {
                        ItemList itemData = new ItemList();
                        {
                            Map ht = new HashMap<>();
                            ht.put("ItemViewType", EURO_2024_TEAMS_HEADER_TEAM_COACH_ITEM_VIEW_TYPE);
                            itemData.add(ItemWrapper.wrap(DataMap.fromMap(ht)));
                        }
                        coach.put("ItemViewType", TEAM_COACH_ITEM_VIEW_TYPE);
                        itemData.add(coach);
                        return itemData;
                    }
                    break;
                case SECTION_EURO_2024_TEAM_LS:
                    // Any "error" map in the payload drops the whole section. Otherwise the header
                    // is always added first and carries the group name from adapterParams, which
                    // comes from setTeamLeagueStandingsData.
                    if (JsonUtils.getMap("error", obj) == null) {
                        ItemList itemData = new ItemList();
                        {
                            Map ht = new HashMap<>();
                            ht.put("ItemViewType", EURO_2024_TEAMS_HEADER_LS_ITEM_VIEW_TYPE);
                            ht.put("name", Euro2024LeagueStandingsRecyclerAdapter.extractGroupNameFromParams(adapterParams));
                            itemData.add(ItemWrapper.wrap(DataMap.fromMap(ht)));
                        }
                        // Only DataMap entries of "teams" become rows and other entries are
                        // skipped. A missing list leaves only the header; four teams give five
                        // items.
                        AbstractCollection items = JsonUtils.getList("teams", obj);
                        if (items != null) {
                            for (Object object : items) {
                                if (object instanceof DataMap) {
                                    DataMap dm = (DataMap) object;
                                    dm.put("ItemViewType", "leaguestandings");
                                    itemData.add(dm);
                                }
                            }
                        }
                        return itemData;
                    }
                    break;
                case SECTION_EURO_2024_TEAM_MATCHES:
                    // Order is previous header, previous match, next header, next match. With only
                    // nextMatch present the result is [next header, nextMatch]; with neither it
                    // stays null.
                    AbstractMap prevMatch = JsonUtils.getMap("prevMatch", obj);
                    // This declaration stays in scope for the later cases of the switch, which is
                    // why the players case assigns itemData without declaring it.
                    ItemList itemData = null;
                    if (prevMatch != null && !prevMatch.isEmpty()) {
                        prevMatch.put("ItemViewType", TEAM_MATCH_ITEM_VIEW_TYPE);
                        itemData = new ItemList();
                        {
                            Map ht = new HashMap<>();
                            ht.put("ItemViewType", EURO_2024_TEAMS_HEADER_TEAM_MATCHES_ITEM_VIEW_TYPE);
                            ht.put("title", "ÖNCEKİ MAÇ");
                            itemData.add(ItemWrapper.wrap(DataMap.fromMap(ht)));
                        }
                        itemData.add(prevMatch);
                    }
                    AbstractMap nextMatch = JsonUtils.getMap("nextMatch", obj);
                    if (nextMatch != null && !nextMatch.isEmpty()) {
                        nextMatch.put("ItemViewType", TEAM_MATCH_ITEM_VIEW_TYPE);
                        if (itemData == null) {
                            itemData = new ItemList();
                        }
                        Map ht = new HashMap<>();
                        ht.put("ItemViewType", EURO_2024_TEAMS_HEADER_TEAM_MATCHES_ITEM_VIEW_TYPE);
                        ht.put("title", "GELECEK MAÇ");
                        itemData.add(ItemWrapper.wrap(DataMap.fromMap(ht)));
                        itemData.add(nextMatch);
                    }
                    // Returns null when both maps are missing or empty, so the section then shows
                    // nothing, not even a header.
                    return itemData;
                case SECTION_EURO_2024_TEAM_PLAYERS_LIST:
                    // One header, then one row per DataMap in "team": three players give four
                    // items. Entries that are not DataMaps are skipped, so only the header may
                    // remain.
                    AbstractCollection items = JsonUtils.getList("team", obj);
                    if (items != null && !items.isEmpty()) {
                        itemData = new ItemList();
                        Map ht = new HashMap<>();
                        ht.put("ItemViewType", EURO_2024_TEAMS_HEADER_TEAM_PLAYER_ITEM_VIEW_TYPE);
                        itemData.add(ItemWrapper.wrap(DataMap.fromMap(ht)));
                        for (Object object : items) {
                            if (object instanceof DataMap) {
                                DataMap dm = (DataMap) object;
                                dm.put("ItemViewType", TEAM_PLAYER_ITEM_VIEW_TYPE);
                                itemData.add(dm);
                            }
                        }
                        return itemData;
                    }
                    break;
            }
        }
        return null;
    }

    @Override
    public int secondAlternatingBackgroundColor(Class<? extends RecyclerView.ViewHolder> vhType, int bindingAdapterPosition) {
        int secondAlternatingBackgroundColor = super.secondAlternatingBackgroundColor(vhType, bindingAdapterPosition);
        if (vhType.equals(PlayerRowViewHolder.class) ||
                vhType.equals(SimpleFixtureRecyclerAdapter.RowViewHolder.class) ||
                vhType.equals(SimpleLeagueStandingsAdapter.RowViewHolder.class) ||
                vhType.equals(CoachRowViewHolder.class)) {
            secondAlternatingBackgroundColor = R.color.colorRowBackgroundLightBlue;
        }
        return secondAlternatingBackgroundColor;
    }

    /**
     * Each setter passes its own section id to setData and then refreshes the whole list with
     * notifyDataSetChanged; processData switches on those same ids.
     */
    public void setTeamCoachData(Object teamCoachData) {
        this.setData(teamCoachData, SECTION_EURO_2024_TEAM_COACH);
        this.notifyDataSetChanged();
    }

    public void setTeamLeagueStandingsData(Object teamLSData, @NonNull String groupName) {
        this.setData(teamLSData, SECTION_EURO_2024_TEAM_LS, groupName);
        this.notifyDataSetChanged();
    }

    public void setTeamMatchesData(Object teamMatchesData) {
        this.setData(teamMatchesData, SECTION_EURO_2024_TEAM_MATCHES);
        this.notifyDataSetChanged();
    }

    public void setTeamPlayersListData(Object teamPlayersListData) {
        this.setData(teamPlayersListData, SECTION_EURO_2024_TEAM_PLAYERS_LIST);
        this.notifyDataSetChanged();
    }

    public void setTeamsData(Object teamsData) {
        this.setData(teamsData, SECTION_EURO_2024_TEAMS);
        this.notifyDataSetChanged();
    }

    /**
     * Holder for the coach header; it keeps no views because nothing in it is bound.
     */
    public static class CoachHeaderViewHolder extends RecyclerView.ViewHolder {
        public CoachHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the photo and name views that onBindViewHolder fills from "photoUrl" and
     * "nameSurname".
     */
    public static class CoachRowViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView photo;
        public TextView name;

        public CoachRowViewHolder(View itemView, SimpleDraweeView photo, TextView name) {
            super(itemView);
            this.photo = photo;
            this.name = name;
        }
    }

    public static class PlayerHeaderViewHolder extends RecyclerView.ViewHolder {
        public PlayerHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Player row views, filled from "no", "nameSurname", "age", "height" and "weight".
     */
    public static class PlayerRowViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView number;
        public TextView age;
        public TextView height;
        public TextView weight;

        public PlayerRowViewHolder(View itemView, TextView number, TextView name, TextView age, TextView height, TextView weight) {
            super(itemView);
            this.number = number;
            this.name = name;
            this.age = age;
            this.height = height;
            this.weight = weight;
        }
    }

    /**
     * Single-title header holder, used for the previous and next match headers.
     */
    public static class TitleHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public TitleHeaderViewHolder(View itemView, TextView title) {
            super(itemView);
            this.title = title;
        }
    }
}
