/*
 * Stand-in for the Facebook SDK's callback manager (see login.LoginManager): the handle a login's callback is
 * registered under and its result delivered to.
 */
package com.facebook;

public interface CallbackManager {

    class Factory {

        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
