/*
 * Rounded image view that serves as an image entry in a submitted note. getSubmitNote wraps the
 * assigned Option in a new ContentItem of type "image". All touches are routed through a
 * GestureDetector, which uses this file's own gesture and double-tap listener instances.
 */
package com.elderex.qjy.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.elderex.qjy.common.callback.SubmitNoteProvider;
import com.elderex.qjy.common.callback.ViewClickListener;
import com.elderex.qjy.data.ContentItem;
import com.elderex.qjy.data.Option;

import net.melbevia.widget.SelectableRoundedImageView;

public class SubmitNoteImageView extends SelectableRoundedImageView
        implements SubmitNoteProvider {

    private Option imagePath;

    /**
     * Package-visible with no reader in this class; it is set through setOnCustomClickListener.
     */
    ViewClickListener customClickListener;

    private GestureDetector gestureDetector = null;

    /**
     * Field initializers run before the constructor bodies, so both listeners exist when
     * initGesture creates the detector.
     */
    private GestureDetector.OnGestureListener gestureListener = new ImageGestureListener(this);
    private GestureDetector.OnDoubleTapListener doubleTapListener = new ImageDoubleTapListener(this);

    public SubmitNoteImageView(Context context) {
        super(context);
        initGesture();
    }

    public SubmitNoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGesture();
    }

    private void initGesture() {
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        gestureDetector.setOnDoubleTapListener(doubleTapListener);
    }

    @Override
    public ContentItem getSubmitNote() {
        // A new ContentItem is built on each call. If setImagePath was never called, its option is
        // null.
        ContentItem item = new ContentItem();
        item.setType("image");
        item.setOption(imagePath);
        return item;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass onTouchEvent is never called, so the view's own click handling does not
        // run. The detector's return value alone decides whether the event is consumed.
        return gestureDetector.onTouchEvent(event);
    }

    public void setImagePath(Option imagePath) {
        this.imagePath = imagePath;
    }

    public void setOnCustomClickListener(ViewClickListener listener){
        customClickListener = listener;
    }
}
