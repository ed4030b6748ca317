package com.melretec.ossdk.agent.ui;

import android.text.InputType;
import android.view.View;

import com.melretec.ossdk.agent.util.ResourceUtil;

/**
 * 显示/隐藏密码按钮
 */
class EmailLoginPasswordToggleClickListener implements View.OnClickListener {
    final OSEmailLoginActivity activity;

    EmailLoginPasswordToggleClickListener(OSEmailLoginActivity emailLoginActivity) {
        this.activity = emailLoginActivity;
    }

    @Override
    public void onClick(View view) {
        // pwdHidden true means the password is currently hidden, so this click reveals
        // it and clears the flag. The else branch hides it again.
        if (this.activity.pwdHidden) {
            this.activity.showPwdButton.setImageResource(ResourceUtil.getDrawableId("fyos_pwd_show"));
            this.activity.pwdHidden = false;
            this.activity.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else {
            this.activity.showPwdButton.setImageResource(ResourceUtil.getDrawableId("fyos_pwd_hide"));
            this.activity.pwdHidden = true;
            this.activity.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
    }
}
