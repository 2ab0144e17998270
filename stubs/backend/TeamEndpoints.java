package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the backend's team list, which the team select and team follow tabs show: GetTeams answers the
 * teams of the data set in the form the app keeps for the selected and followed teams.
 */
final class TeamEndpoints {

    private TeamEndpoints() {
    }

    static void register(Map<String, BackendServer.Endpoint> routes, BackendData data) {
        routes.put("GetTeams", params -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> team : data.list("teams")) {
                out.add(teamRow(data, team));
            }
            return out;
        });
    }

    /** A team as the app stores it: ids, name, logo path (the app puts its image host before it) and header image. */
    static Map<String, Object> teamRow(BackendData data, Map<String, Object> team) {
        Map<String, Object> row = new LinkedHashMap<>();
        String id = (String) team.get("id");
        row.put("teamId", id);
        row.put("teamName", team.get("name"));
        row.put("logos", Map.of("96x96", "/logos/" + id + ".png"));
        row.put("catId", team.get("catId"));
        row.put("sxtvTagId", team.get("sxtvTagId"));
        row.put("tournamentId", team.get("leagueId"));
        row.put("background", data.link("media", "team/" + id + "_header.jpg"));
        return row;
    }
}
