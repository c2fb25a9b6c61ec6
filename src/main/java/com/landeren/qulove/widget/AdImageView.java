/*
 * Shows one ad. setUrl stores the AdData as the view tag, loads its image into the background
 * through Universal Image Loader, and sets a click handler. The handler opens links containing
 * "http" in WebActivity. It opens links containing the app's package name through ACTION_VIEW, and
 * it ignores all other links.
 */
package com.landeren.qulove.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.more.WebActivity;
import com.landeren.qulove.model.response.AdData;
import com.landeren.qulove.utils.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class AdImageView extends ImageView {

	public AdImageView(Context context) {
		super(context);
		// Views built in code fill their parent and show icon_default until the image arrives; the
		// XML constructor does neither.
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		setBackgroundResource(R.drawable.icon_default);
		
		
	}

	public AdImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public synchronized void setUrl(AdData bean) {
		// The handler reads the ad from the tag, so it always acts on the bean bound most
		// recently.
		this.setTag(bean);
		// When loading finishes, the foreground bitmap is cleared and the image is set as the
		// background. This replaces icon_default and stretches the image to the view's bounds.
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
				AdData ad = (AdData) v.getTag();
				// A null or empty link makes the click do nothing.
				if(!TextUtils.isEmpty(ad.getLink())){
					// The "http" test runs first, so a link containing both "http" and the package
					// name opens in WebActivity, passed under the "url" extra.
					if(ad.getLink().indexOf("http")>-1||ad.getLink().indexOf("https")>-1){
						Intent intent = new Intent(v.getContext(),WebActivity.class);
						intent.putExtra("url", ad.getLink());
						v.getContext().startActivity(intent);
					} else if(ad.getLink().indexOf(v.getContext().getApplicationInfo().packageName)>-1){
						// Otherwise a link containing the app package name is lowercased whole and
						// opened with ACTION_VIEW.
				        Uri uri=Uri.parse(ad.getLink().toLowerCase());
				        v.getContext().startActivity(new Intent(Intent.ACTION_VIEW,uri));
				    }
				}
				
			}
		});

	}

}
