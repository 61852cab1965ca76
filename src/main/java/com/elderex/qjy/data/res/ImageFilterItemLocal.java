/*
 * Holds one image-filter choice: a FilterType from the image edit library, a display name, a
 * position and a selection flag. Only the constructor assigns the type and name, so they stay
 * fixed after creation.
 */
package com.elderex.qjy.data.res;

import com.xinlan.imageeditlibrary.editimage.fliter.FilterType;

import java.io.Serializable;

public class ImageFilterItemLocal implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private FilterType filterType=FilterType.NONE;
	private String filterName = "";
	private int position = 0;
	/**
	 * Starts false and changes only through setIsSelect.
	 */
	private boolean isSelect;
	
	public ImageFilterItemLocal(FilterType filterType,String filterName,int position) {
		this.filterType=filterType;
		this.filterName=filterName;
		this.position=position;
	}
	
	public String getFilterName() {
		return filterName;
	}
	public FilterType getFilterType() {
		return filterType;
	}
	public boolean getIsSelect() {
		return isSelect;
	}
	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}
