/*
 * Base for dialogs styled with basis_dialog. The constructor stores the context and calls
 * initView, where subclasses set their content and the shared ok view. The listener set through
 * setBaseDialogListener is read at click time.
 */
package com.yc.basis.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.yc.basis.R;

/**
 * Base dialog; the constructor calls initView once.
 */
public abstract class BaseDialog extends Dialog {

    protected Context context;
    protected View ok;
    protected BaseDialogListener baseDialogListener;

    public BaseDialog(Context context) {
        super(context, R.style.basis_dialog);
        this.context = context;
        // initView runs from this constructor, before subclass field initializers, so it must not
        // rely on a subclass's own initialized fields.
        initView();
    }

    protected abstract void initView();

    /**
     * Full screen width.
     */
    public void setWidth() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

    public void myShow() {
        show();
    }

    public void myDismiss() {
        dismiss();
    }

    public void setBaseDialogListener(BaseDialogListener listener) {
        this.baseDialogListener = listener;
    }
}
