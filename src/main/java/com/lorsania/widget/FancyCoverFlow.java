package com.lorsania.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/** The album cover flow of simple_gallery: a plain Gallery. */
public class FancyCoverFlow extends Gallery {
	public FancyCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
