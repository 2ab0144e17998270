package backend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the backend's other home page answers (data in data_home.json): the fanzone box, the competition
 * (lucky wheel countdown, prize, point types with the member's milestones, the member's points and tickets), the
 * streak game and the premium banner. A member is the uid param, else the installation id (iid).
 */
final class HomeEndpoints {

    private final BackendData data;

    private HomeEndpoints(BackendData data) {
        this.data = data;
    }

    static void register(Map<String, BackendServer.Endpoint> routes, BackendData data) throws IOException {
        data.include("data_home.json");
        HomeEndpoints home = new HomeEndpoints(data);
        routes.put("GetBilyonerFanzone", params -> home.fanzone());
        routes.put("GetCompetitionGeneral", home::competitionGeneral);
        routes.put("GetCompetitionTickets", home::competitionTickets);
        routes.put("GetStreakGameMain", home::streakGame);
        routes.put("GetPremiumBanner", params -> data.map("premiumBanner"));
    }

    /** The fanzone box: its banners and its videos, newest first. */
    private Map<String, Object> fanzone() {
        Map<String, Object> out = new LinkedHashMap<>(data.map("fanzone"));
        String videoLink = (String) out.remove("videoLink");
        List<Map<String, Object>> videos = new ArrayList<>();
        for (Map<String, Object> video : data.newest("fanzoneVideos", item -> true)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", video.get("id"));
            row.put("title", video.get("title"));
            row.put("date", BackendData.date(video));
            row.put("url", String.format(videoLink, video.get("id")));
            row.put("videoImage", data.link("media", "fanzone/" + video.get("id") + ".jpg"));
            videos.add(row);
        }
        out.put("videos", videos);
        return out;
    }

    /**
     * The lucky wheel (with the time to the member's next spin), the prize and each point type with the member's
     * milestones; each part names the row it is shown in (ItemViewType), as the competition lists read it.
     */
    private Map<String, Object> competitionGeneral(Map<String, String> params) {
        Map<String, Object> competition = data.map("competition");
        Map<String, Object> wheel = new LinkedHashMap<>();
        wheel.put("ItemViewType", "luckyWheel");
        wheel.put("luckyWheelImageUrl", competition.get("luckyWheelImageUrl"));
        wheel.put("countDownToWheelAvaibility", GamesEndpoints.wheelCountdown(data, member("competitionMembers", params)));
        wheel.put("url", competition.get("luckyWheelUrl"));
        List<Map<String, Object>> types = new ArrayList<>();
        for (Map<String, Object> type : (List<Map<String, Object>>) competition.get("types")) {
            Map<String, Object> row = new LinkedHashMap<>(type);
            row.put("ItemViewType", "event_progress");
            row.put("achivedMilestones", Math.min(events(params, type), ((Number) type.get("totalMilestones")).intValue()));
            types.add(row);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("success", true);
        out.put("luckyWheel", wheel);
        out.put("prize", competition.get("prize"));
        out.put("types", types);
        return out;
    }

    /** The member's points (see GamesEndpoints.points) and tickets. */
    private Map<String, Object> competitionTickets(Map<String, String> params) {
        Map<String, Object> member = member("competitionMembers", params);
        int points = GamesEndpoints.points(data, member);
        int tickets = member == null ? 0 : ((Number) member.get("tickets")).intValue();
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("success", true);
        out.put("point", points);
        out.put("total_ticket", tickets);
        out.put("total_tickets", tickets);
        return out;
    }

    /** The streak game's texts with the member's streak: the days in a row, up to today, the app was opened. */
    private Map<String, Object> streakGame(Map<String, String> params) {
        Map<String, Object> out = new LinkedHashMap<>(data.map("streakGame"));
        out.put("success", true);
        out.put("streak", GamesEndpoints.streak(member("streakMembers", params)));
        return out;
    }

    private int events(Map<String, String> params, Map<String, Object> type) {
        Map<String, Object> member = member("competitionMembers", params);
        Object count = member == null ? null : ((Map<?, ?>) member.get("events")).get(type.get("type"));
        return count == null ? 0 : ((Number) count).intValue();
    }

    private Map<String, Object> member(String key, Map<String, String> params) {
        return data.find(key, params.containsKey("uid") ? params.get("uid") : params.get("iid"));
    }
}
