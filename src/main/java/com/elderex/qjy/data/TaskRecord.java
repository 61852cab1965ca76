/*
 * Serializable record of one step of a task: the task and step ids, the content items entered, and
 * labels keyed by integer. LocalStore stores it under a key built from both ids.
 */
package com.elderex.qjy.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class TaskRecord implements Serializable
{

	private int taskId;
	private int stepId;
	private ArrayList<ContentItem> contents;
	/**
	 * labels stays null until setLabels is called, and contents stays null until setContents.
	 */
	private HashMap<Integer, String> labels;

	public int getTaskId()
	{
		return taskId;
	}

	public void setContents(ArrayList<ContentItem> contents)
	{
		this.contents = contents;
	}

	public void setLabels(HashMap<Integer, String> labels)
	{
		this.labels = labels;
	}

	public void setTaskId(int taskId)
	{
		this.taskId = taskId;
	}

	public int getStepId()
	{
		return stepId;
	}

	public void setStepId(int stepId)
	{
		this.stepId = stepId;
	}

	public ArrayList<ContentItem> getContents()
	{
		return contents;
	}

	public HashMap<Integer, String> getLabels()
	{
		return labels;
	}

}
