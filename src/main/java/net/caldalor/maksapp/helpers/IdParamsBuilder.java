/*
 * Builds a sorted parameter map holding the Firebase installation id under iid, or an empty map
 * while that id is null or empty.
 */
package net.caldalor.maksapp.helpers;

import java.util.TreeMap;

public abstract class IdParamsBuilder {
    public static TreeMap buildIdParams() {
        TreeMap paramsMap = new TreeMap();
        String installationId = FirebaseIdManager.getInstance().getInstallationId();
        if (installationId != null && !installationId.isEmpty())
            paramsMap.put("iid", FirebaseIdManager.getInstance().getInstallationId());

        return paramsMap;
    }
}
