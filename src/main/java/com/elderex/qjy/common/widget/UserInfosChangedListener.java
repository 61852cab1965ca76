/*
 * Callback receiving the user-info bar together with a position.
 */
package com.elderex.qjy.common.widget;

public interface UserInfosChangedListener {

	void onUserInfosChanged(UserInfosBar bar, int position);

}
