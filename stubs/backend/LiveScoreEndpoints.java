package backend;

import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the backend's live scores: GetFootballLiveScoresV4 lists the matches of a day (param "date",
 * yyyy-MM-dd; today when absent) by tournament, each match with its state, minute and score as of now. The score of
 * a match with events (the matchEvents of data_live.json) is its goals up to the minute it has reached (see
 * BackendData.matchRow), so a match in progress advances as time passes.
 */
final class LiveScoreEndpoints {

    private LiveScoreEndpoints() {
    }

    static void register(Map<String, BackendServer.Endpoint> routes, BackendData data) throws IOException {
        data.include("data_live.json");
        routes.put("GetFootballLiveScoresV4", params -> liveScores(data, params));
    }

    /** The day's matches by kick-off, grouped by tournament in the order of the leagues. */
    private static List<Map<String, Object>> liveScores(BackendData data, Map<String, String> params) {
        String date = params.get("date");
        LocalDate day = date == null || date.isEmpty() ? LocalDate.now() : LocalDate.parse(date);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> league : data.list("leagues")) {
            List<Map<String, Object>> matches = data.newest("matches", match -> league.get("id").equals(match.get("leagueId"))
                    && BackendData.when(match).toLocalDate().equals(day));
            if (matches.isEmpty()) {
                continue;
            }
            Collections.reverse(matches);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> match : matches) {
                rows.add(liveRow(data, match));
            }
            Map<String, Object> tournament = tournament(data, league);
            tournament.put("matches", rows);
            out.add(tournament);
        }
        return out;
    }

    /** A league as the app shows a tournament: id, name and flag. */
    static Map<String, Object> tournament(BackendData data, Map<String, Object> league) {
        Map<String, Object> tournament = new LinkedHashMap<>();
        tournament.put("tournamentId", league.get("id"));
        tournament.put("tournamentName", league.get("name"));
        tournament.put("flag", data.link("media", league.get("flag")));
        return tournament;
    }

    /** A match row as of now (see BackendData.matchRow), with its tournament. */
    static Map<String, Object> liveRow(BackendData data, Map<String, Object> match) {
        Map<String, Object> row = data.matchRow(match);
        row.put("tournamentId", match.get("leagueId"));
        return row;
    }

    /** The match's events up to the minute it has reached (none before kick-off), in order of minute. */
    static List<Map<String, Object>> events(BackendData data, Map<String, Object> match) {
        long reached = Math.min(90, Duration.between(BackendData.when(match), LocalDateTime.now()).toMinutes());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> event : data.list("matchEvents")) {
            if (event.get("match").equals(match.get("id")) && ((Number) event.get("minute")).intValue() <= reached) {
                out.add(event);
            }
        }
        out.sort((a, b) -> Double.compare(((Number) a.get("minute")).doubleValue(), ((Number) b.get("minute")).doubleValue()));
        return out;
    }
}
