package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the backend's search, which the search screen asks with the query q (a team or player name):
 * GetSearchResults answers the news whose title, headline or tags hold the query (letter case ignored), newest
 * first, as news list rows under "results".
 */
final class SearchEndpoints {

    private static final Locale TURKISH = new Locale("tr", "TR");

    private SearchEndpoints() {
    }

    static void register(Map<String, BackendServer.Endpoint> routes, BackendData data) {
        routes.put("GetSearchResults", params -> {
            String query = params.getOrDefault("q", "").trim().toLowerCase(TURKISH);
            List<Map<String, Object>> results = new ArrayList<>();
            for (Map<String, Object> news : data.newest("news", item -> !query.isEmpty() && text(data, item).contains(query))) {
                results.add(data.newsRow(news));
            }
            return Map.of("results", results);
        });
    }

    private static String text(BackendData data, Map<String, Object> news) {
        StringBuilder text = new StringBuilder().append(news.get("title")).append('\n').append(news.get("headline"));
        for (Object tagId : (List<?>) news.get("tags")) {
            text.append('\n').append(data.find("tags", (String) tagId).get("tag"));
        }
        return text.toString().toLowerCase(TURKISH);
    }
}
