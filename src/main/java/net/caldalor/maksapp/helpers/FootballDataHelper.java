/*
 * Reads football fields from a headline item that is a DataMap. Each method returns null, or a
 * default for the standings key, when the map or the field is absent. Each method casts its
 * argument to DataMap, so an argument of another type throws ClassCastException.
 */
package net.caldalor.maksapp.helpers;

import config.AppConfigStore;
import data.DataMap;
import model.ItemList;

public abstract class FootballDataHelper {
    public static String getLeagueId(Object jsonObject) {
        DataMap headlineDataMap = (DataMap) jsonObject;
        String leagueId = null;

        if (headlineDataMap != null) {
            if (headlineDataMap.containsKey("LeagueId")) {
                leagueId = (String) headlineDataMap.get("LeagueId");
            }
        }

        return leagueId;
    }

    /**
     * Dataya gelen apiKey yoksa GetFootballLeagueStandings default olarak döner.
     */
    public static String getLeagueStandingsApiKey(Object jsonObject) {
        DataMap headlineDataMap = (DataMap) jsonObject;
        // Example: a map without LeagueStandingsApiKey returns GetFootballLeagueStandings, while a
        // key that is present with a null value returns null.
        String leagueStandingsApiKey = "GetFootballLeagueStandings";

        if (headlineDataMap != null) {
            if (headlineDataMap.containsKey("LeagueStandingsApiKey")) {
                leagueStandingsApiKey = (String) headlineDataMap.get("LeagueStandingsApiKey");
            }
        }

        return leagueStandingsApiKey;
    }

    public static ItemList getStageStyle(Object jsonObject) {
        DataMap headlineDataMap = (DataMap) jsonObject;
        ItemList stageStyle = null;

        if (headlineDataMap != null) {
            // StageStyle holds a key into AppConfigStore, not the style itself; the value stored
            // under that key is cast to ItemList.
            String stageStyleStoreKey = (String) headlineDataMap.get("StageStyle");

            if (stageStyleStoreKey != null) {
                stageStyle = (ItemList) AppConfigStore.getInstance().getValue(stageStyleStoreKey);
            }
        }

        return stageStyle;
    }

    public static String getSportId(Object jsonObject) {
        DataMap headlineDataMap = (DataMap) jsonObject;
        String sportId = null;

        if (headlineDataMap != null) {
            if (headlineDataMap.containsKey("SportId")) {
                sportId = (String) headlineDataMap.get("SportId");
            }
        }

        return sportId;
    }
}
