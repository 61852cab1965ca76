/*
 * Lets the user pick JPEG and PNG images from the device, grouped by folder, and hands the choice
 * back to the host activity as its result. The flow starts in onResult for request 999, which
 * reads the preselected images and the single-image flag and then calls inits. A worker thread
 * scans the media store into mImageFolders. The handler then picks the current folder, builds the
 * grid adapter and folder popup, and starts a second worker pass that marks selected images per
 * folder. Grid taps, the preview and camera results, and the sure and back buttons all end by
 * setting a result and finishing the activity.
 */
package com.elderex.qjy.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.dialog.AppPreferences;
import com.elderex.qjy.common.dialog.DialogClickListener;
import com.elderex.qjy.common.dialog.DialogFactory;
import com.elderex.qjy.common.session.StorageDirs;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.widget.ImageFolderPopup;
import com.elderex.qjy.controller.ImageProcessingAct;
import com.elderex.qjy.controller.TakePhotoAct;
import com.elderex.qjy.controller.KfImagesPreviewAct;
import com.elderex.qjy.data.ImageFolder;
import com.elderex.qjy.data.ImageItem;
import com.elderex.qjy.view.adapter.ImageFoldersAdapter;
import com.elderex.qjy.view.adapter.KfImagesAdapter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashSet;

import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.tsz.afinal.annotation.view.ViewInject;

public class KfImagesPickerView extends BaseActView implements View.OnClickListener,
		ImageFoldersAdapter.OnImageFolderClickListener, KfImagesAdapter.OnImagePickChangedListener {

	@ViewInject(id = R.id.rl_top)
	private RelativeLayout mRlTop;
	@ViewInject(id = R.id.tv_image_folders, click = "onClick")
	TextView mTvImageFolder;
	@ViewInject(id = R.id.btn_preview, click = "onClick")
	private Button mBtnPreview;
	@ViewInject(id = R.id.btn_sure, click = "onClick")
	private Button mBtnSure;
	@ViewInject(id = R.id.tv_count)
	private TextView mTvCount;
	@ViewInject(id = R.id.gv_imgs)
	private GridView mGvImgs;
	@ViewInject(id = R.id.rl_bottom)
	private RelativeLayout mRlBottom;

	/**
	 * Filled only by the scan thread, with one entry per distinct parent directory. A folder's
	 * index equals its position here, and its items use that index as their parent index.
	 */
	ArrayList<ImageFolder> mImageFolders = new ArrayList<ImageFolder>();
	/**
	 * Holds the directory paths seen during the scan, so each folder is built once. The scan sets
	 * it to null when done, so the scan runs only once per view.
	 */
	HashSet<String> mDirPaths = new HashSet<String>();

	FilenameFilter mImageFilter;
	/**
	 * The folder shown in the grid. It is chosen in afterGetImages and then replaced by popup
	 * clicks and by adapter pick changes.
	 */
	ImageFolder mImageFolder;

	private int mBlueColor, mGrayColor;
	/**
	 * The selection handed in by the caller through request 999 and handed back as the result. It
	 * is replaced by the preview result or by the adapter's picks.
	 */
	ArrayList<ImageItem> mAllSelectedImages;

	private KfImagesAdapter mAdapter;
	/**
	 * In single mode a tap returns that image at once, and the preview button and bottom bar are
	 * hidden.
	 */
	boolean mIsSingleImage;
	private ImageFolderPopup mImageFoldersPopup;

	private final int PREPARE_REFRESH = 1111, REFRESH_IMAGES = 1112;
	/**
	 * Both messages come from worker threads: PREPARE_REFRESH after the folder scan,
	 * REFRESH_IMAGES after the selected counts are filled in. The null check drops messages that
	 * arrive after onDestroy has nulled the handler.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (KfImagesPickerView.this.mHandler == null)
				return;
			switch (msg.what) {
			case PREPARE_REFRESH:
				if (afterGetImages()) {
					mTvImageFolder.setText(mImageFolder.getName());
					initKfImagesAdapter();
					initPopup();
					updateSelected();
				} else {
					DialogFactory.showSingleButtonDialog(mActivity, "一张图片都没找到~", "知道了", new DialogClickListener() {
						@Override
						public void onClick(Dialog dialog) {
							dialog.dismiss();
						}
					});
					initNoDataKfImagesAdapter();
				}
				break;
			case REFRESH_IMAGES:
				refreshImages(true);
				break;
			}
		}
	};

	public KfImagesPickerView(AbsActivity context) {
		super(context);
		// Clears the image loader's memory cache before this screen loads any thumbnails.
		ImageLoaderHelper.getInstance().clearMemoryCache();
	}

	// 获取到图片之后
	final boolean afterGetImages() {
		// 初始化图片文件夹
		if (!ListUtil.isEmpty(mImageFolders)) {
			// Restores the folder opened last time. The loop does not break, but folder paths are
			// distinct, so at most one matches. With no match, the first scanned folder is used
			// and saved instead. The method returns false only when the scan found no folders.
			String lastFolder = AppPreferences.getLastImageFolder(mActivity);
			int size = mImageFolders.size();
			for (int i = 0; i < size; i++) {
				ImageFolder imfolder = mImageFolders.get(i);
				if (StringUtil.isEqual(lastFolder, imfolder.getPath()))
					mImageFolder = imfolder;
			}
			if (mImageFolder == null) {
				mImageFolder = mImageFolders.get(0);
				AppPreferences.setLastImageFolder(mActivity, mImageFolder.getPath());
			}
			return true;
		}
		return false;
	}

	/**
	 * Ends the picker with RESULT_CANCELED and no data.
	 */
	private void cancel() {
		mActivity.setResult(Activity.RESULT_CANCELED);
		mActivity.finish();
	}

	private void getImages() {
		// 使用线程扫描图片
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on a worker thread. Each row is a JPEG or PNG image, ordered by
				// modification date, and its path names a parent directory.
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = mActivity.getContentResolver();
				Cursor mCursor = mContentResolver.query(mImageUri, null,
						"mime_type in(?,?)",
						new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED);

				if (mCursor != null) {
					// 扫描图片
					while (mCursor.moveToNext()) {
						// 获取图片的路径
						String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));

						// 根据父路径名扫描系统
						File parentFile = new File(path).getParentFile();
						// Rows with no parent are skipped. Only the first row seen from a
						// directory builds a folder; later rows from the same directory are
						// skipped by the set check.
						if (parentFile == null)
							continue;
						String dirPath = parentFile.getAbsolutePath();
						if (mDirPaths.contains(dirPath)) {
							continue;
						} else {
							mDirPaths.add(dirPath);
						}
						// 初始化文件夹
						ImageFolder folder = new ImageFolder();
						// The index is the number of distinct directories seen minus one. That
						// equals this folder's position in mImageFolders once it is added below.
						folder.setIndex(Integer.valueOf(mDirPaths.size() - 1));
						folder.setName(parentFile.getName());
						folder.setPath(parentFile.getAbsolutePath());
						folder.setFirstImage(path);

						// 获取文件夹（系统）下的所有文件
						File[] files = parentFile.listFiles(mImageFilter);
						// The folder's images come from listing the directory with mImageFilter,
						// not from the query. A folder whose listing is empty or fails is still
						// added, with no images and no total count set.
						if (files != null && files.length > 0) {
							int length = files.length;
							// 初始化图片
							ArrayList<ImageItem> fileList = new ArrayList<ImageItem>();
							for (int i = 0; i < length; i++) {
								Integer parentIndex = folder.getIndex();
								ImageItem item = new ImageItem();
								item.setParentIndex(parentIndex);
								// Each item is inserted at the front of fileList, so files[i] ends
								// at position length - 1 - i. With 3 files, files[0] gets 2 and
								// files[2] gets 0. preview() passes extractItemId of this index and
								// the parent index as start_index into folder_images.
								item.setIndex(AppHelper.combineIds(parentIndex.intValue(), length - 1 - i));
								item.setName(files[i].getName());
								item.setType(1);
								item.setUri(files[i].getAbsolutePath());
								// 倒插到文件集合中
								fileList.add(0, item);
							}
							folder.setAllImages(fileList);
							folder.setTotalCount(length);
						}

						mImageFolders.add(folder);
					}
					mCursor.close();
				}
				// The message is sent even when the query returned no cursor, so the handler can
				// show the no-image dialog.
				mDirPaths = null;
				// 视图销毁后不再发送消息
				Handler handler = mHandler;
				if (handler != null)
					handler.sendEmptyMessage(PREPARE_REFRESH);
			}
		}).start();
	}

	/**
	 * Opens the processing screen on a file under request 9, so its returned image_path goes
	 * through the same branch of onActivityResult as the camera.
	 */
	private void imageProcessing(String filepath) {
		Intent intent = new Intent(mActivity, ImageProcessingAct.class);
		intent.putExtra("image_path", filepath);
		mActivity.startActivityForResult(intent, 9);
	}

	private void initGvImages() {
		mAdapter.setOnImageClickListener(new KfImagesAdapter.OnImageClickListener() {
			@Override
			public void onTakePhoto() {
				takePhoto();
			}

			@Override
			public void onImageClick(ImageItem item) {
				// In single mode the tapped image's path is returned as the result; otherwise the
				// tap opens the preview at that image.
				if (mIsSingleImage) {
					setPhotoImage(item.getUri());
				} else {
					preview(item);
				}
			}
		});
		mGvImgs.setAdapter(mAdapter);
		// Scrolls the grid to the adapter's last position once it is bound.
		mGvImgs.setSelection(mAdapter.getCount() - 1);
	}

	/**
	 * Needs afterGetImages to have set mImageFolder first.
	 */
	final void initKfImagesAdapter() {
		// 初始化adapter
		mAdapter = new KfImagesAdapter(mActivity, mAllSelectedImages, mImageFolders, mImageFolder.getIndex().intValue(),
				this, mIsSingleImage);
		initGvImages();
	}

	/**
	 * Used when the scan found nothing. No popup is built in that case, so pickImageFolder does
	 * nothing.
	 */
	final void initNoDataKfImagesAdapter() {
		// 初始化adapter
		mAdapter = new KfImagesAdapter(mActivity, this, mIsSingleImage);
		initGvImages();
	}

	final void initPopup() {
		mImageFoldersPopup = new ImageFolderPopup(View.inflate(mActivity, R.layout.popup_image_folder, null),
				mImageFolders, mImageFolder.getIndex(), this);
		// Restores full window alpha after pickImageFolder dimmed it to 0.3.
		mImageFoldersPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
				lp.alpha = 1.0f;
				mActivity.getWindow().setAttributes(lp);
			}
		});
	}

	/**
	 * Called from onResult after the caller's extras are read, so mIsSingleImage is already set
	 * when deciding what to hide.
	 */
	private void inits() {
		mImageFilter = AppHelper.getImageFilter();
		mBlueColor = getResources().getColor(R.color.colorPrimary);
		mGrayColor = getResources().getColor(R.color.colorTextDarkGray);
		((Button) findViewById(R.id.btn_dle_back)).setOnClickListener(this);

		if (mIsSingleImage) {
			mBtnPreview.setVisibility(View.GONE);
			mRlBottom.setVisibility(View.GONE);
		}

		getImages();
	}

	/**
	 * With no adapter, or no picks in the adapter, the picker is cancelled. Otherwise it finishes
	 * with RESULT_OK and no data if the incoming list has items, and cancels if not. The adapter's
	 * picks are not returned here.
	 */
	private void onCancel() {
		if (mAdapter == null || !mAdapter.hasSelectedImages())
			cancel();
		else {
			if (!ListUtil.isEmpty(mAllSelectedImages)) {
				mActivity.setResult(Activity.RESULT_OK);
				mActivity.finish();
			} else
				cancel();
		}
	}

	private void pickImageFolder() {
		if (mImageFoldersPopup == null)
			return;
		mImageFoldersPopup.showAsDropDown(mRlTop, 0, 0);
		// 设置背景颜色变暗
		WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
		lp.alpha = 0.3f;
		mActivity.getWindow().setAttributes(lp);
	}

	/**
	 * A null item previews only the adapter's current picks. An item opens the whole current
	 * folder, starting at the position recovered from the item's combined index and parent index.
	 * The result comes back under request 7.
	 */
	final void preview(ImageItem imageItem) {
		Intent intent = new Intent(mActivity, KfImagesPreviewAct.class);
		intent.putExtra("selected_images", mAdapter.getSelectedImages());
		if (imageItem == null) {
			// 预览已选图片
			intent.putExtra("is_preview_selected", true);
		} else {
			intent.putExtra("is_preview_selected", false);
			intent.putExtra("start_index",
					AppHelper.extractItemId(imageItem.getIndex().intValue(), imageItem.getParentIndex().intValue()));
			intent.putExtra("folder_images", mImageFolder.getAllImages());
		}
		mActivity.startActivityForResult(intent, 7);
	}

	/**
	 * Passing true reapplies mAllSelectedImages to the adapter, as after updateSelected. Passing
	 * false changes only the folder shown, as on a popup click.
	 */
	final void refreshImages(boolean all) {
		mTvImageFolder.setText(mImageFolder.getName());
		if (all)
			mAdapter.refreshSelected(mAllSelectedImages, mImageFolders, mImageFolder.getIndex());
		else
			mAdapter.refreshImageFolder(mImageFolders, mImageFolder.getIndex());
	}

	/**
	 * Exactly one image goes through setSingleChoose, which finishes with a one-item list. Any
	 * other count, including zero, is returned as the whole list. Both paths finish the activity.
	 */
	private void returnSelectedImages() {
		if (1 == mAllSelectedImages.size()) {
			setSingleChoose(mAllSelectedImages.get(0));
		} else {
			Intent intent = new Intent();
			intent.putExtra("selected_images", mAllSelectedImages);
			mActivity.setResult(Activity.RESULT_OK, intent);
			mActivity.finish();
		}
	}

	final void setPhotoImage(String path) {
		Intent intent = new Intent();
		intent.putExtra("image_path", path);
		mActivity.setResult(Activity.RESULT_OK, intent);
		mActivity.finish();
	}

	private void setSelectedImages() {
		mAllSelectedImages = mAdapter.getSelectedImages();
		returnSelectedImages();
	}

	/**
	 * Reuses the list when it has items, else creates one. Clearing does not lose item, because it
	 * is held in the argument.
	 */
	private void setSingleChoose(ImageItem item) {
		if (!ListUtil.isEmpty(mAllSelectedImages))
			mAllSelectedImages.clear();
		else
			mAllSelectedImages = new ArrayList<ImageItem>();
		mAllSelectedImages.add(item);

		Intent intent = new Intent();
		intent.putExtra("selected_images", mAllSelectedImages);
		mActivity.setResult(Activity.RESULT_OK, intent);
		mActivity.finish();
	}

	/**
	 * Uses the adapter's current picks, not the incoming list.
	 */
	private void sure() {
		if (!mAdapter.hasSelectedImages())
			cancel();
		else
			setSelectedImages();
	}

	final void takePhoto() {
		// If the chosen storage reports no image directory, a toast is shown and the camera is not
		// opened.
		StorageDirs dirs = StorageDirs.selectStorage();
		String dir = dirs.getImageDir();
		if (StringUtil.isEmpty(dir)) {
			ToastUtil.showBottomToast(mActivity, "图片目录不存在");
			return;
		}

		// The app's camera screen takes the photo and its confirm screen returns it under request 9.
		mActivity.startActivityForResult(new Intent(mActivity, TakePhotoAct.class), 9);
	}

	/**
	 * With no folders, the buttons are disabled. Otherwise a worker thread matches each selected
	 * image by URI against every folder's images to fill that folder's selected list and count,
	 * then posts REFRESH_IMAGES. The buttons and counter are set at once from mAllSelectedImages,
	 * without waiting for that thread; for example, 3 selected shows "3 / 9".
	 */
	final void updateSelected() {
		// 如果没有找到图片
		if (ListUtil.isEmpty(mImageFolders)) {
			mBtnPreview.setEnabled(false);
			mBtnSure.setEnabled(false);
			mBtnSure.setTextColor(mGrayColor);
		} else {
			// 为所有图片文件夹添加已选择和总数量
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Reads the field once, so the loop keeps its list even if the field is
					// replaced or nulled meanwhile.
					final ArrayList<ImageItem> allSelected = mAllSelectedImages;
					for (ImageFolder folder : mImageFolders) {

						ArrayList<ImageItem> selectedList = new ArrayList<ImageItem>();
						if (!ListUtil.isEmpty(allSelected)) {
							// 已选择的图片集合
							for (ImageItem selectedItem : allSelected) {
								ArrayList<ImageItem> folderImages = folder.getAllImages();// 获取文件夹下所有图片
								if (ListUtil.isEmpty(folderImages)) {
									continue;
								}
								for (ImageItem item : folderImages) {
									if (StringUtil.isEqual(item.getUri(), selectedItem.getUri())) {
										selectedList.add(item);
									}
								}
							}
						}
						folder.setSelectedImages(selectedList);
						folder.setSelectedCount(selectedList.size());
					}
					// 视图销毁后不再发送消息
					Handler handler = mHandler;
					if (handler != null)
						handler.sendEmptyMessage(REFRESH_IMAGES);
				}
			}).start();

			if (!ListUtil.isEmpty(mAllSelectedImages)) {
				mBtnPreview.setEnabled(true);
				mBtnPreview.setTextColor(mBlueColor);
				mBtnSure.setEnabled(true);
				mBtnSure.setTextColor(mBlueColor);
				mTvCount.setText(mAllSelectedImages.size() + " / 9");

			} else {
				mBtnPreview.setEnabled(false);
				mBtnPreview.setTextColor(mGrayColor);
				mBtnSure.setEnabled(false);
				mBtnSure.setTextColor(mGrayColor);
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_kf_image_picker;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 7 is the preview screen and 9 the camera screen, which returns the confirmed photo, both
		// started here.
		if (7 == requestCode && data != null) {
			// With data, RESULT_OK replaces the selection and returns it, which finishes the
			// activity; updateSelected still runs afterward. Request 7 without data matches
			// neither branch and is ignored.
			if (Activity.RESULT_OK == resultCode) {
				mAllSelectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("selected_images");
				returnSelectedImages();
				updateSelected();
			}
		} else if (9 == requestCode) {
			if (Activity.RESULT_OK == resultCode) {
				String path;
				// A missing intent or an empty path is ignored, and the picker stays open.
				if (data == null)
					path = null;
				else
					path = data.getStringExtra("image_path");
				if (!StringUtil.isEmpty(path))
					setPhotoImage(path);
			}
		}
	}

	@Override
	public boolean onBackPressed() {
		onCancel();
		// Always consumes the back press.
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sure:
			sure();
			break;
		case R.id.btn_preview:
			preview(null);
			break;
		case R.id.tv_image_folders:// 图片文件夹
			pickImageFolder();
			break;
		case R.id.btn_dle_back:
			onCancel();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing pending messages and nulling the handler makes both worker threads skip
		// posting, and any message already dispatched returns early.
		mHandler.removeMessages(PREPARE_REFRESH);
		mHandler.removeMessages(REFRESH_IMAGES);
		mHandler = null;
		mAllSelectedImages = null;

		mGvImgs = null;
		mAdapter = null;
	}

	@Override
	public void onImageFolderClick(ImageFolder curImageFolder) {
		// Saves the folder so the picker opens there next time, then shows it without changing the
		// selections and closes the popup.
		mImageFolder = curImageFolder;
		AppPreferences.setLastImageFolder(mActivity, mImageFolder.getPath());
		refreshImages(false);
		mImageFoldersPopup.dismiss();
	}

	@Override
	public void onImagePickChanged(ImageFolder curImageFolder, int selectedCount, int totalCount) {
		// Called by the adapter when picks change. The counter shows the selected and total counts
		// it passes, and the popup highlights the current folder.
		mImageFolder = curImageFolder;

		if (selectedCount > 0) {
			mBtnPreview.setEnabled(true);
			mBtnPreview.setTextColor(mBlueColor);
			mBtnSure.setEnabled(true);
			mBtnSure.setTextColor(mBlueColor);
		} else {
			mBtnPreview.setEnabled(false);
			mBtnPreview.setTextColor(mGrayColor);
			mBtnSure.setEnabled(false);
			mBtnSure.setTextColor(mGrayColor);
		}
		mTvCount.setText(selectedCount + " / " + totalCount);
		mImageFoldersPopup.selectFolder(mImageFolder);
	}

	@Override
	protected void onResult(int requestCode, DataResponse resp) {
		switch (requestCode) {
		// Request 999 delivers the caller's intent with the images already selected and the
		// single-image flag. Everything else on this screen starts from here through inits.
		case 999:
			Intent intent = (Intent) resp.getData();
			mAllSelectedImages = (ArrayList<ImageItem>) intent.getSerializableExtra("selected_images");
			mIsSingleImage = intent.getBooleanExtra("is_single_image", false);
			inits();
			break;
		}
	}

}
