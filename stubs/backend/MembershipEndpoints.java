package backend;

import java.io.IOException;
import java.util.Map;

/**
 * Stands in for the backend's member records: PostLoginHash keeps each member's latest login status ("signIn" or
 * "signOut", which AuthManager sends with the member's uid on every sign-in and profile change) in the data set's
 * "loginStatuses", and PostCompetitionLogin which member (uid) each app installation (iid) takes part in the
 * competition as, in "competitionLogins". A call without the member's or installation's id keeps nothing.
 */
final class MembershipEndpoints {

    private MembershipEndpoints() {
    }

    static void register(Map<String, BackendServer.Endpoint> routes, BackendData data) throws IOException {
        data.include("data_membership.json");
        routes.put("PostLoginHash", params -> keep(data.map("loginStatuses"), params.get("uid"), params.get("status")));
        routes.put("PostCompetitionLogin", params -> keep(data.map("competitionLogins"), params.get("iid"), params.get("uid")));
    }

    private static Map<String, Object> keep(Map<String, Object> kept, String key, String value) {
        if (key == null || key.isEmpty()) {
            return Map.of("error", Map.of("message", "Kimlik eksik"));
        }
        kept.put(key, value);
        return Map.of("success", true);
    }
}
