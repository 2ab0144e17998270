package backend;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Stands in for the backend's answers to the drawer's other sections (data in data_sections.json): the horse racing
 * bulletin by hippodrome, the tipsters' picks and yesterday's results, the games of chance draws by game and date,
 * today's TV programmes, the transfer room, the fan tokens, the fanzone's video files, and the contact form, whose
 * messages it keeps.
 */
final class SectionEndpoints {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter SHOWN_DAY = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final BackendData data;

    private SectionEndpoints(BackendData data) {
        this.data = data;
    }

    static void register(Map<String, BackendServer.Endpoint> routes, BackendData data) throws IOException {
        data.include("data_sections.json");
        SectionEndpoints sections = new SectionEndpoints(data);
        routes.put("GetHorseRacingBulletin", sections::raceBulletin);
        routes.put("GetHorseRacingPredictions", sections::raceTips);
        routes.put("GetHorseRacingResults", params -> sections.raceResults());
        routes.put("GetGamesOfChanceResult", sections::draw);
        routes.put("GetTodayOnTv", params -> sections.todayOnTv());
        routes.put("GetTransferRoom", params -> sections.transfers());
        routes.put("GetBitexenFanTokens", params -> sections.fanTokens());
        routes.put("GetBilyonerFanzoneVideoDetail", sections::fanzoneVideo);
        routes.put("SendContactUs", sections::contact);
    }

    /** The hippodromes (list=hipodrom), else today's races of the hippodrome (hipodromId) with their runners. */
    private List<Map<String, Object>> raceBulletin(Map<String, String> params) {
        List<Map<String, Object>> out = new ArrayList<>();
        if ("hipodrom".equals(params.get("list"))) {
            for (Map<String, Object> hippodrome : data.list("hippodromes")) {
                out.add(Map.of("hipodromId", hippodrome.get("id"), "adi", hippodrome.get("name")));
            }
            return out;
        }
        Map<String, Object> hippodrome = data.find("hippodromes", params.get("hipodromId"));
        if (hippodrome == null) {
            return out;
        }
        List<Map<String, Object>> races = new ArrayList<>();
        for (Map<String, Object> race : data.list("races")) {
            if (!race.get("hippodromeId").equals(hippodrome.get("id"))) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("kosu", race.get("no"));
            row.put("date", LocalDate.now().atTime(LocalTime.parse((String) race.get("time"))).format(BackendData.DATE_FORMAT));
            row.put("cinsAdi", race.get("breed"));
            row.put("grupAdi", race.get("group"));
            row.put("ikramiye", race.get("prize"));
            row.put("mesafe", race.get("distance"));
            row.put("pistAdi", race.get("track"));
            List<Map<String, Object>> runners = new ArrayList<>();
            for (Object runner : (List<?>) race.get("runners")) {
                List<?> r = (List<?>) runner;
                runners.add(Map.of("no", String.valueOf(runners.size() + 1), "adi", r.get(0), "yas", r.get(1), "jokey", r.get(2),
                        "kilo", r.get(3)));
            }
            row.put("yaris", runners);
            races.add(row);
        }
        out.add(Map.of("hipodromId", hippodrome.get("id"), "adi", hippodrome.get("name"), "kosular", races));
        return out;
    }

    /** The tipster's (id) picks for today's six legs, a list of horse numbers per leg, and how many tickets they make. */
    private Map<String, Object> raceTips(Map<String, String> params) {
        Map<String, Object> tip = data.find("raceTips", params.get("id"));
        if (tip == null) {
            return Map.of();
        }
        Map<String, Object> legs = new LinkedHashMap<>();
        List<String> sizes = new ArrayList<>();
        int combinations = 1;
        for (Object leg : (List<?>) tip.get("legs")) {
            legs.put(String.valueOf(legs.size() + 1), leg);
            sizes.add(String.valueOf(((List<?>) leg).size()));
            combinations *= ((List<?>) leg).size();
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("name", tip.get("name"));
        out.put("title", tip.get("title"));
        out.put("date", data.find("hippodromes", (String) tip.get("hippodromeId")).get("name") + " - " + LocalDate.now().format(SHOWN_DAY));
        out.put("headline", tip.get("headline"));
        out.put("ekkuponText", "Altılı: " + String.join(" x ", sizes) + " = " + combinations + " kombinasyon");
        out.put("ekkupon", legs);
        return out;
    }

    /** Yesterday's results by hippodrome: each leg's winner (ayakN) and win payout (ganyanN), and the six-leg payout. */
    private Map<String, Object> raceResults() {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map<String, Object> result : data.list("raceResults")) {
            String id = (String) result.get("hippodromeId");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("hipodrom", data.find("hippodromes", id).get("name"));
            List<String> winners = new ArrayList<>();
            for (Object leg : (List<?>) result.get("legs")) {
                winners.add((String) ((List<?>) leg).get(0));
                row.put("ayak" + winners.size(), winners.get(winners.size() - 1));
                row.put("ganyan" + winners.size(), ((List<?>) leg).get(1));
            }
            row.put("altili", "Altılı: " + String.join("/", winners) + " - " + result.get("payout") + " TL");
            out.put(id, row);
        }
        return out;
    }

    /** The draw of the game on the date asked for (frm_date), else its latest one, with the game's draw dates. */
    private Map<String, Object> draw(Map<String, String> params) {
        List<Map<String, Object>> draws = data.newest("draws", item -> item.get("game").equals(params.get("game")));
        List<Map<String, Object>> dates = new ArrayList<>();
        Map<String, Object> shown = draws.isEmpty() ? null : draws.get(0);
        for (Map<String, Object> draw : draws) {
            LocalDate day = LocalDate.now().plusDays(((Number) draw.get("day")).intValue());
            dates.add(Map.of("date", day.format(DAY), "formated", day.format(SHOWN_DAY)));
            if (day.format(DAY).equals(params.get("frm_date"))) {
                shown = draw;
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("dates", dates);
        if (shown == null) {
            return out;
        }
        List<Object> numbers = new ArrayList<>();
        for (Object number : (List<?>) shown.get("numbers")) {
            numbers.add(String.format("%02d", ((Number) number).intValue()));
        }
        out.put("numbers", numbers);
        List<Map<String, Object>> cities = new ArrayList<>();
        for (Object city : (List<?>) shown.get("cities")) {
            cities.add(Map.of("text1", ((List<?>) city).get(0), "text2", ((List<?>) city).get(1)));
        }
        out.put("cities", cities);
        List<Map<String, Object>> counts = new ArrayList<>();
        List<Map<String, Object>> prizes = new ArrayList<>();
        for (Object tier : (List<?>) shown.get("winners")) {
            List<?> t = (List<?>) tier;
            counts.add(Map.of("text1", t.get(0), "text2", t.get(1) + " kişi"));
            prizes.add(Map.of("text1", t.get(0), "text2", "-".equals(t.get(2)) ? "Devretti" : t.get(2) + " TL"));
        }
        out.put("counts", counts);
        out.put("prizes", prizes);
        return out;
    }

    /** Today's programmes by start time; those of a match link to its page. */
    private List<Map<String, Object>> todayOnTv() {
        List<Map<String, Object>> programmes = data.newest("tvProgrammes", item -> ((Number) item.get("day")).intValue() == 0);
        Collections.reverse(programmes);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> programme : programmes) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", programme.get("id"));
            row.put("raw_date", BackendData.date(programme));
            row.put("hour", programme.get("time"));
            row.put("name", programme.get("name"));
            row.put("channel", programme.get("channel"));
            row.put("redirectUrl", programme.containsKey("matchId") ? data.link("match", programme.get("matchId")) : "");
            out.add(row);
        }
        return out;
    }

    /** The transfer notes, newest first. */
    private List<Map<String, Object>> transfers() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> note : data.newest("transfers", item -> true)) {
            out.add(Map.of("date", BackendData.date(note), "text", note.get("text")));
        }
        return out;
    }

    private List<Map<String, Object>> fanTokens() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> token : data.list("bitexenTokens")) {
            out.add(Map.of("tokenImage", data.link("media", "token/" + token.get("token") + ".png"),
                    "tokenPrice", token.get("price"), "url", token.get("url")));
        }
        return out;
    }

    /** The video file of the fanzone video (id); nothing for an unknown one. */
    private Map<String, Object> fanzoneVideo(Map<String, String> params) {
        if (data.find("fanzoneVideos", params.get("id")) == null) {
            return Map.of();
        }
        return Map.of("videoUrl", data.link("media", "fanzone/" + params.get("id") + ".mp4"));
    }

    /** Keeps the message; a malformed e-mail address is refused. */
    private Map<String, Object> contact(Map<String, String> params) {
        if (!EMAIL.matcher(params.getOrDefault("email", "")).matches()) {
            throw new IllegalArgumentException("Geçersiz e-posta adresi");
        }
        Map<String, Object> message = new LinkedHashMap<>();
        for (String key : new String[] {"firstName", "email", "suggest", "deviceData"}) {
            message.put(key, params.get(key));
        }
        message.put("date", LocalDateTime.now().format(BackendData.DATE_FORMAT));
        data.list("contactMessages").add(message);
        return Map.of("success", "Mesajınız bize ulaştı. Teşekkür ederiz.");
    }
}
