/*
 * RelativeLayout that, once inflated, splits the emoji icon array into pages of three rows of
 * emojiNum icons. Each page is a GridView shown as one ViewPager page, with a dot indicator
 * following the current page. Each full page ends in a delete cell. A click is mapped back to a
 * flat index into the name and icon arrays and passed to the listener. Setup runs only if the name
 * list is non-null.
 */
package com.galmelix.client.thirdparty.emoji;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galmelix.client.thirdparty.R;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * emoji表情显示
 */
public class EmojiView extends RelativeLayout  {
    private Context context;
    //每行表情数
    private int emojiNum = 7;
    private int pageCount = 0;
    private ViewPager viewPager;
    private EmojiFlowIndicatorView indicatorView;
    private ArrayList<GridView> pages = new ArrayList<>();
    /**
     * The array is shared, not copied, so the writes in populatePages change EmojiSource.ICONS
     * itself.
     */
    private int[] emojiIcons = EmojiSource.ICONS;
    private String[] emojiNames;

    private EmojiClickListener itemClickListener;

    public EmojiView(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context=context;
    }

    /**
     * 填充表情
     */
    private void populatePages() {
        // pageCount must already have been computed by getPageNum.
        indicatorView.setCount(pageCount);
        for (int i = 0; i < pageCount; i++) {
            List<Map<String, Object>> listItems = new ArrayList<>();
            // 21 cells per page when emojiNum is 7.
            for (int j = 0; j < emojiNum * 3; j++) {
                Map<String, Object> listItem = new HashMap<>();
                // 每页最后一格为删除按钮
                if (j == emojiNum * 3 - 1) {
                    listItem.put("PIC", R.mipmap.yst_emoji_del);
                    // The index is i*21 + j, so the last cell lands on 20 for page 0 and 41 for
                    // page 1. The icon in that slot is overwritten with the delete icon, and a
                    // click there reports the delete icon.
                    emojiIcons[i * (emojiNum * 3 - 1) + i + j] = R.mipmap.yst_emoji_del;
                } else {
                    listItem.put("PIC", emojiIcons[i * (emojiNum * 3 - 1) + i + j]);
                }
                listItems.add(listItem);
                // Stops after the last icon. With 50 icons, page 2 starts at 42 and ends after 8
                // cells, so it has no delete cell.
                if (i * (emojiNum * 3 - 1) + i + j + 1 >= emojiIcons.length) {
                    break;
                }
            }
            // Inflated without a parent. The ViewPager adds each grid through the adapter.
            GridView gridView = (GridView) LayoutInflater.from(context).inflate(R.layout.emoji_grid, null);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setNumColumns(emojiNum);
            SimpleAdapter simpleAdapter = new SimpleAdapter(context, listItems,
                    R.layout.emoji_grid_item, new String[]{"PIC"}, new int[]{R.id.emoji_item_image});
            gridView.setAdapter(simpleAdapter);
            pages.add(gridView);
        }

        for (int i = 0; i < pages.size(); i++) {
            final int pageIndex = i;
            pages.get(i).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @BoeDataInstrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //view的监听点击事件
                    if (itemClickListener != null) {
                        // Uses the same i*21 + position layout as populatePages, so the index
                        // matches the icon slot. Any exception from the lookup or the listener is
                        // swallowed.
                        int index = pageIndex * emojiNum * 3 + position;
                        try {
                            itemClickListener.onEmojiClick(view, index, emojiNames[index],emojiIcons[index]);
                        } catch (Exception e) {
                        }
                    }
                    // Analytics tracking runs on every click, whether or not a listener is set.
                    BoeDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
        }
        // Adapter and page listener are attached only after all pages exist.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    /**
     * ViewPager 适配器(填充表情)
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public boolean isViewFromObject(View v, Object o) {
            // Each page object is the GridView itself, so identity comparison is enough.
            return v == o;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public void destroyItem(View v, int position, Object o) {
            ((ViewPager) v).removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(View v, int position) {
            ((ViewPager) v).addView(pages.get(position));
            // Returns the same GridView that was added, which isViewFromObject then matches.
            return pages.get(position);
        }

    };

    //ViewPager的监听
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // Keeps the indicator dot in step with the visible page.
            indicatorView.setSeletion(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    }

    /**
     * 计算有多少页
     */
    private void getPageNum() {
        // Rounds up. With 21 per page, 42 icons give 2 pages and 50 icons give 2 remainder 8, so 3
        // pages.
        if (emojiIcons.length % (emojiNum * 3) == 0) {
            pageCount = emojiIcons.length / (emojiNum * 3);
        } else {
            pageCount = emojiIcons.length / (emojiNum * 3) + 1;
        }
    }

    //相当于Activity的onCreate
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both ids must exist in the inflated child layout, or later calls on these fields fail.
        viewPager = findViewById(R.id.emoji_viewpager);
        indicatorView = findViewById(R.id.emoji_flowIndicato);
        emojiNames = EmojiSource.getInstance().getNames();
        // Without names, nothing is built and the pager is left with no adapter.
        if (emojiNames == null) {
            return;
        }
        getPageNum();
        populatePages();
    }

    //点击表情事件
    public void setOnItemClickListener(EmojiClickListener listener) {
        // May be set before or after inflation, because the click handler reads the field at click
        // time.
        this.itemClickListener = listener;
    }

}
