package net.caldalor.mframework.base.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Root of the activity chain.
 */
public class EmptyBaseActivity extends AppCompatActivity {
}
