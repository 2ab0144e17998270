/*
 * Stand-in for the Obsalio SDK's init listener (see com/obsalio/Obsalio.java).
 */
package com.obsalio.callbacks;

public interface NMInitSessionListener {

    void onSuccess();

    void onFailure(String error);
}
