/*
 * Lets the user edit a set of tags and hands them back to the calling screen as an activity
 * result. Setup waits for onResult with action 999, which reads the starting tags from the
 * Intent's "tags" extra and then calls inits() to build the title bar and fill the tag editor. The
 * save button writes the edited tags under the same "tags" key with RESULT_OK and finishes, so the
 * caller reads the result from that key.
 */
package com.elderex.qjy.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.widget.TagsEditText;

import net.melbevia.AbsActivity;
import net.melbevia.adapter.SimpleListAdapter;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.widget.ViewHolder;
import net.tsz.afinal.annotation.view.ViewInject;

import java.util.List;

public class AddTagsView extends BaseUiView {

    @ViewInject(id = R.id.ll_common_tags)
    private LinearLayout mLlCommonTags;

    @ViewInject(id = R.id.tv_common_tags)
    private TextView mTvCommonTags;

    @ViewInject(id = R.id.lv_tags)
    private ListView mLvTags;

    @ViewInject(id = R.id.et_tag)
    TagsEditText mEtTag;

    private String mTags;

    public AddTagsView(AbsActivity abs) {
        super(abs);
    }

    /**
     * Runs only from onResult, after mTags is set. The tag editor is filled last, so it receives
     * the tags read from the Intent.
     */
    private void inits() {
        super.setupView();

        setTbTitle(R.string.private_set_tags);
        getTbRight().setVisibility(View.VISIBLE);
        getTbRight().setText(R.string.save);
        getTbRight().setOnClickListener(new View.OnClickListener() {            
            @Override
            public void onClick(View v) {
                // Throttled so that a quick double tap cannot set the result and call finish
                // twice.
                if (!ClickThrottle.isTooFrequent()) {
                    Intent data = new Intent();
                    data.putExtra("tags", mEtTag.getTags());
                    mActivity.setResult(Activity.RESULT_OK, data);
                    mActivity.finish();
                }
            }
        });

        mEtTag.setTags(mTags);
    }

    /**
     * Binds each tag string to the row's TextView, which it fetches through ViewHolder from the
     * given row view.
     */
    class TagsAdapter extends SimpleListAdapter<String> {

        public TagsAdapter(Context context, List<String> list, int resId) {
            super(context, list, resId);
        }

        @Override
        public void convert(View convertView, int position, String tag) {
            TextView tv = (TextView) ViewHolder.get(convertView, R.id.tag_item_tv);
            tv.setText(tag);
            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });
        }

    }

    private void getCommonTags() {

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_add_tags;
    }

    @Override
    protected void onError(int actionId, ErrorBean error) {
        switch (actionId) {
        default:
            break;
        }
    }

    @Override
    protected void onResult(int actionId, DataResponse response) {
        switch (actionId) {
        case 999:
            // The response data is cast to an Intent, so this action must deliver one. A missing
            // extra gives null, and that null is passed to setTags.
            mTags = ((Intent) response.getData()).getStringExtra("tags");
            inits();
            break;

        default:
            break;
        }
    }

    private void searchTags(String txt) {

    }

}
