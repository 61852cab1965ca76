/*
 * Shows text in which tokens matched by AppHelper's bracket pattern are drawn as inline images.
 * setContent loads a token-to-image map from EmojiLoader and scans the text for matches. For each
 * match found in the map, it resolves a drawable resource named "f" plus the mapped value and lays
 * a centered image span over the token's characters. If the map is null, the text is shown
 * unchanged.
 */
package com.elderex.qjy.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elderex.qjy.common.dialog.EmojiLoader;
import com.elderex.qjy.common.util.AppHelper;

import net.melbevia.utils.StringUtil;

import java.util.HashMap;
import java.util.regex.Matcher;

/**
 * 显示表情的TextView
 */
public class EmojiTextView extends TextView {

    public EmojiTextView(Context context) {
        super(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setContent(CharSequence content) {
        HashMap<String, String> emojiMap = EmojiLoader.loadEmojiMap(getContext());
        // When StringUtil reports the content empty, nothing is set at all, so the view keeps
        // whatever text it showed before.
        if (!StringUtil.isEmpty(content)) {
            if (emojiMap != null) {
                SpannableString bodyContent = new SpannableString(content);
                // The same content is both scanned and wrapped, so match offsets index directly
                // into bodyContent.
                Matcher m = AppHelper.getBracketPattern().matcher(content);
                while (m.find()) {
                    int start = m.start();
                    int end = m.end();
                    String key = m.group();
                    if (emojiMap.containsKey(key)) {
                        String image = emojiMap.get(key);
                        // getIdentifier returns 0 when no drawable has that name; getDrawable(0)
                        // then throws NotFoundException, which is caught below, so that token
                        // stays plain text while later tokens are still processed.
                        int emojiId = getResources().getIdentifier("f" + image,
                                "drawable", getContext().getPackageName());
                        try {
                            Drawable d = getResources().getDrawable(emojiId);
                            int left = 5;
                            int top = 0;
                            // The image is drawn at half its minimum size, shifted 5px right: a
                            // 64x64 drawable gets bounds (5, 0, 37, 32), because adding left to
                            // right keeps the width at 32.
                            int right = d.getMinimumWidth() / 2;
                            int bottom = d.getMinimumHeight() / 2;
                            d.setBounds(left, top, right + left, bottom);
                            ImageSpan imageSpan = new CenteredImageSpan(d);
                            // The span covers exactly [start, end) of the matched token, so the
                            // image takes the place of those characters on screen.
                            bodyContent.setSpan(imageSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
                setText(bodyContent);
            } else {
                setText(content);
            }
        }
    }

}
