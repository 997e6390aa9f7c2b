/*
 * Numeric badge that overlays a corner of a target view. The constructor styles the badge and
 * starts it hidden. It then puts a new FrameLayout into the target's slot in its parent, holding
 * the target underneath and the badge on top. setBadgePosition moves the badge by changing its
 * gravity inside that frame, and setBadgeBackgroundColor gives it a rounded fill. show and hide
 * only toggle visibility.
 */
package com.teldeto.dualrecord.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 叠加在目标控件角上的数字角标
 */
public class BadgeView extends TextView {

	public BadgeView(Context context, View target) {
		super(context);
		setGravity(Gravity.CENTER);
		// 5dp is used both as horizontal padding and as the margin from the frame's edges.
		int pad = dp(5);
		setPadding(pad, 0, pad, 0);
		// Hidden until show() is called, so a badge with no count takes no space.
		setVisibility(View.GONE);
		// Top-right is the starting corner, the same one setBadgePosition falls back to.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
		lp.setMargins(pad, pad, pad, pad);
		setLayoutParams(lp);
		// 用FrameLayout替换目标在父布局中的位置, 目标和角标都放进去
		if (target != null && target.getParent() instanceof ViewGroup) {
			// When the target is null or has no ViewGroup parent, nothing is wrapped and the badge
			// is attached to no parent.
			ViewGroup parent = (ViewGroup) target.getParent();
			// Index and layout params are read before removal so the frame takes exactly the
			// target's slot and size.
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams targetLp = target.getLayoutParams();
			parent.removeView(target);
			FrameLayout frame = new FrameLayout(context);
			parent.addView(frame, index, targetLp);
			// The target fills the frame; the badge is added after it, so it draws on top.
			frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			frame.addView(this);
		}
	}

	/**
	 * Converts dp to pixels and truncates; for example, 5dp at density 1.5 gives 7.5, stored as 7.
	 */
	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	/** 1 左上, 2 右上, 3 左下, 4 右下 */
	public void setBadgePosition(int position) {
		int gravity;
		switch (position) {
			case 1:
				gravity = Gravity.TOP | Gravity.LEFT;
				break;
			case 3:
				gravity = Gravity.BOTTOM | Gravity.LEFT;
				break;
			case 4:
				gravity = Gravity.BOTTOM | Gravity.RIGHT;
				break;
			// Any value other than 1, 3 or 4, including 2, lands on top-right.
			default:
				gravity = Gravity.TOP | Gravity.RIGHT;
				break;
		}
		// The cast relies on the FrameLayout params set in the constructor still being in place.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		lp.gravity = gravity;
		setLayoutParams(lp);
	}

	public void setBadgeBackgroundColor(int color) {
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(color);
		// A 10dp corner radius rounds the ends of a short badge into a pill shape.
		bg.setCornerRadius(dp(10));
		setBackground(bg);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
