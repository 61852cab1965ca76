/*
 * Builds a paged emoji picker from the asset face/emoji.json. setEmoji splits the parsed list into
 * pageCount grids of columnCount by rowCount cells and loads them into the ViewPager, with the
 * circle indicator bound to it. The pager and indicator are looked up at construction, so setEmoji
 * only fills them. Every grid shares the one listener passed in. An empty list leaves the pager
 * without an adapter, and an IOException while reading is printed and otherwise ignored.
 */
package com.elderex.qjy.common.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.elderex.qjy.R;
import com.elderex.qjy.data.Emoji;
import com.elderex.qjy.view.adapter.EmojisAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import net.melbevia.utils.JsonUtil;
import net.melbevia.utils.ListUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EmojiWidget extends LinearLayout {

    /**
     * A page has 7 x 3 = 21 cells: 20 emojis plus a delete entry in the last cell.
     */
    private final int columnCount = 7;
    private final int rowCount = 3;
    private final int pageCount = 4;
    private final String deleteLabel = "删除表情";
    private Context context;
    private ViewPager pager;
    private CirclePageIndicator indicator;

    public EmojiWidget(Context context) {
        this(context, null);
    }

    public EmojiWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View.inflate(context, R.layout.emoji, this);
        // 可以显示多页
        pager = (ViewPager) findViewById(R.id.emojiPager);
        indicator = (CirclePageIndicator) findViewById(R.id.emojiIndicator);
    }

    public void setEmoji(EmojisAdapter.OnEmotionClickListener listener) {
        AssetManager manager = context.getAssets();
        try {
            List<Emoji> list = JsonUtil.readValue(manager.open("face/emoji.json"), new EmojiTypeReference(this));
            if (!ListUtil.isEmpty(list)) {
                List<View> pagerList = new ArrayList<View>();
                // Page i takes list indices i*20 through i*20+19, so four pages need at least 80
                // entries. A shorter list makes list.get throw IndexOutOfBoundsException, which
                // the IOException handler does not catch.
                for (int i = 0; i < pageCount; i++) {
                    List<Emoji> emotionList = new ArrayList<Emoji>();
                    // 每页留出最后一格给删除按钮
                    for (int index = i * (columnCount * rowCount - 1); index < (i + 1) * (columnCount * rowCount - 1); index++) {
                        Emoji emoji = list.get(index);
                        // Each emoji's drawable is resolved by the name "f" plus its code; if
                        // there is no such drawable, the id is 0.
                        emoji.setEmojiId(getResources().getIdentifier("f" + emoji.getCode(), "drawable", context.getPackageName()));
                        emotionList.add(emoji);
                    }

                    // The delete entry is a fresh Emoji that carries only its description label,
                    // with no code or drawable id.
                    Emoji deleteButton = new Emoji();
                    deleteButton.setDescription(deleteLabel);
                    emotionList.add(deleteButton);

                    View pageView = View.inflate(context, R.layout.emojis_grid, null);
                    GridView gridview = (GridView) pageView.findViewById(R.id.emotionsListView);
                    gridview.setNumColumns(columnCount);
                    gridview.setAdapter(new EmojisAdapter(context, emotionList, R.layout.item_emoji_grid, listener));
                    pagerList.add(pageView);
                }
                pager.setAdapter(new ViewsPagerAdapter(pagerList));
                // The indicator is bound only after the pager has its adapter, so it sees all four
                // pages.
                indicator.setViewPager(pager);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
