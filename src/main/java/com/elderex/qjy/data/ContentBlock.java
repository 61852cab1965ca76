/*
 * Serializable holder for one block of content: a text string that starts empty rather than null,
 * an order number, and a list of ContentItem entries that stays null until setItems is called.
 */
package com.elderex.qjy.data;

import java.io.Serializable;
import java.util.ArrayList;

public class ContentBlock implements Serializable
{

	private String text = "";

	private int order;

	private ArrayList<ContentItem> items;

	public int getOrder()
	{
		return order;
	}

	public void setItems(ArrayList<ContentItem> contents)
	{
		this.items = contents;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public void setOrder(int order)
	{
		this.order = order;
	}

	public String getText()
	{
		return text;
	}

	public ArrayList<ContentItem> getItems()
	{
		return items;
	}

}
