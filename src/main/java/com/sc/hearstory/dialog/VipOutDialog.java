/*
 * Dialog whose single OK button dismisses it and then tells the caller.
 */
package com.sc.hearstory.dialog;

import android.content.Context;

import com.sc.hearstory.R;
import com.yc.basis.dialog.BaseDialog;

public class VipOutDialog extends BaseDialog {

    public VipOutDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_vip_out);
        ok = findViewById(R.id.tv_dialog_ok);
        ok.setOnClickListener(view -> {
            myDismiss();
            // The listener is optional; when set, it gets ok with an empty string after the
            // dismiss.
            if (null != baseDialogListener){
                baseDialogListener.ok("");
            }
        });
    }
}
