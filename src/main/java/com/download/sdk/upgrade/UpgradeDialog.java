/*
 * Base dialog that holds the upgrade details and the skip flag and forwards each user choice to an
 * UpgradeActions listener; it sets no content view itself.
 */
package com.download.sdk.upgrade;

import android.app.Dialog;
import android.content.Context;

import com.download.sdk.upgrade.bean.UpgradeBean;
import com.download.sdk.upgrade.listener.UpgradeActions;

/**
 * 提示升级确认对话框
 *
 */
public class UpgradeDialog extends Dialog {

    /**
     * 是否允许跳过更新
     */
    protected boolean allowSkip;

    /**
     * 升级更新信息详情
     */
    protected UpgradeBean upgradeInfo;

    protected UpgradeActions listener;

    public UpgradeDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The four action methods need a listener set first, by showDialog or setListener.
     */
    public void confirmUpdate() {
        listener.onUpdate();
    }

    public void skipUpdate() {
        listener.onSkip();
    }
    
    public void ignoreUpdate() {
        listener.onIgnore();
    }

    public void exitUpdate() {
        listener.onExit();
    }

	public void setUpgradeInfo(UpgradeBean upgradeInfo) {
		this.upgradeInfo = upgradeInfo;
	}

	public void showDialog(UpgradeBean upgradeInfo, boolean allowSkip,
			UpgradeActions dialogListener) {
        // The fields are set before show so the content can read them when it is displayed.
        setUpgradeInfo(upgradeInfo);
        setMandatory(allowSkip);
        setListener(dialogListener);
        show();
	}

	public void setMandatory(boolean mandatory) {
		// Stores the argument unchanged into allowSkip; showDialog passes its allowSkip argument
		// through here.
		this.allowSkip = mandatory;
	}
	
	public void setListener(UpgradeActions listener) {
		this.listener = listener;
	}
}
