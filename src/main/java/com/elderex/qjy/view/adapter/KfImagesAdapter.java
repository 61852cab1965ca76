/*
 * Backs an image-picker grid for one folder at a time: position 0 is a fixed take-photo cell and
 * the other cells are the folder's images, each with a tick that toggles selection. Selection
 * lives in two lists. mAllSelectedImages spans all folders, and its order gives the number shown
 * on each tick. mFolderSelectedImages covers the current folder and is written back into the
 * ImageFolder, with its selected count, on each change. refreshSelected stores the incoming
 * selection and folders, then calls refreshImageFolder after a 100 ms Handler delay to switch in
 * the chosen folder; tick taps go through onTickClick, capped at 9.
 */
package com.elderex.qjy.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.data.ImageFolder;
import com.elderex.qjy.data.ImageItem;

import java.util.ArrayList;

import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.FileUtil;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.melbevia.widget.ViewHolder;

public class KfImagesAdapter extends BaseAdapter {

	/**
	 * Selection across every folder; an item's position here plus one is the number on its tick,
	 * and refreshSelected may replace the whole list with the caller's.
	 */
	private ArrayList<ImageItem> mAllSelectedImages = new ArrayList<ImageItem>();
	ArrayList<ImageFolder> mImageFolders;
	private ArrayList<ImageItem> mFolderSelectedImages;// mFolderAllImages中被选中的图片
	private ArrayList<ImageItem> mFolderAllImages;// 文件夹下的所有图片
	/**
	 * Folder currently shown, set only by refreshImageFolder; onTickClick and updateImageSelected
	 * dereference it, so a folder must be loaded before any image cell is bound.
	 */
	private ImageFolder mImageFolder;

	private final int IMAGE_STATUS_DEFAULT_BG = R.drawable.kf_ic_unselected;
	private final int IMAGE_STATUS_SELECTED_BG = R.drawable.kf_ic_selected;

	private final String TAKE_PHOTO = "拍照";
	/**
	 * When true, getView hides the tick area, so images can be tapped but not ticked.
	 */
	private boolean mIsSingleImage;

	private Context mContext;
	private KfImagesAdapter.OnImagePickChangedListener mOnImagePickChangedListener;// 点击＋时回调
	KfImagesAdapter.OnImageClickListener mOnImageClickListener;// 点击图片时回调

	/**
	 * Sentinel item named TAKE_PHOTO with index -1, kept at the head of mFolderAllImages and
	 * skipped by reference when collecting folder selections.
	 */
	private ImageItem mTakePhoto;

	/**
	 * Starts with no folder: the grid holds only the take-photo cell, so getCount is 1 until
	 * refreshImageFolder is called.
	 */
	public KfImagesAdapter(Context context,
			KfImagesAdapter.OnImagePickChangedListener listener,
			boolean isSingleImage) {
		mContext = context;
		mOnImagePickChangedListener = listener;
		mIsSingleImage = isSingleImage;
		mTakePhoto = new ImageItem();
		mTakePhoto.setName(TAKE_PHOTO);
		mTakePhoto.setIndex(-1);

		mFolderAllImages = new ArrayList<ImageItem>();
		if (!mFolderAllImages.contains(mTakePhoto)) {
			mFolderAllImages.add(mTakePhoto);
		}
		mFolderSelectedImages = new ArrayList<ImageItem>();
		notifyDataSetChanged();
	}

	/**
	 * Loading is left to refreshSelected, so mFolderAllImages stays null and getCount 0 until the
	 * delayed refresh runs, and stays so if imageFolders is empty.
	 */
	public KfImagesAdapter(Context context,
			ArrayList<ImageItem> allSelectedImages,
			ArrayList<ImageFolder> imageFolders, int nowImageFolder,
			KfImagesAdapter.OnImagePickChangedListener listener) {
		mContext = context;
		mOnImagePickChangedListener = listener;

		mTakePhoto = new ImageItem();
		mTakePhoto.setName(TAKE_PHOTO);
		mTakePhoto.setIndex(-1);

		refreshSelected(allSelectedImages, imageFolders, nowImageFolder);
	}

	public KfImagesAdapter(Context context,
			ArrayList<ImageItem> allSelectedImages,
			ArrayList<ImageFolder> imageFolders, int nowImageFolder,
			KfImagesAdapter.OnImagePickChangedListener listener,
			boolean isSingleImage) {
		this(context, allSelectedImages, imageFolders, nowImageFolder, listener);
		// Set after delegation but before the posted folder load runs, so it is in place before
		// any image cell is bound.
		mIsSingleImage = isSingleImage;
	}

	/**
	 * True while fewer than 9 images are selected: a tick is allowed with 0 to 8 chosen and
	 * refused at 9.
	 */
	private boolean isCountLegal() {
		return 9 > getSelectedImagesCount();
	}

	/**
	 * Matches by URI rather than identity, so an item from a reloaded folder still counts as
	 * selected; returns the first matching position, or -1.
	 */
	private int isImageSelected(ImageItem image) {
		for (int i = 0; i < mAllSelectedImages.size(); i++) {
			ImageItem selectedImage = mAllSelectedImages.get(i);
			if (StringUtil.isEqual(image.getUri(), selectedImage.getUri())) {
				return i;
			}
		}
		return -1;
	}

	// 点击+,根据是否点击以及选中图片的数量
	final void onTickClick(ImageItem image, ImageView ivStatus, TextView tvIndex,
			RelativeLayout rlBorder) {
		// The folder's own counter is moved by one and written back rather than recomputed from
		// mFolderSelectedImages.
		int nowImageFolder = mImageFolder.getSelectedCount();
		int isImageSelected = isImageSelected(image);
		if (isImageSelected != -1) {
			mAllSelectedImages.remove(isImageSelected);// 移除已选中列表中的图片
			mFolderSelectedImages.remove(image);// 当前文件夹移除图片
			mImageFolder.setSelectedImages(mFolderSelectedImages);// 更新图片文件夹列表
			nowImageFolder = nowImageFolder - 1;// 更新图片文件夹选中数量
			mImageFolder.setSelectedCount(nowImageFolder);

			if (mOnImagePickChangedListener != null) {
				mOnImagePickChangedListener.onImagePickChanged(mImageFolder,
						getSelectedImagesCount(),
						9);
			}
		} else {
			if (isCountLegal()) {
				mAllSelectedImages.add(image);
				mFolderSelectedImages.add(image);
				mImageFolder.setSelectedImages(mFolderSelectedImages);
				nowImageFolder = nowImageFolder + 1;
				mImageFolder.setSelectedCount(nowImageFolder);

				if (mOnImagePickChangedListener != null) {
					mOnImagePickChangedListener.onImagePickChanged(
							mImageFolder, getSelectedImagesCount(),
							9);
				}
			} else {
				// At the limit nothing changes, and the return skips both the listener and the
				// notify.
				ToastUtil.showBottomToast(mContext, "图片最多只能选择9张");
				return;
			}
		}
		// Rebinding renumbers every tick, since a removal shifts later positions: removing the 2nd
		// of 3 turns the 3rd's label from 3 to 2.
		notifyDataSetChanged();
	}

	// 根据该图片是否被选择显示图片的状态
	private void updateImageSelected(final ImageItem imageItem,
			ImageView ivStatus, TextView tvIndex, RelativeLayout rlBorder) {
		int isSelected = isImageSelected(imageItem);
		if (isSelected != -1) {
			// A selected image whose file no longer exists is dropped from both lists and the
			// folder count while its cell is being bound, and it is shown unselected.
			if (FileUtil.fileExists(imageItem.getUri())) {
				tvIndex.setText(String.valueOf(isSelected + 1));// 位置是从1开始的
				ivStatus.setImageResource(IMAGE_STATUS_SELECTED_BG);
				rlBorder.setVisibility(View.VISIBLE);
			} else {
				mAllSelectedImages.remove(isSelected);
				mFolderSelectedImages.remove(imageItem);
				mImageFolder.setSelectedImages(mFolderSelectedImages);
				int selectedcount = mImageFolder.getSelectedCount();
				mImageFolder.setSelectedCount(selectedcount - 1);
				tvIndex.setText("");
				ivStatus.setImageResource(IMAGE_STATUS_DEFAULT_BG);
				rlBorder.setVisibility(View.GONE);
				// getView runs inside the grid's layout pass, where a direct notify is dropped.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						notifyDataSetChanged();
					}
				});
			}
		} else {
			tvIndex.setText("");
			ivStatus.setImageResource(IMAGE_STATUS_DEFAULT_BG);
			rlBorder.setVisibility(View.GONE);
		}
	}

	@Override
	public int getCount() {
		// Counts the take-photo cell too, so a loaded folder with N images gives N + 1.
		return mFolderAllImages == null ? 0 : mFolderAllImages.size();
	}

	@Override
	public ImageItem getItem(int arg0) {
		return mFolderAllImages == null ? null : mFolderAllImages.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	public ArrayList<ImageItem> getSelectedImages() {
		// Returns the adapter's own list, so changes made by the caller change the selection.
		return mAllSelectedImages;
	}

	public int getSelectedImagesCount() {
		return mAllSelectedImages.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_image, null);
		}
		RelativeLayout rlTakePhoto = ViewHolder.get(convertView, R.id.rl_take_photo);
		RelativeLayout rlImage = ViewHolder.get(convertView, R.id.rl_item_image);
		final RelativeLayout rlBorder = ViewHolder.get(convertView, R.id.rl_select_border);
		ImageView ivImage = ViewHolder.get(convertView, R.id.iv_item_image);
		RelativeLayout rlTick = ViewHolder.get(convertView, R.id.rl_tick);
		final ImageView ivStatus = ViewHolder.get(convertView, R.id.iv_status);
		final TextView tvIndex = ViewHolder.get(convertView, R.id.tv_index);

		if (mIsSingleImage) {
			rlTick.setVisibility(View.GONE);

		}

		final ImageItem image = getItem(position);
		// Position 0 is treated as the take-photo cell; the click handler also checks the item's
		// name before calling onTakePhoto.
		if (position == 0) {
			rlImage.setVisibility(View.GONE);
			rlTakePhoto.setVisibility(View.VISIBLE);
			rlTakePhoto.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ClickThrottle.isTooFrequent()) {
						return;
					}
					if (mOnImageClickListener != null
							&& StringUtil.isEqual(TAKE_PHOTO, image.getName())) {
						mOnImageClickListener.onTakePhoto();
					}
				}

			});
		} else {
			rlImage.setVisibility(View.VISIBLE);
			rlTakePhoto.setVisibility(View.GONE);
			rlTick.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ClickThrottle.isTooFrequent()) {
						return;
					}
					onTickClick(image, ivStatus, tvIndex, rlBorder);
				}

			});
			ivImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ClickThrottle.isTooFrequent()) {
						return;
					}
					if (mOnImageClickListener != null) {
						mOnImageClickListener.onImageClick(image);
					}
				}

			});

			// Selection state is applied before the image loads; this call may also remove a
			// missing file from the selection.
			updateImageSelected(image, ivStatus, tvIndex, rlBorder);
			ImageLoaderHelper.getInstance().displayNoDisk(
					AppHelper.resolveImageUrl(image), ivImage);
		}
		return convertView;
	}

	public boolean hasSelectedImages() {
		return getSelectedImagesCount() > 0;
	}

	public void refreshImageFolder(ArrayList<ImageFolder> imageFolders,
			int nowImageFolder) {
		// Bad input leaves the current folder and lists untouched and skips the notify.
		if (ListUtil.isEmpty(imageFolders)) {
			return;
		}
		if (nowImageFolder < 0 || nowImageFolder >= imageFolders.size()) {
			return;
		}
		mImageFolders = imageFolders;
		mImageFolder = imageFolders.get(nowImageFolder);
		// The folder's own list is used, so inserting the sentinel changes the ImageFolder's list
		// too; the contains check stops repeated refreshes from inserting it twice.
		mFolderAllImages = mImageFolder.getAllImages();
		if (ListUtil.isEmpty(mFolderAllImages)) {
			// A null or empty list is replaced by a new one not attached to the folder, leaving
			// only the take-photo cell.
			mFolderAllImages = new ArrayList<ImageItem>();
		}
		if (!mFolderAllImages.contains(mTakePhoto)) {
			mFolderAllImages.add(0, mTakePhoto);
		}
		// Rebuilt from the global selection by URI, so picks made in other folders show as
		// selected here.
		mFolderSelectedImages = new ArrayList<ImageItem>();
		for (ImageItem item : mFolderAllImages) {
			if (item != mTakePhoto && isImageSelected(item) != -1) {
				mFolderSelectedImages.add(item);
			}
		}
		notifyDataSetChanged();
	}

	public void refreshSelected(ArrayList<ImageItem> allSelectedImages,
			final ArrayList<ImageFolder> imageFolders, final int nowImageFolder) {
		if (ListUtil.isEmpty(imageFolders)) {
			return;
		}
		// A null or empty selection keeps the previous mAllSelectedImages instead of clearing it.
		if (!ListUtil.isEmpty(allSelectedImages)) {
			this.mAllSelectedImages = allSelectedImages;
		}
		mImageFolders = imageFolders;
		final int round = 100;
		// Runs 100 ms later on the current thread's Looper and reads mImageFolders only then, so a
		// second call in between decides which folders are used.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshImageFolder(mImageFolders, nowImageFolder);
			}
		}, round);

	}

	public void setOnImageClickListener(
			KfImagesAdapter.OnImageClickListener onImageClickListener) {
		this.mOnImageClickListener = onImageClickListener;
	}

	/**
	 * onTickClick always passes 9 as maxCount.
	 */
	public interface OnImagePickChangedListener {
		// 选中的数量改变时回调
		void onImagePickChanged(ImageFolder imageFolder, int count, int maxCount);
	}

	// 点击图片时回调
	public interface OnImageClickListener {
		void onImageClick(ImageItem image);

		void onTakePhoto();
	}

}
