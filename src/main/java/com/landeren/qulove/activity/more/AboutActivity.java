/*
 * Shows the About screen with the app's version name, read from the package manager and formatted
 * into a string resource.
 */
package com.landeren.qulove.activity.more;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseActivity;

public class AboutActivity extends BaseActivity {

	private TextView tv_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_about_layout);
		setTitle(getString(R.string.about_us));
		initView();
	}

	private void initView() {
		try {
			tv_version = (TextView) findViewById(R.id.tv_version);
			PackageManager pm = getPackageManager();
			// Looking up this app's own package with flags 0 gives basic package info, including
			// versionName; if the lookup throws, setText is never called and the version view
			// keeps its layout text.
			PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
			tv_version.setText(getString(R.string.common_app_version, packageInfo.versionName));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
