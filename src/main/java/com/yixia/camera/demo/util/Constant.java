/*
 * String constants: an action name for the end of recording, and keys named capture, key, author
 * and path.
 */
package com.yixia.camera.demo.util;

public class Constant {
	public static final String RECORD_FINISH_ACTION="record.finish.action";  
	
	public static final String RECORD_VIDEO_CAPTURE="capture";  
	public static final String RECORD_VIDEO_KEY="key";  
	public static final String RECORD_AUTHOR_KEY="author";  
	public static final String RECORD_VIDEO_PATH="path";
	

}
