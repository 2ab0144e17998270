/*
 * Keeps the user's selected matches, grouped by tournament, in preferences and in Obsalio. The
 * list holds tournament maps, each carrying its matches under the key matches, and it is loaded
 * from the SELECTED_MATCHES preference when the single instance is first requested.
 * updateMatchSelection adds or removes a match, notifies listeners held by weak reference, then
 * saves the list and sends every selected match id to Obsalio. removeOldMatches prunes matches
 * more than three days old and saves without the Obsalio push.
 */
package net.caldalor.maksapp.helpers;

import com.obsalio.Obsalio;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import listener.MatchSelectionListener;
import json.JsonUtils;
import preferences.LaunchPreferences;
import data.DataMap;
import model.ItemList;
import model.ItemWrapper;
import net.caldalor.maksapp.adapter.recycler.SimpleFixtureRecyclerAdapter;
import net.caldalor.maksapp.fcm.obsalio.MyObsalioUser;

public class SelectedMatchesManager {
    public static SelectedMatchesManager instance;

    /**
     * Each entry is a tournament DataMap with a tournamentId and a matches ItemList; removeMatch
     * and removeOldMatches drop an entry once its matches list is empty.
     */
    public ItemList selectedMatches;
    /**
     * Weak references let listeners be collected without a call to removeListener; cleared entries
     * stay in the list and are skipped when listeners are notified.
     */
    public List<WeakReference<MatchSelectionListener>> listeners = new ArrayList<>();

    public static SelectedMatchesManager getInstance() {
        if (instance == null) {
            instance = new SelectedMatchesManager();
            instance.loadSelectedMatches();
        }

        return instance;
    }

    public final void addMatch(DataMap match) {
        // A match may carry its tournament as tournamentData; otherwise an empty map is used and
        // the id comes from the match's own tournamentId.
        DataMap matchTournament = getTournamentData(match);

        if (matchTournament == null) {
            matchTournament = new DataMap();
        }

        String tournamentId = getTournamentId(matchTournament);

        if (tournamentId == null) {
            tournamentId = JsonUtils.getString("tournamentId", match);
            matchTournament.put("tournamentId", tournamentId);
        }

        boolean isAdded = false;

        for (Object obj : selectedMatches) {
            DataMap selectedMatch = (DataMap) obj;

            // Every stored group must have a tournamentId, and groups are matched
            // case-insensitively. A match already in the group is added again, because nothing
            // checks for duplicates.
            if (getTournamentId(selectedMatch).equalsIgnoreCase(tournamentId)) {
                // tournamentData is stripped so the stored match does not repeat the group's data.
                match.remove("tournamentData");

                ItemList matches = (ItemList) selectedMatch.get("matches");

                matches.add(match);
                isAdded = true;
                notifySelectionChanged(match);

                break;
            }
        }

        if (!isAdded) {
            // The tournament data is the list's header row: the group is kept as a copy, so the header keeps its type.
            matchTournament = new DataMap(matchTournament);
            matchTournament.remove("ItemViewType");
            match.remove("tournamentData");

            ItemList matches = new ItemList();

            matches.add(match);
            matchTournament.put("matches", matches);
            selectedMatches.add(matchTournament);

            // A match added to an existing group notifies listeners in the loop above; this path
            // notifies for a new group.
            notifySelectionChanged(match);
        }
    }

    public void addListener(MatchSelectionListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        boolean isAdded = false;

        for (WeakReference<MatchSelectionListener> wr : listeners) {
            if (Objects.equals(wr.get(), listener)) {
                isAdded = true;
                break;
            }
        }

        if (!isAdded) {
            listeners.add(new WeakReference<>(listener));
        }
    }

    public void removeOldMatches() {
        Calendar deadline = Calendar.getInstance();

        // Example: run on the 10th, the deadline is the 7th at the current time of day, so a match
        // dated the 6th is removed and one dated the 8th is kept.
        deadline.add(Calendar.DATE, -3);

        Date deadlineDate = deadline.getTime();
        ItemList matchesToRemove = new ItemList();

        for (Object selectedMatch : selectedMatches) {
            ItemList matches = (ItemList) ((DataMap) selectedMatch).get("matches");

            // Matches are collected first and removed in a second pass, so no list is changed
            // while it is being iterated.
            for (Object match : matches) {
                String matchDate = JsonUtils.getString("date", (DataMap) match);

                try {
                    Date date = SimpleFixtureRecyclerAdapter.readFormat.parse(matchDate);

                    if (date.before(deadlineDate)) {
                        matchesToRemove.add(match);
                    }
                } catch (ParseException e) {
                    // A date that does not parse keeps its match in the list.
                    e.printStackTrace();
                }
            }
        }

        ItemList tournamentsToRemove = new ItemList();

        for (Object selectedMatch : selectedMatches) {
            ItemList matches = (ItemList) ((DataMap) selectedMatch).get("matches");

            // removeAll compares with equals, so any group that holds an equal match loses it too.
            matches.removeAll(matchesToRemove);

            if (matches.isEmpty()) {
                tournamentsToRemove.add(selectedMatch);
            }
        }

        selectedMatches.removeAll(tournamentsToRemove);
        // Saved without pushing to Obsalio.
        saveSelectedMatches(false);
    }

    public final String getTournamentId(DataMap tournamentData) {
        return JsonUtils.getString("tournamentId", tournamentData);
    }

    public final DataMap getTournamentData(DataMap match) {
        return JsonUtils.getMap("tournamentData", match);
    }

    public ItemList getSelectedMatches() {
        return selectedMatches;
    }

    /**
     * Stops at the first case-insensitive id match; matchId must not be null.
     */
    public boolean containsMatch(String matchId) {
        boolean isMatchExists = false;

        for (Object selectedMatch : selectedMatches) {
            ItemList matches = (ItemList) ((DataMap) selectedMatch).get("matches");

            for (Object match : matches) {
                String currMatchId = JsonUtils.getString("matchId", match);

                isMatchExists = matchId.equalsIgnoreCase(currMatchId);

                if (isMatchExists) {
                    break;
                }
            }

            if (isMatchExists) {
                break;
            }
        }

        return isMatchExists;
    }

    public final void notifySelectionChanged(DataMap match) {
        for (WeakReference<MatchSelectionListener> wr : listeners) {
            MatchSelectionListener listener = wr.get();

            if (listener != null) {
                listener.onMatchSelectionStatusChanged(match);
            }
        }
    }

    /**
     * Always saves and pushes to Obsalio, even when nothing changed.
     */
    public void updateMatchSelection(final DataMap match, final Boolean isSelected) {
        if (isSelected) {
            addMatch(match);
        } else {
            removeMatch(match);
        }

        saveSelectedMatches(true);
    }

    public final void loadSelectedMatches() {
        // An absent preference parses as "[]", an empty list.
        selectedMatches = (ItemList) ItemWrapper.parse(LaunchPreferences.getInstance().getString("SELECTED_MATCHES", "[]"));
    }

    public final void removeMatch(DataMap match) {
        DataMap matchTournament = getTournamentData(match);
        String tournamentId;

        if (matchTournament == null) {
            tournamentId = JsonUtils.getString("tournamentId", match);
        } else {
            tournamentId = getTournamentId(matchTournament);
        }

        // Only the first group with the tournament id is searched, and only the first match with
        // the same id is removed; listeners are notified only when a match was actually removed.
        for (Iterator<?> iterator = selectedMatches.iterator(); iterator.hasNext(); ) {
            DataMap selectedMatch = (DataMap) iterator.next();

            if (getTournamentId(selectedMatch).equalsIgnoreCase(tournamentId)) {
                ItemList matches = (ItemList) selectedMatch.get("matches");

                for (Iterator<?> matchesIterator = matches.iterator(); matchesIterator.hasNext(); ) {
                    Object obj = matchesIterator.next();
                    String currMatchId = JsonUtils.getString("matchId", obj);

                    if (currMatchId.equalsIgnoreCase(JsonUtils.getString("matchId", match))) {
                        if (matches.remove(obj)) {
                            notifySelectionChanged(match);

                            break;
                        }
                    }
                }

                if (matches.isEmpty()) {
                    // The group is removed from the list directly, not through the iterator; the
                    // break below ends the iteration immediately after.
                    selectedMatches.remove(selectedMatch);
                }

                break;
            }
        }
    }

    public void removeListener(MatchSelectionListener listener) {
        // Only the first reference to an equal listener is removed; addListener keeps at most one
        // reference per listener.
        Iterator<WeakReference<MatchSelectionListener>> iterator = listeners.iterator();
        WeakReference<MatchSelectionListener> itemToRemove = null;

        while (iterator.hasNext()) {
            WeakReference<MatchSelectionListener> wr = iterator.next();

            if (Objects.equals(wr.get(), listener)) {
                itemToRemove = wr;
                break;
            }
        }

        if (itemToRemove != null) {
            listeners.remove(itemToRemove);
        }
    }

    public final void saveSelectedMatches(boolean updateObsalio) {
        // Stored as JSON text under the same key that loadSelectedMatches reads.
        LaunchPreferences.getInstance().putString("SELECTED_MATCHES", selectedMatches.toJsonString(), 0);

        if (updateObsalio) {
            updateObsalioUser();
        }
    }

    /**
     * Sends every selected match id, flattened across all groups, as the user's live-score
     * selection.
     */
    public void updateObsalioUser() {
        if (selectedMatches != null) {
            List<String> selectedMatchesIdList = new ArrayList<>();

            for (Object match : selectedMatches) {
                ItemList matches = (ItemList) ((DataMap) match).get("matches");

                for (Object obj : matches) {
                    selectedMatchesIdList.add(JsonUtils.getString("matchId", obj));
                }
            }

            MyObsalioUser user = new MyObsalioUser();

            user.setLiveScoresSelectedMatches(selectedMatchesIdList);
            Obsalio.updateUser(user);
        }
    }
}
