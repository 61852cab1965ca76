/*
 * Text field that can hold emoji pictures. insertEmoji appends the emoji's description covered by
 * an image span, and deleteLast replays a delete key press.
 */
package com.elderex.qjy.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.elderex.qjy.data.Emoji;

public class EmojiEditText extends EditText {
	
	public EmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmojiEditText(Context context) {
		super(context);
	}

	public EmojiEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * 实现DEL按键功能
	 */
	public void deleteLast() {
		// Goes through onKeyDown with a synthetic DEL press, so it deletes exactly as the keyboard
		// backspace would, including a selection.
		this.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
	}
	
	public void insertEmoji(Emoji emoji) {
		try {
			Drawable drawable = getResources().getDrawable(emoji.getEmojiId());
			// Drawn at half its minimum size, e.g. a 64×64 image shows at 32×32.
			drawable.setBounds(0, 0, 
					drawable.getMinimumWidth()/2, drawable.getMinimumHeight()/2);
			ImageSpan span = new ImageSpan(drawable);
			String text = emoji.getDescription();
			SpannableStringBuilder ssb = new SpannableStringBuilder(text);
			// The span covers the whole description, so the stored text is that description while
			// the picture is what shows. It is appended at the end of the text, not at the cursor.
			ssb.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			append(ssb);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}
}
