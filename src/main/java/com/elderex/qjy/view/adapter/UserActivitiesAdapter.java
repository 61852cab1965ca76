package com.elderex.qjy.view.adapter;

import android.content.Context;

import com.elderex.qjy.data.res.ActivityInfo;

import java.util.List;

/**
 * The activities a user took part in, shown like the other activity lists and entered from "mine".
 */
public class UserActivitiesAdapter extends ActivitiesAdapter_New {

    public UserActivitiesAdapter(Context context, List<ActivityInfo> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId, "mine");
    }
}
