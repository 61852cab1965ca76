/*
 * Clickable text span that opens the official share collections screen for its url, ignoring
 * clicks that come too fast and drawing no underline.
 */
package com.elderex.qjy.common.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.elderex.qjy.common.dialog.ActivityNavigator;

import net.melbevia.utils.ClickThrottle;

public class LinkSpan extends ClickableSpan {
	private String url;
	private Context context;

	public LinkSpan(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	@Override
	public void onClick(View widget) {
		if (ClickThrottle.isTooFrequent()) return;
		ActivityNavigator.openOfficialShareCollections(context, 0, url);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// super is not called, so the default link colour is not applied either; only the
		// underline setting changes.
		ds.setUnderlineText(false);
	}
}
