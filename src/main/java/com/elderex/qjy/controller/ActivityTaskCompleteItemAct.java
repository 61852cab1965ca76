/*
 * Screen where the user assembles and shares a travel note for one activity task: a cover, title,
 * preface and summary, then per sub-task lists of text and image notes, plus a privacy choice and
 * three share toggles. loadContent reads the task list from the Intent and rebuilds the screen
 * from LocalStore drafts. Taps route through onClick and the helper listeners into
 * beginEditing/endEditing, which share one inline editor state (editingView, editingEdit,
 * editMode). Each committed edit or picker result calls saveDraft. Submitting runs submitTask,
 * then uploadImages, then applyUploadedImages, which swaps local image paths for uploaded URLs
 * before posting.
 */
package com.elderex.qjy.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.callback.ActionCallback;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.dialog.AppPreferences;
import com.elderex.qjy.common.dialog.ImageUploadTask;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.util.SelectionLoader;
import com.elderex.qjy.common.widget.ShareStatusPopup;
import com.elderex.qjy.common.widget.SubmitNoteImageView;
import com.elderex.qjy.common.widget.SubmitNoteLinearLayout;
import com.elderex.qjy.common.widget.SubmitNoteTextView;
import com.elderex.qjy.data.ContentBlock;
import com.elderex.qjy.data.ContentItem;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.Option;
import com.elderex.qjy.data.TaskRecord;
import com.elderex.qjy.data.TravelNotesResult;
import com.elderex.qjy.data.req.TaskCompleteSubmit;
import com.elderex.qjy.data.res.ActivityTaskItemCompleteLocal;
import com.elderex.qjy.data.res.Education;
import com.elderex.qjy.data.res.SubmitNote;
import com.elderex.qjy.data.res.SubmitTaskItem;
import com.elderex.qjy.data.res.TravelNotesContent;
import com.elderex.qjy.data.res.User;
import net.melbevia.handler.RequestDispatcher;
import net.melbevia.utils.DensityUtils;
import net.melbevia.utils.FileUtil;
import net.melbevia.utils.JsonUtil;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.NetworkUtils;
import net.melbevia.utils.RequestThrottle;
import net.melbevia.utils.ScreenUtils;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.tsz.afinal.annotation.view.ViewInject;

import java.util.ArrayList;
import java.util.List;

// 活动任务的完整子任务
public class ActivityTaskCompleteItemAct extends ActivityTaskItemActBase
		implements View.OnClickListener {

	/**
	 * Holds one inflated row per entry in taskItems, in list order; filled by loadSavedNotes.
	 */
	@ViewInject(id = R.id.task_container)
	private LinearLayout taskContainer;

	@ViewInject(id = R.id.cover_placeholder, click = "onClick")
	private RelativeLayout coverPlaceholder;

	@ViewInject(id = R.id.cover_image, click = "onClick")
	private ImageView coverImage;

	/**
	 * Shows the 1-based task number set in computeScale.
	 */
	@ViewInject(id = R.id.index)
	private TextView indexView;

	/**
	 * Doubles as the title display and tap target; its tag is "1" only when it holds text the user
	 * entered, "0" otherwise.
	 */
	@ViewInject(id = R.id.title2, click = "onClick")
	private TextView titleView2;

	@ViewInject(id = R.id.tags)
	private TextView tagsView;

	@ViewInject(id = R.id.title_edit)
	private EditText titleEdit;

	@ViewInject(id = R.id.preface_icon, click = "onClick")
	private ImageView prefaceIcon;
	@ViewInject(id = R.id.preface, click = "onClick")
	private TextView prefaceView;
	@ViewInject(id = R.id.preface_edit)
	private EditText prefaceEdit;

	@ViewInject(id = R.id.summary_icon, click = "onClick")
	private ImageView summaryIcon;
	@ViewInject(id = R.id.summary, click = "onClick")
	private TextView summaryView;
	@ViewInject(id = R.id.summary_edit)
	private EditText summaryEdit;

	@ViewInject(id = R.id.open_option, click = "onClick")
	private TextView openOption;

	@ViewInject(id = R.id.friend_option, click = "onClick")
	private TextView friendOption;

	@ViewInject(id = R.id.privacy_option, click = "onClick")
	private TextView privacyOption;

	@ViewInject(id = R.id.privacy, click = "onClick")
	private TextView privacyView;

	/**
	 * Submit button; hidden for users whose status is "gag".
	 */
	@ViewInject(id = R.id.submit, click = "onClick")
	private RelativeLayout gagLayout;

	@ViewInject(id = R.id.title_bar)
	private View titleBar;

	private Handler handler = new Handler();
	/**
	 * Sub-tasks passed in through the Intent; each becomes one SubmitNoteLinearLayout in
	 * taskLayouts at the same index.
	 */
	private List<ActivityTaskItemCompleteLocal> taskItems;
	/**
	 * Local file path of the chosen cover until applyUploadedImages sends the uploaded URL
	 * instead.
	 */
	private String coverUrl;
	/**
	 * Which field is being edited: 1 title, 2 preface, 3 summary, 4 a text note inside a task row.
	 */
	private int editMode;
	EditText editingEdit;
	private TextView editingView;
	/**
	 * Set only when a new text note opens in edit mode; endEditing uses it to drop that note if it
	 * is left empty.
	 */
	TaskCompleteItemRemover editFinisher;
	TaskCompleteImageItem imagePicker;
	/**
	 * Screen width minus four common_item_min_size dimensions, worked out in onCreate.
	 */
	int contentWidth;
	/**
	 * Y threshold in pixels below which a touch outside the editor ends editing; see
	 * isTouchOutsideEditor.
	 */
	private int bottomInset;

	/**
	 * showItemMenu compares its callback against defaultCallback by equality to choose the middle
	 * button icon.
	 */
	LinearItemActions itemCallback = new NoteItemCallback(this);
	LinearItemActions defaultCallback = new NoteItemAddCallback(this);

	/**
	 * Parallel to taskItems; read by saveDraft and submitTask to collect each row's notes.
	 */
	private List<SubmitNoteLinearLayout> taskLayouts;
	/**
	 * One of "open", "friend" or "privacy", set through updatePrivacy.
	 */
	String privacy;
	private ShareStatusPopup privacyPopup;
	private Drawable publicIcon;
	private Drawable friendIcon;

	/**
	 * Adds an image note built from option, whose title is a local file path. With imageIndex -1
	 * it is appended; otherwise it goes just after position imageIndex, so index 2 places it at
	 * child 3.
	 */
	void addImageNote(LinearLayout container, int imageIndex,
			Option option) {
		SubmitNoteImageView iv = (SubmitNoteImageView) View.inflate(this,
				R.layout.item_image_note, null);
		if (imageIndex == -1) {
			container.addView(iv);
		} else {
			container.addView(iv, imageIndex + 1);
		}
		iv.setImagePath(option);
		ImageLoaderHelper.getInstance().display(
				AppHelper.toFileUri(option.getTitle()), iv,
				new TaskCompleteImageLoadListener(this, iv));
		iv.setOnCustomClickListener(new TaskCompleteImageClickListener(this,
				container, iv));
	}

	/**
	 * Adds a text note the same way as addImageNote. When editing is true, it finds the new view's
	 * child index and keeps a TaskCompleteItemRemover for it, then opens the inline editor in mode
	 * 4, so an empty commit removes the note.
	 */
	final void addTextNote(LinearLayout container, int textIndex, String text,
			boolean editing) {
		SubmitNoteTextView tv = (SubmitNoteTextView) View.inflate(this,
				R.layout.item_text_note, null);
		tv.setText(text);
		if (textIndex == -1) {
			container.addView(tv);
		} else {
			container.addView(tv, textIndex + 1);
		}
		tv.setOnCustomClickListener(new TaskCompleteTextListener(this,
				container, tv));
		if (editing) {
			int viewId = -1;
			for (int i = 0; i < container.getChildCount(); i++) {
				View child = container.getChildAt(i);
				if (child.equals(tv)) {
					viewId = i;
					break;
				}
			}

			editFinisher = new TaskCompleteItemRemover(this, container, viewId,
					false);
			beginEditing(tv.getTextView(), tv.getEditText(), 4);
		}
	}

	/**
	 * Enters inline edit mode: hides the display view, shows its EditText and the header, and
	 * hides the title bar.
	 */
	void beginEditing(TextView viewTemp, EditText editTemp, int editId) {
		this.editingView = viewTemp;
		this.editingEdit = editTemp;
		this.editMode = editId;

		switch (editId) {
		case 1:
			// Copies the title only when the tag is "1", so the placeholder title text is never
			// put into the editor.
			if (editingView.getTag() != null
					&& "1".equals(editingView.getTag().toString())) {
				editingEdit.setText(editingView.getText().toString());
			}
			break;
		case 2:
			editingEdit.setText(editingView.getText().toString());
			// Hides the placeholder icon while editing; endEditing shows it again when the value
			// ends up empty.
			prefaceIcon.setVisibility(View.GONE);
			break;
		case 3:
			editingEdit.setText(editingView.getText().toString());
			summaryIcon.setVisibility(View.GONE);
			break;
		case 4:
			editingEdit.setText(editingView.getText().toString());
			break;
		default:
			break;
		}

		editingView.setVisibility(View.GONE);
		headerLayout.setVisibility(View.VISIBLE);
		editingEdit.setVisibility(View.VISIBLE);
		titleBar.setVisibility(View.GONE);

		// Posted after the visibility changes above and runs 100 ms later.
		handler.postDelayed(new FocusInputRunnable(this), 100);
	}

	/**
	 * Local image paths in upload order, rebuilt by submitTask: the cover first, then each local
	 * image note in row and note order. applyUploadedImages matches upload results to this list by
	 * index.
	 */
	ArrayList<String> imageUrls = new ArrayList<String>();

	/**
	 * Sets the label and icon for a known status. "privacy" reuses the friend icon. An unknown
	 * status changes no view but is still stored in privacy.
	 */
	void updatePrivacy(String status) {
		if (StringUtil.isEqual("open", status)) {
			privacyView.setCompoundDrawables(publicIcon, null, null, null);
			privacyView.setText("公开");
		} else if (StringUtil.isEqual("friend", status)) {
			privacyView.setCompoundDrawables(friendIcon, null, null, null);
			privacyView.setText("好友可见");
		} else if (StringUtil.isEqual("privacy", status)) {
			privacyView.setCompoundDrawables(friendIcon, null, null, null);
			privacyView.setText("仅自己看见");
		}
		privacy = status;
	}

	/**
	 * Leaves edit mode and restores the title bar. With readValue true the trimmed editor text is
	 * committed and the draft is saved; with false the display view keeps its old text.
	 */
	void endEditing(boolean readValue) {
		headerLayout.setVisibility(View.GONE);
		editingEdit.setVisibility(View.GONE);
		titleBar.setVisibility(View.VISIBLE);

		String value = readValue ? editingEdit.getText().toString().trim()
				: editingView.getText().toString();
		switch (editMode) {
		case 1:
			if (readValue) {
				// An empty title goes back to the placeholder with tag "0", which saveDraft turns
				// into an empty title and submitTask rejects.
				if (TextUtils.isEmpty(value)) {
					editingView.setText("游记名称");
					editingView.setTag("0");
				} else {
					editingView.setText(value);
					editingView.setTag("1");
				}
			}
			editingView.setVisibility(View.VISIBLE);
			break;
		case 2:
			editingView.setText(value);
			if (TextUtils.isEmpty(value)) {
				prefaceIcon.setVisibility(View.VISIBLE);
				editingView.setVisibility(View.GONE);
			} else {
				prefaceIcon.setVisibility(View.GONE);
				editingView.setVisibility(View.VISIBLE);
			}
			break;
		case 3:
			editingView.setText(value);
			if (TextUtils.isEmpty(value)) {
				summaryIcon.setVisibility(View.VISIBLE);
				editingView.setVisibility(View.GONE);
			} else {
				summaryIcon.setVisibility(View.GONE);
				editingView.setVisibility(View.VISIBLE);
			}
			break;
		case 4:
			// An empty text note is removed from its row through editFinisher instead of being
			// kept blank.
			if (TextUtils.isEmpty(value)) {
				editFinisher.removeItemView();
			} else {
				editingView.setText(value);
				editingView.setVisibility(View.VISIBLE);
			}
			break;
		}

		if (readValue) {
			saveDraft();
		}
	}

	/**
	 * An empty path keeps the placeholder shown but still sets coverUrl.
	 */
	private void setCover(String path) {
		coverUrl = path;
		if (!TextUtils.isEmpty(coverUrl)) {
			coverImage.setVisibility(View.VISIBLE);
			coverPlaceholder.setVisibility(View.GONE);
			ImageLoaderHelper.getInstance().display(
					AppHelper.toFileUri(coverUrl), coverImage);
		}
	}

	private void openLink(String link) {
		AppHelper.showWarning(this, link);
	}

	/**
	 * An empty value only sets the tag to "0" and leaves whatever text the view already shows.
	 */
	private void setTitle(String titleVal) {
		if (TextUtils.isEmpty(titleVal)) {
			titleView2.setTag("0");
		} else {
			titleView2.setText(titleVal);
			titleView2.setTag("1");
		}
	}

	private void setPreface(String prefaceVal) {
		if (!TextUtils.isEmpty(prefaceVal)) {
			prefaceIcon.setVisibility(View.GONE);
			prefaceView.setText(prefaceVal);
			prefaceView.setVisibility(View.VISIBLE);
		}
	}

	private void setSummary(String summaryVal) {
		if (!TextUtils.isEmpty(summaryVal)) {
			summaryIcon.setVisibility(View.GONE);
			summaryView.setText(summaryVal);
			summaryView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows position as a 1-based index, so position 0 displays "1", and the activity tag with a
	 * hash prefix.
	 */
	private void computeScale() {
		int index = position + 1;
		indexView.setText(String.valueOf(index));
		tagsView.setText(AppHelper.addHashPrefix(activityTag));
	}

	/**
	 * Restores the header from the saved result, or starts with an empty title and "open" privacy.
	 * Then it inflates one row per task item and replays that task's saved text and image notes in
	 * stored order.
	 */
	private void loadSavedNotes() {
		TravelNotesResult result = LocalStore.getTaskResult(activityId,
				activityTaskId);
		if (result != null) {
			TravelNotesContent item = result.getTravelNotes();
			setCover(item.getImageUrl());
			setTitle(item.getTitle());
			setPreface(item.getPreface());
			setSummary(item.getSummarize());
			updatePrivacy(item.getPrivacy());
		} else {
			setTitle("");
			updatePrivacy("open");
		}

		taskLayouts = new ArrayList<SubmitNoteLinearLayout>();
		for (int i = 0; i < taskItems.size(); i++) {
			ActivityTaskItemCompleteLocal info = taskItems.get(i);
			View view = View.inflate(this, R.layout.item_task_complete, null);
			SubmitNoteLinearLayout container = (SubmitNoteLinearLayout) view
					.findViewById(R.id.task_layout);
			// The row keeps its task id and name, which come back from getSubmitTaskItem as the
			// block's order and text.
			container.setTaskInfo(info.getTaskId(), info.getName());
			TextView taskIndex = (TextView) view.findViewById(R.id.task_index);
			TextView taskName = (TextView) view.findViewById(R.id.task_name);

			taskIndex.setText(String.valueOf(i + 1));
			taskName.setText(info.getName());

			SelectionLoader.disable();
			TaskRecord record = LocalStore.getTaskRecord(activityId,
					info.getTaskId());
			if (record != null) {
				ArrayList<ContentItem> items = record.getContents();
				if (!ListUtil.isEmpty(items)) {
					for (int j = 0; j < items.size(); j++) {
						ContentItem item = items.get(j);
						if (item.isImage()) {
							addImageNote(container, -1, item.getOption());
						} else {
							addTextNote(container, -1, item.getText(), false);
						}
					}
				}
			}

			ImageView menu = (ImageView) view.findViewById(R.id.edit);
			menu.setOnClickListener(new NoteEditClickListener(this, menu,
					container));
			taskContainer.addView(view);
			taskLayouts.add(container);
		}

		// Hides submit when the current user's status is "gag".
		User user = LocalStore.getCurrentUser();
		if (user != null && StringUtil.isEqual("gag", user.getStatus())) {
			gagLayout.setVisibility(View.GONE);
		}
	}

	boolean shareEnabled;
	TaskCompleteSubmit submitRequest;
	String activityStatus;
	ArrayList<Education> educations;

	private ActionCallback uploadCallback = new ShareCallback(this);
	private RequestDispatcher requestDispatcher;
	/**
	 * Receives the uploaded URLs as one comma-separated string in the same order as imageUrls.
	 * With imageUrls [cover.jpg, a.jpg] and result "u0,u1", the request image becomes u0 and every
	 * "a.jpg" in the tasks JSON becomes u1. The request is then posted with ShareResponseHandler.
	 */
	final void applyUploadedImages(String uploadedImages) {
		String resultImages = uploadedImages;
		String[] resultUrls = resultImages.split(",");
		if (!TextUtils.isEmpty(coverUrl)) {
			// Index 0 is the cover because submitTask adds the cover to imageUrls first whenever
			// coverUrl is set.
			submitRequest.setImageUrl(resultUrls[0]);
		}

		String taskImages = submitRequest.getTasks();
		for (int i = 0; i < resultUrls.length; i++) {
			String originImage = imageUrls.get(i);
			String uploadedImage = resultUrls[i];
			// Plain text replacement over the serialized JSON; each local path is swapped wherever
			// it appears.
			taskImages = taskImages.replace(originImage, uploadedImage);
		}

		submitRequest.setTasks(taskImages);

		requestDispatcher.setHeaders(submitRequest.getHeader());
		requestDispatcher.post(this, submitRequest.getReqUrl(),
				submitRequest.getReqParams(), new ShareResponseHandler(this));
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_task_complete;
	}

	@Override
	protected void returnResult() {
		Intent result = new Intent();
		// The caller gets back this task's position.
		result.putExtra("activity_task_index", position);
		setResult(Activity.RESULT_OK, result);
	}

	@Override
	protected void loadContent() {
		taskItems = (List<ActivityTaskItemCompleteLocal>) getIntent()
				.getSerializableExtra("activity_detail_task_complete_item");
		educations = (ArrayList<Education>) getIntent()
				.getSerializableExtra("educations");
		activityStatus = getIntent().getStringExtra("activity_status");

		// Each share toggle starts from its saved preference.
		if (AppPreferences.isSinaWeiboShare(this)) {
			openOption.setSelected(true);
		} else {
			openOption.setSelected(false);
		}

		if (AppPreferences.isWechatMomentsShare(this)) {
			friendOption.setSelected(true);
		} else {
			friendOption.setSelected(false);
		}

		if (AppPreferences.isQzoneShare(this)) {
			privacyOption.setSelected(true);
		} else {
			privacyOption.setSelected(false);
		}

		// Header values are set before the rows are built.
		computeScale();
		loadSavedNotes();
	}

	/**
	 * Request code for the cover picker; its result is sent to AppHelper.cropCover.
	 */
	public final int imageRequestCode = 2;
	/**
	 * Request code used by pickCover; its result goes to imagePicker, not to the cover.
	 */
	public final int singleImageRequestCode = 22;

	/**
	 * Shows a small dialog with add-image and add-text buttons for container, placed near parent.
	 * The dialog's top is set to the parent's vertical center minus 50 dp. For example, parent top
	 * 600 px, height 80 px, 50 dp = 100 px gives y = 600 + (40 - 100) = 540.
	 */
	public void showNoteMenu(Context context, View parent,
			LinearLayout container) {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		View view = View.inflate(context, R.layout.dialog_add_note, null);
		ImageView imageAdd, textAdd;

		imageAdd = (ImageView) view.findViewById(R.id.add_image);
		textAdd = (ImageView) view.findViewById(R.id.add_text);

		imageAdd.setOnClickListener(new TaskCompleteDialogClickListener(this,
				container, dialog));
		textAdd.setOnClickListener(new NewTaskClickListener(this, container,
				dialog));

		dialog.setContentView(view);

		dialog.show();

		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();

		window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		final int[] clickLocation = new int[2];
		parent.getLocationOnScreen(clickLocation);
		final int clickHeight = parent.getHeight();
		final int popupHeight = DensityUtils.dip2px(context, 50);
		params.y = clickLocation[1] + (clickHeight / 2 - popupHeight);

		window.setAttributes(params);
	}

	/**
	 * Shows the three-button menu for the note at viewId in container. Each button gets a listener
	 * bound to the same callback, container, index and dialog, and the dialog is placed like the
	 * one in showNoteMenu.
	 */
	public void showItemMenu(Context context, View parent,
			LinearLayout container, final int viewId,
			LinearItemActions callback) {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		View view = View.inflate(context, R.layout.dialog_note_item, null);
		ImageView select, delete, confirm;

		select = (ImageView) view.findViewById(R.id.select);
		delete = (ImageView) view.findViewById(R.id.edit);
		confirm = (ImageView) view.findViewById(R.id.confirm);

		// With the default callback, the middle button shows the edit icon instead of its layout
		// image.
		if (defaultCallback.equals(callback)) {
			delete.setImageDrawable(getResources().getDrawable(
					R.drawable.btn_edit));
		}

		select.setOnClickListener(new SelectClickListener(this, callback,
				container, viewId, dialog));
		delete.setOnClickListener(new DeleteClickListener(this, callback,
				container, viewId, dialog));
		confirm.setOnClickListener(new ConfirmClickListener(this, callback,
				container, viewId, dialog));

		dialog.setContentView(view);

		dialog.show();

		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();

		window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		final int[] clickLocation = new int[2];
		parent.getLocationOnScreen(clickLocation);
		final int clickHeight = parent.getHeight();
		final int popupHeight = DensityUtils.dip2px(context, 50);
		params.y = clickLocation[1] + (clickHeight / 2 - popupHeight);

		window.setAttributes(params);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is checked, so a drag does not end editing. The event is always passed
		// on to super afterwards.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& isTouchOutsideEditor(getCurrentFocus(), event)) {
			endEditing(true);
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Returns true only when an EditText has focus and the touch falls outside its on-window
	 * bounds with y greater than bottomInset. Touches inside the field, or above that line, leave
	 * editing open.
	 */
	public boolean isTouchOutsideEditor(View v, MotionEvent event) {
		if ((v != null) && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0];
			int top = l[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				// 输入框外的点击只有低于 bottomInset 时才结束编辑
				return event.getY() > bottomInset;
			}
		}
		return false;
	}

	/**
	 * Writes the current header and every row's notes to LocalStore. The title is stored only when
	 * the tag is "1". Rows with notes create or update their TaskRecord; rows now empty clear the
	 * contents of an existing record and never create one.
	 */
	final void saveDraft() {
		TravelNotesResult result = new TravelNotesResult();
		TravelNotesContent item = new TravelNotesContent();
		item.setTitle("1".equals(String.valueOf(titleView2.getTag()))
				? titleView2.getText().toString() : "");
		item.setImageUrl(coverUrl);
		item.setPreface(prefaceView.getText().toString());
		item.setSummarize(summaryView.getText().toString());
		item.setPrivacy(privacy);
		result.setTravelNotes(item);

		for (int i = 0; i < taskLayouts.size(); i++) {
			ContentBlock block = taskLayouts.get(i).getSubmitTaskItem();
			TaskRecord record = LocalStore.getTaskRecord(activityId,
					block.getOrder());
			if (!ListUtil.isEmpty(block.getItems())) {
				if (record == null) {
					record = new TaskRecord();
					record.setTaskId(activityId);
					record.setStepId(block.getOrder());
				}

				record.setContents(block.getItems());
				LocalStore.saveTaskRecord(record);
			} else {
				if (record != null) {
					record.setContents((ArrayList<ContentItem>) null);
					LocalStore.saveTaskRecord(record);
				}
			}
		}

		// The finished flag mirrors shareEnabled, which is not set anywhere on this screen.
		result.setFinished(shareEnabled);
		LocalStore.saveTaskResult(activityId, activityTaskId, result);
	}

	/**
	 * 提交游记分享
	 */
	private void submitTask() {
		// Checks run in order: child info present, a user-entered title, then a cover. Each
		// failure shows a prompt or opens child info and stops before any request is built.
		imageUrls = new ArrayList<String>();
		if (LocalStore.getChild() == null) {
			ActivityNavigator.openChildInfo(this);
			return;
		}

		if (TextUtils.isEmpty(titleView2.getText().toString())
				|| !"1".equals(titleView2.getTag().toString())) {
			ToastUtil.showBottomToast(this, "请输入标题");
			return;
		}

		if (TextUtils.isEmpty(coverUrl)) {
			ToastUtil.showBottomToast(this, "请添加封面");
			return;
		}

		submitRequest = new TaskCompleteSubmit();
		submitRequest.setActivityId(activityId);
		// Strips "#" from the activityTag field itself, so later uses of the tag also lack it.
		activityTag = activityTag.replace("#", "");
		submitRequest.setTags(activityTag);
		submitRequest.setTitle(titleView2.getText().toString());
		submitRequest.setImageUrl(coverUrl);
		if (!TextUtils.isEmpty(coverUrl)) {
			imageUrls.add(coverUrl);
		}
		submitRequest.setPreface(prefaceView.getText().toString());
		submitRequest.setSummarize(summaryView.getText().toString());
		// The publish time is the moment of submitting, in epoch milliseconds.
		long publishTimestamp = System.currentTimeMillis();
		submitRequest.setPublish(publishTimestamp);

		submitRequest.setPrivacy(privacy);

		List<SubmitTaskItem> submitTaskItems = new ArrayList<SubmitTaskItem>();
		for (int i = 0; i < taskLayouts.size(); i++) {
			ContentBlock block = taskLayouts.get(i).getSubmitTaskItem();
			// Rows with no notes are skipped. If every row is empty, the submit stops with a
			// prompt.
			if (block != null && !ListUtil.isEmpty(block.getItems())) {
				SubmitTaskItem item = new SubmitTaskItem();
				item.setName(block.getText());
				item.setTaskId(block.getOrder());

				List<SubmitNote> notes = new ArrayList<SubmitNote>();
				List<ContentItem> contents = block.getItems();
				for (int j = 0; j < contents.size(); j++) {
					ContentItem content = contents.get(j);
					SubmitNote note = new SubmitNote();
					String type = content.getType();
					note.setType(type);
					if ("image".equals(type)) {
						// Option type 1 holds a local path in its title, which is queued for
						// upload and kept in the JSON so applyUploadedImages can replace it. Other
						// options send their value as is.
						if (content.getOption().getType() == 1) {
							imageUrls.add(content.getOption().getTitle());
							note.setContent(content.getOption().getTitle());
						} else {
							note.setContent(content.getOption().getValue());
						}
					} else {
						note.setContent(content.getText());
					}

					notes.add(note);
				}

				item.setNotes(notes);
				submitTaskItems.add(item);
			}
		}

		if (ListUtil.isEmpty(submitTaskItems)) {
			ToastUtil.showBottomToast(this, "至少一个图文完整的任务分享");
			return;
		}

		String tasks = JsonUtil.toJsonString(submitTaskItems);
		submitRequest.setTasks(tasks);

		// The throttle check comes after the request is built, so a rejected tap just leaves
		// submitRequest built but unsent.
		if (RequestThrottle.isTooFrequent()) {
			return;
		}

		uploadImages();
	}

	/**
	 * Opens the picker in single-image mode; the result is handled under singleImageRequestCode.
	 */
	final void pickCover() {
		Intent intent = new Intent(this, KfImagesPickerAct.class);
		intent.putExtra("is_single_image", true);
		startActivityForResult(intent, singleImageRequestCode);
	}

	/**
	 * Needs a network connection. Otherwise it dismisses progress, shows the default error and
	 * stops. Upload results come back through uploadCallback.
	 */
	private void uploadImages() {
		if (!NetworkUtils.isConnected(getApplicationContext())) {
			AppHelper.dismissProgress();
			AppHelper.showErrorDefault(getApplicationContext());
			return;
		}

		AppHelper.showLoadingDefault(getApplicationContext());
		ImageUploadTask task = new ImageUploadTask(getApplicationContext(),
				imageUrls, uploadCallback);
		task.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent extras) {
		super.onActivityResult(requestCode, resultCode, extras);

		// Any OK result saves the draft, whichever branch handled it.
		if (RESULT_OK == resultCode) {
			if (imageRequestCode == requestCode) {
				String imagePath = extras.getStringExtra("image_path");
				AppHelper.cropCover(this, imagePath);
			} else if (11 == requestCode) {
				if (extras != null) {
					String uriPath = extras.getAction();
					String filePath = Uri.parse(uriPath).getPath();
					if (FileUtil.fileExists(filePath)) {
						setCover(filePath);
					} else {
						ToastUtil.showBottomToast(this, "无法获取到图片");
					}
				} else {
					ToastUtil.showBottomToast(this, "无法获取到图片");
				}
			} else if (singleImageRequestCode == requestCode) {
				String path = extras.getStringExtra("image_path");
				// imagePicker may be null here; in that case the picked path is dropped.
				if (imagePicker != null) {
					imagePicker.loadImageFromPath(path);
				}
			}

			saveDraft();
		}
	}

	/**
	 * Builds the popup once on first use, then refreshes it with the current privacy each time it
	 * is shown.
	 */
	private void showPrivacyPopup() {
		if (privacyPopup == null) {
			View authorView = View.inflate(this, R.layout.popup_share_status,
					null);
			privacyPopup = new ShareStatusPopup(authorView,
					new PrivacyStatusListener(this));
		}

		privacyPopup.updateStatus(privacy);
		privacyPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ImageLoaderHelper.getInstance().clearMemoryCache();
		requestDispatcher = new RequestDispatcher(getApplicationContext());

		// For example, a 1080 px screen with a 40 px common_item_min_size gives 1080 - 160 = 920.
		contentWidth = ScreenUtils.getScreenWidth(this)
				- getResources().getDimensionPixelSize(R.dimen.common_item_min_size)
				* 4;
		bottomInset = getResources().getDimensionPixelSize(R.dimen.common_item_max_size);

		publicIcon = getResources().getDrawable(R.drawable.global);
		// setCompoundDrawables draws nothing unless the drawable has bounds, so both icons get
		// their intrinsic minimum size here.
		publicIcon.setBounds(0, 0, publicIcon.getMinimumWidth(),
				publicIcon.getMinimumHeight());

		friendIcon = getResources().getDrawable(R.drawable.friends);
		friendIcon.setBounds(0, 0, friendIcon.getMinimumWidth(),
				friendIcon.getMinimumHeight());
		// The fields above are filled before super.onCreate runs; the base-class views used below
		// are wired after it.
		super.onCreate(savedInstanceState);

		closeView.setOnClickListener(new CloseClickListener(this));
		actionView.setOnClickListener(new TaskCompleteClickListener(this));
		subtitleView.setOnClickListener(new TaskItemBaseClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The image memory cache is cleared here as well as at creation.
		ImageLoaderHelper.getInstance().clearMemoryCache();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cover_placeholder:
		case R.id.cover_image:
			Intent intent = new Intent(this, KfImagesPickerAct.class);
			intent.putExtra("is_single_image", true);
			startActivityForResult(intent, imageRequestCode);
			break;
		case R.id.submit:
			submitTask();
			break;
		case R.id.title2:
			beginEditing(titleView2, titleEdit, 1);
			break;
		case R.id.preface_icon:
		case R.id.preface:
			beginEditing(prefaceView, prefaceEdit, 2);
			break;
		case R.id.summary_icon:
		case R.id.summary:
			beginEditing(summaryView, summaryEdit, 3);
			break;
		// Each share toggle flips its selected state and stores the new value in its preference at
		// once.
		case R.id.open_option:
			boolean openEnable = !openOption.isSelected();
			AppPreferences.setSinaWeiboShare(this, openEnable);
			openOption.setSelected(openEnable);
			break;
		case R.id.friend_option:
			boolean friendEnable = !friendOption.isSelected();
			AppPreferences.setWechatMomentsShare(this, friendEnable);
			friendOption.setSelected(friendEnable);
			break;
		case R.id.privacy_option:
			boolean privacyEnable = !privacyOption.isSelected();
			AppPreferences.setQzoneShare(this, privacyEnable);
			privacyOption.setSelected(privacyEnable);
			break;
		case R.id.privacy:
			showPrivacyPopup();
			break;
		}
	}
}
