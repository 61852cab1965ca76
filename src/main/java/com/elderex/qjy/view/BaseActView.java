/*
 * Base for activity pages. It forwards resume and pause to the analytics agent, clears the image
 * loader's memory cache on destroy, and handles the session error that subclasses share.
 */
package com.elderex.qjy.view;

import android.app.Dialog;

import com.analytics.agent.AnalyticsAgent;
import com.elderex.qjy.app.KfApp;
import com.elderex.qjy.common.dialog.DialogClickListener;
import com.elderex.qjy.common.dialog.DialogFactory;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ImageLoaderHelper;

import net.melbevia.AbsActivity;
import net.melbevia.BasePage;
import net.melbevia.http.response.ErrorBean;

public abstract class BaseActView extends BasePage {

    public BaseActView(AbsActivity abs) {
        super(abs);
    }

    @Override
    protected void onError(int actionId, ErrorBean error) {
        // For errors where isCode0000Or0002 is true, the dialog appears only while the app's
        // foreground flag is false. Setting the flag to true first keeps later errors of the same
        // kind from stacking more dialogs.
        if (error.isCode0000Or0002() && !KfApp.getInstance().isForeground()) {
            KfApp.getInstance().setForeground(true);

            String title = "当前账号在其他设备上登录，若非本人操作，您的登录密码可能泄露，请及时改密。";
            DialogFactory.showChoiceDialog(mActivity, title, "重新登录", false, new DialogClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                    AppHelper.unbindPush(mActivity);
                }
            });
        }
    }

    
    @Override
    protected void onResume() {
        AnalyticsAgent.onResume(mActivity);
    }
    
    @Override
    protected void onPause() {
        AnalyticsAgent.onPause(mActivity);
    }    
    
    @Override
    protected void onDestroy() {
        ImageLoaderHelper.getInstance().clearMemoryCache();
    }
    
    /**
     * Shows a prompt whose button click unbinds push for this activity.
     */
    protected void loginAgain() {
        DialogFactory.showChoiceDialog(mActivity, "请先登录", "知道了", false, new DialogClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                AppHelper.unbindPush(mActivity);
            }
        });
    }

}
