/*
 * Caps an EditText's content by a byte-style length. On each change it reads the whole text,
 * truncates it, writes it back and restores the cursor. truncate counts a char below 0x80 as 1 and
 * any other char as 2, and cuts before the char that crosses the limit.
 */
package com.elderex.qjy.common.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

public class MaxLengthTextWatcher implements TextWatcher {

	private int maxLength = 0; // 要输入的字节的最大值

	private EditText editText = null;

	public MaxLengthTextWatcher(int maxLen, EditText editText) {
		this.maxLength = maxLen;
		this.editText = editText;
	}

	// 按字节长度截断字符串，非ASCII字符按2个字节计算
	public String truncate(String text, int max) {
		// Text no longer than max/2 fits even if every char costs 2, so counting is skipped.
		int number = max / 2;
		if (text.length() > number) {
			double iOctetLen = 0;// 返回的字符串的字节长度
			int cutIndex = -1;
			// cutIndex ends as the number of chars counted, and the last one pushed the total over
			// max. With max 10 and six 2-byte chars, five give 10, the sixth gives 12 and cutIndex
			// 6, so substring(0, 5) keeps five.
			for (int i = 0; iOctetLen <= max && i < text.length(); i++, cutIndex = i) {
				if (text.charAt(i) < 0x80) {
					iOctetLen++;
				} else {
					iOctetLen += 2;
				}
			}
			if (iOctetLen > max)
				return text.substring(0, cutIndex - 1);
		}
		return text;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the field itself rather than s, and rewrites the text on every change, even when
		// nothing is cut.
		Editable text = editText.getText();
		// 光标位置
		int iSelEndIndex = Selection.getSelectionEnd(text);
		String str = text.toString();
		editable(iSelEndIndex, str);
	}

	@Override
	public void afterTextChanged(Editable s) {}

	private void editable(int iSelEndIndex, String str) {
		// 新字符串
		String newStr = truncate(str, maxLength);
		// Detached first because setText would otherwise fire onTextChanged again and recurse; it
		// is reattached at the end.
		editText.removeTextChangedListener(this);
		editText.setText(newStr);
		Editable newable = editText.getText();
		int newLen = newable.length();
		// setText resets the cursor, so the saved end is restored, clamped to the new length: 12
		// on text cut to 10 becomes 10.
		if (iSelEndIndex > newLen) {
			iSelEndIndex = newable.length();
		}
		Selection.setSelection(newable, iSelEndIndex);
		editText.addTextChangedListener(this);
	}

}
