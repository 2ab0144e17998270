package backend;

import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Stands in for the backend's games (data_games.json; the competition and streak members and rules of data_home.json).
 * A member is the uid param, else the installation id (iid); what the app sends is kept in the data set.
 * <ul>
 * <li>Competition: PostCompetitionEvent counts a read news, watched video or comment (event) of a content (id) for
 * the member, once per content, worth its type's points; ConvertPointsToTicket turns a signed-in member's points into
 * tickets, ticketPoints each.</li>
 * <li>Lucky wheel: rounds start each day at the competition's luckyWheelHour; in a round a member has one standard spin
 * (type S) and, after it, one more with a rewarded ad (type A). GetCompetitionLuckyWheel answers the wheel (id)
 * with the member's rights and the seconds to the next round once the standard spin is used; PostLuckyWheelPrize
 * keeps a spin that lands on one of the wheel's points and adds them, refusing a spin the member has no right to.</li>
 * <li>Streak game: the streak is the days in a row, up to today, the app was opened (PostStreakGameAppOpenEvent);
 * PostStreakGameTicketConvert turns a streak of the threshold into a ticket, once the member's form is kept, and starts
 * the streak anew.</li>
 * <li>Who is this: one quiz at a time, answered once per installation; the forms of both games are kept by iid.</li>
 * </ul>
 */
final class GamesEndpoints {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final BackendData data;

    private GamesEndpoints(BackendData data) {
        this.data = data;
    }

    static void register(Map<String, BackendServer.Endpoint> routes, BackendData data) throws IOException {
        data.include("data_games.json");
        GamesEndpoints games = new GamesEndpoints(data);
        routes.put("PostCompetitionEvent", games::competitionEvent);
        routes.put("ConvertPointsToTicket", games::convertPoints);
        routes.put("GetCompetitionLuckyWheel", games::luckyWheel);
        routes.put("GetCompetitionSummaryPrizes",
                params -> Map.of("imageUrl", data.find("luckyWheels", params.get("id")).get("summaryPrizesImageUrl")));
        routes.put("PostLuckyWheelPrize", games::luckyWheelPrize);
        routes.put("PostStreakGameAppOpenEvent", games::appOpen);
        routes.put("GetStreakGameTicketCheck", games::streakTicketCheck);
        routes.put("PostStreakGameTicketConvert", games::streakTicketConvert);
        routes.put("PostStreakGameFormSubmit", params -> games.form("streakForms", "success", params));
        routes.put("GetWhoIsThisCheck", games::whoIsThisCheck);
        routes.put("PostWhoIsThisAnswer", games::whoIsThisAnswer);
        routes.put("GetWhoIsThisFormCheck",
                params -> Map.of("success", data.find("whoIsThisForms", params.get("iid")) != null));
        routes.put("PostWhoIsThisFormSubmit", params -> games.form("whoIsThisForms", "status", params));
        routes.put("GetWhoIsThisWinners", params -> games.whoIsThisWinners());
    }

    /** A member's points: each event counts its type's points, each spin its prize, less the points made tickets. */
    static int points(BackendData data, Map<String, Object> member) {
        if (member == null) {
            return 0;
        }
        int points = -number(member, "spentPoints");
        Map<?, ?> events = (Map<?, ?>) member.get("events");
        for (Map<String, Object> type : (List<Map<String, Object>>) data.map("competition").get("types")) {
            points += number(events, type.get("type")) * number(type, "point");
        }
        for (Map<String, Object> spin : spins(member)) {
            points += number(spin, "point");
        }
        return points;
    }

    /** Seconds until the member may spin the wheel again: 0 while the round's standard spin is unused. */
    static long wheelCountdown(BackendData data, Map<String, Object> member) {
        LocalDateTime round = roundStart(data);
        return spun(member, "S", round) ? Duration.between(LocalDateTime.now(), round.plusDays(1)).getSeconds() : 0;
    }

    /** The days in a row, up to today, the member opened the app. */
    static int streak(Map<String, Object> member) {
        List<Integer> days = days(member);
        int streak = 0;
        while (days.contains(-streak)) {
            streak++;
        }
        return streak;
    }

    private Map<String, Object> competitionEvent(Map<String, String> params) {
        for (Map<String, Object> type : (List<Map<String, Object>>) data.map("competition").get("types")) {
            if (type.get("type").equals(params.get("event"))) {
                Map<String, Object> member = competitor(params);
                List<Object> contents = (List<Object>) member.computeIfAbsent("contents", k -> new ArrayList<>());
                if (contents.contains(params.get("event") + "/" + params.get("id"))) {
                    return result(false, "Bu içerikten zaten puan kazandınız.");
                }
                contents.add(params.get("event") + "/" + params.get("id"));
                Map<String, Object> events = (Map<String, Object>) member.get("events");
                events.put(params.get("event"), number(events, params.get("event")) + 1);
                return result(true, number(type, "point") + " puan kazandınız.");
            }
        }
        return result(false, "Bu etkinlik puan kazandırmıyor.");
    }

    private Map<String, Object> convertPoints(Map<String, String> params) {
        if (params.get("uid") == null) {
            return result(false, "Puanlarınızı bilete çevirmek için üye girişi yapmalısınız.");
        }
        Map<String, Object> member = competitor(params);
        int ticketPoints = number(data.map("games"), "ticketPoints");
        int tickets = points(data, member) / ticketPoints;
        if (tickets == 0) {
            return result(false, "Bir bilet için en az " + ticketPoints + " puan gerekiyor.");
        }
        member.put("spentPoints", number(member, "spentPoints") + tickets * ticketPoints);
        member.put("tickets", number(member, "tickets") + tickets);
        return result(true, tickets + " bilet kazandınız! Toplam biletiniz: " + member.get("tickets"));
    }

    private Map<String, Object> luckyWheel(Map<String, String> params) {
        Map<String, Object> out = new LinkedHashMap<>(data.find("luckyWheels", params.get("id")));
        Map<String, Object> member = data.find("competitionMembers", memberId(params));
        LocalDateTime round = roundStart(data);
        boolean standardUsed = spun(member, "S", round);
        out.put("isLuckyWheelAvailable", !standardUsed);
        out.put("isAdsAvailable", standardUsed && !spun(member, "A", round));
        out.put("countDownToWheelAvaibility", wheelCountdown(data, member));
        return out;
    }

    private Map<String, Object> luckyWheelPrize(Map<String, String> params) {
        Map<String, Object> member = competitor(params);
        String type = params.get("type");
        LocalDateTime round = roundStart(data);
        boolean standardUsed = spun(member, "S", round);
        if ("S".equals(type) ? standardUsed : !"A".equals(type) || !standardUsed || spun(member, "A", round)) {
            return result(false, "Bu tur için çevirme hakkınız kalmadı. "
                    + "Yeni hak için geri sayımın bitmesini bekleyin.");
        }
        if (data.list("luckyWheels").stream()
                .flatMap(wheel -> ((List<Map<String, Object>>) wheel.get("items")).stream())
                .noneMatch(item -> String.valueOf(number(item, "value")).equals(params.get("point")))) {
            return result(false, "Geçersiz ödül.");
        }
        Map<String, Object> spin = new LinkedHashMap<>();
        spin.put("type", type);
        spin.put("point", Integer.parseInt(params.get("point")));
        spin.put("at", LocalDateTime.now().toString());
        ((List<Object>) member.computeIfAbsent("spins", k -> new ArrayList<>())).add(spin);
        return result(true, "Tebrikler! " + params.get("point") + " puan kazandınız.");
    }

    private Map<String, Object> appOpen(Map<String, String> params) {
        Map<String, Object> member = member("streakMembers", params);
        if (!days(member).contains(0)) {
            ((List<Object>) member.computeIfAbsent("openDays", k -> new ArrayList<>())).add(0);
        }
        return Map.of("success", true);
    }

    private Map<String, Object> streakTicketCheck(Map<String, String> params) {
        Map<String, Object> member = data.find("streakMembers", params.get("iid"));
        Map<String, Object> out = new LinkedHashMap<>(data.map("streakGame"));
        out.put("success", true);
        out.put("streak", streak(member));
        out.put("total_ticket", member == null ? 0 : number(member, "tickets"));
        return out;
    }

    private Map<String, Object> streakTicketConvert(Map<String, String> params) {
        Map<String, Object> member = data.find("streakMembers", params.get("iid"));
        int threshold = number(data.map("streakGame"), "threshold");
        if (streak(member) < threshold) {
            return result(false, "Bilete çevirmek için uygulamayı " + threshold
                    + " gün üst üste kullanmalısınız.");
        }
        if (data.find("streakForms", params.get("iid")) == null) {
            return result(false, "Lütfen ilk önce üyelik bilgilerinizi doldurunuz.");
        }
        member.put("tickets", number(member, "tickets") + 1);
        member.put("openDays", new ArrayList<>());
        return result(true, "Seriniz bilete çevrildi. Toplam biletiniz: " + member.get("tickets"));
    }

    /** Keeps a game's form (name, surname, email, phone_number) for the installation; flag is the answer's key. */
    private Map<String, Object> form(String key, String flag, Map<String, String> params) {
        Map<String, Object> form = new LinkedHashMap<>();
        for (String field : new String[] {"name", "surname", "email", "phone_number"}) {
            String value = params.getOrDefault(field, "").trim();
            if (value.isEmpty() || field.equals("email") && !EMAIL.matcher(value).matches()) {
                return Map.of(flag, false, "message", "Lütfen bilgilerinizi eksiksiz ve doğru giriniz.");
            }
            form.put(field, value);
        }
        member(key, params).putAll(form);
        return Map.of(flag, true, "message", "Bilgileriniz kaydedildi, teşekkürler.");
    }

    /** The quiz: enabled until the installation answers it, then attended; without a quiz, disabled. */
    private Map<String, Object> whoIsThisCheck(Map<String, String> params) {
        Map<String, Object> whoIsThis = data.map("whoIsThis");
        Map<String, Object> quiz = (Map<String, Object>) whoIsThis.get("quiz");
        Map<String, Object> answer = data.find("whoIsThisAnswers", params.get("iid"));
        boolean attended = quiz != null && answer != null && quiz.get("id").equals(answer.get("quiz"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("state", quiz == null ? "disabled" : attended ? "attended" : "enabled");
        out.put("prizeImageUrl", whoIsThis.get("prizeImageUrl"));
        String announcement = quiz == null ? "noQuizAnnouncement" : !attended ? ""
                : Boolean.TRUE.equals(answer.get("correct")) ? "rightAnnouncement" : "wrongAnnouncement";
        out.put("announcement", whoIsThis.getOrDefault(announcement, ""));
        if (quiz != null) {
            out.put("competition", Map.of("photoUrl", quiz.get("photoUrl"), "answers", quiz.get("answers")));
        }
        return out;
    }

    private Map<String, Object> whoIsThisAnswer(Map<String, String> params) {
        Map<String, Object> whoIsThis = data.map("whoIsThis");
        Map<String, Object> quiz = (Map<String, Object>) whoIsThis.get("quiz");
        Map<String, Object> answer = member("whoIsThisAnswers", params);
        if (quiz.get("id").equals(answer.get("quiz"))) {
            return Map.of("correct", false, "announcement", "Bu yarışmaya zaten katıldınız.");
        }
        boolean correct = quiz.get("correctAnswer").equals(params.get("answer"));
        answer.put("quiz", quiz.get("id"));
        answer.put("answer", params.get("answer"));
        answer.put("correct", correct);
        return Map.of("correct", correct, "announcement", correct ? "" : whoIsThis.get("wrongAnnouncement"));
    }

    /** The past quizzes' winners, newest first, dated dd.MM.yyyy. */
    private List<Map<String, Object>> whoIsThisWinners() {
        List<Map<String, Object>> rows = new ArrayList<>(data.list("whoIsThisWinners"));
        rows.sort(Comparator.comparing(row -> -number(row, "day")));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            Map<String, Object> winner = new LinkedHashMap<>(row);
            winner.remove("day");
            LocalDate day = LocalDate.now().plusDays(number(row, "day"));
            winner.put("competitionDate", day.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")));
            out.add(winner);
        }
        return out;
    }

    /** The start of the lucky wheel's current round: the latest luckyWheelHour passed. */
    private static LocalDateTime roundStart(BackendData data) {
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime start = now.toLocalDate().atTime(number(data.map("competition"), "luckyWheelHour"), 0);
        return start.isAfter(now) ? start.minusDays(1) : start;
    }

    private static boolean spun(Map<String, Object> member, String type, LocalDateTime round) {
        for (Map<String, Object> spin : member == null ? List.<Map<String, Object>>of() : spins(member)) {
            if (spin.get("type").equals(type) && !LocalDateTime.parse((String) spin.get("at")).isBefore(round)) {
                return true;
            }
        }
        return false;
    }

    private static List<Map<String, Object>> spins(Map<String, Object> member) {
        Object spins = member.get("spins");
        return spins == null ? List.of() : (List<Map<String, Object>>) spins;
    }

    private static List<Integer> days(Map<String, Object> member) {
        List<Integer> days = new ArrayList<>();
        Object openDays = member == null ? null : member.get("openDays");
        for (Object day : openDays == null ? List.of() : (List<?>) openDays) {
            days.add(((Number) day).intValue());
        }
        return days;
    }

    private static String memberId(Map<String, String> params) {
        return params.containsKey("uid") ? params.get("uid") : params.get("iid");
    }

    /** The record of the member in the list, made when there is none yet. */
    private Map<String, Object> member(String key, Map<String, String> params) {
        String id = memberId(params);
        if (id == null || id.isEmpty()) {
            throw new IllegalArgumentException("Kimlik eksik");
        }
        Map<String, Object> member = data.find(key, id);
        if (member == null) {
            member = new LinkedHashMap<>();
            member.put("id", id);
            data.list(key).add(member);
        }
        return member;
    }

    private Map<String, Object> competitor(Map<String, String> params) {
        Map<String, Object> member = member("competitionMembers", params);
        member.putIfAbsent("events", new LinkedHashMap<>());
        member.putIfAbsent("tickets", 0);
        return member;
    }

    private static Map<String, Object> result(boolean success, String message) {
        return Map.of("success", success, "message", message);
    }

    private static int number(Map<?, ?> map, Object key) {
        Object value = map == null ? null : map.get(key);
        return value == null ? 0 : ((Number) value).intValue();
    }
}
