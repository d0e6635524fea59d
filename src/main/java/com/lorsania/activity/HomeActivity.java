/*
 * Launcher screen. addView builds a LancherLayout whose tile clicks open the timeline, album,
 * settings, or account and login screens. Back uses a two-press exit. The first press sets
 * readyExit and schedules a READYEXIT message, which mhandler uses to clear the flag after three
 * seconds. A second press within that window closes every activity through appManager.
 */
package com.lorsania.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.example.tv7cbox.R;
import com.lorsania.activity.base.BaseActivity;
import com.lorsania.utils.androidutil.IntentUtil;
import com.lorsania.utils.androidutil.ShowDialog;
import com.lorsania.widget.LancherLayout;

public class HomeActivity extends BaseActivity{
	private LancherLayout lancherView;
	/**
	 * True only during the three seconds after a first back press.
	 */
	boolean readyExit = false;
	private LinearLayout layout_item;
	public static final int READYEXIT = 50;
	
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case READYEXIT:
				readyExit = false;
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.activity_lancher);
		addView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * 添加view更新UI
	 */
	private void addView() {
		layout_item = (LinearLayout) findViewById(R.id.layout_item);
		boolean flag = true;
		// The layout flag is false only when isEnter is "0"; any other value gives true.
		if (isEnter.equals("0")) {
			flag = false;
		}
		lancherView = new LancherLayout(this, flag);
		lancherView.initListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
		lancherView.initListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("vid", "id=" + v.getId());
				switch (v.getId()) {
				case R.id.app:// 应用
					IntentUtil.start_activity(HomeActivity.this, MyTimeLineActivity.class);
					// The timeline and album screens replace this one, while the settings and code
					// tiles leave it on the back stack.
					finish();
					break;
				case R.id.game:
					IntentUtil.start_activity(HomeActivity.this, AlbumActivity.class);
					finish();
					break;
				case R.id.setting:// 设置
					IntentUtil.start_activity(HomeActivity.this, SettingActivity.class);
					break;
				case R.id.code:
					// When isEnter is "1" the account page opens; any other value sends the user
					// to the login screen.
					if (isEnter.equals("1")) {
						IntentUtil.start_activity(HomeActivity.this, AccountInfoActivity.class);
					} else {
						IntentUtil.start_activity(HomeActivity.this, LoginActivity.class);
					}
					break;
				}
				// Runs after every click, including ids the switch does not match.
				HomeActivity.this.overridePendingTransition(R.anim.zoout, R.anim.zoin);
			}
		});
		layout_item.addView(lancherView);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Any pending reset is dropped first, so each new first press gets a full three
			// seconds. Example: a press at 0 s and another at 2 s exits. A second press at 4 s
			// instead starts a new window.
			mhandler.removeMessages(READYEXIT);
			if (!readyExit) {
				readyExit = true;
				ShowDialog.showMyToast(getApplicationContext(), getResources().getString(R.string.exit));
				mhandler.sendEmptyMessageDelayed(READYEXIT, 3000);
			} else {
				appManager.finishAllActivity();
				finish();
			}
		}
		// Returns false for every key without calling super, so the default back handling never
		// runs here.
		return false;
	}

}
