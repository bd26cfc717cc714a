/*
 * Opens on two buttons, one that starts LoginActivity and one that starts RegistActivity, each
 * logging its own analytics event. Neither click finishes this activity, so it stays beneath the
 * screen that opens. It has no navigation bar and uses the NULL transition mode.
 */
package com.selravo.wjz.activity.launch;

import android.view.View;

import com.caimi.point.PointAgent;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.c.AnalyticsEvents;
import com.selravo.wjz.utils.Navigator;

public class LoginRegisterActivity extends Base {
    @Override
    protected int getContentView() {
        return R.layout.activity_login_register;
    }

    @Override
    protected boolean needCreateNavigationBar() {
        return false;
    }

    @Override
    protected void initAfterDecorViewPost() {
        super.initAfterDecorViewPost();
        // The listeners are attached in initAfterDecorViewPost, after the base class's own setup
        // there has run.
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.startActivity(LoginRegisterActivity.this, LoginActivity.class);
                PointAgent.onEvent(AnalyticsEvents.Companion.getRegisterAndLoginPageLogin());
            }
        });
        findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.startActivity(LoginRegisterActivity.this, RegistActivity.class);
                PointAgent.onEvent(AnalyticsEvents.Companion.getRegisterAndLoginPageNewUser());
            }
        });
    }

    @Override
    protected Base.TransitionMode getOverridePendingTransitionMode() {
        return Base.TransitionMode.NULL;
    }
}
