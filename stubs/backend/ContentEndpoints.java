package backend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Stands in for the backend's content answers beside the news of {@link NewsEndpoints}: videos by category or tag
 * with paging, video detail and related videos, photo galleries and their photos, league statistics (panorama), fan
 * tokens and prizes of a league, the shortcuts strip of detail screens and the recommendation engine's related news.
 * Its data is data_content.json.
 */
final class ContentEndpoints {

    private final BackendData data;

    private ContentEndpoints(BackendData data) {
        this.data = data;
    }

    static void register(Map<String, BackendServer.Endpoint> routes, BackendData data) throws IOException {
        data.include("data_content.json");
        ContentEndpoints content = new ContentEndpoints(data);
        routes.put("GetVideosByCategory", content::videosByCategory);
        routes.put("GetPhotoGalleries", content::photoGalleries);
        routes.put("GetFootballPanorama", content::panorama);
        routes.put("GetLeagueBitexenTokens", params -> content.ofCategory("fanTokens", params, item -> Map.of(
                "tokenImage", data.link("media", "token/" + item.get("token") + ".png"),
                "tokenPrice", item.get("price"), "url", item.get("url"))));
        routes.put("GetTeamBitexenPrizes", params -> content.ofCategory("fanTokenPrizes", params, item -> Map.of(
                "prizeImageUrl", data.link("media", item.get("image")), "prizeTitle", item.get("title"))));
        routes.put("GetShortcuts", content::shortcuts);
        routes.put("GetEngageyaRelatedNews", content::engageyaRelatedNews);
        routes.put("GetPhotoGalleryDetail", content::photoGalleryDetail);
        routes.put("GetVideoDetail", content::videoDetail);
        routes.put("GetRelatedVideos", content::relatedVideos);
    }

    /** A page of the items, newest first, as {page, total_pages, results}. */
    static Map<String, Object> page(List<Map<String, Object>> items, Map<String, String> params) {
        int page = params.containsKey("page") ? Integer.parseInt(params.get("page")) : 1;
        int size = NewsEndpoints.PAGE_SIZE;
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("page", page);
        out.put("total_pages", Math.max(1, (items.size() + size - 1) / size));
        out.put("results", items.subList(Math.min(items.size(), (page - 1) * size), Math.min(items.size(), page * size)));
        return out;
    }

    /** A video list row. */
    Map<String, Object> videoRow(Map<String, Object> video) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", video.get("id"));
        row.put("title", video.get("title"));
        row.put("date", BackendData.date(video));
        row.put("url", data.link("video", video.get("id")));
        row.put("thumbnail", data.link("media", "video/" + video.get("id") + ".jpg"));
        return row;
    }

    /** Videos of the category (catId) and tag (tagId) asked for, a page at a time. */
    private Map<String, Object> videosByCategory(Map<String, String> params) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> video : data.newest("videos", item -> BackendData.hasValue(item, "cats", params.get("catId"))
                && BackendData.hasValue(item, "tags", params.get("tagId")))) {
            rows.add(videoRow(video));
        }
        return page(rows, params);
    }

    String galleryLink(Object id) {
        return String.format((String) data.map("contentLinks").get("gallery"), id);
    }

    /** The galleries of the category asked for (catId), if any, newest first. */
    private List<Map<String, Object>> photoGalleries(Map<String, String> params) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> gallery : data.newest("photoGalleries", item -> BackendData.hasValue(item, "cats", params.get("catId")))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", gallery.get("id"));
            row.put("icon", data.link("media", "gallery/" + gallery.get("id") + ".jpg"));
            row.put("title", gallery.get("title"));
            row.put("headline", gallery.get("headline"));
            row.put("url", galleryLink(gallery.get("id")));
            out.add(row);
        }
        return out;
    }

    /** The league's (ligId) statistics, each ranked by count, its first row carrying the header. */
    private List<Map<String, Object>> panorama(Map<String, String> params) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> stat : data.list("panorama")) {
            if (!stat.get("leagueId").equals(params.get("ligId"))) {
                continue;
            }
            List<Map<String, Object>> players = new ArrayList<>((List<Map<String, Object>>) stat.get("players"));
            players.sort((a, b) -> Double.compare((Double) b.get("count"), (Double) a.get("count")));
            for (int i = 0; i < players.size(); i++) {
                Map<String, Object> player = players.get(i);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("type", stat.get("type"));
                row.put("order", i + 1);
                row.put("playerName", player.get("name"));
                row.put("count_text", ((Double) player.get("count")).intValue() + " " + stat.get("unit"));
                row.put("teamLogo", data.logos((String) player.get("teamId")));
                row.put("needHeader", i == 0);
                out.add(row);
            }
        }
        return out;
    }

    /** The rows made of the list's items of the league category asked for (catId). */
    private List<Map<String, Object>> ofCategory(String key, Map<String, String> params,
                                                 Function<Map<String, Object>, Map<String, Object>> row) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> item : data.list(key)) {
            if (params.get("catId") == null || item.get("catId").equals(params.get("catId"))) {
                out.add(row.apply(item));
            }
        }
        return out;
    }

    /** The shortcuts offered on the screen the source names; the strip is hidden when there are none. */
    private Map<String, Object> shortcuts(Map<String, String> params) {
        List<Map<String, Object>> shortcuts = new ArrayList<>();
        for (Map<String, Object> item : data.list("shortcuts")) {
            if (((List<?>) item.get("sources")).contains(params.get("source"))) {
                shortcuts.add(Map.of("title", item.get("title"), "url", item.get("url")));
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("is_visible", !shortcuts.isEmpty());
        out.put("title", "Kısayollar");
        out.put("shortcuts", shortcuts);
        return out;
    }

    /** The recommendations for the news at the url: the latest other news of its categories, as {recs}. */
    private Map<String, Object> engageyaRelatedNews(Map<String, String> params) {
        Map<String, Object> news = null;
        for (Map<String, Object> item : data.list("news")) {
            if (data.link("news", item.get("id")).equals(params.get("url"))) {
                news = item;
            }
        }
        List<Map<String, Object>> recs = new ArrayList<>();
        if (news != null) {
            List<?> cats = (List<?>) news.get("cats");
            Map<String, Object> self = news;
            Predicate<Map<String, Object>> related = item -> item != self
                    && ((List<?>) item.get("cats")).stream().anyMatch(cats::contains);
            for (Map<String, Object> other : data.newest("news", related)) {
                if (recs.size() < 5) {
                    recs.add(data.newsRow(other));
                }
            }
        }
        return Map.of("recs", recs);
    }

    /** The gallery with the id and its photos, in order, as a one-item list; an empty list when there is none. */
    private List<Map<String, Object>> photoGalleryDetail(Map<String, String> params) {
        Map<String, Object> gallery = data.find("photoGalleries", params.get("id"));
        if (gallery == null) {
            return List.of();
        }
        List<Map<String, Object>> photos = (List<Map<String, Object>>) gallery.get("photos");
        List<Map<String, Object>> images = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            Map<String, Object> image = new LinkedHashMap<>();
            image.put("title", photos.get(i).get("title"));
            image.put("headline_html", photos.get(i).get("headline"));
            image.put("order", (i + 1) + "/" + photos.size());
            image.put("buyuk", data.link("media", "gallery/" + gallery.get("id") + "/" + (i + 1) + ".jpg"));
            images.add(image);
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", gallery.get("id"));
        row.put("cid", gallery.get("id"));
        row.put("title", gallery.get("title"));
        row.put("url", galleryLink(gallery.get("id")));
        row.put("GA", "/galeri/" + gallery.get("id"));
        row.put("cats", ids((List<?>) gallery.get("cats")));
        row.put("images", images);
        return List.of(row);
    }

    /** The video with the id, with its stream, as a one-item list; an empty list when there is none. */
    private List<Map<String, Object>> videoDetail(Map<String, String> params) {
        Map<String, Object> video = data.find("videos", params.get("id"));
        if (video == null) {
            return List.of();
        }
        Map<String, Object> row = videoRow(video);
        row.put("cid", video.get("id"));
        row.put("headline", video.get("headline"));
        row.put("GA", "/video/" + video.get("id"));
        row.put("videoUrl", data.link("media", "video/" + video.get("id") + ".mp4"));
        row.put("cats", ids((List<?>) video.get("cats")));
        return List.of(row);
    }

    /** The other videos sharing a category with the video vId, newest first, a page at a time. */
    private Map<String, Object> relatedVideos(Map<String, String> params) {
        Map<String, Object> video = data.find("videos", params.get("vId"));
        List<Map<String, Object>> rows = new ArrayList<>();
        if (video != null) {
            List<?> cats = (List<?>) video.get("cats");
            for (Map<String, Object> other : data.newest("videos", item -> item != video
                    && ((List<?>) item.get("cats")).stream().anyMatch(cats::contains))) {
                rows.add(videoRow(other));
            }
        }
        return page(rows, params);
    }

    private static List<Map<String, Object>> ids(List<?> ids) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object id : ids) {
            out.add(Map.of("id", id));
        }
        return out;
    }
}
