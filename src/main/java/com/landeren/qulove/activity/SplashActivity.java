/*
 * Shows a two-second fade-in while fetching the server's general configuration, then opens the
 * guide on first run or the main screen otherwise. doInBackground stores the fetched config rows
 * and copies three values into Constants. onSuccess and the animation listener each set one flag
 * and call intoMainPage. Navigation happens only once both flags are set, whichever finishes
 * first. A failed or unsuccessful request shows a dialog that can re-send the request.
 */
package com.landeren.qulove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.landeren.qulove.R;
import com.landeren.qulove.common.Constants;
import com.landeren.qulove.model.response.ConfigData;
import com.landeren.qulove.model.response.ConfigResponse;
import com.landeren.qulove.service.QuLoveAction;
import com.landeren.qulove.utils.db.Config;
import com.landeren.qulove.utils.db.ConfigDao;
import com.landeren.qulove.utils.db.DBManager;
import com.landeren.qulove.widget.alertView.MessgeDialog;
import com.landeren.qulove.widget.alertView.OnAlertItemClickListener;
import com.landeren.qulove.widget.alertView.OnDismissListener;
import com.sd.core.common.PreferencesManager;
import com.sd.core.network.async.AsyncTaskManager;

import java.util.List;

/**
 * 启动界面
 */

public class SplashActivity extends BaseActivity{
    private final String tag = SplashActivity.class.getSimpleName();
    /**
     * Request code sent with the initial config request and with the retry from the failure
     * dialog.
     */
    private final int REQ_CONFIG = 100;
    
    /**
     * Set by the fade's end callback.
     */
    private boolean animationEnd = false;
    /**
     * Set only when the config response reports success.
     */
    private boolean requestEnd = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Relaunching while the task already exists brings it to the front; the splash then closes
    	// at once, with no fetch and no navigation.
    	if((getIntent().getFlags()&Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)==Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT){
    		// super.onCreate is still called before finishing, as Android requires in every
    		// branch.
    		super.onCreate(savedInstanceState);
    		this.finish();
    	}else{
    		super.onCreate(savedInstanceState);
    		this.setContentView(R.layout.layout_splash);
    		setHeadVisibility(View.GONE);
    		
    		
    		// Sent before the animation starts, so the fetch runs during the fade.
    		request(REQ_CONFIG, false); //获取通用配置
    		
    		AlphaAnimation aa = new AlphaAnimation(0.3f,1.0f);  
            aa.setDuration(2000);  
		    mContentView.startAnimation(aa);  
            aa.setAnimationListener(new Animation.AnimationListener() {

                @Override  
                public void onAnimationEnd(Animation arg0) {
					animationEnd = true;
					intoMainPage();
                }  

                @Override  
                public void onAnimationRepeat(Animation animation) {  
                }  

                @Override  
                public void onAnimationStart(Animation animation) {  
                }  

            });  
    	}
    }
    
    
    @Override
    public Object doInBackground(int requsetCode) throws Exception {
    	QuLoveAction action = new QuLoveAction(mContext);
    	
    	// Its result is not used here.
    	action.getCircleTypeList(true);
    	
    	ConfigResponse response = action.getConfig();
    	if(response.isSuccess()){
    		List<ConfigData> datas = response.getData();
    		
    		// The stored table is cleared and refilled only for a non-empty list, so a null or
    		// empty list keeps the earlier rows.
    		if(datas != null && datas.size() > 0){
    			ConfigDao dao = DBManager.getInstance(mContext).getDaoSession().getConfigDao();
    			dao.deleteAll();
    			for(ConfigData bean : response.getData()){
    				Config config = new Config();
    				
    				config.setId(bean.getId());
    				config.setType(bean.getType());
    				config.setValid(bean.getValid());
    				config.setConfigCode(bean.getConfigCode());
    				config.setConfigName(bean.getConfigName());
    				config.setConfigValue(bean.getConfigValue());
    				config.setDescription(bean.getDescription());
    				config.setOrderNum(bean.getOrderNum());
    				
    				// insertOrReplace keeps one row per id even if the response repeats an id.
    				dao.insertOrReplace(config);
    				
    				// Types 23, 24 and 22 also set PUSH_SERVICEID, KEFU_ID and MALL_URL, and only
    				// when the description is non-empty. Otherwise the previous value stays.
    				if(bean.getType() == 23 && !TextUtils.isEmpty(bean.getDescription())){
    					Constants.PUSH_SERVICEID = bean.getDescription();
    				}
    				if(bean.getType() == 24 && !TextUtils.isEmpty(bean.getDescription())){
    					Constants.KEFU_ID = bean.getDescription();
    				}
    				if(bean.getType() == 22 && !TextUtils.isEmpty(bean.getDescription())){
    					Constants.MALL_URL = bean.getDescription();
    				}
    			}
    		}
    	}
    	
        return response;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (result != null){
            ConfigResponse res = (ConfigResponse) result;
            // Only a successful response sets requestEnd; any other result offers the retry, as a
            // failed request does.
            if (res.isSuccess()){
            	requestEnd= true;
            	intoMainPage();
            	return;
            }
        }
        // A null result is also sent to onFailure.
        onFailure(requestCode, AsyncTaskManager.REQUEST_ERROR_CODE, result);
    }
    
    @Override
	public void onFailure(int requestCode, int state, Object result) {
    	MessgeDialog messgeDialog = new MessgeDialog(this, "获取配置信息错误，请重试！", "取消", "重试", new OnAlertItemClickListener() {
			@Override
			public void onItemClick(Object o, int position) {
				// Only position 0 sends the request again. requestEnd stays false, so navigation
				// waits for a later success.
				if(position == 0){
					request(REQ_CONFIG, false); //获取通用配置
				}
			}
		});
		messgeDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(Object o) {
			}
		});
		messgeDialog.setCancelable(true);
		messgeDialog.show();
	}
    
    public void intoMainPage(){
    	// Runs once per event, and only the second event to arrive navigates. Example: the config
    	// arrives after 800 ms and the fade ends at 2000 ms, so the 800 ms call does nothing and
    	// the 2000 ms call opens the next screen.
    	if(animationEnd && requestEnd){
			// 首次启动先进引导页
			boolean firstRun = PreferencesManager.getInstance(mContext).get(Constants.IS_FIRST_RUN, true);
			Intent intent = new Intent(mContext, firstRun ? GuideActivity.class : MainActivity.class);
			startActivity(intent);
			finish();
		}
    }
}
