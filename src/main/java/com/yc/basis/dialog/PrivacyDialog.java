/*
 * Consent dialog that cannot be canceled, so the two buttons are the only way out. One button
 * saves consent through SPUtils.setPrivacy; the other closes the dialog and its host activity.
 */
package com.yc.basis.dialog;

import android.app.Activity;

import com.yc.basis.R;
import com.yc.basis.utils.SPUtils;

/**
 * Privacy terms: 同意 stores the consent, 不同意 closes the activity.
 */
public class PrivacyDialog extends BaseDialog {

    public PrivacyDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.basis_dialog_privacy);
        setCancelable(false);
        ok = findViewById(R.id.tv_basis_privacy_ok);
        ok.setOnClickListener(v -> {
            SPUtils.setPrivacy("true");
            myDismiss();
        });
        findViewById(R.id.tv_basis_privacy_no).setOnClickListener(v -> {
            // The cast to Activity holds because the constructor only accepts an Activity.
            myDismiss();
            ((Activity) context).finish();
        });
    }
}
