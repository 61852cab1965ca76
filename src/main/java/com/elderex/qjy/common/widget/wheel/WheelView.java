/*
 * Draws a vertical picker wheel. Item strings from a WheelAdapter are laid out as one multi-line
 * StaticLayout around currentItem and shifted by scrollOffset, while the selected item is redrawn
 * separately with a label beside it, and a centre band and top and bottom shadows are painted over
 * everything. Measuring computes the item and label widths and builds the layouts; onDraw rebuilds
 * them whenever clearLayouts has dropped them. Touches go to a GestureDetector built on
 * WheelGestureListener, and animated scrolls start a Scroller run and post messages to
 * WheelScrollHandler. scrollByPixels turns accumulated pixels into item changes, onTouchFinished
 * snaps toward an item, and stopScrolling ends the scroll and rebuilds.
 */
package com.elderex.qjy.common.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.elderex.qjy.R;

import java.util.LinkedList;
import java.util.List;

public class WheelView extends View {
    /**
     * Shared by both shadow gradients; the bottom gradient runs them from bottom to top, mirroring
     * the top one.
     */
    private static final int[] g_shadowColors = new int[]{-15658735, 11184810, 11184810};
    /**
     * Set again from g_thisTextSize when the paints are created, since g_thisTextSize is still 0
     * when this initializer runs.
     */
    private int g_itemPadding = (this.g_thisTextSize / 5);
    /**
     * Message ids: 0 is posted by scrollByItems and 1 by the touch-release snap; cancelMessages
     * removes both literal values.
     */
    private final int g_scrollMessage = 0;
    private final int g_finishMessage = 1;
    /**
     * 文本画笔
     */
    private TextPaint m_itemPaint;
    /**
     * 标签
     */
    private String m_label;
    /**
     * 标签画笔
     */
    private TextPaint m_labelPaint;
    /**
     * 中心背景图片
     */
    private Drawable m_drawableCenter;
    /**
     * 顶部阴影
     */
    private GradientDrawable m_drawableShadowTop;
    /**
     * 底部阴影
     */
    private GradientDrawable m_drawableShadowBottom;
    /**
     * 是否正在滚动
     */
    boolean scrolling;
    /**
     * 滚动便移
     */
    int scrollOffset;
    /**
     * 开始滚动便移
     */
    int scrollStart;
    /**
     * 滚动器
     */
    Scroller scroller;
    /**
     * 滚动事件处理
     */
    Handler handler = new WheelScrollHandler(this);
    /**
     * Supplies item strings, the count and an optional maximum length; while it is null the wheel
     * draws no text and onTouchEvent swallows touches.
     */
    WheelAdapter adapter = null;
    /**
     * 当前项位置
     */
    int currentItem = 0;
    /**
     * Read only when the paints are first created in initPaints, so it must be set before the
     * first measure or draw; later changes do not reach the existing paints.
     */
    public int g_thisTextSize;
    /**
     * 一个项宽度
     */
    private int g_itemWidth = 0;
    /**
     * 标签宽度
     */
    private int g_labelWidth = 0;
    /**
     * 可视数
     */
    private int itemsVisible = 5;
    /**
     * 一个项高度
     */
    private int itemHeight = 0;
    /**
     * 滚动手势
     */
    private GestureDetector g_gestureDetector;
    /**
     * When true, indexes wrap around the adapter's count in getItemText, scrollToItem and
     * scrollByPixels.
     */
    boolean isCyclic = false;
    /**
     * Plain lists, so adding the same listener twice makes it notified twice.
     */
    private List<OnWheelChangedListener> g_changingListeners = new LinkedList<>();
    private List<OnWheelScrollListener> g_scrollingListeners = new LinkedList<>();
    /**
     * 子视图
     */
    private StaticLayout g_itemsLayout;
    /**
     * 标签视图
     */
    private StaticLayout g_labelLayout;
    /**
     * 当前项视图
     */
    private StaticLayout g_currentItemLayout;
    /**
     * 滚动事件监听
     */
    private GestureDetector.SimpleOnGestureListener g_gestureListener = new WheelGestureListener(this);

    public WheelView(Context context) {
        super(context);
        initData(context);
    }

    public WheelView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initData(context);
    }

    public WheelView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initData(context);
    }

    /**
     * 计算高度
     *
     * @param layout 视图
     * @return 高度
     */
    private int calculateHeight(Layout layout) {
        // Example: item height 40, 5 visible, text size 30 (padding 6) → 200 − 12 − 15 = 173,
        // unless the suggested minimum is larger; with no layout yet the height is 0.
        return layout == null ? 0 : Math.max((getItemHeight() * this.itemsVisible) - (g_itemPadding * 2) - 15, getSuggestedMinimumHeight());
    }

    /**
     * 获取位置文本
     *
     * @param index 位置索引
     * @return 位置文本
     */
    private String getItemText(int index) {
        if (this.adapter == null || this.adapter.getItemsCount() == 0) {
            return null;
        }
        int count = this.adapter.getItemsCount();
        // Out-of-range indexes give null unless cyclic; cyclic ones wrap, e.g. index −2 with 5
        // items → 3 and index 7 → 2.
        if ((index < 0 || index >= count) && !this.isCyclic) {
            return null;
        }
        while (index < 0) {
            index += count;
        }
        return this.adapter.getItem(index % count);
    }

    /**
     * 获取填充项项文本
     *
     * @param useCurrentItem 是否包含当前项
     * @return 填充文本
     */
    private String buildItemsText(boolean useCurrentItem) {
        StringBuilder stringBuffer = new StringBuilder();
        // Lines span currentItem ± (itemsVisible/2 + 1): with 5 visible that is 7 lines, one spare
        // above and below the visible rows, so a partial-item scroll shows no gap.
        int i = ((this.itemsVisible / 2) + 1) + 0;
        for (int index = this.currentItem - i; index <= this.currentItem + i; index++) {
            // When useCurrentItem is false, the current line is left empty but kept, because
            // drawLabels paints the current item separately in that slot.
            if (useCurrentItem || index != this.currentItem) {
                String text = getItemText(index);
                if (text != null) {
                    stringBuffer.append(text);
                }
            }
            // Newlines go only between lines, so a missing item still takes a blank line and every
            // other line keeps its place.
            if (index < this.currentItem + i) {
                stringBuffer.append("\n");
            }
        }
        return stringBuffer.toString();
    }

    /**
     * 初始化数据
     *
     * @param context 上下文
     */
    private void initData(Context context) {
        // g_gestureListener is set by its field initializer before any constructor body runs, so
        // it is non-null here.
        this.g_gestureDetector = new GestureDetector(context, this.g_gestureListener);
        // With long-press off, holding still and then dragging still scrolls instead of ending as
        // a long press.
        this.g_gestureDetector.setIsLongpressEnabled(false);
        this.scroller = new Scroller(context);
    }

    public void addChangingListener(OnWheelChangedListener onWheelChangedListener) {
        this.g_changingListeners.add(onWheelChangedListener);
    }

    /**
     * 重置阴影素材尺寸
     *
     * @param canvas 画布
     */
    private void drawShadows(Canvas canvas) {
        // Each shadow covers one row: height 200 with 5 visible gives bands 0–40 and 160–200.
        this.m_drawableShadowTop.setBounds(0, 0, getWidth(), getHeight() / this.itemsVisible);
        this.m_drawableShadowTop.draw(canvas);
        this.m_drawableShadowBottom.setBounds(0, getHeight() - (getHeight() / this.itemsVisible), getWidth(), getHeight());
        this.m_drawableShadowBottom.draw(canvas);
    }

    public int getCurrentItem() {
        return this.currentItem;
    }

    /**
     * 供同包的手势处理滚动视图
     *
     * @param view   视图
     * @param pixels 滚动便移
     */
    static void scrollViewByPixels(WheelView view, int pixels) {
        view.scrollByPixels(pixels);
    }

    /**
     * 滚动便移
     *
     * @param pixels 滚动便移
     */
    void scrollByPixels(int pixels) {
        // The offset accumulates across calls; only whole item heights become item changes, and
        // the remainder stays in scrollOffset.
        this.scrollOffset += pixels;
        // Integer division truncates toward zero: with height 40, offset 95 → 2 items and offset
        // −95 → −2.
        int itemHeightOffset = this.scrollOffset / getItemHeight();
        // A positive offset moves toward lower indexes.
        int itemIndex = this.currentItem - itemHeightOffset;
        if (this.isCyclic && this.adapter.getItemsCount() > 0) {
            while (itemIndex < 0) {
                itemIndex += this.adapter.getItemsCount();
            }
            itemIndex %= this.adapter.getItemsCount();
        } else if (!this.scrolling) {
            itemIndex = Math.min(Math.max(itemIndex, 0), this.adapter.getItemsCount() - 1);
        } else if (itemIndex < 0) {
            itemHeightOffset = this.currentItem;
            itemIndex = 0;
        } else if (itemIndex >= this.adapter.getItemsCount()) {
            itemHeightOffset = this.currentItem - this.adapter.getItemsCount() + 1;
            itemIndex = this.adapter.getItemsCount() - 1;
        }
        // Saved because scrollToItem clears the layouts and sets scrollOffset to 0.
        int i = this.scrollOffset;
        if (itemIndex != this.currentItem) {
            scrollToItem(itemIndex, false);
        } else {
            invalidate();
        }
        this.scrollOffset = i - (getItemHeight() * itemHeightOffset);
        // Caps large offsets: height 200 and offset 450 → 50 + 200 = 250.
        if (this.scrollOffset > getHeight()) {
            this.scrollOffset = (this.scrollOffset % getHeight()) + getHeight();
        }
    }

    /**
     * 绘制位置字符
     *
     * @param canvas 画布
     */
    private void drawLabels(Canvas canvas) {
        this.m_labelPaint.setColor(-268435456);
        this.m_labelPaint.drawableState = getDrawableState();
        Rect rect = new Rect();
        this.g_itemsLayout.getLineBounds(this.itemsVisible / 2, rect);
        if (this.g_labelLayout != null) {
            canvas.save();
            // The label sits 8 px right of the items column and, unlike the current item, does not
            // move with scrollOffset.
            canvas.translate((float) (this.g_itemsLayout.getWidth() + 8), (float) rect.top);
            this.g_labelLayout.draw(canvas);
            canvas.restore();
        }
        if (this.g_currentItemLayout != null) {
            canvas.save();
            canvas.translate(0.0f, (float) (rect.top + this.scrollOffset));
            this.g_currentItemLayout.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * 计算宽度
     *
     * @param widthSize 阈值
     * @param mode      模式
     * @return 宽度
     */
    private int calculateWidth(int widthSize, int mode) {
        int width;
        boolean isExact;

        // The paints must exist before any text width can be measured.
        initPaints();
        //计算项文本宽度
        int textMaxLength = getMaxTextLength();
        if (textMaxLength > 0) {
            // The width assumes every character is as wide as "0": max length 4 and a "0" width of
            // 17.3, rounded up to 18, give 72, then +10 → 82.
            this.g_itemWidth = (int) (((float) textMaxLength) * FloatMath.ceil(Layout.getDesiredWidth("0", this.m_itemPaint)));
        } else {
            this.g_itemWidth = 0;
        }
        this.g_itemWidth += 10;
        //计算标签宽度
        this.g_labelWidth = 0;
        if (this.m_label != null && this.m_label.length() > 0) {
            this.g_labelWidth = (int) FloatMath.ceil(Layout.getDesiredWidth(this.m_label, this.m_labelPaint));
        }
        //设置控件显示样式
        if (mode == 1073741824) {
            width = widthSize;
            isExact = true;
        } else {
            // Content width plus 20, plus 8 more as the gap between items and label when a label
            // exists.
            width = (this.g_itemWidth + this.g_labelWidth) + 20;
            if (this.g_labelWidth > 0) {
                width += 8;
            }
            width = Math.max(width, getSuggestedMinimumWidth());
            // In mode Integer.MIN_VALUE a smaller limit wins, and the widths are then refitted as
            // for a fixed width.
            if (mode == Integer.MIN_VALUE && widthSize < width) {
                width = widthSize;
                isExact = true;
            } else {
                isExact = false;
            }
        }
        //计算实际宽度，如果是精确或最大宽度
        if (isExact) {
            // The refit subtracts the 20 margin and the 8 gap; with no label, the gap is given
            // back to the items.
            int contentWidth = ((width - 20) - 8);
            if (contentWidth <= 0) {
                this.g_labelWidth = 0;
                this.g_itemWidth = 0;
            }
            //计算标签与文本各自的宽度
            if (this.g_labelWidth <= 0) {
                contentWidth += 8;
                this.g_itemWidth = contentWidth;
            } else {
                // With a label, the space is split in proportion: item 82, label 30, width 100 →
                // content 72, item 82·72/112 = 52, label 20.
                this.g_itemWidth = (int) ((((double) this.g_itemWidth) * ((double) contentWidth)) / ((double) (this.g_itemWidth + this.g_labelWidth)));
                this.g_labelWidth = contentWidth - this.g_itemWidth;
            }
        }
        // A non-positive item width builds no layouts, and onDraw then tries again from the view
        // width.
        if (this.g_itemWidth > 0) {
            buildLayouts(this.g_itemWidth, this.g_labelWidth);
        }
        return width;
    }

    /**
     * 绘制项
     *
     * @param canvas 画布
     */
    private void drawItems(Canvas canvas) {
        canvas.save();
        canvas.translate(0.0f, (float) (-this.g_itemsLayout.getLineTop(1) + this.scrollOffset));
        this.m_itemPaint.setColor(-16777216);
        this.m_itemPaint.drawableState = getDrawableState();
        this.g_itemsLayout.draw(canvas);
        canvas.restore();
    }

    public WheelAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * 清除视图缓存
     */
    private void clearLayouts() {
        this.g_itemsLayout = null;
        this.g_currentItemLayout = null;
        this.scrollOffset = 0;
    }

    /**
     * 创建控件数据视图
     *
     * @param itemWidth     项宽度
     * @param labelsWidth   标签宽度
     */
    private void buildLayouts(int itemWidth, int labelsWidth) {
        // Existing layouts are reused and widened when they are no wider than requested, while a
        // missing layout or a narrower request rebuilds. Text aligns toward the label side when a
        // label exists and is centred otherwise, with 15 px extra line spacing.
        if (this.g_itemsLayout == null || this.g_itemsLayout.getWidth() > itemWidth) {
            // While scrolling, the current item is part of the items text; otherwise its line is
            // blank and the separate current-item layout draws it with the label paint.
            this.g_itemsLayout = new StaticLayout(buildItemsText(this.scrolling), this.m_itemPaint, itemWidth, labelsWidth > 0 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER, 1.0f, 15.0f, false);
        } else {
            this.g_itemsLayout.increaseWidthTo(itemWidth);
        }
        if (!this.scrolling && (this.g_currentItemLayout == null || this.g_currentItemLayout.getWidth() > itemWidth)) {
            String item;
            if (getAdapter() != null) {
                item = getAdapter().getItem(this.currentItem);
            } else {
                item = null;
            }
            if (item == null) {
                item = "";
            }
            this.g_currentItemLayout = new StaticLayout(item, this.m_labelPaint, itemWidth, labelsWidth > 0 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER, 1.0f, 15.0f, false);
        } else if (this.scrolling) {
            this.g_currentItemLayout = null;
        } else {
            this.g_currentItemLayout.increaseWidthTo(itemWidth);
        }
        // With no label width, no label layout is built or updated.
        if (labelsWidth <= 0) {
            return;
        }
        if (this.g_labelLayout == null || this.g_labelLayout.getWidth() > labelsWidth) {
            this.g_labelLayout = new StaticLayout(this.m_label, this.m_labelPaint, labelsWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 15.0f, false);
        } else {
            this.g_labelLayout.increaseWidthTo(labelsWidth);
        }
    }

    /**
     * 绘制中心背景图
     *
     * @param canvas 画布
     */
    private void drawCenterDrawable(Canvas canvas) {
        int centerY = getHeight() / 2;
        int itemHeight = getItemHeight() / 2;
        // A band one item tall, centred vertically: height 200 and item height 40 → 80 to 120.
        this.m_drawableCenter.setBounds(0, centerY - itemHeight, getWidth(), centerY + itemHeight);
        this.m_drawableCenter.draw(canvas);
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        // Each paint and drawable is created once, and later calls only reapply the background;
        // the padding is a fifth of the text size, e.g. 30 → 6.
        if (this.m_itemPaint == null) {
            this.m_itemPaint = new TextPaint(33);
            this.m_itemPaint.setTextSize((float) this.g_thisTextSize);
            this.g_itemPadding = this.g_thisTextSize / 5;
        }
        if (this.m_labelPaint == null) {
            this.m_labelPaint = new TextPaint(37);
            this.m_labelPaint.setTextSize((float) this.g_thisTextSize);
            this.m_labelPaint.setShadowLayer(0.1f, 0.0f, 0.1f, -4144960);
        }
        if (this.m_drawableCenter == null) {
            this.m_drawableCenter = getContext().getResources().getDrawable(R.drawable.wheel_val);
        }
        if (this.m_drawableShadowTop == null) {
            this.m_drawableShadowTop = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, g_shadowColors);
        }
        if (this.m_drawableShadowBottom == null) {
            this.m_drawableShadowBottom = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, g_shadowColors);
        }
        setBackgroundResource(R.drawable.wheel_bg);
    }

    /**
     * 取消滚动
     */
    final void cancelMessages() {
        // Removes both pending message kinds, so only the one setNextMessage posts next remains
        // queued.
        this.handler.removeMessages(0);
        this.handler.removeMessages(1);
    }

    /**
     * 触摸后滚动
     */
    final void onTouchFinished() {
        if (this.adapter != null) {
            this.scrollStart = 0;
            int offset = this.scrollOffset;
            int itemHeight = getItemHeight();
            // Checks whether an item exists on the side the offset points toward; cyclic wheels
            // skip this check.
            boolean isCanScroll = this.scrollOffset > 0 ? this.currentItem < this.adapter.getItemsCount() : this.currentItem > 0;
            // Past half an item the target moves one item further: height 40, offset 25 → 25 − 41
            // = −16, while offset 15 is used as is.
            if ((this.isCyclic || isCanScroll) && ((float) Math.abs(this.scrollOffset)) > ((float) itemHeight) / 2.0f) {
                if (this.scrollOffset < 0) {
                    offset += itemHeight + 1;
                } else {
                    offset -= itemHeight + 1;
                }
            }
            // Offsets of 1 px or less end the scroll at once; larger ones start a 400 ms Scroller
            // pass from 0 over the offset and post message 1.
            if (Math.abs(offset) > 1) {
                this.scroller.startScroll(0, 0, 0, offset, 400);
                setNextMessage(1);
            } else {
                stopScrolling();
            }
        }
    }

    /**
     * 获取一个项的高度
     */
    final int getItemHeight() {
        // Before the items layout has more than two lines, the height comes from the view height
        // and is not cached, e.g. 200 / 5 = 40; once measured from the layout it is kept in
        // itemHeight.
        if (this.itemHeight != 0) {
            return this.itemHeight;
        }
        if (this.g_itemsLayout == null || this.g_itemsLayout.getLineCount() <= 2) {
            return getHeight() / this.itemsVisible;
        }
        this.itemHeight = this.g_itemsLayout.getLineTop(2) - this.g_itemsLayout.getLineTop(1);
        return this.itemHeight;
    }

    /**
     * 获取项文本的最大长度
     *
     * @return 最大文本长度
     */
    private int getMaxTextLength() {
        int result = 0;
        WheelAdapter adapter = getAdapter();
        if (adapter == null) {
            return result;
        }
        // An adapter-declared maximum length wins; otherwise only nearby items are scanned.
        result = adapter.getMaximumLength();
        if (result > 0) {
            return result;
        }
        String maxValue = null;
        // Scan window: currentItem 10 with 5 visible checks indexes 8 to 14, clipped to the
        // adapter's range.
        int mininStart = Math.max(this.currentItem - (this.itemsVisible / 2), 0);
        for (int i = mininStart; i < Math.min(this.currentItem + this.itemsVisible, adapter.getItemsCount()); i++) {
            String str = adapter.getItem(i);
            if (str != null && (maxValue == null || maxValue.length() < str.length())) {
                maxValue = str;
            }
        }
        return maxValue != null ? maxValue.length() : 0;
    }

    /**
     * 开始滚动
     */
    final void startScrolling() {
        // Listeners hear about the start only once per scroll.
        if (!this.scrolling) {
            this.scrolling = true;
            notifyScrollingStarted();
        }
    }

    /**
     * 设置下一滚动消息状态
     *
     * @param messageId 状态
     */
    final void setNextMessage(int messageId) {
        // Pending messages are dropped first, so the handler never has both kinds queued.
        cancelMessages();
        this.handler.sendEmptyMessage(messageId);
    }

    /**
     * 通知滚动触发
     */
    protected void notifyScrollingStarted() {
        for (OnWheelScrollListener onWheelScrollListener : this.g_scrollingListeners) {
            onWheelScrollListener.onScrollingStarted(this);
        }
    }

    /**
     * 通知项改变
     *
     * @param oldValue 旧位置
     * @param newValue 新位置
     */
    protected void notifyChanged(int oldValue, int newValue) {
        for (OnWheelChangedListener onWheelChangedListener : this.g_changingListeners) {
            onWheelChangedListener.onChanged(this, oldValue, newValue);
        }
    }

    /**
     * 滚动到项
     *
     * @param item     项
     * @param animated 是否动画
     */
    public void scrollToItem(int item, boolean animated) {
        if (this.adapter != null && this.adapter.getItemsCount() != 0) {
            // Out-of-range items are ignored unless cyclic; cyclic ones wrap, e.g. −1 with 5 items
            // → 4.
            if ((item < 0 || item >= this.adapter.getItemsCount()) && !this.isCyclic) {
                return;
            }
            while (item < 0) {
                item += this.adapter.getItemsCount();
            }
            item %= this.adapter.getItemsCount();
            if (item != this.currentItem) {
                // Animated moves scroll by the item difference over 400 ms and leave currentItem
                // unchanged here.
                if (animated) {
                    scrollByItems(item - this.currentItem, 400);
                    return;
                }
                // An immediate move drops the layouts so the next draw rebuilds around the new
                // item; listeners then get the old and new indexes.
                clearLayouts();
                invalidate();
                int oldValue = this.currentItem;
                this.currentItem = item;
                notifyChanged(oldValue, this.currentItem);
            }
        }
    }

    protected void notifyScrollingFinished() {
        for (OnWheelScrollListener onWheelScrollListener : this.g_scrollingListeners) {
            onWheelScrollListener.onScrollingFinished(this);
        }
    }

    public void scrollByItems(int items, int time) {
        this.scroller.forceFinished(true);
        // Starts from the current offset and ends at items × item height: 2 items, height 40,
        // offset 10 → from 10, moving 70, to 80.
        this.scrollStart = this.scrollOffset;
        this.scroller.startScroll(0, this.scrollStart, 0, (getItemHeight() * items) - this.scrollStart, time);
        setNextMessage(0);
        startScrolling();
    }

    void stopScrolling() {
        // Finish listeners are told only if a scroll was running, but the layouts are always
        // dropped, so the current item is again drawn on its own.
        if (this.scrolling) {
            notifyScrollingFinished();
            this.scrolling = false;
        }
        clearLayouts();
        invalidate();
    }

    public String getLabel() {
        return this.m_label;
    }

    public int getVisibleItems() {
        return this.itemsVisible;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layouts dropped by clearLayouts are rebuilt here: from the view width if the widths were
        // never computed, otherwise from the stored widths.
        if (this.g_itemsLayout == null) {
            if (this.g_itemWidth == 0) {
                calculateWidth(getWidth(), 1073741824);
            } else {
                buildLayouts(this.g_itemWidth, this.g_labelWidth);
            }
        }
        if (this.g_itemWidth > 0) {
            canvas.save();
            // Items and label shift 10 px right and up by the padding; the centre band and shadows
            // are drawn last, over the text, in unshifted coordinates.
            canvas.translate(10.0f, (float) (-this.g_itemPadding));
            drawItems(canvas);
            drawLabels(canvas);
            canvas.restore();
        }
        drawCenterDrawable(canvas);
        drawShadows(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The width is computed first because that builds the items layout calculateHeight needs.
        int fitWidth = calculateWidth(width, modeWidth);
        // Height mode 1073741824 keeps the given height, Integer.MIN_VALUE caps the wanted height
        // by it, and other modes use the wanted height.
        if (modeHeight != 1073741824) {
            int useHeight = calculateHeight(this.g_itemsLayout);
            if (modeHeight == Integer.MIN_VALUE) {
                height = Math.min(useHeight, height);
            } else {
                height = useHeight;
            }
        }
        setMeasuredDimension(fitWidth, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without an adapter, touches are consumed but ignored.
        if (getAdapter() == null) {
            return true;
        }
        // When the gesture detector does not consume an event with action value 1, the wheel snaps
        // toward an item; returning true keeps the rest of each gesture coming to this view.
        if (!this.g_gestureDetector.onTouchEvent(event) && event.getAction() == 1) {
            onTouchFinished();
        }
        return true;
    }

    public void setAdapter(WheelAdapter wheelAdapter) {
        this.adapter = wheelAdapter;
        // Dropping the layouts and the offset makes the next draw rebuild from the new adapter.
        clearLayouts();
        invalidate();
    }

    public void setCurrentItem(int item) {
        scrollToItem(item, false);
    }

    public void setCyclic(boolean cyclic) {
        this.isCyclic = cyclic;
        invalidate();
        clearLayouts();
    }

    public void setInterpolator(Interpolator interpolator) {
        // Ends any running scroll before the scroller is replaced.
        this.scroller.forceFinished(true);
        this.scroller = new Scroller(getContext(), interpolator);
    }

    public void setLabel(String label) {
        // Only a changed label drops its layout, which buildLayouts recreates when given a
        // positive label width.
        if (this.m_label == null || !this.m_label.equals(label)) {
            this.m_label = label;
            this.g_labelLayout = null;
            invalidate();
        }
    }

    public void setVisibleItems(int count) {
        // Used by later layout rebuilds, the shadow sizes and the fallback item height; the
        // existing layouts are kept.
        this.itemsVisible = count;
        invalidate();
    }
}
