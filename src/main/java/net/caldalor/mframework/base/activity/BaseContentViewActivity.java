package net.caldalor.mframework.base.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Sets the content view from getContentViewResId() in onCreate and then calls
 * makeContentViewConnections(), so subclasses find their views before their own onCreate bodies run.
 */
public class BaseContentViewActivity extends BaseFragmentActivity {

    /**
     * 0 means the activity sets no content view.
     */
    public int getContentViewResId() {
        return 0;
    }

    /**
     * Looks up the content view's views; called once, right after the content view is set.
     */
    public void makeContentViewConnections() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int contentViewResId = getContentViewResId();
        if (contentViewResId != 0) {
            setContentView(contentViewResId);
            makeContentViewConnections();
        }
    }
}
