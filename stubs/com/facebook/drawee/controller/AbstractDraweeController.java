/*
 * Stand-in for Fresco's drawee controller: the image URI a SimpleDraweeView shows.
 */
package com.facebook.drawee.controller;

import android.net.Uri;

public class AbstractDraweeController {

    private final Uri uri;

    public AbstractDraweeController(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
