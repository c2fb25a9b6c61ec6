/*
 * Reads a list of image URLs and a start index from the intent, builds one ImageView per URL
 * loaded through GlideUtils, and pages through them with ViewPagerAdapter. The activity listens to
 * its own page changes and rewrites the title with the one-based position and the total.
 */
package com.landeren.qulove.activity.more;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseActivity;
import com.landeren.qulove.activity.adapter.ViewPagerAdapter;
import com.landeren.qulove.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the pictures of the "imageUrls" extra, starting at "position"; the title counts
 * them ("2/5").
 */
public class MultiImageViewerActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	private List<String> imageUrls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_image_viewer_layout);
		imageUrls = getIntent().getStringArrayListExtra("imageUrls");
		// A missing extra becomes an empty list, so the loop and the title count still run without
		// a null list.
		if (imageUrls == null) {
			imageUrls = new ArrayList<String>();
		}
		List<View> pageViews = new ArrayList<View>();
		for (String url : imageUrls) {
			ImageView imageView = new ImageView(mContext);
			GlideUtils.loadbg(mContext, url, imageView);
			pageViews.add(imageView);
		}
		ViewPager viewPager = getViewById(R.id.viewPager);
		viewPager.setAdapter(new ViewPagerAdapter(pageViews));
		viewPager.setOnPageChangeListener(this);
		int position = getIntent().getIntExtra("position", 0);
		viewPager.setCurrentItem(position);
		// Sets the title for the start page without waiting for a swipe; with position 1 and five
		// URLs it reads 2/5.
		onPageSelected(position);
	}

	@Override
	public void onPageSelected(int position) {
		setTitle((position + 1) + "/" + imageUrls.size());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
