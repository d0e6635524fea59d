/*
 * Shows the installed version number and, once a background request answers, the server's version,
 * revealing the update button only when the server's is higher. onCreate reads the local version,
 * wires the button and starts runnable, which stores the server's answer in the application object
 * and hands off to showVersion on the UI thread. onClick later reads that same stored answer to
 * start the update.
 */
package com.lorsania.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.tv7cbox.R;
import com.lorsania.activity.base.BaseActivity;
import com.lorsania.biz.CheckUpdateDao;
import com.lorsania.entity.CheckUpdate;

/** 设置: the installed version against the server's, and the update when the server's is newer. */
public class SettingActivity extends BaseActivity {
	private CheckUpdateDao checkUpdateDao;
	private TextView serverVersion;
	private Button updateButton;
	private int localVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		getActionBar().hide();
		checkUpdateDao = new CheckUpdateDao(getApplicationContext());
		// Kept in a field so that showVersion can compare against it after the request returns.
		localVersion = checkUpdateDao.getVersion(this);
		((TextView) findViewById(R.id.local_version)).setText(getString(R.string.local_version, localVersion));
		serverVersion = (TextView) findViewById(R.id.server_version);
		updateButton = (Button) findViewById(R.id.update_button);
		updateButton.setOnClickListener(this);
		// The request runs off the UI thread, and views are touched only inside showVersion.
		new Thread(runnable).start();
	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				myApp.setCheckupdate(checkUpdateDao.checkUpdate());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs even when checkUpdate threw, so the screen shows whatever CheckUpdate the
			// application already held, or nothing when that is null.
			runOnUiThread(showVersion);
		}
	};

	Runnable showVersion = new Runnable() {
		@Override
		public void run() {
			CheckUpdate checkupdate = myApp.getCheckupdate();
			if (checkupdate != null) {
				serverVersion.setText(getString(R.string.server_version, checkupdate.getVersion()));
				// Strictly greater: server 5 against local 4 reveals the button, while an equal 4
				// leaves it as the layout set it.
				if (checkupdate.getVersion() > localVersion) {
					updateButton.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.update_button) {
			checkUpdateDao.startUpdate(myApp.getCheckupdate(), this);
		}
	}
}
