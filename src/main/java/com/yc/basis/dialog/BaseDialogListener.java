/*
 * Confirm callback for dialogs; CommonDialog passes an empty string as data.
 */
package com.yc.basis.dialog;

public interface BaseDialogListener {
    void ok(Object data);
}
