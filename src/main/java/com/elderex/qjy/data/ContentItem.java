/*
 * Serializable content entry made of a type string, text that starts empty rather than null, and
 * an optional Option.
 */
package com.elderex.qjy.data;

import java.io.Serializable;

public class ContentItem implements Serializable
{

	private String text = "";

	private String type;

	private Option option;

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public void setOption(Option option)
	{
		this.option = option;
	}

	public boolean isImage()
	{
		// Comparing from the literal side makes a null type give false instead of throwing, and
		// any type other than exactly "image" also gives false.
		return "image".equals(type);
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public Option getOption()
	{
		return option;
	}
}
