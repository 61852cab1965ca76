/*
 * Renders each insurance as one HTML-formatted line: the title followed by the per-person price in
 * pink.
 */
package com.elderex.qjy.view.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.data.res.ActivityTravelInsurance;

import java.util.List;

import net.melbevia.adapter.BaseListAdapter;
import net.melbevia.widget.ViewUtil;

public class InsurancesAdapter extends BaseListAdapter<ActivityTravelInsurance> {
    public InsurancesAdapter(Context context, List<ActivityTravelInsurance> insuranceList, int resourceId) {
        super(context, insuranceList, resourceId);
    }

    @Override
    public void convert(View rootView, int position, ActivityTravelInsurance insurance) {
        TextView titleTextView = (TextView) ViewUtil.findView(rootView, R.id.tv_insurance_title);
        String title = insurance.getTitle();
        // The resource color is inserted into the font tag as its integer value.
        int pinkColor = mContext.getResources().getColor(R.color.tab_bg_pink);
        // For example, a price of 30 appends " ¥30/人" inside the font tag.
        String price = " <font color=\"" + pinkColor + "\">¥" + insurance.getPrice() + "/人</font>";
        // The title is parsed as HTML together with the price, so any markup in it is rendered.
        titleTextView.setText(Html.fromHtml(title + price));
    }
}
