package backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stands in for the backend's database: the data set of data.json (news with categories and tags, videos, leagues,
 * teams, matches), held in memory as maps and lists that endpoints read, filter and add to. Dates are stored as a
 * day offset from today plus a time, and the answers' rows (news, match) are built here so every endpoint shows an
 * item the same way.
 */
final class BackendData {

    static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** How long a match lasts, stoppages and half-time included. */
    private static final Duration MATCH_LENGTH = Duration.ofMinutes(110);

    private final Map<String, Object> root;

    private BackendData(Map<String, Object> root) {
        this.root = root;
    }

    static BackendData load() throws IOException {
        try (Reader in = new InputStreamReader(BackendData.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
            return new BackendData(new Gson().fromJson(in, Map.class));
        }
    }

    /**
     * Adds the data of another file beside data.json (an endpoint group's own data): its lists are appended to the
     * lists of the same key, and its other entries added.
     */
    void include(String resource) throws IOException {
        try (Reader in = new InputStreamReader(BackendData.class.getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            Map<String, Object> more = new Gson().fromJson(in, Map.class);
            for (Map.Entry<String, Object> entry : more.entrySet()) {
                Object have = root.get(entry.getKey());
                if (have instanceof List && entry.getValue() instanceof List) {
                    ((List<Object>) have).addAll((List<Object>) entry.getValue());
                } else {
                    root.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    List<Map<String, Object>> list(String key) {
        return (List<Map<String, Object>>) root.get(key);
    }

    Map<String, Object> map(String key) {
        return (Map<String, Object>) root.get(key);
    }

    /** The item of the list with this id; null when there is none. */
    Map<String, Object> find(String key, String id) {
        for (Map<String, Object> item : list(key)) {
            if (item.get("id").equals(id)) {
                return item;
            }
        }
        return null;
    }

    /** The items of the list that pass the filter, newest first. */
    List<Map<String, Object>> newest(String key, Predicate<Map<String, Object>> filter) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> item : list(key)) {
            if (filter.test(item)) {
                out.add(item);
            }
        }
        out.sort(Comparator.comparing(BackendData::when).reversed());
        return out;
    }

    /** A link of the given kind ("news", "video", "match", "tag", "media") to the id or path. */
    String link(String kind, Object id) {
        return String.format((String) map("links").get(kind), id);
    }

    static LocalDateTime when(Map<String, Object> item) {
        int day = ((Number) item.get("day")).intValue();
        return LocalDate.now().plusDays(day).atTime(LocalTime.parse((String) item.get("time")));
    }

    static String date(Map<String, Object> item) {
        return when(item).format(DATE_FORMAT);
    }

    static boolean hasValue(Map<String, Object> item, String key, String value) {
        return value == null || value.isEmpty() || ((List<?>) item.get(key)).contains(value);
    }

    /** A news list row. */
    Map<String, Object> newsRow(Map<String, Object> news) {
        Map<String, Object> row = new LinkedHashMap<>();
        String id = (String) news.get("id");
        row.put("id", id);
        row.put("cid", id);
        row.put("title", news.get("title"));
        row.put("headline", news.get("headline"));
        row.put("description", news.get("headline"));
        row.put("date", date(news));
        row.put("url", link("news", id));
        row.put("GA", "/haber/" + id);
        row.put("thumbnail", link("media", "news/" + id + "_s.jpg"));
        row.put("image_big", link("media", "news/" + id + ".jpg"));
        return row;
    }

    /**
     * A match row: teams, logos, kick-off date, and state and score as of now. A started match with events (the
     * matchEvents of data_live.json) scores its goals up to the minute it has reached, one without keeps the data
     * set's score.
     */
    Map<String, Object> matchRow(Map<String, Object> match) {
        return matchRow(match, "teams");
    }

    /** A match row of two teams of the given list. */
    Map<String, Object> matchRow(Map<String, Object> match, String teams) {
        Map<String, Object> row = new LinkedHashMap<>();
        String id = (String) match.get("id");
        LocalDateTime kickOff = when(match);
        LocalDateTime now = LocalDateTime.now();
        boolean started = !now.isBefore(kickOff);
        boolean finished = !now.isBefore(kickOff.plus(MATCH_LENGTH));
        row.put("id", id);
        row.put("matchId", id);
        row.put("leagueId", match.get("leagueId"));
        for (int side = 1; side <= 2; side++) {
            Map<String, Object> team = find(teams, (String) match.get("team" + side));
            row.put("team" + side + "Id", team.get("id"));
            row.put("team" + side, team.get("name"));
            row.put("logo" + side, logos((String) team.get("id")));
            row.put("score" + side, started ? String.valueOf(((Number) match.get("score" + side)).intValue()) : "");
        }
        if (started && list("matchEvents").stream().anyMatch(event -> event.get("match").equals(id))) {
            int[] score = new int[3];
            for (Map<String, Object> event : LiveScoreEndpoints.events(this, match)) {
                if ("GL".equals(event.get("event"))) {
                    score[((Number) event.get("team")).intValue()]++;
                }
            }
            row.put("score1", String.valueOf(score[1]));
            row.put("score2", String.valueOf(score[2]));
        }
        long minute = Math.min(90, Duration.between(kickOff, now).toMinutes());
        row.put("minute", started && !finished ? String.valueOf(minute) : "");
        row.put("matchIsStarted", started ? "Y" : "N");
        row.put("matchIsFinished", finished ? "Y" : "N");
        row.put("statusText", finished ? "MS" : "");
        row.put("date", kickOff.format(DATE_FORMAT));
        row.put("url", link("match", id));
        row.put("commentaryUrl", link("match", id));
        return row;
    }

    Map<String, Object> logos(String teamId) {
        Map<String, Object> logos = new LinkedHashMap<>();
        logos.put("96x96", link("media", "logo/96/" + teamId + ".png"));
        return logos;
    }
}
