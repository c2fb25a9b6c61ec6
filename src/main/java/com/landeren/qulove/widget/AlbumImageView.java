/*
 * Shows one album photo. setData stores the AlbumData as the tag and loads its image into the
 * background. A click opens MultiImageViewerActivity with the bean's position and the full URL
 * list given to the constructor.
 */
package com.landeren.qulove.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.more.MultiImageViewerActivity;
import com.landeren.qulove.model.response.AlbumData;
import com.landeren.qulove.utils.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class AlbumImageView extends ImageView {
	/**
	 * The XML constructor leaves this list null.
	 */
	private List<String> mData;

	public AlbumImageView(Context context, List<String> dataList) {
		super(context);
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		// The icon_default placeholder stays visible until the loaded image replaces the
		// background.
		setBackgroundResource(R.drawable.icon_default);
		mData=dataList;
	}

	public AlbumImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public synchronized void setData(AlbumData bean) {
		this.setTag(bean);
		ImageLoader.getInstance().displayImage(bean.getImgurl(), this, CommonUtils.getAdOptions(),new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				((ImageView)view).setImageBitmap(null);
				((ImageView)view).setBackgroundDrawable(new BitmapDrawable(loadedImage));
			}
		});
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlbumData ad = (AlbumData) v.getTag();
				// The bean is read from the tag at click time, so the position always comes from
				// the latest setData call.
				Intent intent = new Intent(v.getContext(),MultiImageViewerActivity.class);
				intent.putExtra("position", ad.getPosition());
				// The list is cast to ArrayList, so the constructor must receive an ArrayList; any
				// other List type throws ClassCastException on click.
				intent.putStringArrayListExtra("imageUrls", (ArrayList<String>) mData);
				v.getContext().startActivity(intent);
				
			}
		});

	}

}
