package backend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the backend's match centre, computed from the matches and teams of data.json, the events and squads
 * of data_live.json and the odds of data_betting.json, as of now: the live match room's game lists (today's, future
 * and past matches of a month), a match's detail (score board, form of both teams, the tabs it opens) and each tab's
 * answer: commentary, events, line-ups, statistics, the league's live standings and the bets with their odds.
 */
final class LiveCommentaryEndpoints {

    private static final String TODAY = "1";
    private static final String FUTURE = "2";

    /** Event code of a goal. */
    private static final String GOAL = "GL";

    private static final String[] SQUAD_PARTS = {"player", "substitute", "injured", "suspended", "doubtful"};

    private final BackendData data;

    private LiveCommentaryEndpoints(BackendData data) {
        this.data = data;
    }

    /** Registers after LiveScoreEndpoints, whose data file this group reads too. */
    static void register(Map<String, BackendServer.Endpoint> routes, BackendData data) {
        LiveCommentaryEndpoints centre = new LiveCommentaryEndpoints(data);
        routes.put("GetLiveCommentaryGameList", centre::gameList);
        routes.put("GetLiveCommentaryDetail", params -> centre.answer(params, centre::detail));
        routes.put("GetLiveCommentaryCommentary", params -> centre.answer(params, centre::commentary));
        routes.put("GetLiveCommentaryEvents", params -> centre.answer(params, centre::events));
        routes.put("GetLiveCommentaryLineUps", params -> centre.answer(params, centre::lineUps));
        routes.put("GetLiveCommentaryStatistics", params -> centre.answer(params, centre::statistics));
        routes.put("GetLiveCommentaryLiveLeagueStandings", centre::standings);
        routes.put("GetLiveCommentaryBets", params -> centre.bets(params, "1".equals(params.get("live"))));
    }

    private interface MatchAnswer {
        Object answer(Map<String, Object> match, Map<String, Object> row);
    }

    /** The answer about the match macId; an empty list when there is no such match. */
    private Object answer(Map<String, String> params, MatchAnswer answer) {
        Map<String, Object> match = data.find("matches", params.get("macId"));
        return match == null ? List.of() : answer.answer(match, LiveScoreEndpoints.liveRow(data, match));
    }

    /** The matches of the month (param "date", yyyy-MM) that are today's (type 1), still to come (2) or past (3). */
    private List<Map<String, Object>> gameList(Map<String, String> params) {
        String date = params.get("date");
        YearMonth month = date == null || date.isEmpty() ? YearMonth.now() : YearMonth.parse(date);
        String type = params.get("type");
        LocalDate today = LocalDate.now();
        List<Map<String, Object>> matches = data.newest("matches", match -> {
            LocalDate day = BackendData.when(match).toLocalDate();
            int relation = day.compareTo(today);
            return YearMonth.from(day).equals(month)
                    && (TODAY.equals(type) ? relation == 0 : FUTURE.equals(type) ? relation > 0 : relation < 0);
        });
        if (TODAY.equals(type) || FUTURE.equals(type)) {
            Collections.reverse(matches);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> match : matches) {
            Map<String, Object> row = LiveScoreEndpoints.liveRow(data, match);
            row.put("GA", row.get("url"));
            rows.add(row);
        }
        return rows;
    }

    /** The score board: the live row with the teams' names, logos, score, state, form and the tabs to open. */
    private List<Map<String, Object>> detail(Map<String, Object> match, Map<String, Object> row) {
        Map<String, Object> detail = new LinkedHashMap<>(row);
        boolean started = "Y".equals(row.get("matchIsStarted"));
        boolean finished = "Y".equals(row.get("matchIsFinished"));
        detail.put("tournamentData", LiveScoreEndpoints.tournament(data, data.find("leagues", (String) match.get("leagueId"))));
        detail.put("stageId", match.get("leagueId"));
        for (Map<String, Object> stage : data.list("stages")) {
            if (stage.get("matches") instanceof List && ((List<?>) stage.get("matches")).contains(match.get("id"))) {
                detail.put("stageId", stage.get("id"));
            }
        }
        detail.put("cid", match.get("id"));
        detail.put("share_url", row.get("url"));
        detail.put("matchDate2", row.get("date"));
        for (int side = 1; side <= 2; side++) {
            detail.put("team" + side + "Name", row.get("team" + side));
            detail.put("team" + side + "Logo", ((Map<?, ?>) row.get("logo" + side)).get("96x96"));
            detail.put("team" + side + "Score", row.get("score" + side));
            detail.put("team" + side + "FormTable", form((String) row.get("team" + side + "Id"), BackendData.when(match)));
        }
        detail.put("matchStatus", finished ? "MS" : started ? "" : "Başlamadı");
        detail.put("matchMinute", row.get("minute"));
        detail.put("openTabs", started ? List.of("commentary", "events", "lineups", "statistics", "standings", "bets")
                : List.of("lineups", "standings", "bets"));
        return List.of(detail);
    }

    /** The team's results ("W", "D", "L") in its last five matches finished before the kick-off, oldest first. */
    private List<String> form(String teamId, LocalDateTime before) {
        List<String> form = new ArrayList<>();
        for (Map<String, Object> match : data.newest("matches", item -> BackendData.when(item).isBefore(before))) {
            Map<String, Object> row = LiveScoreEndpoints.liveRow(data, match);
            int side = teamId.equals(row.get("team1Id")) ? 1 : teamId.equals(row.get("team2Id")) ? 2 : 0;
            if (side == 0 || !"Y".equals(row.get("matchIsFinished")) || form.size() == 5) {
                continue;
            }
            int difference = Integer.parseInt((String) row.get("score" + side)) - Integer.parseInt((String) row.get("score" + (3 - side)));
            form.add(0, difference > 0 ? "W" : difference < 0 ? "L" : "D");
        }
        return form;
    }

    /** The commentary, latest first: kick-off, the events with the score they made, half time and full time. */
    private List<Map<String, Object>> commentary(Map<String, Object> match, Map<String, Object> row) {
        List<Map<String, Object>> lines = new ArrayList<>();
        if (!"Y".equals(row.get("matchIsStarted"))) {
            return lines;
        }
        boolean finished = "Y".equals(row.get("matchIsFinished"));
        int reached = finished ? 90 : Integer.parseInt((String) row.get("minute"));
        lines.add(line(1, "", "Maç başladı. " + row.get("team1") + " - " + row.get("team2")));
        int[] score = new int[3];
        boolean halfTime = false;
        for (Map<String, Object> event : LiveScoreEndpoints.events(data, match)) {
            int minute = number(event.get("minute"));
            int side = number(event.get("team"));
            String team = (String) row.get("team" + side);
            String code = (String) event.get("event");
            if (minute > 45 && !halfTime) {
                lines.add(line(45, "", "İlk yarı sona erdi."));
                halfTime = true;
            }
            if (GOAL.equals(code)) {
                score[side]++;
                lines.add(line(minute, code, "<b>GOL!</b> " + team + ": " + event.get("playerName") + " (" + score[1] + "-" + score[2] + ")"));
            } else if ("SK".equals(code) || "KK".equals(code)) {
                lines.add(line(minute, code, ("SK".equals(code) ? "Sarı kart: " : "Kırmızı kart: ") + event.get("playerName") + " (" + team + ")"));
            } else {
                lines.add(line(minute, "", "Oyuncu değişikliği (" + team + "): " + event.get("playerNameOut") + " çıktı, "
                        + event.get("playerNameIn") + " girdi."));
            }
        }
        if (reached > 45 && !halfTime) {
            lines.add(line(45, "", "İlk yarı sona erdi."));
        }
        if (finished) {
            lines.add(line(90, "", "Maç sona erdi. " + row.get("team1") + " " + row.get("score1") + "-" + row.get("score2") + " " + row.get("team2")));
        }
        Collections.reverse(lines);
        return lines;
    }

    private static Map<String, Object> line(int minute, String action, String text) {
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("minute", minute + "'");
        line.put("action", action);
        line.put("actiontext", text);
        return line;
    }

    /** The events up to the minute the match has reached, in order, with the player fields they have. */
    private List<Map<String, Object>> events(Map<String, Object> match, Map<String, Object> row) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> event : LiveScoreEndpoints.events(data, match)) {
            Map<String, Object> item = new LinkedHashMap<>(event);
            item.remove("match");
            item.put("minute", String.valueOf(number(event.get("minute"))));
            item.put("team", String.valueOf(number(event.get("team"))));
            out.add(item);
        }
        return out;
    }

    /** The squads of both teams: starting eleven, substitutes, and the injured, suspended and doubtful. */
    private Map<String, Object> lineUps(Map<String, Object> match, Map<String, Object> row) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String part : SQUAD_PARTS) {
            Map<String, Object> teams = new LinkedHashMap<>();
            for (int side = 1; side <= 2; side++) {
                List<Map<String, Object>> players = new ArrayList<>();
                Map<?, ?> squad = (Map<?, ?>) data.map("squads").get(row.get("team" + side + "Id"));
                for (Object player : squad == null || squad.get(part) == null ? List.of() : (List<?>) squad.get(part)) {
                    players.add(Map.of("playerNo", ((List<?>) player).get(0), "playerName", ((List<?>) player).get(1)));
                }
                teams.put("teamIndex" + side, players);
            }
            out.put(part, teams);
        }
        return out;
    }

    /** The statistics as of the minute reached: goals and cards from the events, the rest grown with the minute. */
    private List<Map<String, Object>> statistics(Map<String, Object> match, Map<String, Object> row) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (!"Y".equals(row.get("matchIsStarted"))) {
            return out;
        }
        int[][] counts = new int[3][3];
        for (Map<String, Object> event : LiveScoreEndpoints.events(data, match)) {
            int kind = GOAL.equals(event.get("event")) ? 0 : "SK".equals(event.get("event")) ? 1 : "KK".equals(event.get("event")) ? 2 : -1;
            if (kind >= 0) {
                counts[number(event.get("team"))][kind]++;
            }
        }
        int minute = "Y".equals(row.get("matchIsFinished")) ? 90 : Integer.parseInt((String) row.get("minute"));
        int seed = Integer.parseInt((String) match.get("id"));
        int possession = Math.max(35, Math.min(65, 50 + 3 * (counts[1][0] - counts[2][0]) + seed % 7 - 3));
        int[] onTarget = new int[3];
        for (int side = 1; side <= 2; side++) {
            onTarget[side] = counts[side][0] + minute * (seed % 3 + side) / 45;
        }
        out.add(statistic("Topla Oynama (%)", possession, 100 - possession));
        out.add(statistic("Şut", 2 * onTarget[1] + minute / 30, 2 * onTarget[2] + minute / 30));
        out.add(statistic("İsabetli Şut", onTarget[1], onTarget[2]));
        out.add(statistic("Korner", minute * (1 + (seed + 1) % 3) / 30, minute * (1 + (seed + 2) % 3) / 30));
        out.add(statistic("Faul", minute * (3 + seed % 4) / 30, minute * (3 + 2 * seed % 4) / 30));
        out.add(statistic("Sarı Kart", counts[1][1], counts[2][1]));
        out.add(statistic("Kırmızı Kart", counts[1][2], counts[2][2]));
        return out;
    }

    private static Map<String, Object> statistic(String type, int team1, int team2) {
        Map<String, Object> statistic = new LinkedHashMap<>();
        statistic.put("type", type);
        statistic.put("team1", String.valueOf(team1));
        statistic.put("team2", String.valueOf(team2));
        return statistic;
    }

    /**
     * The live standings of the stage (a cup stage of the data set) or league that stageId names, else of the league
     * of macId: every match of it that has kicked off counts with its score as of now; ranks in a zone of the league
     * carry its legend.
     */
    private Map<String, Object> standings(Map<String, String> params) {
        Map<String, Object> match = data.find("matches", params.get("macId"));
        String stageId = params.get("stageId") != null ? params.get("stageId") : match == null ? null : (String) match.get("leagueId");
        Map<String, Object> stage = stageId == null ? null : data.find("stages", stageId);
        String leagueId = stage != null ? (String) stage.get("leagueId") : stageId;
        Map<String, int[]> table = new LinkedHashMap<>();
        for (Map<String, Object> team : data.list("teams")) {
            if (stage != null ? ((List<?>) stage.get("teams")).contains(team.get("id")) : team.get("leagueId").equals(leagueId)) {
                table.put((String) team.get("id"), new int[6]);
            }
        }
        if (table.isEmpty()) {
            return Map.of("error", Map.of("message", "Puan durumu yok"));
        }
        for (Map<String, Object> item : data.list("matches")) {
            boolean counts = stage != null ? ((List<?>) stage.get("matches")).contains(item.get("id")) : item.get("leagueId").equals(leagueId);
            Map<String, Object> row = LiveScoreEndpoints.liveRow(data, item);
            if (!counts || !"Y".equals(row.get("matchIsStarted"))) {
                continue;
            }
            for (int side = 1; side <= 2; side++) {
                int[] line = table.get((String) row.get("team" + side + "Id"));
                int goals = Integer.parseInt((String) row.get("score" + side));
                int against = Integer.parseInt((String) row.get("score" + (3 - side)));
                if (line != null) {
                    line[0]++;
                    line[goals > against ? 1 : goals == against ? 2 : 3]++;
                    line[4] += goals;
                    line[5] += against;
                }
            }
        }
        List<Map.Entry<String, int[]>> lines = new ArrayList<>(table.entrySet());
        lines.sort(Comparator.comparingInt((Map.Entry<String, int[]> e) -> -points(e.getValue()))
                .thenComparingInt(e -> e.getValue()[5] - e.getValue()[4])
                .thenComparingInt(e -> -e.getValue()[4]));
        List<Map<String, Object>> teams = new ArrayList<>();
        for (Map.Entry<String, int[]> entry : lines) {
            int[] line = entry.getValue();
            int rank = teams.size() + 1;
            Map<String, Object> team = new LinkedHashMap<>();
            team.put("sira", String.valueOf(rank));
            team.put("teamId", entry.getKey());
            team.put("teamName", data.find("teams", entry.getKey()).get("name"));
            team.put("teamLogo", data.logos(entry.getKey()));
            String[] columns = {"O", "G", "B", "M", "A", "Y"};
            for (int i = 0; i < columns.length; i++) {
                team.put(columns[i], String.valueOf(line[i]));
            }
            team.put("P", String.valueOf(points(line)));
            for (Map<String, Object> zone : data.list("zones")) {
                if (zone.get("leagueId").equals(leagueId) && rank >= number(zone.get("from")) && rank <= number(zone.get("to"))) {
                    team.put("descId", zone.get("descId"));
                    team.put("desc", zone.get("desc"));
                }
            }
            teams.add(team);
        }
        return Map.of("teams", teams);
    }

    private static int points(int[] line) {
        return 3 * line[1] + line[2];
    }

    /**
     * The bets on the match in groups, with the odds of its event in the betting data (none without one); live (param
     * live=1, only while the match is played) the odds follow the score, each marked "u" or "d" against the odds
     * before the match.
     */
    private Map<String, Object> bets(Map<String, String> params, boolean live) {
        Map<String, Object> match = data.find("matches", params.get("macId"));
        if (match == null) {
            return Map.of("groups", List.of(), "bets", List.of());
        }
        Map<String, Object> row = LiveScoreEndpoints.liveRow(data, match);
        boolean playing = "Y".equals(row.get("matchIsStarted")) && "N".equals(row.get("matchIsFinished"));
        List<Map<String, Object>> groups = List.of(group("Tümü", "MS,AU,KG"), group("Maç Sonucu", "MS"), group("Gol", "AU,KG"));
        Map<String, Object> event = data.list("betEvents").stream().filter(item -> match.get("id").equals(item.get("matchId"))).findFirst().orElse(null);
        if (event == null || live && !playing) {
            return Map.of("groups", groups, "bets", List.of());
        }
        Map<String, Object> odds = (Map<String, Object>) event.get("odds");
        int goals1 = 0;
        int goals2 = 0;
        if (live) {
            goals1 = Integer.parseInt((String) row.get("score1"));
            goals2 = Integer.parseInt((String) row.get("score2"));
        }
        double lead = Math.max(-0.9, Math.min(0.9, 0.3 * (goals1 - goals2)));
        List<Map<String, Object>> bets = new ArrayList<>();
        double[] result = chances(odds.get("1"));
        bets.add(bet("MS", "Maç Sonucu", new String[]{"1", "X", "2"},
                result, new double[]{result[0] + lead, result[1] - Math.abs(lead) / 2, result[2] - lead}, live));
        double[] line = chances(((Map<?, ?>) odds.getOrDefault("141", Map.of())).get("2.5"));
        if (line != null) {
            double shift = Math.min(line[0] - 0.05, 0.15 * (goals1 + goals2));
            bets.add(bet("AU", "2,5 Gol Alt/Üst", new String[]{"Alt", "Üst"}, line, new double[]{line[0] - shift, line[1] + shift}, live));
        }
        double[] scored = chances(odds.get("3"));
        if (scored != null) {
            bets.add(bet("KG", "Karşılıklı Gol", new String[]{"Var", "Yok"}, scored, goals1 > 0 && goals2 > 0 ? new double[]{0.97, 0.03} : scored, live));
        }
        return Map.of("groups", groups, "bets", bets);
    }

    /** The chances that the odds of a market pay for, as odd reckons them; null when there are none. */
    private static double[] chances(Object odds) {
        if (odds == null) {
            return null;
        }
        double[] chances = new double[((List<?>) odds).size()];
        for (int i = 0; i < chances.length; i++) {
            chances[i] = 0.9 / ((Number) ((List<?>) odds).get(i)).doubleValue();
        }
        return chances;
    }

    private static Map<String, Object> group(String name, String codes) {
        return Map.of("name", name, "codes", codes);
    }

    private static Map<String, Object> bet(String code, String name, String[] outcomes, double[] before, double[] now, boolean live) {
        List<Map<String, Object>> odds = new ArrayList<>();
        for (int i = 0; i < outcomes.length; i++) {
            double odd = odd(live ? now[i] : before[i]);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("name", outcomes[i]);
            item.put("value", String.format(Locale.US, "%.2f", odd));
            item.put("change", !live || odd == odd(before[i]) ? "" : odd > odd(before[i]) ? "u" : "d");
            odds.add(item);
        }
        Map<String, Object> bet = new LinkedHashMap<>();
        bet.put("code", code);
        bet.put("name", name);
        bet.put("odd", odds);
        return bet;
    }

    /** The odd paid for a chance, the house keeping a tenth. */
    private static double odd(double chance) {
        return Math.max(1.05, Math.round(90 / Math.max(0.02, chance)) / 100.0);
    }

    private static int number(Object value) {
        return ((Number) value).intValue();
    }
}
