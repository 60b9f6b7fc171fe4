/*
 * Confirm dialog whose text and OK label are set after construction. initView runs inside the
 * BaseDialog constructor, so desc and ok already exist when setDesc or setOk is called.
 */
package com.yc.basis.dialog;

import android.content.Context;
import android.widget.TextView;

import com.yc.basis.R;

/**
 * A text with 取消 and an OK button; OK dismisses and calls the listener.
 */
public class CommonDialog extends BaseDialog {

    private TextView desc;

    public CommonDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.basis_dialog_common);
        desc = findViewById(R.id.tv_basis_common_desc);
        ok = findViewById(R.id.tv_basis_common_ok);
        findViewById(R.id.tv_basis_common_cancel).setOnClickListener(v -> myDismiss());
        ok.setOnClickListener(v -> {
            // Dismisses first, so the dialog is already closed if the listener throws.
            myDismiss();
            if (baseDialogListener != null) baseDialogListener.ok("");
        });
    }

    public void setDesc(String text) {
        desc.setText(text);
    }

    public void setOk(String text) {
        ((TextView) ok).setText(text);
    }
}
