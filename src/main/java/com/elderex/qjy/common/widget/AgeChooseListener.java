/*
 * Callback that hands a chosen RangeAge back to whoever opened the age choice.
 */
package com.elderex.qjy.common.widget;

import com.elderex.qjy.data.res.RangeAge;

public interface AgeChooseListener {

	void onAgesChoosed(RangeAge rangeAge);

}
