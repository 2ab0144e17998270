/*
 * Stand-in for the Facebook SDK's login button (see login.LoginManager): a tap logs the device's Facebook user in,
 * or out when logged in.
 */
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LoginButton extends Button {

    private List<String> readPermissions = Collections.emptyList();

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(view -> {
            if (AccessToken.getCurrentAccessToken() == null) {
                LoginManager.getInstance().logIn(readPermissions);
            } else {
                LoginManager.getInstance().logOut();
            }
        });
    }

    public void setReadPermissions(String... permissions) {
        readPermissions = Arrays.asList(permissions);
    }
}
