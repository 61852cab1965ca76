/*
 * Serializable record of the edits applied to one image: rotation, scale, horizontal flip, crop
 * and mirror flags, the name of a filter, and brightness and contrast values. Each field is set
 * and read on its own through plain accessors, and nothing here checks ranges or links one field
 * to another, so callers must keep the fields consistent with each other.
 */
package com.elderex.qjy.data;

import java.io.Serializable;

/**
 * 用于对于编辑图片,描述旋转,裁剪等属性状态
 */
public class ImageEditState implements Serializable
{

    /**
     * Rotation is a bare int with no unit or range check, and it starts at 0.
     */
    private int rotation;
    /**
     * 当前图片是否进行过水平翻转?
     */
    private boolean flipped;
    /**
     * 当前图片是否进行过图像裁剪?
     */
    private boolean cropped;
    /**
     * 是否对图片进行过镜像操作?
     */
    private boolean mirrored;

    /**
     * Scale is an int that starts at 0; nothing here treats 0 specially or rejects negative
     * values.
     */
    private int scale;

    /**
     * 当前图片使用过的滤镜名
     */
    private String filterName;

    /**
     * 保存当前图片处理的亮度,对比度数据
     */
    private int brightness, contrast;

    public int getRotation()
    {
        return rotation;
    }

    public void setRotation(int rotation)
    {
        this.rotation = rotation;
    }

    public void setFilterName(String filterName)
    {
        this.filterName = filterName;
    }

    public void setFlipped(boolean flipped)
    {
        this.flipped = flipped;
    }

    public int getScale()
    {
        return scale;
    }

    public void setCropped(boolean cropped)
    {
        this.cropped = cropped;
    }

    public void setScale(int scale)
    {
        this.scale = scale;
    }

    public int getBrightness()
    {
        return brightness;
    }

    public void setMirrored(boolean mirrored)
    {
        this.mirrored = mirrored;
    }

    public void setBrightness(int brightness)
    {
        this.brightness = brightness;
    }

    public int getContrast()
    {
        return contrast;
    }

    public void setContrast(int contrast)
    {
        this.contrast = contrast;
    }

    public boolean isFlipped()
    {
        return flipped;
    }

    public boolean isCropped()
    {
        return cropped;
    }

    public boolean isMirrored()
    {
        return mirrored;
    }

    public String getFilterName()
    {
        return filterName;
    }
}
