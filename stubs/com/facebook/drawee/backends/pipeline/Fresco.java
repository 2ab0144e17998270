/*
 * Stand-in for Fresco's entry point: builds controllers for SimpleDraweeView, which loads through Glide.
 */
package com.facebook.drawee.backends.pipeline;

public final class Fresco {

    private Fresco() {
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
