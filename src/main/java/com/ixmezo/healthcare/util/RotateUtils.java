/*
 * Flips an arrow image by turning it half a turn around its own center and keeping the final angle
 * after the animation ends.
 */
package com.ixmezo.healthcare.util;

import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * 旋轉圖形的公用方法
 *
 */
public class RotateUtils {

	public static void rotateArrow(ImageView mArrow, boolean flag) {

		float pivotX = mArrow.getWidth() / 2f;
		float pivotY = mArrow.getHeight() / 2f;

		float fromDegrees = 0f;
		float toDegrees = 0f;

		// True turns from 180 to 360 degrees, false from 0 to 180, so calls that alternate the
		// flag flip the arrow and turn it back.
		if (flag) {
			fromDegrees = 180f;
			toDegrees = 360f;
		} else {
			fromDegrees = 0f;
			toDegrees = 180f;
		}
		RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees,
				pivotX, pivotY);
		rotate.setDuration(500); // 設定執行時間
		rotate.setFillAfter(true); // 執行完動畫後，動畫圖片最終顯示位置
		mArrow.startAnimation(rotate); // 開始執行動畫
	}

}
