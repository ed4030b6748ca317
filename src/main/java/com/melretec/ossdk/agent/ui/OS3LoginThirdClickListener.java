package com.melretec.ossdk.agent.ui;

import android.view.View;

import com.melretec.ossdk.agent.login.OneTapLogin;
import com.melretec.ossdk.agent.util.SdkConfig;

/**
 * One Tap登录按钮的点击事件
 */
class OS3LoginThirdClickListener implements View.OnClickListener {
    final OS3LoginActivity activity;

    OS3LoginThirdClickListener(OS3LoginActivity os3LoginActivity) {
        this.activity = os3LoginActivity;
    }

    @Override
    public void onClick(View view) {
        // activePlugin is set to 52 before One Tap login starts, then quick login opens and this
        // screen finishes.
        SdkConfig.activePlugin = 52;
        OneTapLogin.getInstance().login();
        this.activity.goToQuickLogin();
        this.activity.finish();
    }
}
