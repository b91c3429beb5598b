package com.seltevan.mobile.common;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 布局按比例缩放: layouts are designed for a 720 px wide screen; the screens pass each inflated tree
 * through here with scale = widthPixels / 720, so sizes, margins, paddings and text sizes fit the real width.
 */
public class RelayoutTool {

	public static void relayoutViewHierarchy(View view, float scale) {
		if (view == null) {
			return;
		}
		scaleView(view, scale);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				relayoutViewHierarchy(group.getChildAt(i), scale);
			}
		}
	}

	public static void scaleLayoutParams(ViewGroup.LayoutParams params, float scale) {
		if (params == null) {
			return;
		}
		// MATCH_PARENT and WRAP_CONTENT are negative and stay as they are
		if (params.width > 0) {
			params.width = (int) (params.width * scale + 0.5f);
		}
		if (params.height > 0) {
			params.height = (int) (params.height * scale + 0.5f);
		}
		if (params instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) params;
			margin.leftMargin = (int) (margin.leftMargin * scale);
			margin.topMargin = (int) (margin.topMargin * scale);
			margin.rightMargin = (int) (margin.rightMargin * scale);
			margin.bottomMargin = (int) (margin.bottomMargin * scale);
		}
	}

	private static void scaleView(View view, float scale) {
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
		}
		view.setPadding((int) (view.getPaddingLeft() * scale), (int) (view.getPaddingTop() * scale),
				(int) (view.getPaddingRight() * scale), (int) (view.getPaddingBottom() * scale));
		view.setMinimumWidth((int) (view.getMinimumWidth() * scale));
		view.setMinimumHeight((int) (view.getMinimumHeight() * scale));
		scaleLayoutParams(view.getLayoutParams(), scale);
	}
}
