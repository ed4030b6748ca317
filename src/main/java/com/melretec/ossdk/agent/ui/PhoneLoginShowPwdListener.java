package com.melretec.ossdk.agent.ui;

import android.view.View;

import com.melretec.ossdk.agent.util.ResourceUtil;

/**
 * Toggles the password field between masked and plain text.
 */
class PhoneLoginShowPwdListener implements View.OnClickListener {
    final OSPhoneLoginActivity activity;

    PhoneLoginShowPwdListener(OSPhoneLoginActivity context) {
        activity = context;
    }

    @Override
    public void onClick(View v) {
        if (activity.pwdVisible) {
            activity.showPwdButton.setImageResource(ResourceUtil.getDrawableId("fyos_pwd_show"));
            activity.pwdVisible = false;
            // 144 is the visible-password text variation, so the characters are shown.
            activity.pwdEdit.setInputType(145);
        } else {
            activity.showPwdButton.setImageResource(ResourceUtil.getDrawableId("fyos_pwd_hide"));
            activity.pwdVisible = true;
            // 129 is the text class plus the password variation, so input is masked.
            activity.pwdEdit.setInputType(129);
        }
    }
}
