/*
 * Stand-in for the Obsalio SDK's user (see Obsalio.java). Subclasses add attributes as fields named with
 * @SerializedName; Obsalio.updateUser reads them along with the user id.
 */
package com.obsalio;

public class ObsalioUser {

    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
