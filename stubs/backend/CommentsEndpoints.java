package backend;

import java.io.IOException;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the backend's comments (data_comments.json): GetContentComments lists a content's (cid) comments,
 * oldest first, each top-level one followed by its replies; CommentSubmit keeps a signed-in member's (hash) comment or
 * reply (parentId) so the list shows it; PostCommentLike keeps each member's like or dislike of a comment, one per
 * member, and answers the counts; ReportComment keeps the reports of a comment in "commentReports".
 */
final class CommentsEndpoints {

    private final BackendData data;

    private CommentsEndpoints(BackendData data) {
        this.data = data;
    }

    static void register(Map<String, BackendServer.Endpoint> routes, BackendData data) throws IOException {
        data.include("data_comments.json");
        CommentsEndpoints comments = new CommentsEndpoints(data);
        routes.put("GetContentComments", comments::contentComments);
        routes.put("CommentSubmit", comments::submit);
        routes.put("PostCommentLike", comments::like);
        routes.put("ReportComment", comments::report);
    }

    private List<Map<String, Object>> contentComments(Map<String, String> params) {
        List<Map<String, Object>> comments = data.newest("comments", item -> item.get("cid").equals(params.get("cid")));
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            Map<String, Object> parent = comments.get(i);
            if ("0".equals(parent.get("parentId"))) {
                out.add(row(parent));
                for (int j = comments.size() - 1; j >= 0; j--) {
                    if (parent.get("id").equals(comments.get(j).get("parentId"))) {
                        out.add(row(comments.get(j)));
                    }
                }
            }
        }
        return out;
    }

    private Map<String, Object> submit(Map<String, String> params) {
        String member = params.get("hash");
        String text = params.get("comment");
        String parentId = params.getOrDefault("parentId", "0");
        if (member == null || member.isEmpty()) {
            return Map.of("error", Map.of("message", "Yorum yazmak için üye girişi yapmalısınız."));
        }
        if (text == null || text.trim().isEmpty()) {
            return Map.of("error", Map.of("message", "Boş yorum gönderilemez."));
        }
        if (!"0".equals(parentId) && data.find("comments", parentId) == null) {
            return Map.of("error", Map.of("message", "Yanıtladığınız yorum bulunamadı."));
        }
        Map<String, Object> comment = new LinkedHashMap<>();
        int last = data.list("comments").stream().mapToInt(item -> Integer.parseInt((String) item.get("id"))).max().orElse(5000);
        comment.put("id", String.valueOf(last + 1));
        comment.put("cid", params.get("cid"));
        comment.put("parentId", parentId);
        comment.put("member", member);
        comment.put("nick", "Üye " + member.substring(0, Math.min(6, member.length())));
        comment.put("comment", text);
        comment.put("like", 0);
        comment.put("dislike", 0);
        comment.put("day", 0);
        comment.put("time", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        data.list("comments").add(comment);
        return Map.of("result", "Success", "message", "Yorumunuz gönderildi, teşekkürler.");
    }

    /** A member's vote replaces their earlier one; the counts are the comment's own plus its members' votes. */
    private Map<String, Object> like(Map<String, String> params) {
        Map<String, Object> comment = data.find("comments", params.get("commentId"));
        String member = params.get("hash");
        String vote = params.get("st");
        if (comment == null || member == null || member.isEmpty() || !("like".equals(vote) || "dislike".equals(vote))) {
            return Map.of("result", "error", "message", "Oyunuz kaydedilemedi.");
        }
        Map<String, Object> votes = (Map<String, Object>) comment.computeIfAbsent("votes", key -> new LinkedHashMap<>());
        boolean again = vote.equals(votes.put(member, vote));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("result", "success");
        out.put("likeCount", String.valueOf(count(comment, "like")));
        out.put("dislikeCount", String.valueOf(count(comment, "dislike")));
        out.put("message", again ? "Bu yorumu zaten oyladınız." : "Oyunuz kaydedildi.");
        return out;
    }

    private Map<String, Object> report(Map<String, String> params) {
        if (data.find("comments", params.get("frm_id")) == null) {
            return Map.of("Message", "Yorum bulunamadı.");
        }
        data.list("commentReports").add(Map.of("commentId", params.get("frm_id"), "date", LocalDateTime.now().format(BackendData.DATE_FORMAT)));
        return Map.of("Message", "Bildiriminiz alındı, yorum incelenecek.");
    }

    private static int count(Map<String, Object> comment, String vote) {
        int count = ((Number) comment.get(vote)).intValue();
        Object votes = comment.get("votes");
        if (votes != null) {
            count += (int) ((Map<?, ?>) votes).values().stream().filter(vote::equals).count();
        }
        return count;
    }

    private static Map<String, Object> row(Map<String, Object> comment) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", comment.get("id"));
        row.put("parentId", comment.get("parentId"));
        row.put("avatar", "");
        row.put("nick", comment.get("nick"));
        row.put("ago", ago(BackendData.when(comment)));
        row.put("comment", comment.get("comment"));
        row.put("like", String.valueOf(count(comment, "like")));
        row.put("dislike", String.valueOf(count(comment, "dislike")));
        return row;
    }

    /** How long ago, in Turkish: "az önce", "5 dakika önce", "3 saat önce", "2 gün önce". */
    private static String ago(LocalDateTime when) {
        Duration since = Duration.between(when, LocalDateTime.now());
        if (since.toMinutes() < 1) {
            return "az önce";
        } else if (since.toHours() < 1) {
            return since.toMinutes() + " dakika önce";
        } else if (since.toDays() < 1) {
            return since.toHours() + " saat önce";
        }
        return since.toDays() + " gün önce";
    }
}
