/*
 * POST request to the content endpoint whose getMethodName is fixed to "travelNotes". Callers fill
 * its fields through setters, and only title and tasks can be read back through getters.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

/**
 * 完成任务单
 *
 */
@HttpRequest(url = "http://www.tripservice.example/isc/json/content", method = HttpMethod.POST)
public class TaskCompleteSubmit extends KfRequest {

	/**
	 * Primitive int, so an activity id that is never set stays 0.
	 */
	private int activityId;
	private String title;
	private String preface;
	private String tags;
	private String summarize;
	private String privacy;
	private String imageUrl;
	/**
	 * Tasks are held as one String, not a list. Like the other text fields, it starts as null
	 * until set.
	 */
	private String tasks;
	/**
	 * A long, so it can hold values beyond the int range; it stays 0 if unset.
	 */
	private long publish;

	@Override
	public String getMethodName() {
		return "travelNotes";
	}

	public String getTasks() {
		return tasks;
	}

	public String getTitle() {
		return title;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setPreface(String preface) {
		this.preface = preface;
	}

	public void setPrivacy(String privacy) {
		this.privacy = privacy;
	}

	public void setPublish(long publish) {
		this.publish = publish;
	}

	public void setSummarize(String summarize) {
		this.summarize = summarize;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public void setTasks(String tasks) {
		this.tasks = tasks;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
