/*
 * Serializable description of one image folder: its index, name, path, first image, the full and
 * selected image lists, and the total and selected counts. The counts are stored apart from the
 * lists, so callers must keep setTotalCount and setSelectedCount in step with allImages and
 * selectedImages; nothing here derives one from the other.
 */
package com.elderex.qjy.data;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageFolder implements Serializable
{

	/**
	 * index is a boxed Integer, so it is null until setIndex is called, while the int counts start
	 * at 0.
	 */
	private Integer index;

	private String name;

	private String path;

	private String firstImage;

	private ArrayList<ImageItem> selectedImages;

	private ArrayList<ImageItem> allImages;

	private int totalCount;

	private int selectedCount;

	public Integer getIndex()
	{
		return index;
	}

	public void setTotalCount(int totalCount)
	{
		this.totalCount = totalCount;
	}

	public void setIndex(Integer index)
	{
		this.index = index;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setAllImages(ArrayList<ImageItem> allImages)
	{
		this.allImages = allImages;
	}

	public String getName()
	{
		return name;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public void setSelectedImages(ArrayList<ImageItem> selectedImages)
	{
		this.selectedImages = selectedImages;
	}

	public void setSelectedCount(int selectedCount)
	{
		this.selectedCount = selectedCount;
	}

	public String getPath()
	{
		return path;
	}

	public void setFirstImage(String firstImage)
	{
		this.firstImage = firstImage;
	}

	public String getFirstImage()
	{
		return firstImage;
	}

	public ArrayList<ImageItem> getAllImages()
	{
		return allImages;
	}

	public int getTotalCount()
	{
		return totalCount;
	}



	public int getSelectedCount()
	{
		return selectedCount;
	}

	@Override
	public String toString()
	{
		// toString prints both full lists, so its length grows with the number of images.
		return "ImageFolder [index=" + index + ", name=" + name + ", path=" + path + ", firstImage=" + firstImage + ", allImages=" + allImages
			+ ", totalCount=" + totalCount + ", selectedImages=" + selectedImages + ", selectedCount=" + selectedCount + "]";
	}

}
