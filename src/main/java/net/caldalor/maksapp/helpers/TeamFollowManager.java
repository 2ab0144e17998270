/*
 * Tracks one selected team and a list of followed teams, each a DataMap of string fields, and
 * stores both as JSON strings in LaunchPreferences under SELECTED_TEAM and FOLLOWING_TEAMS. The
 * shared instance loads both when it is created. Every setter writes the changed value back and
 * then notifies weakly held SelectedTeamListener objects. The selected team feeds getters for its
 * id, name, logo and header image, and the Obsalio methods push its name plus the followed names
 * to the Obsalio user.
 */
package net.caldalor.maksapp.helpers;

import com.obsalio.Obsalio;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import data.DataMap;
import model.ItemList;
import model.ItemWrapper;
import listener.SelectedTeamListener;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.fcm.obsalio.MyObsalioUser;
import config.AppConfigStore;
import preferences.LaunchPreferences;
import json.JsonUtils;

public class TeamFollowManager {
    public static TeamFollowManager instance;
    public List listeners;
    public ItemList followingTeams;
    public DataMap selectedTeam;

    public static TeamFollowManager getInstance() {
        if (instance == null) {
            instance = new TeamFollowManager();
            // The listener list is created before selectDefaultTeam runs, because setSelectedTeam
            // notifies listeners.
            instance.listeners = new ArrayList();

            // When AppPackageInfo reports a known app, the configured default is saved first and
            // loadSelectedTeam then reads it back, so it replaces any stored selection each time
            // the instance is created.
            if (AppPackageInfo.getInstance().isAnyKnownApp())
                instance.selectDefaultTeam();
            instance.loadSelectedTeam();
            instance.loadFollowingTeams();
        }

        return instance;
    }

    public final void selectDefaultTeam() {
        DataMap teamData = getDefaultTeam();
        if (teamData != null)
            setSelectedTeam(teamData, true);
    }

    public final void loadSelectedTeam() {
        LaunchPreferences sharedPrefs = LaunchPreferences.getInstance();
        // With nothing stored, the fallback is an empty DataMap's JSON, so hasSelectedTeam returns
        // false.
        String teamJson = sharedPrefs.getString("SELECTED_TEAM", new DataMap().toJsonString());
        selectedTeam = (DataMap) ItemWrapper.parse(teamJson);
    }

    public final void loadFollowingTeams() {
        LaunchPreferences sharedPrefs = LaunchPreferences.getInstance();
        // With nothing stored, the fallback is an empty list, so isFollowing is false for every id
        // until a team is followed.
        String teamsJson = sharedPrefs.getString("FOLLOWING_TEAMS", new ItemList().toJsonString());
        followingTeams = (ItemList) ItemWrapper.parse(teamsJson);
    }

    public final void saveSelectedTeam() {
        LaunchPreferences sharedPrefs = LaunchPreferences.getInstance();
        sharedPrefs.putString("SELECTED_TEAM", selectedTeam.toJsonString(), 0);
    }

    public final void saveFollowingTeams() {
        LaunchPreferences sharedPrefs = LaunchPreferences.getInstance();
        sharedPrefs.putString("FOLLOWING_TEAMS", followingTeams.toJsonString(), 0);
    }

    public final void notifySelectedTeamChange() {
        for (Object listener : listeners) {
            WeakReference reference = (WeakReference) listener;
            SelectedTeamListener listenerValue = (SelectedTeamListener) reference.get();
            if (listenerValue != null)
                listenerValue.onSelectedTeamChange();
        }
    }

    public final void notifyFollowingTeamsChange() {
        for (Object listener : listeners) {
            WeakReference reference = (WeakReference) listener;
            SelectedTeamListener listenerValue = (SelectedTeamListener) reference.get();
            if (listenerValue != null)
                listenerValue.onFollowingTeamsChange();
        }
    }

    /**
     * Unlike FirebaseIdManager, this does not remove entries whose object was collected; only an
     * equal live listener prevents a second registration.
     */
    public void addListener(SelectedTeamListener listener) {
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference reference = (WeakReference) iterator.next();
            SelectedTeamListener listenerValue = (SelectedTeamListener) reference.get();
            if (listenerValue != null && listenerValue.equals(listener))
                return;
        }

        listeners.add(new WeakReference(listener));
    }

    public void removeListener(SelectedTeamListener listener) {
        WeakReference targetListener = null;
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference reference = (WeakReference) iterator.next();
            SelectedTeamListener listenerValue = (SelectedTeamListener) reference.get();
            if (listenerValue != null && listenerValue.equals(listener)) {
                targetListener = reference;
                break;
            }
        }

        if (targetListener != null)
            listeners.remove(targetListener);
    }

    /**
     * Following appends the map as given, with no lookup, so following a team twice stores it
     * twice. Unfollowing looks the team up by teamId and removes only the first match. Both paths
     * save the whole list and then notify listeners.
     */
    public void setTeamFollowed(DataMap teamInfo, boolean isFollowed) {
        if (isFollowed)
            followingTeams.add(teamInfo);
        else {
            String teamId = readTeamId(teamInfo);
            Object followingTeamInfo = findFollowingTeam(teamId);
            if (followingTeamInfo != null)
                followingTeams.remove(followingTeamInfo);
        }
        saveFollowingTeams();
        notifyFollowingTeamsChange();
    }

    /**
     * Sends the followed team names to Obsalio but leaves out the selected team, compared ignoring
     * case. updateObsalioUser sends the selected team separately.
     */
    public void syncFollowingTeamsToObsalio() {
        ItemList teamsToSync;
        teamsToSync = getFollowingTeams();
        if (teamsToSync != null) {
            List teamNamesToSend = new ArrayList();
            Object teamInfo;
            String teamName;
            for (Object jsonObj : teamsToSync) {
                teamInfo = jsonObj;
                // Example: with Lions selected and Lions and Tigers followed, only Tigers is sent.
                // With no selected team name, every followed name is sent.
                teamName = getTeamName();
                if (teamName != null && !teamName.isEmpty() && readTeamName(teamInfo).equalsIgnoreCase(teamName)) {
                    continue;
                }
                teamNamesToSend.add(readTeamName(teamInfo));
            }
            MyObsalioUser obsalioUser = new MyObsalioUser();
            obsalioUser.setFollowingTeams(teamNamesToSend);
            Obsalio.updateUser(obsalioUser);
        }
    }

    public void setSelectedTeam(DataMap teamInfo, boolean isSelected) {
        // Deselecting stores an empty DataMap rather than null, so hasSelectedTeam then returns
        // false.
        selectedTeam = isSelected ? teamInfo : new DataMap();
        saveSelectedTeam();
        notifySelectedTeamChange();
    }

    public Object findFollowingTeam(String teamId) {
        for (Object jsonObj : followingTeams) {
            // The id comparison ignores case, so the id abc matches ABC.
            if (readTeamId(jsonObj).equalsIgnoreCase(teamId))
                return jsonObj;
        }

        return null;
    }

    public ItemList getFollowingTeams() {
        return followingTeams;
    }

    public boolean isFollowing(String teamId) {
        return findFollowingTeam(teamId) != null;
    }

    public boolean hasSelectedTeam() {
        return !selectedTeam.isEmpty();
    }

    public void updateObsalioUser() {
        String teamName = getTeamName();

        // Nothing is sent, not even the followed teams, when there is no selected team name.
        if (teamName != null && !teamName.isEmpty()) {
            MyObsalioUser obsalioUser = new MyObsalioUser();
            obsalioUser.setSelectedTeam(teamName);
            Obsalio.updateUser(obsalioUser);
            syncFollowingTeamsToObsalio();
        }
    }

    public final DataMap getDefaultTeam() {
        AppConfigStore configStore = AppConfigStore.getInstance();
        // The default team is read from app config under the defaultTeamId string resource and
        // cast to DataMap. A null result leaves the selection unchanged in selectDefaultTeam.
        return (DataMap) configStore.getValue(R.string.defaultTeamId);
    }

    public String getHeaderImageUrl() {
        String imageUrl = readBackground(selectedTeam);

        // Falls back to a fixed header image when the selected team has no background value.
        if (imageUrl == null)
            imageUrl = "https://www.sportsite.example/_json/_kategori/img/default_header.png";

        return imageUrl;
    }

    public String getCatId() {
        return readCatId(selectedTeam);
    }

    public String getTeamId() {
        return readTeamId(selectedTeam);
    }

    public String getLogoUrl() {
        return readLogoUrl(selectedTeam);
    }

    public String getTeamName() {
        return readTeamName(selectedTeam);
    }

    public String getSxtvTagId() {
        return readSxtvTagId(selectedTeam);
    }

    public String getTournamentId() {
        return readTournamentId(selectedTeam);
    }

    public final String readTeamId(Object teamInfo) {
        return readField(teamInfo, "teamId");
    }

    public final String readTeamName(Object teamInfo) {
        return readField(teamInfo, "teamName");
    }

    public final String readLogoUrl(Object teamInfo) {
        String logoUrl = null;

        // The logo URL is the site host followed by the 96x96 path from the team's logos map. For
        // example, the path /img/x.png becomes the host plus /img/x.png. Without a logos map the
        // result is null.
        DataMap logoInfo = JsonUtils.getMap("logos", teamInfo);
        if (logoInfo != null) {
            String logoPath = JsonUtils.getString("96x96", logoInfo);
            logoUrl = "https://www.sportsite.example" + logoPath;
        }

        return logoUrl;
    }

    public final String readBackground(Object teamInfo) {
        return readField(teamInfo, "background");
    }

    public final String readCatId(Object teamInfo) {
        return readField(teamInfo, "catId");
    }

    public final String readSxtvTagId(Object teamInfo) {
        return readField(teamInfo, "sxtvTagId");
    }

    public final String readTournamentId(Object teamInfo) {
        return readField(teamInfo, "tournamentId");
    }

    /**
     * Every read* helper funnels through here, so every team field comes from JsonUtils.getString
     * on the given map.
     */
    public final String readField(Object teamInfo, String fieldName) {
        return JsonUtils.getString(fieldName, teamInfo);
    }
}
