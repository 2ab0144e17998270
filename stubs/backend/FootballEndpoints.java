package backend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * Stands in for the backend's football pages: a league's fixture by weeks, a team's fixture, league and group
 * standings computed from the finished matches, the cup's stages (clusters) with their fixture and the active one,
 * and a team's squad. Its data (cup stages and matches, standings zones, positions) is data_football.json.
 */
final class FootballEndpoints {

    private final BackendData data;

    private FootballEndpoints(BackendData data) {
        this.data = data;
    }

    static void register(Map<String, BackendServer.Endpoint> routes, BackendData data) throws IOException {
        data.include("data_football.json");
        FootballEndpoints football = new FootballEndpoints(data);
        routes.put("GetFootballFixture", football::leagueFixture);
        routes.put("GetTeamFixture", football::teamFixture);
        routes.put("GetFootballLeagueStandings", football::standings);
        routes.put("GetComplexFixtureActiveIndexes", football::activeIndexes);
        routes.put("GetComplexFixtureClusters", football::clusters);
        routes.put("GetComplexFixture", football::stageFixture);
        routes.put("GetTeamPlayers", football::players);
    }

    /** The matches that pass the filter, by kick-off. */
    private List<Map<String, Object>> matches(Predicate<Map<String, Object>> filter) {
        List<Map<String, Object>> matches = data.newest("matches", filter);
        Collections.reverse(matches);
        return matches;
    }

    /** The matches of the team (teamId), of every league, by kick-off. */
    private Map<String, Object> teamFixture(Map<String, String> params) {
        String teamId = params.get("teamId");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> match : matches(match -> match.get("team1").equals(teamId) || match.get("team2").equals(teamId))) {
            rows.add(data.matchRow(match));
        }
        return Map.of("matches", rows);
    }

    /**
     * The matches grouped by week, weeks in order; the active week is the one of the first match not finished, or
     * the last week when all are.
     */
    private Map<String, Object> weeks(List<Map<String, Object>> matches, String weekKey, String weekSuffix) {
        Map<Integer, List<Map<String, Object>>> byWeek = new TreeMap<>();
        String activeWeek = null;
        for (Map<String, Object> match : matches) {
            int week = ((Number) match.get("week")).intValue();
            Map<String, Object> row = data.matchRow(match);
            byWeek.computeIfAbsent(week, w -> new ArrayList<>()).add(row);
            if (activeWeek == null && "N".equals(row.get("matchIsFinished"))) {
                activeWeek = week + weekSuffix;
            }
        }
        List<Map<String, Object>> weeks = new ArrayList<>();
        for (Map.Entry<Integer, List<Map<String, Object>>> entry : byWeek.entrySet()) {
            Map<String, Object> week = new LinkedHashMap<>();
            week.put(weekKey, entry.getKey() + weekSuffix);
            week.put("matches", entry.getValue());
            weeks.add(week);
        }
        if (activeWeek == null && !weeks.isEmpty()) {
            activeWeek = (String) weeks.get(weeks.size() - 1).get(weekKey);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("activeWeek", activeWeek == null ? "" : activeWeek);
        out.put("weeks", weeks);
        return out;
    }

    /** The league (ligId) fixture by weeks ("hafta"). */
    private Map<String, Object> leagueFixture(Map<String, String> params) {
        return weeks(matches(match -> match.get("leagueId").equals(params.get("ligId"))), "hafta", "");
    }

    /** The fixture of the cup stage (stageId) by weeks ("haftaText"). */
    private Map<String, Object> stageFixture(Map<String, String> params) {
        Map<String, Object> stage = data.find("stages", params.get("stageId"));
        List<?> ids = stage == null ? List.of() : (List<?>) stage.get("matches");
        return weeks(matches(match -> ids.contains(match.get("id"))), "haftaText", ". Hafta");
    }

    /** The stages of the league (ligId) of the stage type asked for. */
    private List<Map<String, Object>> clusters(Map<String, String> params) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> stage : data.list("stages")) {
            if (stage.get("leagueId").equals(params.get("ligId")) && stage.get("type").equals(params.get("type"))) {
                out.add(Map.of("id", stage.get("id"), "name", stage.get("name"), "ligId", stage.get("leagueId")));
            }
        }
        return out;
    }

    /**
     * Where the league's (ligId) next match is: the index of its stage's type among the league's stage types and of
     * the stage among that type's stages, in the order of the data set; the last stage when every match is played.
     */
    private Map<String, Object> activeIndexes(Map<String, String> params) {
        List<Object> types = new ArrayList<>();
        List<Map<String, Object>> stages = new ArrayList<>();
        Map<String, Object> active = null;
        for (Map<String, Object> stage : data.list("stages")) {
            if (!stage.get("leagueId").equals(params.get("ligId"))) {
                continue;
            }
            stages.add(stage);
            if (!types.contains(stage.get("type"))) {
                types.add(stage.get("type"));
            }
        }
        for (Map<String, Object> match : matches(match -> true)) {
            for (Map<String, Object> stage : stages) {
                if (active == null && ((List<?>) stage.get("matches")).contains(match.get("id"))
                        && "N".equals(data.matchRow(match).get("matchIsFinished"))) {
                    active = stage;
                }
            }
        }
        if (active == null && !stages.isEmpty()) {
            active = stages.get(stages.size() - 1);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        if (active != null) {
            int stageIndex = 0;
            for (Map<String, Object> stage : stages.subList(0, stages.indexOf(active))) {
                stageIndex += stage.get("type").equals(active.get("type")) ? 1 : 0;
            }
            out.put("typeIndex", String.valueOf(types.indexOf(active.get("type"))));
            out.put("stageIndex", String.valueOf(stageIndex));
        }
        return out;
    }

    /**
     * The standings of the cup stage (stageId) or else of the league (ligId), from its finished matches: played,
     * won, drawn, lost, goals for and against, points (3 a win, 1 a draw), ordered by points, goal difference, goals
     * for and name; ranks in a zone of the league carry its legend. An unknown league or stage answers an error.
     */
    private Map<String, Object> standings(Map<String, String> params) {
        String leagueId = params.get("ligId");
        List<Object> teamIds = new ArrayList<>();
        Predicate<Map<String, Object>> inTable;
        Map<String, Object> stage = params.get("stageId") == null ? null : data.find("stages", params.get("stageId"));
        if (stage != null) {
            leagueId = (String) stage.get("leagueId");
            teamIds.addAll((List<?>) stage.get("teams"));
            inTable = match -> ((List<?>) stage.get("matches")).contains(match.get("id"));
        } else {
            String league = leagueId;
            for (Map<String, Object> team : data.list("teams")) {
                if (team.get("leagueId").equals(league)) {
                    teamIds.add(team.get("id"));
                }
            }
            inTable = match -> match.get("leagueId").equals(league);
        }
        if (teamIds.isEmpty()) {
            return Map.of("error", Map.of("message", "Puan durumu bulunamadı"));
        }

        Map<Object, int[]> table = new LinkedHashMap<>();
        for (Object teamId : teamIds) {
            table.put(teamId, new int[6]);
        }
        for (Map<String, Object> match : matches(inTable)) {
            if ("Y".equals(data.matchRow(match).get("matchIsFinished"))) {
                int score1 = ((Number) match.get("score1")).intValue();
                int score2 = ((Number) match.get("score2")).intValue();
                tally(table.get(match.get("team1")), score1, score2);
                tally(table.get(match.get("team2")), score2, score1);
            }
        }

        List<Object> order = new ArrayList<>(teamIds);
        Comparator<Object> byPoints = Comparator.comparingInt(id -> -points(table.get(id)));
        order.sort(byPoints.thenComparingInt(id -> table.get(id)[5] - table.get(id)[4])
                .thenComparingInt(id -> -table.get(id)[4])
                .thenComparing(id -> (String) data.find("teams", (String) id).get("name")));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object teamId : order) {
            int[] t = table.get(teamId);
            int rank = rows.size() + 1;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("sira", String.valueOf(rank));
            row.put("teamId", teamId);
            row.put("teamName", data.find("teams", (String) teamId).get("name"));
            row.put("teamLogo", data.logos((String) teamId));
            String[] keys = {"G", "B", "M", "A", "Y"};
            row.put("O", String.valueOf(t[0] + t[1] + t[2]));
            for (int i = 0; i < keys.length; i++) {
                row.put(keys[i], String.valueOf(t[i]));
            }
            row.put("P", String.valueOf(points(t)));
            for (Map<String, Object> zone : data.list("zones")) {
                if (zone.get("leagueId").equals(leagueId) && rank >= ((Number) zone.get("from")).intValue()
                        && rank <= ((Number) zone.get("to")).intValue()) {
                    row.put("descId", zone.get("descId"));
                    row.put("desc", zone.get("desc"));
                }
            }
            rows.add(row);
        }
        return Map.of("teams", rows);
    }

    /** Counts a result into a team's line: won, drawn, lost, goals for, goals against (for ids outside the table, none). */
    private static void tally(int[] line, int goalsFor, int goalsAgainst) {
        if (line == null) {
            return;
        }
        line[goalsFor > goalsAgainst ? 0 : goalsFor == goalsAgainst ? 1 : 2]++;
        line[3] += goalsFor;
        line[4] += goalsAgainst;
    }

    private static int points(int[] line) {
        return 3 * line[0] + line[1];
    }

    /**
     * The squad of the team (teamId): every player of its line-ups' squad (data_live.json), by position in the data
     * set's order, then shirt number.
     */
    private List<Map<String, Object>> players(Map<String, String> params) {
        List<?> positions = data.list("positions");
        List<List<?>> players = new ArrayList<>();
        for (Object part : ((Map<?, ?>) data.map("squads").getOrDefault(params.get("teamId"), Map.of())).values()) {
            players.addAll((List<List<?>>) part);
        }
        players.sort(Comparator.comparingInt((List<?> player) -> positions.indexOf(player.get(2)))
                .thenComparingInt(player -> Integer.parseInt((String) player.get(0))));
        List<Map<String, Object>> out = new ArrayList<>();
        for (List<?> player : players) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("positionText", player.get(2));
            row.put("number", player.get(0));
            row.put("name", player.get(1));
            row.put("fullname", player.get(1));
            row.put("age", player.get(3));
            String image = data.link("media", "player/" + params.get("teamId") + "_" + player.get(0));
            row.put("images", Map.of("88x88", image + "_88.jpg", "300x300", image + "_300.jpg"));
            out.add(row);
        }
        return out;
    }
}
