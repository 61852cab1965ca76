/*
 * Callback that receives the ADate item a user clicked.
 */
package com.elderex.qjy.common.callback;

import com.elderex.qjy.data.res.ADate;

public interface ADateListener {
	void onClick(ADate aDate);
}
