package backend;

import java.io.IOException;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stands in for the backend's event pages (data in data_events.json): EURO 2024's headlines, fixture by day and
 * group, teams with a team's previous and next match and its squad, and its group standings (asked for with the
 * football standings' api name and a group's stageId), and the 2022 World Cup's headlines and matches. The events'
 * teams and matches are kept apart from the club ones; their news are news of the event's category.
 */
final class EventEndpoints {

    private static final String EURO = "euro2024";
    private static final DateTimeFormatter FIXTURE_DAY = DateTimeFormatter.ofPattern("d MMMM EEEE", new Locale("tr", "TR"));

    private final BackendData data;

    private EventEndpoints(BackendData data) {
        this.data = data;
    }

    /** Registered after FootballEndpoints: the standings of other stages and leagues are still answered there. */
    static void register(Map<String, BackendServer.Endpoint> routes, BackendData data) throws IOException {
        data.include("data_events.json");
        EventEndpoints events = new EventEndpoints(data);
        routes.put("GetEuro2024TRHeadlines", params -> events.headlines("6"));
        routes.put("GetEuro2024Fixture", params -> events.fixture());
        routes.put("GetEuro2024Teams", params -> events.teams());
        routes.put("GetEuro2024TeamMatches", events::teamMatches);
        routes.put("GetEuro2024TeamPlayersList", events::squad);
        routes.put("GetHeadlinesWorldCup2022", params -> events.headlines("7"));
        routes.put("GetWeekMatchesWorldCup2022", params -> events.weekMatches("worldcup2022"));
        BackendServer.Endpoint standings = routes.get("GetFootballLeagueStandings");
        routes.put("GetFootballLeagueStandings", params -> events.teamsOf(params.get("stageId")).isEmpty()
                ? standings.answer(params) : events.groupStandings(params.get("stageId")));
    }

    /** The event's news, newest first: its main ones for the slider ("anamanset"), the others as news rows. */
    private List<Map<String, Object>> headlines(String category) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> news : data.newest("news", item -> BackendData.hasValue(item, "cats", category))) {
            Map<String, Object> row = data.newsRow(news);
            row.put("ctype", Boolean.TRUE.equals(news.get("eventManset")) ? "anamanset" : "haber");
            row.put("images", List.of(Map.of("src", row.get("image_big"))));
            out.add(row);
        }
        return out;
    }

    /** The event's matches that pass the filter, by kick-off. */
    private List<Map<String, Object>> matches(String event, Predicate<Map<String, Object>> filter) {
        List<Map<String, Object>> matches = data.newest("eventMatches", match -> match.get("event").equals(event) && filter.test(match));
        Collections.reverse(matches);
        return matches;
    }

    private Map<String, Object> row(Map<String, Object> match) {
        return data.matchRow(match, "eventTeams");
    }

    /** The event's matches; the first one not finished is "active" (the last when all are). */
    private Map<String, Object> weekMatches(String event) {
        List<Map<String, Object>> rows = new ArrayList<>();
        int active = -1;
        for (Map<String, Object> match : matches(event, match -> true)) {
            Map<String, Object> row = row(match);
            if (active < 0 && "N".equals(row.get("matchIsFinished"))) {
                active = rows.size();
            }
            rows.add(row);
        }
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("active", i == (active < 0 ? rows.size() - 1 : active) ? "1" : "0");
        }
        return Map.of("visible", rows.isEmpty() ? "N" : "Y", "matches", rows);
    }

    /** EURO 2024's matches by day, each day's by group (named by its letter). */
    private List<Map<String, Object>> fixture() {
        List<Map<String, Object>> days = new ArrayList<>();
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        for (Map<String, Object> match : matches(EURO, match -> true)) {
            String day = BackendData.when(match).toLocalDate().format(FIXTURE_DAY);
            if (days.isEmpty() || !days.get(days.size() - 1).get("date").equals(day)) {
                days.add(Map.of("date", day, "groups", new ArrayList<>()));
                groups.clear();
            }
            String stageId = (String) match.get("stageId");
            Map<String, Object> group = groups.get(stageId);
            if (group == null) {
                String name = (String) data.find("stages", stageId).get("name");
                group = Map.of("name", name.substring(0, name.indexOf(' ')), "matches", new ArrayList<>());
                groups.put(stageId, group);
                ((List<Object>) days.get(days.size() - 1).get("groups")).add(group);
            }
            ((List<Object>) group.get("matches")).add(row(match));
        }
        return days;
    }

    private List<Map<String, Object>> teams() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> team : data.list("eventTeams")) {
            if (team.get("event").equals(EURO)) {
                out.add(Map.of("name", team.get("name"), "countryId", team.get("id"),
                        "stageId", Integer.parseInt((String) team.get("stageId")),
                        "groupName", data.find("stages", (String) team.get("stageId")).get("name"), "flagUrl", flag(team)));
            }
        }
        return out;
    }

    private String flag(Map<String, Object> team) {
        return data.link("media", "flag/" + team.get("id") + ".png");
    }

    /** The team's (teamId) last finished and next match, each when it has one. */
    private Map<String, Object> teamMatches(Map<String, String> params) {
        String teamId = params.get("teamId");
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map<String, Object> match : matches(EURO, match -> match.get("team1").equals(teamId) || match.get("team2").equals(teamId))) {
            Map<String, Object> row = row(match);
            if ("Y".equals(row.get("matchIsFinished"))) {
                out.put("prevMatch", row);
            } else if (!out.containsKey("nextMatch")) {
                out.put("nextMatch", row);
            }
        }
        return out;
    }

    /** The team's (teamId) coach and players by shirt number. */
    private Map<String, Object> squad(Map<String, String> params) {
        Map<String, Object> team = data.find("eventTeams", params.get("teamId"));
        Map<String, Object> out = new LinkedHashMap<>();
        if (team == null) {
            return out;
        }
        if (team.containsKey("coach")) {
            out.put("coach", Map.of("nameSurname", team.get("coach"), "photoUrl", data.link("media", "coach/" + team.get("id") + ".jpg")));
        }
        List<Map<String, Object>> players = new ArrayList<>();
        for (Map<String, Object> player : data.list("eventPlayers")) {
            if (player.get("teamId").equals(team.get("id"))) {
                players.add(Map.of("no", player.get("no"), "nameSurname", player.get("name"), "age", player.get("age"),
                        "height", player.get("height"), "weight", player.get("weight")));
            }
        }
        players.sort(Comparator.comparingInt(player -> Integer.parseInt((String) player.get("no"))));
        out.put("team", players);
        return out;
    }

    private List<Map<String, Object>> teamsOf(String stageId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> team : data.list("eventTeams")) {
            if (stageId != null && stageId.equals(team.get("stageId"))) {
                out.add(team);
            }
        }
        return out;
    }

    /**
     * The group's table from its finished matches: played, won, drawn, lost, goals for and against, points (3 a win,
     * 1 a draw), by points, goal difference and goals for.
     */
    private Map<String, Object> groupStandings(String stageId) {
        Map<Object, int[]> table = new LinkedHashMap<>();
        for (Map<String, Object> team : teamsOf(stageId)) {
            table.put(team.get("id"), new int[5]);
        }
        for (Map<String, Object> match : matches(EURO, match -> stageId.equals(match.get("stageId")))) {
            if ("Y".equals(row(match).get("matchIsFinished"))) {
                int score1 = ((Number) match.get("score1")).intValue();
                int score2 = ((Number) match.get("score2")).intValue();
                count(table.get(match.get("team1")), score1, score2);
                count(table.get(match.get("team2")), score2, score1);
            }
        }
        List<Object> order = new ArrayList<>(table.keySet());
        order.sort(Comparator.comparingInt((Object id) -> -points(table.get(id)))
                .thenComparingInt(id -> table.get(id)[4] - table.get(id)[3]).thenComparingInt(id -> -table.get(id)[3]));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object teamId : order) {
            int[] t = table.get(teamId);
            Map<String, Object> team = data.find("eventTeams", (String) teamId);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("sira", String.valueOf(rows.size() + 1));
            row.put("teamId", teamId);
            row.put("teamName", team.get("name"));
            row.put("teamLogo", Map.of("96x96", flag(team)));
            row.put("O", String.valueOf(t[0] + t[1] + t[2]));
            String[] keys = {"G", "B", "M", "A", "Y"};
            for (int i = 0; i < keys.length; i++) {
                row.put(keys[i], String.valueOf(t[i]));
            }
            row.put("P", String.valueOf(points(t)));
            rows.add(row);
        }
        return Map.of("visible", "1", "teams", rows);
    }

    /** Counts a result into a line: won, drawn, lost, goals for, goals against. */
    private static void count(int[] line, int goalsFor, int goalsAgainst) {
        line[goalsFor > goalsAgainst ? 0 : goalsFor == goalsAgainst ? 1 : 2]++;
        line[3] += goalsFor;
        line[4] += goalsAgainst;
    }

    private static int points(int[] line) {
        return 3 * line[0] + line[1];
    }
}
