/*
 * Downloads an image over HTTP, shrinks it by an integer ratio and blurs the small copy with two
 * one-dimensional box-blur passes. The result is a new ARGB_8888 bitmap. Shrinking first keeps the
 * blur cheap, since its cost grows with pixel count times radius.
 */
package com.landeren.qulove.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 模糊背景图：下载网络图片，按比例缩小后做模糊。会联网，须在子线程调用。
 */
public class FastBlurUtil {

	private static final int BLUR_RADIUS = 8;

	/**
	 * @param url 图片地址
	 * @param scaleRatio 缩小倍数，越大越快也越模糊
	 * @return 模糊后的图；下载或解码失败时为 null
	 */
	public static Bitmap GetUrlBitmap(String url, int scaleRatio) {
		Bitmap origin = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			origin = BitmapFactory.decodeStream(in);
			in.close();
			conn.disconnect();
		} catch (Exception e) {
			return null;
		}
		if (origin == null) {
			return null;
		}
		// scaleRatio must be at least 1, because zero throws ArithmeticException. For example,
		// 1080x720 at ratio 4 gives 270x180, and max keeps tiny images at least 1x1.
		int w = Math.max(1, origin.getWidth() / scaleRatio);
		int h = Math.max(1, origin.getHeight() / scaleRatio);
		Bitmap scaled = Bitmap.createScaledBitmap(origin, w, h, false);
		return doBlur(scaled, BLUR_RADIUS);
	}

	/**
	 * 两遍盒式模糊（先横后竖），每个像素取半径 radius 内的平均色
	 */
	private static Bitmap doBlur(Bitmap source, int radius) {
		int w = source.getWidth();
		int h = source.getHeight();
		int[] pix = new int[w * h];
		source.getPixels(pix, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		// The horizontal pass treats each row as a line, with step 1 and rows w apart. The
		// vertical pass swaps roles, walking each column with step w and starting columns 1 apart.
		boxBlur(pix, tmp, w, h, radius, 1, w);
		boxBlur(tmp, pix, h, w, radius, w, 1);
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(pix, 0, w, 0, 0, w, h);
		return result;
	}

	/**
	 * 沿一个方向做滑动平均：lines 条线，每条 len 个像素；step 是线内相邻像素的下标差，
	 * lineStep 是相邻两条线起点的下标差。
	 */
	private static void boxBlur(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			for (int i = 0; i < len; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				// The window is clipped at the line ends, so with radius 8 pixel 0 averages only
				// pixels 0..8 (n = 9), while interior pixels average 17.
				for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
					int c = in[base + k * step];
					// The unsigned shift keeps alpha in 0..255 instead of sign-extending the top
					// byte.
					a += c >>> 24;
					r += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
					n++;
				}
				out[base + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
			}
		}
	}
}
