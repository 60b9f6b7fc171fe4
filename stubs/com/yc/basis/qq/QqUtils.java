// Stand-in for the QQ open SDK sign-in (not to be had): a login always fails.
package com.yc.basis.qq;

import android.app.Activity;

import com.yc.basis.entity.LoginEventEntity;

import org.greenrobot.eventbus.EventBus;

public class QqUtils {
    private static QqUtils instance;

    public static QqUtils getInstance() {
        if (instance == null) instance = new QqUtils();
        return instance;
    }

    /** Posts a failed login (flag "0"). */
    public void login(Activity activity) {
        EventBus.getDefault().post(new LoginEventEntity("0"));
    }
}
