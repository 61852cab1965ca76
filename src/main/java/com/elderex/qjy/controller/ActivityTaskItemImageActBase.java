/*
 * Adds an image pager and saved answers to the task detail screen. Two lists are kept in step:
 * imagePaths holds the Option objects shown by the pager, and imageRecords holds ContentItem
 * wrappers around those same Option objects, stored with the task record. loadSavedRecord restores
 * both lists and the answers map from LocalStore, and it calls notifyDataSetChanged, so setupPager
 * must run first. addImage and removeImage change both lists and then refresh the "n / total"
 * indicator. submitTask writes a TaskRecord, which starts the exit animation, and then runs a
 * SelectionLoader. The static methods let helper listener classes in the package reach the private
 * methods.
 */
package com.elderex.qjy.controller;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elderex.qjy.common.callback.ActionCallback;
import com.elderex.qjy.common.util.SelectionLoader;
import com.elderex.qjy.data.ContentItem;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.Option;
import com.elderex.qjy.data.TaskRecord;
import com.elderex.qjy.view.adapter.TaskListImagesPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.StringUtil;

/**
 *
 * 活动任务基类，包含图片操作
 *
 */
public abstract class ActivityTaskItemImageActBase extends ActivityTaskItemActBase {

	protected ArrayList<Option> imagePaths = new ArrayList<Option>();
	
	/**
	 * Stays null until loadSavedRecord runs. addImage and removeImage depend on that having
	 * happened.
	 */
	protected ArrayList<ContentItem> imageRecords;
	
	/**
	 * Answer text keyed by an int id. Restored from the saved record, or empty.
	 */
	protected HashMap<Integer, String> answers;
	
	protected ViewPager viewPager;
	
	protected TextView pageIndicator;
	
	protected LinearLayout emptyLayout;
	
	protected TaskListImagesPagerAdapter pagerAdapter;
	
	/**
	 * saveTaskWithImages gives the i-th remote key to the i-th entry here.
	 */
	protected ArrayList<ContentItem> pendingRecords = new ArrayList<ContentItem>();
	
	/**
	 * Zero-based index of the pager page shown in the indicator.
	 */
	int currentPage;
	
	private int imageCount;
	
	/**
	 * 图片变化监听器
	 */
	private ActionCallback imageListener = new TaskItemImageUploadCallback(this);
	
	static void refreshPageIndicator(ActivityTaskItemImageActBase base)
	{
		base.refreshPageIndicator();
	}
	
	static void saveTaskWithImages(ActivityTaskItemImageActBase base, String s)
	{
		base.saveTaskWithImages(s);
	}
	
	protected void removeImage(int index)
	{
		// index must be valid for imagePaths, or get throws.
		Option imageInfo = imagePaths.get(index);
		imagePaths.remove(index);
		//删除图片
		for (ContentItem record : imageRecords)
		{
			// Matches by title, which is the image path. Only the first matching image record is
			// removed; the break also ends the for-each loop before the list's iterator is used
			// again after the removal.
			if (record.isImage() && StringUtil.isEqual(record.getOption().getTitle(), imageInfo.getTitle()))
			{
				imageRecords.remove(record);
				break;
			}
		}
		pagerAdapter.notifyDataSetChanged();
		refreshPageIndicator();
	}
	
	protected void setupPager(Context context)
	{
		pagerAdapter = new TaskListImagesPagerAdapter(this, imagePaths, new TaskItemImagePagerClickListener(this, context));
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
	}
	
	protected void addImage(String imagePath)
	{
		// An empty or null path is ignored, for example when no photo was taken.
		if (!TextUtils.isEmpty(imagePath))
		{
			Option imageInfo = new Option();
			imageInfo.setTitle(imagePath);
			// Type 1 marks a newly added image. saveTaskWithImages switches an option to type 2
			// when it gets a remote key.
			imageInfo.setType(1);
			//添加到展示数据
			imagePaths.add(imageInfo);
			ContentItem record = new ContentItem();
			record.setType("image");
			// The same Option object sits in both lists, so a later change to its type or value
			// shows in both.
			record.setOption(imageInfo);
			//添加到上传数据
			imageRecords.add(record);
			pagerAdapter.notifyDataSetChanged();
			//滚动到最后一项
			currentPage = imagePaths.size() - 1;
			viewPager.setCurrentItem(currentPage);
			refreshPageIndicator();
		}
	}
	
	private void refreshPageIndicator()
	{
		if (!ListUtil.isEmpty(imagePaths))
		{
			emptyLayout.setVisibility(View.GONE);
			imageCount = imagePaths.size();
			// With 3 images and currentPage 2 the text reads "3 / 3". A single image hides the
			// indicator, and no images shows the empty layout instead.
			if (imageCount > 1)
			{
				pageIndicator.setVisibility(View.VISIBLE);
				pageIndicator.setText((currentPage + 1) + " / " + imageCount);
			}
			else 
			{
				pageIndicator.setVisibility(View.GONE);
			}
		}
		else 
		{
			pageIndicator.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 存在已保存的任务记录时调用
	 */
	protected abstract void onSavedRecordLoaded();
	
	/**
	 * 加载本地保存的任务记录
	 */
	protected void loadSavedRecord()
	{
		TaskRecord taskRecord = LocalStore.getTaskRecord(activityId, activityTaskId);
		if (taskRecord != null)
		{
			// Called before the contents are read, so subclasses can react as soon as a saved
			// record exists.
			onSavedRecordLoaded();
			// The record's own list is kept, so later adds and removes change that list object.
			// Non-image items stay in it and are saved back unchanged.
			imageRecords = taskRecord.getContents();
			if (imageRecords != null)
			{
				if (!ListUtil.isEmpty(imageRecords))
				{
					//加载图片
					for (ContentItem cr : imageRecords)
					{
						if (cr.isImage())
						{
							imagePaths.add(cr.getOption());
						}
					}
					if (!ListUtil.isEmpty(imagePaths))
					{
						pagerAdapter.notifyDataSetChanged();
						// Opens the pager on the last saved image, the same as after addImage.
						currentPage = imagePaths.size() - 1;
						viewPager.setCurrentItem(currentPage);
						refreshPageIndicator();
					}	
				}
			}
			else 
			{
				imageRecords = new ArrayList<ContentItem>();
			}
			//加载文本
			answers = taskRecord.getLabels();
			if (answers == null)
			{
				answers = new HashMap<Integer, String>();
			}
		}
		else 
		{
			answers = new HashMap<Integer, String>();
			imageRecords = new ArrayList<ContentItem>();
		}
		
	}
	
	protected void submitTask()
	{
		// Calls that arrive too soon after the previous one are dropped, which prevents double
		// submits.
		if (!ClickThrottle.isTooFrequent())
		{
			// null means no remote keys, so image options keep their type. This call also starts
			// the exit animation.
			saveTaskWithImages(null);
			SelectionLoader selectionLoader = new SelectionLoader(activityId, activityTaskId);
			selectionLoader.load();
		}
	}
	
	/**
	 * 保存任务提交数据
	 */
	private void saveTaskWithImages(String remoteKeys)
	{
		TaskRecord record = new TaskRecord();
		record.setTaskId(activityId);
		record.setStepId(activityTaskId);
		//保存文本
		record.setLabels(answers);
		//保存图片
		if (!TextUtils.isEmpty(remoteKeys))
		{
			// For example, "k1,k2" sets type 2 and the values k1 and k2 on the first two pending
			// records. pendingRecords needs at least as many entries as there are keys, or get
			// throws.
			String[] keys = remoteKeys.split(",");
			int index = 0;
			while (index < keys.length)
			{
				ContentItem cr = pendingRecords.get(index);
				Option option = cr.getOption();
				//设置图片为远程类型图片
				option.setType(2);
				option.setValue(keys[index]);
				index++;
			}
		}
		//设置远程图片KEY
		record.setContents(imageRecords);
		//保存任务
		LocalStore.saveTaskRecord(record);
		// Set after the save and before the exit animation, so the data is stored before the
		// screen closes.
		dataChanged = true;
		playExitAnimation();
	}
	
}
