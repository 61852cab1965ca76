/*
 * Serializable entry for one image: its name, uri, thumbnail path and numeric type, the index of
 * its parent folder and its own index, plus the filter chosen for it from the image edit library's
 * FilterType.
 */
package com.elderex.qjy.data;

import com.xinlan.imageeditlibrary.editimage.fliter.FilterType;

import java.io.Serializable;

public class ImageItem implements Serializable
{

	/**
	 * parentIndex and index are boxed Integers and stay null until they are set.
	 */
	private Integer parentIndex;

	private Integer index;

	private String name;

	private String uri;

	/**
	 * type defaults to 0, and no meanings for its values are defined here.
	 */
	private int type = 0;

	/**
	 * Starts as FilterType.NONE rather than null, so getFilter returns that until setFilter is called.
	 */
	private FilterType filter = FilterType.NONE;

	private String thumbnail;

	public Integer getParentIndex()
	{
		return parentIndex;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public void setFilter(FilterType filter)
	{
		this.filter = filter;
	}

	public void setParentIndex(Integer parentIndex)
	{
		this.parentIndex = parentIndex;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public Integer getIndex()
	{
		return index;
	}

	public void setUri(String uri)
	{
		this.uri = uri;
	}

	public void setIndex(Integer index)
	{
		this.index = index;
	}

	public String getName()
	{
		return name;
	}

	public void setThumbnail(String thumbnail)
	{
		this.thumbnail = thumbnail;
	}

	public String getUri()
	{
		return uri;
	}

	public int getType()
	{
		return type;
	}

	public FilterType getFilter()
	{
		return filter;
	}

	public String getThumbnail()
	{
		return thumbnail;
	}

	@Override
	public String toString()
	{
		// toString leaves out thumbnail and filter.
		return "Image [parentIndex=" + parentIndex + ", index=" + index + ", name=" + name + ", uri=" + uri + ", type=" + type + "]";
	}

}
