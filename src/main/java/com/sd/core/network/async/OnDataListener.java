package com.sd.core.network.async;

/**
 * 任务完成监听器
 * 
 */
public interface OnDataListener {
	/**
	 * 如果继续成功
	 * 
	 * @param requestCode
	 *            请求码
	 * @param t
	 *            后台返回结果
	 */
	void onSuccess(int requestCode, Object t);

	/**
	 * 任务失败
	 * 
	 * @param requestCode
	 *            请求码
	 * @param t
	 *            错误码
	 */
	void onFailure(int requestCode, int state, Object t);

	/**
	 * 异步任务执行
	 * 
	 * @param requestCode
	 *            请求码
	 * @return 后台执行结果
	 */
	Object doInBackground(int requestCode) throws Exception;

	/**
	 * 拦截
	 * 
	 * @param requestCode
	 *            请求码
	 * @param t
	 *            后台返回结果
	 */
	boolean onIntercept(int requestCode, Object t);
}
