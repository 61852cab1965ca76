/*
 * Runs the manager's blocking upgrade request off the caller's thread; startCheck starts it.
 */
package com.download.sdk.upgrade;

/**
 * 检测版本
 *
 */
class CheckRunnable implements Runnable {

    final UpgradeManager owner;

    CheckRunnable(UpgradeManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.requestUpgradeInfo();
    }
}
