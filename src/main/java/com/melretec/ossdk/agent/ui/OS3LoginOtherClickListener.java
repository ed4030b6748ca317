package com.melretec.ossdk.agent.ui;

import android.view.View;

import com.melretec.ossdk.agent.login.FacebookPlugin;
import com.melretec.ossdk.agent.util.SdkConfig;

/**
 * Other登录按钮的点击事件
 */
class OS3LoginOtherClickListener implements View.OnClickListener {
    final OS3LoginActivity activity;

    OS3LoginOtherClickListener(OS3LoginActivity os3LoginActivity) {
        this.activity = os3LoginActivity;
    }

    @Override
    public void onClick(View view) {
        // activePlugin is set to 51 before the Facebook login starts, then quick login opens and
        // this screen finishes.
        SdkConfig.activePlugin = 51;
        FacebookPlugin.getInstance().login();
        this.activity.goToQuickLogin();
        this.activity.finish();
    }
}
