/*
 * Edits the slider message shown in EditorActivity from a dialog anchored to a view, covering its
 * text, color, centering and size. The dialog's own EditText is separate from sliderText, which
 * points at the activity's live view. Every change is applied to that live view and saved to
 * settings at once. Text is saved on the keyboard's done action, color goes through
 * SliderColorListener, size goes through SliderSizeTouchListener, and the centering buttons set
 * flags and drop stored offsets.
 */
package com.zendarel.gesturelockscreen.editor;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.margaritov.preference.colorpicker.b;

import com.zendarel.gesturelockscreen.R;
import com.zendarel.gesturelockscreen.SettingsActivity;

public final class SliderEditorDialog extends AnchoredDialog implements View.OnClickListener, TextView.OnEditorActionListener {
	EditorActivity activity;
	TextView sliderText;
	
	public SliderEditorDialog(EditorActivity activity, View anchor) {		
		super(activity, anchor);
		this.activity = activity;
		// Looked up in the activity rather than the dialog, so edits show on the layout behind the
		// dialog.
		sliderText = (TextView) activity.findViewById(R.id.slider);
		// Adjust-resize lets the window shrink for the keyboard. The hidden state keeps the
		// keyboard closed when the dialog opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	protected final View createContentView() {
		View ret = View.inflate(activity, R.layout.edit_slider, null);
		EditText slider = (EditText) ret.findViewById(R.id.slider);
		if (SettingsActivity.isGestureEnabled(activity)) {
			slider.setHint(R.string.default_slider_message_gesture);
		} else {
			slider.setHint(R.string.default_slider_message_slide);
		}
		// Shows the raw stored message, which can be null. An unset message leaves the field empty
		// with the hint visible.
		slider.setText(EditorPrefs.getSliderMessage(activity));
		slider.setOnEditorActionListener(this);
		ret.findViewById(R.id.msg_color).setOnClickListener(this);
		ret.findViewById(R.id.msg_center_h).setOnClickListener(this);
		ret.findViewById(R.id.msg_center_v).setOnClickListener(this);
		// One listener instance serves both size buttons and tells them apart by view id.
		View.OnTouchListener sizeListener = new SliderSizeTouchListener(this);
		ret.findViewById(R.id.msg_dec).setOnTouchListener(sizeListener);
		ret.findViewById(R.id.msg_inc).setOnTouchListener(sizeListener);
		return ret;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			EditorPrefs.saveString(activity, "slider_message", v.getText().toString());
			// Reading back through getSliderMessageOrDefault means an empty entry shows the
			// default message on the live view.
			sliderText.setText(EditorPrefs.getSliderMessageOrDefault(activity));
		}
		// Returning false leaves the done action to its default handling.
		return false;
	}

	@Override
	public final void onClick(View v) {
		int res = v.getId();
		if (res == R.id.msg_color) {
			// b is given the activity, the live text color and the title. Its d field receives the
			// listener before show is called.
			b cp = new b(activity, sliderText.getCurrentTextColor(), activity.getString(R.string.slider_color));
			cp.d = new SliderColorListener(this);
			cp.show();
		} else if (res == R.id.msg_center_h) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sliderText.getLayoutParams();
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			sliderText.setLayoutParams(params);
			SharedPreferences.Editor editor = SettingsActivity.getSettings(activity).edit();
			editor.putBoolean("msg_h", true);
			// Removing msg_x drops any stored horizontal offset, leaving only the centering flag.
			editor.remove("msg_x");
			editor.commit();
		} else if (res == R.id.msg_center_v) {
			EditorPrefs.centerVertically(sliderText);
			SharedPreferences.Editor editor = SettingsActivity.getSettings(activity).edit();
			editor.putBoolean("msg_v", true);
			editor.remove("msg_y");
			editor.commit();
		}
	}
}
