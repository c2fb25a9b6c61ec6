/*
 * Collects request parameters in insertion order in a LinkedHashMap; getUrlParams and toString
 * both work from a filtered copy that leaves out null values.
 */
package com.sd.core.network.okhttp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数，按放入顺序保存；同名参数后放入的覆盖先放入的（位置不变）。
 * 值为 null 的参数不发送，也不出现在 toString 中。
 */
public class RequestParams {

	private final LinkedHashMap<String, String> urlParams = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		// Putting an existing key again replaces its value but keeps its first position; putting
		// null hides the key from output without removing it.
		urlParams.put(key, value);
	}

	public void put(String key, int value) {
		urlParams.put(key, String.valueOf(value));
	}

	/**
	 * 非 null 的参数
	 */
	public Map<String, String> getUrlParams() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			if (entry.getValue() != null) {
				params.put(entry.getKey(), entry.getValue());
			}
		}
		return params;
	}

	/**
	 * URL 编码的查询串 key1=value1&key2=value2，同样的放入顺序得到同样的结果（用作缓存 key）
	 */
	@Override
	public String toString() {
		// Example: put("q", "a b") and then put("n", 2) gives q=a+b&n=2, since URLEncoder encodes
		// a space as a plus sign.
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : getUrlParams().entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported on the platform, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
