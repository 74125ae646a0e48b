/*
 * Callbacks through which the presenter reports each outcome of a password change.
 */
package com.hikvision.park.setting.account;

interface PasswordChangeView {
	void onFillIncomplete();

	void onPasswordIllegal();

	void onPasswordChanged();
}
