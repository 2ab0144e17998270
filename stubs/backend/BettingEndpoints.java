package backend;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stands in for the backend's betting answers (data in data_betting.json): the bulletin of the events not finished yet
 * (filtered by league and day, or by sport, live state and MBS with paging), the bulletin filter's choices and the odd
 * boundaries of a game type among the events it leaves, an event's markets (with the pick of a writer on it), the won
 * vouchers by month and year, a voucher's picks (a writer's voucher's results from the matches' scores), the picks
 * most played today, the writers with their picks and vouchers, the survey of who wins an event, whose votes it
 * keeps, and the facts noted for the events' bets. Odds are shown with two decimals; football events take their teams, league, kick-off and score from
 * data.json's matches.
 */
final class BettingEndpoints {

    static final int PAGE_SIZE = 4;

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter DAY_TEXT = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    private static final DateTimeFormatter DATE_TEXT = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm");
    private static final List<String> SURVEY_OPTIONS = List.of("1", "X", "2");
    private static final String BULLETIN_LINK = "https://www.sportsnews.example/iddaa/bulten/detay/SXBB%sSXQ";

    private final BackendData data;

    private BettingEndpoints(BackendData data) {
        this.data = data;
    }

    static void register(Map<String, BackendServer.Endpoint> routes, BackendData data) throws IOException {
        data.include("data_betting.json");
        BettingEndpoints betting = new BettingEndpoints(data);
        routes.put("GetBetBulletin", betting::bulletin);
        routes.put("GetBetBulletinFilters", params -> betting.filters());
        routes.put("GetBetBulletinFilterBoundaries", betting::boundaries);
        routes.put("GetBetBulletinV2", betting::bulletinV2);
        routes.put("GetBetBulletinDetail", betting::detail);
        routes.put("GetBetWiningVoucher", betting::winningVouchers);
        routes.put("GetBetVoucherDetail", betting::voucherDetail);
        routes.put("GetBetMostPlayedVoucher", params -> betting.mostPlayed());
        routes.put("GetbBetWriters", params -> betting.writers());
        routes.put("GetBetWriterDetail", betting::writerDetail);
        routes.put("GetBetWriterVouchers", betting::writerVouchers);
        routes.put("GetBetMatchSurveyResults", betting::surveyResults);
        routes.put("PostBetMatchSurveyVote", betting::surveyVote);
        routes.put("GetLiveBetFacts", params -> betting.liveBetFacts());
    }

    /** The football events of the league and day asked for (all when not asked), by kick-off. */
    private Map<String, Object> bulletin(Map<String, String> params) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> event : open(filtered(params))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", event.get("id"));
            row.put("date", kickOff(event).format(BackendData.DATE_FORMAT));
            row.put("contentId", event.getOrDefault("contentId", ""));
            row.put("leagueId", leagueId(event));
            row.put("team1", team(event, 1));
            row.put("team2", team(event, 2));
            row.put("bets", bets(event));
            rows.add(row);
        }
        return Map.of("matches", rows);
    }

    /** The leagues and days of the open football events, and the game types, as {key, title} choices. */
    private Map<String, Object> filters() {
        Map<String, Object> leagues = new LinkedHashMap<>();
        Map<String, Object> days = new LinkedHashMap<>();
        for (Map<String, Object> event : open(filtered(Map.of()))) {
            leagues.put(leagueId(event), choice(leagueId(event), league(event)));
            LocalDate day = kickOff(event).toLocalDate();
            days.put(day.format(DAY), choice(day.format(DAY), day.format(DAY_TEXT)));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("leagues", new ArrayList<>(leagues.values()));
        out.put("dates", new ArrayList<>(days.values()));
        out.put("filter", data.list("betFilters"));
        return out;
    }

    /** The lowest and highest odd of the game type (val) among the open football events of the league and day. */
    private Map<String, Object> boundaries(Map<String, String> params) {
        Double min = null;
        Double max = null;
        for (Map<String, Object> event : open(filtered(params))) {
            Double odd = params.get("val") == null ? null : odd(event, params.get("val").split(":"));
            if (odd != null) {
                min = min == null ? odd : Math.min(min, odd);
                max = max == null ? odd : Math.max(max, odd);
            }
        }
        return Map.of("value", Map.of("min", min == null ? "" : odd(min), "max", max == null ? "" : odd(max)));
    }

    /** A page of the open events of the sport, only live ones when live is "1", only those of the MBS asked for. */
    private Map<String, Object> bulletinV2(Map<String, String> params) {
        List<Map<String, Object>> events = open(event -> {
            LocalDateTime now = LocalDateTime.now();
            boolean live = !now.isBefore(kickOff(event)) && !finished(event);
            String mbs = params.get("mbs");
            return (params.get("sportId") == null || params.get("sportId").equals(sport(event)))
                    && (!"1".equals(params.get("live")) || live)
                    && (mbs == null || mbs.equals(String.valueOf(((Number) event.get("mbs")).intValue())));
        });
        int page = Integer.parseInt(params.getOrDefault("page", "1"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> event : events.subList(Math.min(events.size(), (page - 1) * PAGE_SIZE), Math.min(events.size(), page * PAGE_SIZE))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", event.get("id"));
            row.put("date", kickOff(event).format(BackendData.DATE_FORMAT));
            row.put("league", league(event));
            row.put("team1", team(event, 1));
            row.put("team2", team(event, 2));
            row.put("live", LocalDateTime.now().isBefore(kickOff(event)) ? "0" : "1");
            List<Map<String, Object>> bets = new ArrayList<>();
            int count = 0;
            for (Map<String, Object> market : markets(event)) {
                Object odds = ((Map<String, Object>) event.get("odds")).get(market.get("key"));
                if (odds instanceof Map) {
                    for (Object line : ((Map<String, Object>) odds).values()) {
                        count += ((List<?>) line).size();
                    }
                    List<String> lines = new ArrayList<>(((Map<String, Object>) odds).keySet());
                    String main = lines.get((lines.size() - 1) / 2);
                    bets.add(Map.of("name", market.get("name"), "odd", oddRows(event, market, main, (List<Number>) ((Map<?, ?>) odds).get(main))));
                } else if (odds != null) {
                    count += ((List<?>) odds).size();
                    if (bets.isEmpty()) {
                        bets.add(Map.of("name", market.get("name"), "odd", oddRows(event, market, null, (List<Number>) odds)));
                    }
                }
            }
            row.put("odd_count", String.valueOf(count));
            row.put("bets", bets);
            row.put("iddaaUrl", String.format(BULLETIN_LINK, event.get("id")));
            rows.add(row);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("page", page);
        out.put("total_pages", Math.max(1, (events.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        out.put("matches", rows);
        return out;
    }

    /** An event with all its markets, and the first writer's pick on it with the writer. */
    private Map<String, Object> detail(Map<String, String> params) {
        Map<String, Object> event = data.find("betEvents", params.get("id"));
        if (event == null) {
            return Map.of("error", Map.of("message", "Maç bulunamadı."));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", event.get("id"));
        out.put("name", team(event, 1) + " - " + team(event, 2));
        out.put("lig", league(event));
        out.put("dateText", kickOff(event).format(DATE_TEXT));
        out.put("bets", bets(event));
        for (Map<String, Object> pick : data.list("writerPicks")) {
            if (pick.get("eventId").equals(event.get("id"))) {
                String[] choice = ((String) pick.get("pick")).split(":");
                Map<String, Object> comment = new LinkedHashMap<>();
                comment.put("bet", code(market(event, choice[0]), choice.length == 3 ? choice[1] : null, Integer.parseInt(choice[choice.length - 1]) - 1));
                comment.put("betText", betText(event, choice));
                comment.put("name", out.get("name"));
                comment.put("dateText", BackendData.when(pick).format(DATE_TEXT));
                comment.put("desc", pick.get("desc"));
                comment.put("text", pick.get("text"));
                Map<String, Object> writer = new LinkedHashMap<>(data.find("betWriters", (String) pick.get("writerId")));
                writer.put("comment", comment);
                out.put("writer", writer);
                break;
            }
        }
        return out;
    }

    /** The writers, with their name as the row's title. */
    private List<Map<String, Object>> writers() {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> writer : data.list("betWriters")) {
            Map<String, Object> row = new LinkedHashMap<>(writer);
            row.put("title", writer.get("name"));
            rows.add(row);
        }
        return rows;
    }

    /** A writer with their picks, newest first: the event (iddaaId), the pick with its odd and comment. */
    private Map<String, Object> writerDetail(Map<String, String> params) {
        Map<String, Object> writer = data.find("betWriters", params.get("id"));
        if (writer == null) {
            return Map.of("error", Map.of("message", "Yazar bulunamadı."));
        }
        List<Map<String, Object>> comments = new ArrayList<>();
        for (Map<String, Object> pick : data.newest("writerPicks", item -> item.get("writerId").equals(writer.get("id")))) {
            Map<String, Object> event = data.find("betEvents", (String) pick.get("eventId"));
            String[] choice = ((String) pick.get("pick")).split(":");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("iddaaId", event.get("id"));
            row.put("name", writer.get("name"));
            row.put("title", team(event, 1) + " - " + team(event, 2));
            row.put("desc", betText(event, choice) + " (" + odd(odd(event, choice)) + ") · " + pick.get("desc"));
            row.put("dateText", BackendData.when(pick).format(DATE_TEXT));
            comments.add(row);
        }
        Map<String, Object> out = new LinkedHashMap<>(writer);
        out.put("comments", comments);
        return out;
    }

    /** The writer's vouchers with their total odds. */
    private List<Map<String, Object>> writerVouchers(Map<String, String> params) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> voucher : data.list("writerVouchers")) {
            if (voucher.get("writerId").equals(params.get("writerId"))) {
                double total = 1;
                for (Map<String, Object> pick : picks(voucher)) {
                    total *= Double.parseDouble((String) pick.get("odd"));
                }
                rows.add(Map.of("id", voucher.get("id"), "title", voucher.get("title"), "total", odd(total)));
            }
        }
        return rows;
    }

    /** Who wins the event, as voted: each option's votes and share of all votes (whole percent). */
    private Map<String, Object> surveyResults(Map<String, String> params) {
        Map<String, Object> event = data.find("betEvents", params.get("id"));
        if (event == null) {
            return Map.of("error", Map.of("message", "Maç bulunamadı."));
        }
        Map<String, Object> votes = (Map<String, Object>) data.map("surveys").getOrDefault(params.get("id"), Map.of());
        int total = 0;
        for (String option : SURVEY_OPTIONS) {
            total += ((Number) votes.getOrDefault(option, 0)).intValue();
        }
        List<Map<String, Object>> options = new ArrayList<>();
        String[] texts = {team(event, 1) + " (1)", "Beraberlik (X)", team(event, 2) + " (2)"};
        for (int i = 0; i < SURVEY_OPTIONS.size(); i++) {
            int count = ((Number) votes.getOrDefault(SURVEY_OPTIONS.get(i), 0)).intValue();
            options.add(Map.of("text", texts[i], "votes", String.valueOf(count), "rate", String.valueOf(total == 0 ? 0 : Math.round(count * 100f / total))));
        }
        return Map.of("title", "Sizce maçı kim kazanır?", "total", String.valueOf(total), "options", options);
    }

    /** Counts a vote (1, X or 2) on who wins the event: results "1" when counted, "0" otherwise. */
    private Map<String, Object> surveyVote(Map<String, String> params) {
        if (data.find("betEvents", params.get("id")) == null || !SURVEY_OPTIONS.contains(params.get("vote"))) {
            return Map.of("results", "0");
        }
        Map<String, Object> votes = (Map<String, Object>) data.map("surveys").computeIfAbsent(params.get("id"), id -> new LinkedHashMap<>());
        votes.put(params.get("vote"), ((Number) votes.getOrDefault(params.get("vote"), 0)).intValue() + 1);
        return Map.of("results", "1");
    }

    /** The won vouchers of the month and year asked for (all when not asked), newest or highest odd first. */
    private Map<String, Object> winningVouchers(Map<String, String> params) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> voucher : data.list("winningVouchers")) {
            LocalDate day = LocalDate.now().plusDays(((Number) voucher.get("day")).intValue());
            if ((params.get("month") == null || params.get("month").equals(String.valueOf(day.getMonthValue())))
                    && (params.get("year") == null || params.get("year").equals(String.valueOf(day.getYear())))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", voucher.get("id"));
                row.put("date", day.format(DAY));
                row.put("name", voucher.get("name"));
                row.put("odd", odd(total(voucher)));
                rows.add(row);
            }
        }
        Comparator<Map<String, Object>> order = "odd".equals(params.get("order"))
                ? Comparator.comparing(row -> Double.parseDouble((String) row.get("odd")))
                : Comparator.comparing(row -> (String) row.get("date"));
        rows.sort(order.reversed());
        return Map.of("bets", rows);
    }

    /** A voucher's title, total odd and picks: a won one's as played, a writer's with results ("Y" while not finished). */
    private List<Map<String, Object>> voucherDetail(Map<String, String> params) {
        Map<String, Object> voucher = data.find("winningVouchers", params.get("couponId"));
        List<Map<String, Object>> matches = new ArrayList<>();
        if (voucher != null) {
            for (Map<String, Object> pick : (List<Map<String, Object>>) voucher.get("picks")) {
                Map<String, Object> row = new LinkedHashMap<>(pick);
                row.put("odd", odd(((Number) pick.get("odd")).doubleValue()));
                row.put("result", "W");
                matches.add(row);
            }
        } else if ((voucher = data.find("writerVouchers", params.get("couponId"))) != null) {
            matches = picks(voucher);
        } else {
            return List.of();
        }
        double total = 1;
        for (Map<String, Object> match : matches) {
            total *= Double.parseDouble((String) match.get("odd"));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("title", voucher.getOrDefault("name", voucher.get("title")));
        out.put("total", odd(total));
        out.put("matches", matches);
        return List.of(out);
    }

    /** A writer's voucher's picks as rows: teams, bet, odd and result (W won, L lost, Y not finished). */
    private List<Map<String, Object>> picks(Map<String, Object> voucher) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object pick : (List<?>) voucher.get("picks")) {
            String[] parts = ((String) pick).split(":");
            Map<String, Object> event = data.find("betEvents", parts[0]);
            String[] choice = Arrays.copyOfRange(parts, 1, parts.length);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("teams", team(event, 1) + " - " + team(event, 2));
            row.put("betText", betText(event, choice));
            row.put("odd", odd(odd(event, choice)));
            row.put("result", !finished(event) ? "Y" : won(event, choice) ? "W" : "L");
            rows.add(row);
        }
        return rows;
    }

    /** Whether the choice won by the event's final score. */
    private boolean won(Map<String, Object> event, String[] choice) {
        int home = ((Number) match(event).get("score1")).intValue();
        int away = ((Number) match(event).get("score2")).intValue();
        String option = (String) ((List<?>) market(event, choice[0]).get("options")).get(Integer.parseInt(choice[choice.length - 1]) - 1);
        switch (option) {
            case "1": return home > away;
            case "X": return home == away;
            case "2": return home < away;
            case "1-X": return home >= away;
            case "1-2": return home != away;
            case "X-2": return home <= away;
            case "Var": return home > 0 && away > 0;
            case "Yok": return home == 0 || away == 0;
            case "Alt": return home + away < Double.parseDouble(choice[1]);
            default: return home + away > Double.parseDouble(choice[1]);
        }
    }

    /** The picks of today's vouchers on events not started yet, most played first. */
    private Map<String, Object> mostPlayed() {
        Map<String, Integer> plays = new LinkedHashMap<>();
        for (Map<String, Object> voucher : data.list("playedVouchers")) {
            for (Object pick : (List<?>) voucher.get("picks")) {
                plays.merge((String) pick, 1, Integer::sum);
            }
        }
        List<String> picks = new ArrayList<>(plays.keySet());
        picks.sort(Comparator.comparing(plays::get).reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String pick : picks) {
            String[] parts = pick.split(":");
            Map<String, Object> event = data.find("betEvents", parts[0]);
            if (LocalDateTime.now().isBefore(kickOff(event))) {
                String[] choice = Arrays.copyOfRange(parts, 1, parts.length);
                rows.add(Map.of("name", team(event, 1) + " - " + team(event, 2), "bet", List.of(betText(event, choice), odd(odd(event, choice)))));
            }
        }
        return Map.of("matches", rows);
    }

    /** The football events not finished that have facts, as match rows with their facts, by league in kick-off order. */
    private List<Map<String, Object>> liveBetFacts() {
        Map<String, Map<String, Object>> tournaments = new LinkedHashMap<>();
        for (Map<String, Object> event : open(filtered(Map.of()))) {
            Object facts = data.map("betFacts").get(event.get("id"));
            if (facts != null) {
                Map<String, Object> league = data.find("leagues", leagueId(event));
                Map<String, Object> tournament = tournaments.computeIfAbsent(leagueId(event), id -> new LinkedHashMap<>(Map.of(
                        "tournamentName", league.get("name"), "flag", data.link("media", league.get("flag")), "matches", new ArrayList<>())));
                Map<String, Object> row = data.matchRow(match(event));
                row.put("facts", facts);
                ((List<Object>) tournament.get("matches")).add(row);
            }
        }
        return new ArrayList<>(tournaments.values());
    }

    /** Football events of the league and day in the params, when given. */
    private Predicate<Map<String, Object>> filtered(Map<String, String> params) {
        return event -> "1".equals(sport(event))
                && (params.get("league") == null || params.get("league").equals(leagueId(event)))
                && (params.get("date") == null || params.get("date").equals(kickOff(event).toLocalDate().format(DAY)));
    }

    /** The events that pass the filter and are not finished, by kick-off. */
    private List<Map<String, Object>> open(Predicate<Map<String, Object>> filter) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> event : data.list("betEvents")) {
            if (!finished(event) && filter.test(event)) {
                out.add(event);
            }
        }
        out.sort(Comparator.comparing(this::kickOff));
        return out;
    }

    private Map<String, Object> match(Map<String, Object> event) {
        return event.get("matchId") == null ? event : data.find("matches", (String) event.get("matchId"));
    }

    private LocalDateTime kickOff(Map<String, Object> event) {
        return BackendData.when(match(event));
    }

    private boolean finished(Map<String, Object> event) {
        return !LocalDateTime.now().isBefore(kickOff(event).plusMinutes(110));
    }

    private static String sport(Map<String, Object> event) {
        return (String) event.getOrDefault("sportId", "1");
    }

    private String team(Map<String, Object> event, int side) {
        String team = (String) match(event).get("team" + side);
        return event.get("matchId") == null ? team : (String) data.find("teams", team).get("name");
    }

    private String leagueId(Map<String, Object> event) {
        return (String) match(event).getOrDefault("leagueId", event.get("league"));
    }

    private String league(Map<String, Object> event) {
        return event.get("matchId") == null ? (String) event.get("league") : (String) data.find("leagues", leagueId(event)).get("name");
    }

    private List<Map<String, Object>> markets(Map<String, Object> event) {
        return (List<Map<String, Object>>) data.map("betMarkets").get(sport(event));
    }

    private Map<String, Object> market(Map<String, Object> event, String key) {
        return markets(event).stream().filter(market -> market.get("key").equals(key)).findFirst().orElseThrow();
    }

    /**
     * The event's markets as the detail reads them: a list market's odds as [{"1": {name, value}, "2": ...}], a line
     * market's as {line: {"1": {code, value}, ...}}; beside them each odd by its code (ms1, alt25, ...), as a
     * writer's match reads them.
     */
    private Map<String, Object> bets(Map<String, Object> event) {
        Map<String, Object> bets = new LinkedHashMap<>();
        for (Map<String, Object> market : markets(event)) {
            Object odds = ((Map<String, Object>) event.get("odds")).get(market.get("key"));
            if (odds == null) {
                continue;
            }
            Object odd;
            if (odds instanceof Map) {
                Map<String, Object> lines = new LinkedHashMap<>();
                for (Map.Entry<String, Object> line : ((Map<String, Object>) odds).entrySet()) {
                    lines.put(line.getKey(), options(bets, market, line.getKey(), (List<Number>) line.getValue(), "code"));
                }
                odd = lines;
            } else {
                odd = List.of(options(bets, market, null, (List<Number>) odds, "name"));
            }
            bets.put((String) market.get("key"), Map.of("name", market.get("name"), "odd", odd));
        }
        return bets;
    }

    private Map<String, Object> options(Map<String, Object> bets, Map<String, Object> market, String line, List<Number> odds, String textKey) {
        Map<String, Object> options = new LinkedHashMap<>();
        for (int i = 0; i < odds.size(); i++) {
            options.put(String.valueOf(i + 1), Map.of(textKey, optionText(market, line, i), "value", odd(odds.get(i).doubleValue())));
            bets.put(code(market, line, i), odd(odds.get(i).doubleValue()));
        }
        return options;
    }

    private static String code(Map<String, Object> market, String line, int option) {
        return ((List<?>) market.get("codes")).get(option) + (line == null ? "" : line.replace(".", ""));
    }

    /** The odds of a market (of one line) as the bulletin's odd cells: {name, value, change}. */
    private List<Map<String, Object>> oddRows(Map<String, Object> event, Map<String, Object> market, String line, List<Number> odds) {
        List<?> trend = line == null ? (List<?>) event.get("trend") : null;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = 0; i < odds.size(); i++) {
            rows.add(Map.of("name", (market.get("short") + " " + optionText(market, line, i)).trim(), "value", odd(odds.get(i).doubleValue()),
                    "change", trend == null ? "" : trend.get(i)));
        }
        return rows;
    }

    private static String optionText(Map<String, Object> market, String line, int option) {
        String text = (String) ((List<?>) market.get("options")).get(option);
        return line == null ? text : line.replace('.', ',') + " " + text;
    }

    /** The odd of a choice (market[:line]:option, the option counted from 1); null when the event has no such odd. */
    private Double odd(Map<String, Object> event, String[] choice) {
        Object odds = ((Map<String, Object>) event.get("odds")).get(choice[0]);
        if (odds instanceof Map) {
            odds = choice.length == 3 ? ((Map<?, ?>) odds).get(choice[1]) : null;
        }
        int option = Integer.parseInt(choice[choice.length - 1]) - 1;
        return odds instanceof List && option < ((List<?>) odds).size() ? ((Number) ((List<?>) odds).get(option)).doubleValue() : null;
    }

    private String betText(Map<String, Object> event, String[] choice) {
        Map<String, Object> market = market(event, choice[0]);
        int option = Integer.parseInt(choice[choice.length - 1]) - 1;
        return (market.get("short") + " " + optionText(market, choice.length == 3 ? choice[1] : null, option)).trim();
    }

    private static double total(Map<String, Object> voucher) {
        double total = 1;
        for (Map<String, Object> pick : (List<Map<String, Object>>) voucher.get("picks")) {
            total *= ((Number) pick.get("odd")).doubleValue();
        }
        return total;
    }

    private static String odd(double odd) {
        return String.format(Locale.ROOT, "%.2f", odd);
    }

    private static Map<String, Object> choice(String key, String title) {
        Map<String, Object> choice = new LinkedHashMap<>();
        choice.put("key", key);
        choice.put("title", title);
        return choice;
    }
}
