/*
 * Builds a month calendar as a flat list for a grid: seven weekday header items followed by
 * mShowRowNums weeks of day cells. Each cell is an ImageEditState whose fields are reused here:
 * rotation holds the year, scale the 1-based month, brightness the day, contrast the month
 * relation (-1, 0 or 1), flipped the in-range flag and cropped the selected flag. setCalendar, the
 * range setters and the month and year steppers change the state and call calcCalendarItems, which
 * rebuilds mItems, refreshes the grid and reports the shown date through onShow. getView colors
 * cells from those flags and sends clicks to canSelectItemOnClick, which toggles the single
 * selected date and reports it through onSelected.
 */
package com.elderex.qjy.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.data.ImageEditState;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.melbevia.utils.DateUtil;
import net.melbevia.widget.ViewHolder;

public class CalendarAdapter extends BaseAdapter
{
    /**
     * Callbacks fired by the adapter: onShow after every rebuild with the shown year-month-day,
     * onSelected when a click selects a cell.
     */
    public interface OnCalendarListener
    {
        void onShow(Date date);
        void onSelected(Date date);
    }

    /**
     * Rows of day cells; times 7 gives the cell count, so 6 rows make 42 day cells after the 7
     * header items.
     */
    public final int DEFAULT_SHOW_ROW_NUMS = 6;
    private Context mContext;
    private List<ImageEditState> mItems;
    private int mShowRowNums = DEFAULT_SHOW_ROW_NUMS;
    /**
     * Column headers from Sunday to Saturday; a first weekday of 0 is treated as Sunday, so day
     * cells line up under the first column.
     */
    private String[] mHeader = {"日", "一", "二", "三", "四", "五", "六"};
    private OnCalendarListener mOnCalendarListener;

    private int mHeaderColor;
    private int mLightTextColor;
    private int mDarkTextColor;
    private int mWhiteColor;
    private int mGrayColor;
    private int mRedColor;

    private int mYear;
    private int mMonth;
    private int mDay;
    private Date mSelectedDate;//mYear-mMonth-mDay
    /**
     * Cell object currently drawn as selected; getView reassigns it on every redraw because each
     * rebuild replaces all cell objects, and a click uses it to clear the old highlight.
     */
    private ImageEditState mSelectedItem;
    private Date mStartCanSelectDate;//CanSelectItem
    private Date mEndCanSelectDate;//CanSelectItem
    /**
     * When true, every day cell is clickable and the range flags are ignored by getView.
     */
    private boolean mIsAllCanSelect;
    private boolean mIsLeapYear;//mYear
    private int mTotalDaysOfLastMonth;//mMonth
    private int mTotalDaysOfMonth;//mYear-mMonth
    private int mFirstDayOfMonthsDayOfWeek;//mYear-mMonth

    
    public CalendarAdapter(Context context)
    {
        this(context, null);
    }

    public CalendarAdapter(Context context, OnCalendarListener onCalendarListener)
    {
        mItems = new ArrayList<ImageEditState>();

        mContext = context;
        mOnCalendarListener = onCalendarListener;
        mHeaderColor = mContext.getResources().getColor(R.color.line);
        mLightTextColor = mContext.getResources().getColor(R.color.text_gray);
        mDarkTextColor = mContext.getResources().getColor(R.color.text_black);
        mWhiteColor = mContext.getResources().getColor(R.color.white);
        mGrayColor = mContext.getResources().getColor(R.color.text_gray);
        mRedColor = mContext.getResources().getColor(R.color.red);

        // Today becomes the shown month and the selected date, with no selectable range.
        setCalendar(new Date(), null, null);//mYear,mMonth,mDay,mItems
    }

    /** 根据mYear-mMonth mIsLeapYear,mTotalDaysOfLastMonth,mTotalDaysOfMonth,mFirstDayOfMonthsDayOfWeek 刷新 mItems*/
    private void calcCalendarItems()
    {
        // Clears the old cells, so the list is always 7 headers plus itemSize day cells.
        mItems.clear();
        //header
        for (String header : mHeader)
        {
            ImageEditState imageEditState = new ImageEditState();
            imageEditState.setMirrored(true);
            imageEditState.setFilterName(header);
            mItems.add(imageEditState);
        }
        //items
        int itemSize = mShowRowNums * 7;
        mIsLeapYear = DateUtil.isLeapYear(mYear);
        
        // January's previous month is December; its length does not depend on the leap flag, so
        // computing that flag from mYear still gives 31.
        int lastMonth = mMonth - 1;
        if (1 == mMonth)
        {
            lastMonth = 12;
        }
        mTotalDaysOfLastMonth = DateUtil.getDaysInMonth(mIsLeapYear, lastMonth);
        mTotalDaysOfMonth = DateUtil.getDaysInMonth(mIsLeapYear, mMonth);
        mFirstDayOfMonthsDayOfWeek = DateUtil.getFirstWeekdayOfMonth(mYear, mMonth);

        // With the month starting on Sunday there are no leading cells, so only current-month and
        // next-month days are filled.
        if (0 == mFirstDayOfMonthsDayOfWeek)
        {
            for (int i = 0; i < itemSize; i++)
            {
                ImageEditState imageEditState = new ImageEditState();

                // Example: in a 30-day month, cells 0 to 29 show days 1 to 30 and cells 30 to 41
                // show next month's days 1 to 12.
                if (i < mTotalDaysOfMonth)//current
                {
                    imageEditState.setRotation(mYear);//year
                    imageEditState.setScale(mMonth);//month
                    imageEditState.setContrast(0);//current month
                    imageEditState.setBrightness(i + 1);//day
                    imageEditState.setFilterName(String.valueOf(i + 1));//day
                }
                else//next
                {
                    if (12 == mMonth)
                    {
                        imageEditState.setRotation(mYear + 1);//next year
                        imageEditState.setScale(1);//next month
                    }
                    else
                    {
                        imageEditState.setRotation(mYear);//year
                        imageEditState.setScale(mMonth+1);//next month                    
                    }
                    imageEditState.setContrast(1);//next month
                    imageEditState.setBrightness(i - mTotalDaysOfMonth + 1);//next day
                    imageEditState.setFilterName(String.valueOf(i - mTotalDaysOfMonth + 1));//next day
                }
                // The stored month is 1-based, so one is subtracted before the DateUtil date
                // calls, matching the zero-based month used by java.util.Calendar.
                imageEditState.setFlipped(isCanSelect(
                        imageEditState.getRotation(),
                        imageEditState.getScale() - 1,
                        imageEditState.getBrightness()));
                // Marks the cell that matches mSelectedDate; because this is recomputed on every
                // rebuild, a selection stays highlighted after moving away from its month and
                // back.
                imageEditState.setCropped(isSelected(
                        imageEditState.getRotation(),
                        imageEditState.getScale() - 1,
                        imageEditState.getBrightness()));
                mItems.add(imageEditState);
            }
        }
        else//first day of month is not Sunday
        {
            for (int i = 0; i < itemSize; i++)
            {
                ImageEditState imageEditState = new ImageEditState();
                // Leading cells fill the weekdays before day 1 with the end of the previous month.
                if (i < mFirstDayOfMonthsDayOfWeek)
                {
                    if (1 == mMonth)
                    {
                        imageEditState.setRotation(mYear - 1);//last year
                        imageEditState.setScale(12);//last month
                    }
                    else
                    {
                        imageEditState.setRotation(mYear);//year
                        imageEditState.setScale(mMonth - 1);//last month
                    }
                    imageEditState.setContrast(-1);//last month
                    // Example: with a Wednesday start (3) after a 30-day month, cells 0, 1 and 2
                    // show 28, 29 and 30.
                    imageEditState.setBrightness(mTotalDaysOfLastMonth - mFirstDayOfMonthsDayOfWeek + 1 + i);//day
                    imageEditState.setFilterName(String.valueOf(mTotalDaysOfLastMonth - mFirstDayOfMonthsDayOfWeek + 1 + i));//day                    
                }
                else if (i < mFirstDayOfMonthsDayOfWeek + mTotalDaysOfMonth)
                {
                    imageEditState.setRotation(mYear);//year
                    imageEditState.setScale(mMonth);//month
                    imageEditState.setContrast(0);//current month
                    imageEditState.setBrightness(i - mFirstDayOfMonthsDayOfWeek + 1);//day
                    imageEditState.setFilterName(String.valueOf((i - mFirstDayOfMonthsDayOfWeek + 1)));//day
                }
                else
                {
                    if (12 == mMonth)
                    {
                        imageEditState.setRotation(mYear + 1);//next year
                        imageEditState.setScale(1);//next month
                    }
                    else
                    {
                        imageEditState.setRotation(mYear);//year
                        imageEditState.setScale(mMonth+1);//next month                    
                    }
                    imageEditState.setContrast(1);//next month
                    // Continuing the Wednesday example for a 31-day month, days occupy cells 3 to
                    // 33 and cells 34 to 41 show next month's days 1 to 8.
                    imageEditState.setBrightness(i - (mFirstDayOfMonthsDayOfWeek + mTotalDaysOfMonth) + 1);//next day
                    imageEditState.setFilterName(String.valueOf(i - (mFirstDayOfMonthsDayOfWeek + mTotalDaysOfMonth) + 1));//next day
                }
                imageEditState.setFlipped(isCanSelect(
                        imageEditState.getRotation(),
                        imageEditState.getScale() - 1,
                        imageEditState.getBrightness()));
                imageEditState.setCropped(isSelected(
                        imageEditState.getRotation(),
                        imageEditState.getScale() - 1,
                        imageEditState.getBrightness()));
                mItems.add(imageEditState);
            }
        }
        // Redraws the grid before onShow, so the callback runs after the new cells are in place.
        notifyDataSetChanged();

        if (null != mOnCalendarListener)
        {
            mOnCalendarListener.onShow(getDate());
        }
    }

    /** item有效期点击*/
    final void canSelectItemOnClick(final TextView tvCalendar, final ImageEditState imageEditState)
    {
        // An unselected cell becomes the only selected one: the previous selected cell is cleared
        // first, then setSelectedDate stores the new item and date and fires onSelected.
        if (!imageEditState.isCropped())
        {
            imageEditState.setCropped(true);
            if (null != mSelectedItem)            
            {
                mSelectedItem.setCropped(false);
            }
            setSelectedDate(imageEditState);
        }
        else
        {
            // Clicking the selected cell again clears the selection; onSelected is not called for
            // this case.
            imageEditState.setCropped(false);
            if (null != mSelectedItem)
            {
                mSelectedItem = null;
            }
            mSelectedDate = null;
        }
        notifyDataSetChanged();
    }

    /** yyyy-mm-dd 落在 mStartCanSelectDate 至 mEndCanSelectDate 则返回true
     * mIsAllCanSelect 时返回false
     * mStartCanSelectDate、mEndCanSelectDate 都不为null
     * !=-1L
     */
    private boolean isCanSelect(int year, int month, int day)
    {
        // In the all-selectable mode every flag comes out false, and getView does not read it in
        // that mode.
        if (mIsAllCanSelect)
        {
            return false;
        }
        // A failed date conversion gives -1, and such a cell is never marked as in range.
        long times = DateUtil.toMillis(year, month, day);
        if (-1L == times)
        {
            return false;
        }
        // Both bounds are needed; with either bound missing, no cell is in range.
        if (null == mStartCanSelectDate
                || null == mEndCanSelectDate)
        {
            return false;
        }        
        long startCanSelectDateTimes = DateUtil.getTimeMillis(mStartCanSelectDate);
        long endCanSelectDateTimes = DateUtil.getTimeMillis(mEndCanSelectDate);
        if (-1L == startCanSelectDateTimes
                || -1L == endCanSelectDateTimes)
        {
            return false;
        }        
        // Both ends count as in range. Example: with a range from the 5th to the 10th, the 5th and
        // the 10th are selectable and the 11th is not.
        return startCanSelectDateTimes <= times
                && endCanSelectDateTimes >= times;
    }

    /** yyyy-mm-dd 与 mSelectedDate 相同则返回true
     * !=-1L
     */
    private boolean isSelected(int year, int month, int day)
    {
        // Exact millisecond equality is used, so the result depends on how DateUtil turns
        // mSelectedDate and the cell date into times.
        long curDateTimes = DateUtil.toMillis(year, month, day);
        if (-1L == curDateTimes)
        {
            return false;
        }
        long selectedDateTimes = DateUtil.getTimeMillis(mSelectedDate);
        return -1L != selectedDateTimes
                && curDateTimes == selectedDateTimes;
    }

    /** mSelectedDate */
    private void setSelectedDate(ImageEditState imageEditState)
    {
        // Records which cell object and date are selected, in this order, before listeners are
        // told.
        mSelectedItem = imageEditState;
        mSelectedDate = DateUtil.newDate(
                imageEditState.getRotation(),
                imageEditState.getScale() - 1,
                imageEditState.getBrightness());
        if (null != mOnCalendarListener)
        {
            mOnCalendarListener.onSelected(mSelectedDate);
        }
    }

    @Override
    public int getCount()
    {
        return mItems == null ? 0 : mItems.size();
    }

    /** mYear-mMonth-mDay*/
    public Date getDate()
    {
        // mMonth is 1-based, so one is subtracted to match the zero-based month used by the other
        // DateUtil date calls here.
        return DateUtil.newDate(mYear, mMonth - 1, mDay);
    }

    /** mDay*/
    public int getDay()
    {
        return mDay;
    }

    /** mEndCanSelectDate*/
    public Date getEndCanSelectDate()
    {
        return mEndCanSelectDate;
    }

    @Override
    public ImageEditState getItem(int position)
    {
        return mItems == null ? null : mItems.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /** mMonth*/
    public int getMonth()
    {
        return mMonth;
    }

    /** mSelectedDate*/
    public Date getSelectedDate()
    {
        return mSelectedDate;
    }

    /** mStartCanSelectDate*/
    public Date getStartCanSelectDate()
    {
        return mStartCanSelectDate;
    }

    @Override
    public View getView(final int position, View itemView, final ViewGroup container)
    {
        if (itemView == null)
        {
            itemView = View.inflate(mContext, R.layout.item_calendar, null);
        }
        final TextView tvCalendar = ViewHolder.get(itemView, R.id.item_calendar_tv);
        final ImageEditState item = getItem(position);
        // Header items are identified only by the mirrored flag set in calcCalendarItems.
        if (item.isMirrored())//header
        {
            tvCalendar.setTextColor(mHeaderColor);
        }
        else//item
        {
            final int compareCurMonth = item.getContrast();
            // In this mode every day cell gets a click listener; selected cells are red, and other
            // cells are dark for the current month and light for neighbouring months.
            if (mIsAllCanSelect)
            {
                if (0 == compareCurMonth)//current
                {
                    if (item.isCropped())
                    {
                        // Keeps mSelectedItem pointing at the live cell object after a rebuild, so
                        // the next click can clear its highlight.
                        mSelectedItem = item;
                        tvCalendar.setTextColor(mWhiteColor);
                        tvCalendar.setBackgroundColor(mRedColor);
                    }
                    else
                    {
                        tvCalendar.setTextColor(mDarkTextColor);
                        tvCalendar.setBackgroundColor(0);
                    }
                }
                else//next/last 
                {
                    if (item.isCropped())
                    {
                        mSelectedItem = item;
                        tvCalendar.setTextColor(mWhiteColor);
                        tvCalendar.setBackgroundColor(mRedColor);
                    }
                    else
                    {
                        tvCalendar.setTextColor(mLightTextColor);
                        tvCalendar.setBackgroundColor(0);
                    }
                }
                tvCalendar.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        canSelectItemOnClick(tvCalendar, item);
                        // After selecting a day from a neighbouring month, the grid moves to that
                        // month. The rebuild marks the day as selected again from mSelectedDate.
                        if (-1 == compareCurMonth)
                        {
                           lastMonth();
                        }
                        else if (1 == compareCurMonth)
                        {
                           nextMonth();
                        }
                    }
                });//clickable
            }
            else
            {
                if (0 == compareCurMonth)//current
                {
                    // Only in-range days of the current month are clickable: red when selected,
                    // gray when merely in range. Every other cell gets a null listener, so a
                    // recycled view loses any old click handler.
                    if (item.isFlipped())//can select now
                    {
                        tvCalendar.setTextColor(mWhiteColor);
                        if (item.isCropped())//selected
                        {
                            mSelectedItem = item;
                            tvCalendar.setBackgroundColor(mRedColor);
                        }
                        else //only range
                        {
                            tvCalendar.setBackgroundColor(mGrayColor);
                        }
                        // 设置可点击，选中
                        tvCalendar.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                canSelectItemOnClick(tvCalendar, item);
                            }
                        });//clickable
                    }
                    else
                    {
                        tvCalendar.setTextColor(mDarkTextColor);
                        tvCalendar.setBackgroundColor(0);
                        tvCalendar.setOnClickListener(null);
                    }
                }
                else//next/last 
                {
                    // Days from neighbouring months are never clickable in range mode, even when
                    // their date falls inside the range.
                    tvCalendar.setTextColor(mLightTextColor);
                    tvCalendar.setBackgroundColor(0);
                    tvCalendar.setOnClickListener(null);
                }
            }
        }
        tvCalendar.setText(item.getFilterName());

        return itemView;
    }

    /** mYear*/
    public int getYear()
    {
        return mYear;
    }

    /** mYear-mMonth-1 mDay=1*/
    public void lastMonth()
    {
        // Stepping back from January wraps to December of the previous year; the day is reset to 1
        // so getDate and onShow report the first of the month.
        if (1 == mMonth)
        {
            mYear--;
            mMonth = 12;
        }
        else
        {
            mMonth--;
        }
        mDay=1;
        calcCalendarItems();
    }

    /** mYear-=1 mDay=1*/
    public void lastYear()
    {
        // Only the year changes and the month is kept; the rebuild recomputes the leap flag, so
        // February's length follows the new year.
        mYear--;
        mDay=1;
        calcCalendarItems();
    }

    /** mYear-mMonth+1 mDay=1*/
    public void nextMonth()
    {
        if (12 == mMonth)
        {
            mYear++;
            mMonth = 1;
        }
        else
        {
            mMonth++;
        }
        mDay=1;
        calcCalendarItems();
    }

    /** mYear+=1 mDay=1*/
    public void nextYear()
    {
        mYear++;
        mDay=1;
        calcCalendarItems();
    }

    public void setAllCanSelect(boolean isAllCanSelect)
    {
        // Only redraws and does not rebuild, so the in-range flags keep the values from the last
        // calcCalendarItems call.
        mIsAllCanSelect = isAllCanSelect;
        notifyDataSetChanged();
    }

    public void setCalendar(Date date, Date startDate, Date endDate)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        mYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to keep mMonth in the range 1 to 12.
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mDay = calendar.get(Calendar.DATE);
        // The passed date also becomes the selected date, so the rebuild highlights it; start and
        // end are replaced as given, including with null.
        mSelectedDate = date;
        mStartCanSelectDate = startDate;
        mEndCanSelectDate = endDate;
        calcCalendarItems();
    }

    /** 设置mEndCanSelectDate 先判断endDate==null return*/
    public void setEndCanSelectDate(Date endDate)
    {
        // A null end is ignored and nothing is rebuilt.
        if (null == endDate)
        {
            return;
        }
        if (null == mStartCanSelectDate)
        {
            mEndCanSelectDate = endDate;
        }
        else
        {
            long min = DateUtil.getTimeMillis(mStartCanSelectDate);
            long max = DateUtil.getTimeMillis(endDate);
            // The end is accepted only if it is not before the start. Example: with a start on the
            // 10th, an end on the 9th is rejected and the old end stays, but the grid is still
            // rebuilt.
            if (-1L != min && -1L != max && max >= min)
            {
                mEndCanSelectDate = endDate;
            }
        }
        calcCalendarItems();
    }

    /** 设置mOnCalendarListener*/
    public void setOnCalendarListener(OnCalendarListener onCalendarListener)
    {
        mOnCalendarListener = onCalendarListener;
    }

    public void setSelectedDate(Date date)
    {
        // Shows the date's month with the date selected and keeps the current range.
        setCalendar(date, mStartCanSelectDate, mEndCanSelectDate);//setCalendar date
    }

    /** 设置mStartCanSelectDate 先判断startDate==null return*/
    public void setStartCanSelectDate(Date startDate)
    {
        if (null == startDate)
        {
            return;
        }
        // Mirrors setEndCanSelectDate: the start is accepted if there is no end yet, or if it is
        // not after the end and both dates convert.
        if (null == mEndCanSelectDate)
        {
            mStartCanSelectDate = startDate;
        }
        else
        {
            long min = DateUtil.getTimeMillis(startDate);
            long max = DateUtil.getTimeMillis(mEndCanSelectDate);
            if (-1L != min && -1L != max && min <= max)
            {
                mStartCanSelectDate = startDate;
            }
        }
        calcCalendarItems();
    }

}
