package com.melretec.ossdk.agent.ui;

import android.view.View;

import com.melretec.ossdk.agent.login.GooglePlugin;
import com.melretec.ossdk.agent.util.SdkConfig;

/**
 * Google登录按钮的点击事件
 */
class OS3LoginGoogleClickListener implements View.OnClickListener {
    final OS3LoginActivity activity;

    OS3LoginGoogleClickListener(OS3LoginActivity os3LoginActivity) {
        this.activity = os3LoginActivity;
    }

    @Override
    public void onClick(View view) {
        // Each login button sets its own activePlugin value, and 50 is set here before sign-in
        // starts.
        SdkConfig.activePlugin = 50;
        GooglePlugin.getInstance().signIn();
        // Quick login is opened and this screen finishes right after sign-in is started.
        this.activity.goToQuickLogin();
        this.activity.finish();
    }
}
