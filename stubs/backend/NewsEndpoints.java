package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the backend's home page and news answers: headlines, the home redirect banner, the week's matches,
 * videos, news lists by category or tag with paging, news detail and related news.
 */
final class NewsEndpoints {

    static final int PAGE_SIZE = 10;

    /** How many of the latest news, besides the headlines, the home page lists. */
    static final int HOME_NEWS_COUNT = 10;

    private static final int RELATED_COUNT = 5;

    private final BackendData data;

    private NewsEndpoints(BackendData data) {
        this.data = data;
    }

    static void register(Map<String, BackendServer.Endpoint> routes, BackendData data) {
        NewsEndpoints news = new NewsEndpoints(data);
        routes.put("GetHeadlines", params -> news.headlines());
        routes.put("GetHomepageRedirect", params -> data.map("homepageRedirect"));
        routes.put("GetWeekMatches", params -> news.weekMatches());
        routes.put("GetVideos", news::videos);
        routes.put("GetNewsByCategory", news::newsByCategory);
        routes.put("GetNewsDetail", news::newsDetail);
        routes.put("GetRelatedNews", news::relatedNews);
    }

    /** The news marked "manset" as the main slider ("anamanset"), then the latest other news ("haber"). */
    private List<Map<String, Object>> headlines() {
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> others = new ArrayList<>();
        for (Map<String, Object> news : data.newest("news", item -> true)) {
            boolean main = Boolean.TRUE.equals(news.get("manset"));
            if (!main && others.size() == HOME_NEWS_COUNT) {
                continue;
            }
            Map<String, Object> row = data.newsRow(news);
            row.put("ctype", main ? "anamanset" : "haber");
            row.put("images", List.of(Map.of("src", row.get("image_big"))));
            (main ? out : others).add(row);
        }
        out.addAll(others);
        return out;
    }

    /** The matches of the seven days around today by kick-off; the first one not finished is "active". */
    private Map<String, Object> weekMatches() {
        LocalDate today = LocalDate.now();
        List<Map<String, Object>> matches = data.newest("matches", match -> {
            LocalDate day = BackendData.when(match).toLocalDate();
            return !day.isBefore(today.minusDays(3)) && !day.isAfter(today.plusDays(3));
        });
        Collections.reverse(matches);
        List<Map<String, Object>> rows = new ArrayList<>();
        int active = -1;
        for (Map<String, Object> match : matches) {
            Map<String, Object> row = data.matchRow(match);
            if (active < 0 && "N".equals(row.get("matchIsFinished"))) {
                active = rows.size();
            }
            rows.add(row);
        }
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("active", i == (active < 0 ? rows.size() - 1 : active) ? "1" : "0");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("visible", rows.isEmpty() ? "N" : "Y");
        out.put("matches", rows);
        return out;
    }

    /** Videos, newest first, of the tag or category the params name, if any. */
    private List<Map<String, Object>> videos(Map<String, String> params) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> video : data.newest("videos", item -> BackendData.hasValue(item, "tags", params.get("tagId"))
                && BackendData.hasValue(item, "cats", params.get("catId")))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", video.get("id"));
            row.put("cid", video.get("id"));
            row.put("title", video.get("title"));
            row.put("date", BackendData.date(video));
            row.put("url", data.link("video", video.get("id")));
            row.put("thumbnail", data.link("media", "video/" + video.get("id") + ".jpg"));
            row.put("icon", row.get("thumbnail"));
            out.add(row);
        }
        return out;
    }

    /** News of the category (catId) and tag (tagId) asked for, newest first, a page at a time. */
    private Map<String, Object> newsByCategory(Map<String, String> params) {
        List<Map<String, Object>> news = data.newest("news", item -> BackendData.hasValue(item, "cats", params.get("catId"))
                && BackendData.hasValue(item, "tags", params.get("tagId")));
        int page = params.containsKey("page") ? Integer.parseInt(params.get("page")) : 1;
        List<Map<String, Object>> results = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < news.size() && i < page * PAGE_SIZE; i++) {
            results.add(data.newsRow(news.get(i)));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("page", page);
        out.put("total_pages", Math.max(1, (news.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        out.put("results", results);
        return out;
    }

    /** The news with the id as a one-item list; an empty list when there is none. */
    private List<Map<String, Object>> newsDetail(Map<String, String> params) {
        Map<String, Object> news = data.find("news", params.get("id"));
        if (news == null) {
            return List.of();
        }
        Map<String, Object> row = data.newsRow(news);
        row.put("source", "Spor Servisi");
        row.put("photoSource", "Ajans");
        row.put("body", "<p><b>" + news.get("headline") + "</b></p><p>" + news.get("title") + ".</p>");
        row.put("text", news.get("headline"));
        List<Map<String, Object>> cats = new ArrayList<>();
        for (Object catId : (List<?>) news.get("cats")) {
            cats.add(Map.of("id", catId));
        }
        row.put("cats", cats);
        List<Map<String, Object>> tags = new ArrayList<>();
        for (Object tagId : (List<?>) news.get("tags")) {
            tags.add(Map.of("tag", data.find("tags", (String) tagId).get("tag"), "url", data.link("tag", tagId)));
        }
        row.put("tags", tags);
        row.put("isOtherNewsEnabled", "Y");
        row.put("OtherNewsSource", news.getOrDefault("otherNewsSource", "Internal"));
        if (news.containsKey("dailymotion_id")) {
            row.put("dailymotion_id", news.get("dailymotion_id"));
        }
        return List.of(row);
    }

    /** The latest other news sharing a category with the news hId. */
    private List<Map<String, Object>> relatedNews(Map<String, String> params) {
        Map<String, Object> news = data.find("news", params.get("hId"));
        List<Map<String, Object>> out = new ArrayList<>();
        if (news == null) {
            return out;
        }
        List<?> cats = (List<?>) news.get("cats");
        for (Map<String, Object> other : data.newest("news", item -> item != news
                && ((List<?>) item.get("cats")).stream().anyMatch(cats::contains))) {
            if (out.size() < RELATED_COUNT) {
                out.add(data.newsRow(other));
            }
        }
        return out;
    }
}
