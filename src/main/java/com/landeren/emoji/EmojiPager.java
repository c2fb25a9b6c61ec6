/*
 * Builds the whole face keyboard once, in the constructor, from FaceUtil's face list. The list is
 * cut into pages of PAGE_SIZE faces; each page is a GridView with its own FaceAdapter, and each
 * page adds one indicator dot. The pager adapter only hands out these prebuilt pages, and a page
 * change repaints the dots through selectDot. Every key tap goes through one shared item listener
 * to the OnEmojiClickListener set at tap time, so the listener can be set after construction.
 */
package com.landeren.emoji;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The face keyboard: pages of faces in a ViewPager inside the given container, with a dot per
 * page under it. Each page ends with the delete key. A tap on a key goes to the
 * OnEmojiClickListener; the listener edits the text.
 */
public class EmojiPager {

    /** Faces on a page; with the delete key they fill three rows of seven. */
    private static final int PAGE_SIZE = 20;

    /**
     * One dot per page, in page order, so index i is the dot of page i; selectDot relies on that
     * match.
     */
    private final List<ImageView> dots = new ArrayList<ImageView>();

    private OnEmojiClickListener onEmojiClickListener;

    public EmojiPager(FrameLayout container) {
        Context context = container.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.custom_viewpager, container);
        ViewPager pager = (ViewPager) container.findViewById(R.id.em_view_pager);
        LinearLayout indicator = (LinearLayout) container.findViewById(R.id.em_indicator);

        // Shared by all pages. The tapped key comes from the grid's own adapter through
        // getItemAtPosition, so the listener needs no page number. The listener field is read on
        // each tap, not when this is built.
        AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onEmojiClickListener != null) {
                    onEmojiClickListener.onEmojiClick((ChatEmoji) parent.getItemAtPosition(position));
                }
            }
        };
        List<ChatEmoji> faces = FaceUtil.getInstace(context).getEmojis();
        final List<View> pages = new ArrayList<View>();
        // For example, with 45 faces the starts are 0, 20 and 40, giving three pages; the last
        // holds faces 40 to 44 plus the delete key. With no faces there are no pages and no dots.
        for (int start = 0; start < faces.size(); start += PAGE_SIZE) {
            // Copied into a new list because adding the delete key to the subList view itself
            // would write it into FaceUtil's shared list.
            List<ChatEmoji> keys = new ArrayList<ChatEmoji>(faces.subList(start, Math.min(start + PAGE_SIZE, faces.size())));
            keys.add(new ChatEmoji(R.drawable.em_ic_delete, ""));
            // The pager is passed only so the grid's layout attributes apply; it is not attached
            // here because instantiateItem adds it.
            GridView grid = (GridView) inflater.inflate(R.layout.emoji_gridview, pager, false);
            grid.setAdapter(new FaceAdapter(inflater, keys));
            grid.setOnItemClickListener(itemClick);
            pages.add(grid);

            ImageView dot = new ImageView(context);
            indicator.addView(dot);
            dots.add(dot);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same view objects are reused for the pager's whole life: destroyItem only
                // detaches a page, and it keeps its adapter for when it is added again.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
        // Sets the first page's dot, since the page listener is not told about the page shown at
        // the start. With no pages it changes nothing.
        selectDot(0);
    }

    /** The current page's dot is d2, the others d1. */
    private void selectDot(int position) {
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setImageResource(i == position ? R.drawable.d2 : R.drawable.d1);
        }
    }

    public void setOnEmojiClickListener(OnEmojiClickListener onEmojiClickListener) {
        this.onEmojiClickListener = onEmojiClickListener;
    }

    public interface OnEmojiClickListener {
        void onEmojiClick(ChatEmoji emoji);
    }

    /** The keys of one page. */
    private static class FaceAdapter extends BaseAdapter {

        private final LayoutInflater inflater;

        private final List<ChatEmoji> keys;

        FaceAdapter(LayoutInflater inflater, List<ChatEmoji> keys) {
            this.inflater = inflater;
            this.keys = keys;
        }

        @Override
        public int getCount() {
            return keys.size();
        }

        @Override
        public Object getItem(int position) {
            return keys.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a missing view is inflated. The image is still set on every call, because a
            // recycled cell may be showing another key.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.emoji_item, parent, false);
            }
            ((ImageView) convertView.findViewById(R.id.img_emoji_item)).setImageResource(keys.get(position).getId());
            return convertView;
        }
    }
}
