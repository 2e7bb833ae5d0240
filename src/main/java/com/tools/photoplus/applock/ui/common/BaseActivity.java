package com.tools.photoplus.applock.ui.common;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the app-lock activities.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
