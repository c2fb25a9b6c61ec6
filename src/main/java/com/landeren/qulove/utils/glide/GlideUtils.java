/*
 * Wraps Glide loads into an ImageView, with one fixed look per kind of picture: placeholder and
 * error image, crop or fit, or a circular cut. Each call starts a new request tied to the given
 * context. clear cancels a view's request, and CircleTransform is the custom transformation behind
 * loadCircle.
 */
package com.landeren.qulove.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.landeren.qulove.R;

/**
 * Glide 图片加载。普通图片以 icon_default 占位，头像以 icon_default_head 占位。
 */
public class GlideUtils {

	public static void load(Context context, String url, ImageView imageView) {
		Glide.with(context).load(url).placeholder(R.drawable.icon_default)
				.error(R.drawable.icon_default).centerCrop().into(imageView);
	}

	public static void loadNoholder(Context context, String url, ImageView imageView) {
		// No placeholder or error image is set.
		Glide.with(context).load(url).centerCrop().into(imageView);
	}

	/**
	 * 视频封面等背景图：适应控件大小，不裁剪
	 */
	public static void loadbg(Context context, String url, ImageView imageView) {
		Glide.with(context).load(url).placeholder(R.drawable.icon_default)
				.error(R.drawable.icon_default).fitCenter().into(imageView);
	}

	public static void loadHead(Context context, String url, ImageView imageView) {
		Glide.with(context).load(url).placeholder(R.drawable.icon_default_head)
				.error(R.drawable.icon_default_head).centerCrop().into(imageView);
	}

	public static void loadHead(Context context, int resId, ImageView imageView) {
		Glide.with(context).load(resId).placeholder(R.drawable.icon_default_head)
				.error(R.drawable.icon_default_head).centerCrop().into(imageView);
	}

	public static void loadCircle(Context context, String url, ImageView imageView) {
		Glide.with(context).load(url).placeholder(R.drawable.icon_default_head)
				.error(R.drawable.icon_default_head).transform(new CircleTransform(context))
				.into(imageView);
	}

	/**
	 * 取消该控件上的加载并清空图片：复用的列表行没有图时不留上一行的图
	 */
	public static void clear(ImageView imageView) {
		Glide.clear(imageView);
		imageView.setImageDrawable(null);
	}

	/**
	 * 裁成圆形：取中间的正方形，以其内切圆为图
	 */
	static class CircleTransform extends BitmapTransformation {

		CircleTransform(Context context) {
			super(context);
		}

		@Override
		protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
			// Crops the centered square: a 300x200 source gives size 200, x = 50, y = 0.
			int size = Math.min(source.getWidth(), source.getHeight());
			int x = (source.getWidth() - size) / 2;
			int y = (source.getHeight() - size) / 2;
			Bitmap square = Bitmap.createBitmap(source, x, y, size, size);
			// Tries to reuse a bitmap from Glide's pool and allocates only when none of that size
			// is free.
			Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
			if (result == null) {
				result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			}
			Canvas canvas = new Canvas(result);
			Paint paint = new Paint();
			paint.setShader(new BitmapShader(square, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
			paint.setAntiAlias(true);
			float r = size / 2f;
			// The clamped shader paints the square at 1:1, so a circle of radius size / 2 at its
			// center keeps exactly the inscribed circle, with anti-aliased edges.
			canvas.drawCircle(r, r, r, paint);
			return result;
		}

		@Override
		public String getId() {
			// Glide uses this id in its cache key for transformed images, so it must differ from
			// any other transformation's id.
			return "CircleTransform";
		}
	}
}
