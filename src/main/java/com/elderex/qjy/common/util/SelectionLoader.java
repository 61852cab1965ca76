package com.elderex.qjy.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.elderex.qjy.app.KfApp;
import com.elderex.qjy.common.dialog.ImageUploadTask;
import com.elderex.qjy.data.ContentItem;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.TaskRecord;

import net.melbevia.utils.ListUtil;

import java.util.ArrayList;

/**
 * 处理记录中待处理的图片内容, 完成后回写结果并保存记录
 *
 */
public class SelectionLoader {
	/**
	 * Shared by all instances. disable() stops every pending save, and each new loader turns
	 * saving back on.
	 */
	private static boolean enabled = true;

	private int sourceId;
	private int sourceType;
	private TaskRecord record;
	private ArrayList<ContentItem> items = new ArrayList<ContentItem>();

	public SelectionLoader(int sourceId, int sourceType) {
		this.sourceId = sourceId;
		this.sourceType = sourceType;

		enabled = true;
	}

	public static void disable() {
		enabled = false;
	}

	/**
	 * Receives the upload results as one comma-separated string. The i-th value goes to the i-th
	 * collected item, so results must come back in the order of the urls sent. Type 2 marks an
	 * item as done. The record is saved even when the string is empty.
	 */
	final void saveSelections(String selections) {
		if (!enabled)
			return;

		if (!TextUtils.isEmpty(selections)) {
			String[] values = selections.split(",");
			for (int i = 0; i < values.length; i++) {
				ContentItem item = items.get(i);
				item.getOption().setType(2);
				item.getOption().setValue(values[i]);
			}
		}

		LocalStore.saveTaskRecord(record);
	}

	public void load() {
		record = LocalStore.getTaskRecord(sourceId, sourceType);
		if (record == null) {
			return;
		}

		ArrayList<ContentItem> allItems = record.getContents();
		if (ListUtil.isEmpty(allItems)) {
			return;
		}

		ArrayList<String> urls = new ArrayList<String>();
		for (ContentItem item : allItems) {
			// Only image items with type 1 are collected. items and urls are filled together, so
			// their indexes match.
			if (item.isImage() && item.getOption().getType() == 1) {
				items.add(item);
				urls.add(item.getOption().getTitle());
			}
		}

		if (!ListUtil.isEmpty(urls)) {
			Context ctx = KfApp.getInstance().getApplicationContext();
			new ImageUploadTask(ctx, urls, new SelectionLoadCallback(this)).execute();
		}
	}
}
