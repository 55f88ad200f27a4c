/*
 * Anchors a title-less, undimmed dialog to a target view. The dialog stretches to full width and
 * sits directly below or above the target, whichever side has more room. Subclasses supply the
 * body through createContentView, which onCreate calls once and wraps with a DragListener so the
 * user can slide the window vertically. The dialog is its own show and dismiss listener: showing
 * highlights the target and positions the window, and dismissing removes the highlight.
 */
package com.zendarel.gesturelockscreen.editor;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.zendarel.common.LockerWindowHelper;
import com.zendarel.gesturelockscreen.R;

public abstract class AnchoredDialog extends Dialog implements OnDismissListener, OnShowListener {
	private View target;
	
	public AnchoredDialog(Context context, View target) {
		super(context);
		// Window features have to be requested before any content is set, so this runs in the
		// constructor, ahead of onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().clearFlags(LayoutParams.FLAG_DIM_BEHIND);
		setCanceledOnTouchOutside(true);
		setOnShowListener(this);
		setOnDismissListener(this);
		this.target = target;
	}

	protected abstract View createContentView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentView = createContentView();
		contentView.setOnTouchListener(new DragListener(this));
		setContentView(contentView);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = LayoutParams.MATCH_PARENT;
		params.height = LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);
	}

	@Override
	public void onShow(DialogInterface i) {
		setHighlighted(target, true);
		getWindow().setGravity(Gravity.TOP);
		LayoutParams layoutParams = getWindow().getAttributes();
		View parent = (View) target.getParent();
		// Ties go below. With parent height 800, target top 300 and bottom 400, spaceBottom is 400
		// and spaceTop is 300, so y becomes 400.
		int spaceBottom = parent.getHeight() - target.getBottom();
		int spaceTop = target.getTop();
		if (spaceBottom >= spaceTop) {
			layoutParams.y = target.getBottom();
		} else {
			// Subtracting the dialog's own decor height puts its bottom edge at the target's top
			// edge.
			layoutParams.y = target.getTop() - getWindow().getDecorView().getHeight();
		}
		if (Build.VERSION.SDK_INT >= 19) {
			layoutParams.y -= LockerWindowHelper.getStatusBarHeight(getContext().getResources());
		}
		getWindow().setAttributes(layoutParams);
	}
	
	/**
	 * Turning the highlight off sets a transparent color, which replaces whatever background the
	 * view had before.
	 */
	public static void setHighlighted(View v, boolean highlighted) {
		if (highlighted) {
			v.setBackgroundResource(R.drawable.highlight);
		} else {
			v.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		setHighlighted(target, false);
	}
}
