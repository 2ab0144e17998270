/*
 * Stand-in for the Facebook SDK's error (see login.LoginManager, whose logins don't fail).
 */
package com.facebook;

public class FacebookException extends RuntimeException {
}
