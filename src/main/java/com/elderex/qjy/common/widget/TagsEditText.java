/*
 * Tag input built from horizontal rows stacked vertically, with one EditText kept at the end of
 * the last row. addTag, given text ending in an ASCII or full-width comma, turns the text before
 * the comma into a tag TextView placed before the EditText, or starts a new row when the text is
 * too wide. removeLastTag, on an empty input, drops the tag just before the EditText. Each tag
 * view's tag object holds "text_default" or "text_selected" as its selection marker, and tagCount
 * tracks the number of tags up to 10. getTags joins the rows back into a comma list, and setTags
 * replays such a list through addTag.
 */
package com.elderex.qjy.common.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elderex.qjy.R;

import net.melbevia.utils.KeyboardUtils;
import net.melbevia.utils.ScreenUtils;
import net.melbevia.utils.StringUtil;

/**
 * 输入标签
 * 
 *
 */
public class TagsEditText extends LinearLayout {
	/**
	 * 标签分隔符
	 */
	private String[] separators = new String[] { "，", "," };

	/**
	 * 最多支持的作业标签数量
	 */
	private final int maxTagCount = 10;

	/**
	 * 默认的作业标签的标识值
	 */
	private final String defaultTagValue = "text_default";

	/**
	 * 选中的作业标签的标识值
	 */
	private final String selectedTagValue = "text_selected";

	/**
	 * 默认的背景值
	 */
	private final int defaultTagBackground = R.drawable.selector_tag_text;

	/**
	 * 选中的背景值
	 */
	private final int selectedTagBackground = R.drawable.selector_tag_selected;

	/**
	 * 编辑作业
	 */
	private EditText editText;

	/**
	 * 作业标签的字号大小
	 */
	private final int tagTextSize = 16;

	/**
	 * 作业标签的数量
	 */
	int tagCount;

	/**
	 * 判断是否有作业标签被选中
	 */
	boolean hasSelectedTag;

	/**
	 * 屏幕宽度
	 */
	private int screenWidth;

	public TagsEditText(Context context) {
		this(context, null);
	}

	public TagsEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * 创建作业标签
	 */
	private TextView createTagView(String text) {
		TextView textView = new TextView(getContext());
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tagTextSize);
		textView.setTag(defaultTagValue);
		textView.setBackgroundResource(defaultTagBackground);

		// The full-width comma is searched first, and the ASCII comma only when it is absent; the
		// label is cut at the index found. Example: "a,b，" gives index 3 and the label "a,b", and
		// "math," gives "math".
		int index = text.indexOf(separators[0]);
		if (-1 == index) {
			index = text.indexOf(separators[1]);
		}
		if (-1 != index) {
			textView.setText(text.subSequence(0, index));
		} else {
			textView.setText(text);
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.topMargin = 7;
		params.rightMargin = 7;
		textView.setLayoutParams(params);
		textView.setOnClickListener(new TagClickListener(this, textView));
		textView.setOnKeyListener(new TagDeleteKeyListener(this));
		return textView;
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		screenWidth = ScreenUtils.getScreenWidth(getContext());

		setOrientation(VERTICAL);

		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);

		editText = createEditText();
		layout.addView(editText);

		addView(layout);
	}

	/**
	 * 显示键盘
	 * 
	 * @param view
	 */
	void showSoftInput(View view) {
		if (!KeyboardUtils.isSoftInputActive(getContext())) {
			KeyboardUtils.showSoftInput(getContext(), view);
		}
	}

	/**
	 * 退格清理最后的作业标签
	 * 
	 * @param editText
	 */
	void removeLastTag(EditText editText) {
		String text = editText.getText().toString().trim();

		if (StringUtil.isEmpty(text)) {
			// 当前移动到编辑框的上一个作业标签
			int rowCount = this.getChildCount();
			// The last row holds the EditText as its last child, so the tag to drop is normally at
			// colCount - 2.
			LinearLayout rowLayout = (LinearLayout) this
					.getChildAt(rowCount - 1);
			int colCount = rowLayout.getChildCount();
			if (rowCount > 1) {
				// When the last row holds only the EditText, the last child of the row above is
				// removed, or that row itself if it is empty. Example: rows [a, b] and [edit] lose
				// b.
				if (1 == colCount) {
					rowLayout = (LinearLayout) this.getChildAt(rowCount - 2);
					colCount = rowLayout.getChildCount();
					if (colCount == 0) {
						this.removeView(rowLayout);
					} else {
						rowLayout.removeViewAt(colCount - 1);
					}

				} else {
					rowLayout.removeViewAt(colCount - 2);
				}
				// tagCount is never lowered below 0, and stays when only an empty row was removed.
				if (tagCount > 0 && colCount > 0) {
					tagCount--;
				}
			} else {
				if (colCount > 1) {
					rowLayout.removeViewAt(colCount - 2);
					if (tagCount > 0) {
						tagCount--;
					}
				}
			}

			clearTagSelection();
		}
	}

	/**
	 * 添加作业标签
	 */
	final void addTag(EditText editText, String str) {
		if (!StringUtil.isEmpty(str)) {
			if (1 == str.length()
					&& (separators[0].equals(str) || separators[1].equals(str))) {
				editText.setText("");
			} else {
				// Only text ending in a separator is committed; anything else stays in the
				// EditText as typed.
				if (str.endsWith(separators[0]) || str.endsWith(separators[1])) {
					// At 10 tags the text is discarded and no tag is added.
					if (maxTagCount == tagCount) {
						editText.setText("");
					} else {
						TextView textView = createTagView(str);

						Paint paint = editText.getPaint();
						float witdth = paint.measureText(str);

						// The whole input, including its trailing separator, is measured. When it
						// plus 20 pixels is at least as wide as the EditText, the EditText is
						// detached and moved into a new row after the new tag, since a view can
						// have only one parent. Otherwise the tag is inserted at childCount - 1,
						// right before the EditText in its current row.
						if ((witdth + 20) >= editText.getWidth()) {
							((LinearLayout) editText.getParent())
									.removeView(editText);

							LinearLayout rowLayout = new LinearLayout(
									this.getContext());
							rowLayout.setOrientation(HORIZONTAL);
							rowLayout.addView(textView);
							rowLayout.addView(editText);
							this.addView(rowLayout);

							editText.setFocusable(true);
							editText.requestFocusFromTouch();
						} else {
							((LinearLayout) editText.getParent()).addView(
									textView,
									((LinearLayout) editText.getParent())
											.getChildCount() - 1);
						}
						editText.setText("");
						clearTagSelection();

						tagCount++;
					}
				}
			}
		}
	}

	/**
	 * 创建作业编辑框
	 */
	private EditText createEditText() {
		EditText editText = new EditText(getContext());
		editText.setHintTextColor(getResources().getColor(R.color.hint_text));
		editText.setTextColor(getResources().getColor(R.color.app_border));
		editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, tagTextSize);
		editText.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		editText.setBackgroundDrawable(null);
		editText.addTextChangedListener(new TagTextWatcher(this, editText));
		editText.setOnKeyListener(new TagKeyListener(this, editText));
		return editText;
	}

	/**
	 * 清空所有的作业标签的选中效果
	 */
	final void clearTagSelection() {
		// Rows are walked only when hasSelectedTag is set. Each view marked "text_selected" is
		// turned back to the default marker and background, then the flag is cleared.
		if (hasSelectedTag) {
			int rowCount = this.getChildCount();
			for (int i = 0; i < rowCount; i++) {
				LinearLayout rowLayout = (LinearLayout) this.getChildAt(i);
				int colCount = rowLayout.getChildCount();
				for (int j = 0; j < colCount; j++) {
					View childView = rowLayout.getChildAt(j);
					if (childView instanceof TextView) {
						TextView textView = (TextView) childView;
						String tag = (String) textView.getTag();
						if (!StringUtil.isEmpty(tag)
								&& selectedTagValue.equals(tag)) {

							textView.setTag(defaultTagValue);
							textView.setBackgroundResource(defaultTagBackground);
						}
					}
				}
			}
			hasSelectedTag = false;
		}
	}

	/**
	 * 删除被选中的作业标签
	 */
	final void deleteSelectedTags() {
		// rowCount is read once before any removal, so the null check below skips indexes that are
		// past the end once a row has been removed.
		int rowCount = this.getChildCount();

		for (int i = 0; i < rowCount; i++) {
			LinearLayout rowLayout = (LinearLayout) this.getChildAt(i);
			if (rowLayout == null) {
				continue;
			}

			int colCount = rowLayout.getChildCount();
			for (int j = 0; j < colCount; j++) {
				View childView = rowLayout.getChildAt(j);
				if (childView instanceof TextView) {
					TextView textView = (TextView) childView;
					String tag = (String) textView.getTag();
					if (!StringUtil.isEmpty(tag)
							&& selectedTagValue.equals(tag)) {

						// A selected tag that is alone in its row takes the whole row with it;
						// otherwise only the tag view is removed.
						if (1 == colCount) {
							this.removeViewAt(i);
						} else {
							rowLayout.removeViewAt(j);
						}

						if (tagCount > 0) {
							tagCount--;
						}
					}
				}
			}
		}
		clearTagSelection();
	}

	/**
	 * 获取作业标签
	 * 
	 */
	public String getTags() {
		// Every TextView child's trimmed text is appended with a trailing comma, and the last
		// comma is cut off. Because EditText is a TextView, non-blank text still in the input is
		// included too. Example: tags "math" and "art" with an empty input give "math,art".
		StringBuilder sb = new StringBuilder();

		int rowCount = this.getChildCount();
		for (int i = 0; i < rowCount; i++) {
			LinearLayout rowLayout = (LinearLayout) this.getChildAt(i);
			int colCount = rowLayout.getChildCount();
			for (int j = 0; j < colCount; j++) {
				View childView = rowLayout.getChildAt(j);
				if (childView instanceof TextView) {
					TextView textView = (TextView) childView;
					String tag = textView.getText().toString().trim();
					if (!StringUtil.isEmpty(tag)) {
						sb.append(tag + ",");
					}
				}
			}
		}

		String value = sb.toString();
		if (!StringUtil.isEmpty(value)) {
			value = value.substring(0, sb.length() - 1);
		}
		return value;
	}

	/**
	 * 获取作业标签
	 * 
	 * @return
	 */
	public Editable getText() {
		// Returns the pending input of the EditText, not the committed tags; getTags gives those.
		return editText.getText();
	}

	/**
	 * 设置作业标签
	 * 
	 * @param tags
	 */
	public void setTags(String tags) {
		if (!StringUtil.isEmpty(tags)) {
			// Each piece gets a full-width comma appended so that addTag treats it as finished and
			// creates a tag, under the same 10-tag limit and row wrapping. Example: "a,b" calls
			// addTag with "a，" and then "b，".
			String[] tagStrings = tags.split(",");
			if (!StringUtil.isEmptyArray(tagStrings)) {
				for (String tag : tagStrings) {
					tag += separators[0];

					addTag(editText, tag);
				}
			}
		}
	}

	/**
	 * 设置作业内容
	 * 
	 * @param text
	 */
	public void setText(CharSequence text) {
		editText.setText(text);
	}
}
