package backend;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

/**
 * Stands in for the backend's intake of the data SDK (com.quatenia.tdsdk's DataSenderService): SaveDeviceData keeps
 * each batch it is sent (the JSON of the form field "data": dataObjects and errors) in the data set's "deviceData"
 * and answers how many data objects it received and how many it keeps in all.
 */
final class DeviceDataEndpoints {

    private static final Gson GSON = new Gson();

    private DeviceDataEndpoints() {
    }

    static void register(Map<String, BackendServer.Endpoint> routes, BackendData data) {
        routes.put("SaveDeviceData", params -> {
            Map<String, Object> batch = GSON.fromJson(params.get("data"), Map.class);
            List<Map<String, Object>> kept = data.list("deviceData");
            kept.add(batch);
            int total = 0;
            for (Map<String, Object> each : kept) {
                total += ((List<?>) each.get("dataObjects")).size();
            }
            return Map.of("received", ((List<?>) batch.get("dataObjects")).size(), "kept", total);
        });
    }
}
