package net.caldalor.mframework.base.activity;

/**
 * Top of the framework's activity chain; the app's activities build on it.
 */
public class BaseActivity extends BaseProgressActivity {
}
