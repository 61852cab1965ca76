/*
 * Every image set through a bitmap, drawable, resource id or URI is wrapped by RoundedDrawable,
 * and applyAttrsToDrawable pushes the corner radii, border width and colors, oval flag and scale
 * type into it. The scale type asked for by callers is kept apart from the one in effect: when the
 * wrapped drawable reports needsCenterScale, CENTER is used until the next image restores the
 * caller's type. Each setter that changes a rounding attribute reapplies all attributes to the
 * current drawable.
 */
package net.melbevia.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import net.melbevia.R;

/**
 * ImageView that shows its image with rounded corners (each corner its own radius) or as an oval,
 * with an optional border, read from the SelectableRoundedImageView styleable.
 */
public class SelectableRoundedImageView extends ImageView {

    /**
     * Ordered to match the integer values of android:scaleType, so value 6 picks CENTER_CROP.
     */
    private static final ScaleType[] scaleTypes = 
    {
		    ScaleType.MATRIX,
		    ScaleType.FIT_XY,
		    ScaleType.FIT_START,
		    ScaleType.FIT_CENTER,
		    ScaleType.FIT_END,
		    ScaleType.CENTER,
		    ScaleType.CENTER_CROP,
		    ScaleType.CENTER_INSIDE
    };
    /**
     * Last resource id set; 0 once an image is set another way, so setImageResource can skip a
     * repeated id.
     */
    private int imageResId  = 0;
    /**
     * Scale type chosen by callers, restored whenever a new image does not need centering.
     */
    private ScaleType userScaleType = ScaleType.FIT_CENTER;
    /**
     * Scale type actually in effect, which may be a temporary CENTER.
     */
    private ScaleType currentScaleType = ScaleType.FIT_CENTER;
    private float leftTopRadius = 0.0f;
    private float rightTopRadius = 0.0f;
    private float leftBottomRadius = 0.0f;
    private float rightBottomRadius = 0.0f;
    private float borderWidth = 0.0f;
    private ColorStateList borderColors = ColorStateList.valueOf(Color.BLACK);
    private boolean oval = false;
    private Drawable roundedDrawable;
    /**
     * Four pairs of equal x and y radii in the order top-left, top-right, bottom-right,
     * bottom-left.
     */
    private float[] cornerRadii = new float[]{0,0,0,0,0,0,0,0};

    public SelectableRoundedImageView(Context context) {
        super(context);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public SelectableRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a =
            context.obtainStyledAttributes(attrs, R.styleable.SelectableRoundedImageView, defStyle, 0);
        // -1 when the attribute is absent, leaving the default scale type.
        int index = a.getInt(R.styleable.SelectableRoundedImageView_android_scaleType, -1);
        if (index >= 0) {
            setScaleType(scaleTypes[index]);
        }

        int cornerRadius =
            a.getDimensionPixelSize(R.styleable.SelectableRoundedImageView_sriv_corner_radius, 0);
        // A positive sriv_corner_radius overrides all four per-corner attributes; zero or absent
        // falls back to them.
        if(cornerRadius > 0){
            leftTopRadius = cornerRadius;
            rightTopRadius = cornerRadius;
            leftBottomRadius = cornerRadius;
            rightBottomRadius = cornerRadius;
        } else {
            leftTopRadius = a.getDimensionPixelSize(R.styleable.SelectableRoundedImageView_sriv_left_top_corner_radius, 0);
            rightTopRadius = a.getDimensionPixelSize(R.styleable.SelectableRoundedImageView_sriv_right_top_corner_radius, 0);
            leftBottomRadius = a.getDimensionPixelSize(R.styleable.SelectableRoundedImageView_sriv_left_bottom_corner_radius, 0);
            rightBottomRadius = a.getDimensionPixelSize(R.styleable.SelectableRoundedImageView_sriv_right_bottom_corner_radius, 0);

        }
        if(leftTopRadius < 0 || rightTopRadius < 0 || leftBottomRadius < 0 || rightBottomRadius < 0){
            throw new IllegalArgumentException("radius values cannot be negative.");
        }
        // With sriv_corner_radius 12px all eight entries are 12.
        cornerRadii = new float[]{leftTopRadius, leftTopRadius, rightTopRadius, rightTopRadius, rightBottomRadius, rightBottomRadius, leftBottomRadius, leftBottomRadius};
        
        borderWidth = a.getDimensionPixelSize(R.styleable.SelectableRoundedImageView_sriv_border_width, 0);
        if (borderWidth < 0) {
            throw new IllegalArgumentException("border width cannot be negative.");
        }
        // Null when the attribute is absent, so the border falls back to black.
        borderColors = a.getColorStateList(R.styleable.SelectableRoundedImageView_sriv_border_color);
        if (borderColors == null) {
            borderColors = ColorStateList.valueOf(Color.BLACK);
        }

        oval = a.getBoolean(R.styleable.SelectableRoundedImageView_sriv_oval, false);

        a.recycle();
        // Takes effect only if a drawable was already set.
        applyAttrsToDrawable();
    }

    /**
     * Returns null when Resources is unavailable; a missing resource is logged and the id cleared
     * before wrapping.
     */
    private Drawable loadResourceDrawable() {
        Drawable d = null;
        Resources r = getResources();
        if (r != null) {
            if (imageResId != 0) {
                try {
                    d = r.getDrawable(imageResId);
                } catch (Resources.NotFoundException e) {
                    Log.w("SelectableRoundedImageView", "Unable to find resource: " + imageResId, e);
                    // Don't try again.
                    imageResId = 0;
                }
            }
            d = RoundedDrawable.fromDrawable(d, getResources());
        }
        return d;
    }
    
    /**
     * Does nothing while no drawable is set; the attributes are reapplied after each new image via
     * the scale-type setters.
     */
    private void applyAttrsToDrawable(){
        if(roundedDrawable != null){
            ((RoundedDrawable) roundedDrawable).setScaleType(currentScaleType);
            ((RoundedDrawable) roundedDrawable).setCornerRadii(cornerRadii);
            ((RoundedDrawable) roundedDrawable).setBorderWidth(borderWidth);
            ((RoundedDrawable) roundedDrawable).setBorderColor(borderColors);
            ((RoundedDrawable) roundedDrawable).setOval(oval);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Redraws on every drawable state change so a border color list that varies by state can
        // be drawn again.
        invalidate();
    }


    public int getBorderColor() {
        // Only the list's default color, not the color for the current state.
        return borderColors.getDefaultColor();
    }

    public ColorStateList getBorderColors() {
        return borderColors;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public float getCornerRadius() {
        // Returns the top-left radius only, even when the corners differ.
        return leftTopRadius;
    }

    @Override
    public ScaleType getScaleType() {
        // Reports the type in effect, so during a temporary centering this is CENTER.
        return currentScaleType;
    }


    public void setBorderColor(int color) {
        setBorderColor(ColorStateList.valueOf(color));
    }

    public void setBorderColor(ColorStateList colors) {
        // A null list becomes black; a redraw happens only when the border has width.
        if (!borderColors.equals(colors)) {
            borderColors = (colors != null) ? colors :
                    ColorStateList.valueOf(Color.BLACK);
            applyAttrsToDrawable();
            if (borderWidth > 0) {
                invalidate();
            }
        }
    }

    public void setBorderWidthDP(float width){
        // The width is in dp and converted by display density: 2dp at density 3 gives 6px.
        float fResWidth = getResources().getDisplayMetrics().density * width;
        if (borderWidth != fResWidth) {
            borderWidth = fResWidth;
            applyAttrsToDrawable();
            invalidate();
        }
    }
    
    
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Clears the resource id so a later setImageResource with the old id reloads. The scale
        // type is chosen after wrapping, because needsCenterScale is asked of the new drawable.
        imageResId = 0;
        roundedDrawable = RoundedDrawable.fromBitmap(bitmap, getResources());
        super.setImageDrawable(roundedDrawable);
        if(roundedDrawable instanceof RoundedDrawable && ((RoundedDrawable)roundedDrawable).needsCenterScale()){
        	setScaleTypeTemp(ScaleType.CENTER);
        }else{
        	setScaleTypeInit(userScaleType);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Same flow as setImageBitmap, starting from a drawable.
        imageResId = 0;
        roundedDrawable = RoundedDrawable.fromDrawable(drawable, getResources());
        super.setImageDrawable(roundedDrawable);
        if(roundedDrawable instanceof RoundedDrawable && ((RoundedDrawable)roundedDrawable).needsCenterScale()){
        	setScaleTypeTemp(ScaleType.CENTER);
        }else{
        	setScaleTypeInit(userScaleType);
        }
    }

    @Override
    public void setImageResource(int resId) {
        // A repeated id is ignored and keeps the current drawable.
        if (imageResId != resId) {
            imageResId = resId;
            roundedDrawable = loadResourceDrawable();
            super.setImageDrawable(roundedDrawable);
            if(roundedDrawable instanceof RoundedDrawable && ((RoundedDrawable)roundedDrawable).needsCenterScale()){
            	setScaleTypeTemp(ScaleType.CENTER);
            }else{
            	setScaleTypeInit(userScaleType);
            }
        }
    }
    
    @Override
    public void setImageURI(Uri uri) {
        // The superclass loads the URI into a plain drawable, which is then passed back through
        // setImageDrawable to be wrapped.
        super.setImageURI(uri);
        setImageDrawable(getDrawable());
    }

    public void setOval(boolean oval) {
        this.oval = oval;
        applyAttrsToDrawable();
        invalidate();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
    	super.setScaleType(scaleType);
        // Records the caller's choice as both the remembered and the effective type.
        userScaleType = scaleType;
    	currentScaleType = scaleType;
        applyAttrsToDrawable();
    }
    
    /**
     * Changes only the type in effect, leaving the caller's remembered type as it is.
     */
    public void setScaleTypeInit(ScaleType scaleType) {
        super.setScaleType(scaleType);
        currentScaleType = scaleType;
        applyAttrsToDrawable();
    }
    
    /**
     * Like setScaleTypeInit, changes only the effective type; the next image without
     * needsCenterScale restores userScaleType.
     */
    public void setScaleTypeTemp(ScaleType scaleType) {
        super.setScaleType(scaleType);
        currentScaleType = scaleType;
        applyAttrsToDrawable();
    }
}
