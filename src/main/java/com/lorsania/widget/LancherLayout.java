/*
 * Inflates the home screen's four tiles into itself and sets the code tile's text by login state.
 * The two initListener overloads attach one focus or click listener to all four tiles.
 */
package com.lorsania.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.example.tv7cbox.R;

/** Home's four tiles; the code tile reads account when somebody is logged in, else login. */
public class LancherLayout extends FrameLayout {
	/**
	 * The tiles that both initListener methods wire, in this order.
	 */
	private static final int[] TILES = {R.id.app, R.id.game, R.id.setting, R.id.code};

	public LancherLayout(Context context, boolean isLogin) {
		super(context);
		// Inflates with this layout as parent, so the tiles become its children and findViewById
		// finds them.
		LayoutInflater.from(context).inflate(R.layout.lancher_layout, this);
		((Button) findViewById(R.id.code)).setText(isLogin ? R.string.tile_account : R.string.tile_login);
	}

	public void initListener(View.OnFocusChangeListener listener) {
		for (int id : TILES) {
			findViewById(id).setOnFocusChangeListener(listener);
		}
	}

	public void initListener(View.OnClickListener listener) {
		for (int id : TILES) {
			findViewById(id).setOnClickListener(listener);
		}
	}
}
