/*
 * Editor screen for the lock screen layout. The clock block and the slider message are shown as
 * they will appear, and each can be dragged or tapped. The static setupLayout places both views
 * from saved preferences, and its editor flag chooses which clock type it returns. Drags are saved
 * by the position savers. Taps and the settings menu open the editing dialogs by id. The help
 * dialog appears on each launch until it is acknowledged. The clock runs only between onResume and
 * onPause.
 */
package com.zendarel.gesturelockscreen.editor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.common.bg.BackgroundActivity;
import com.zendarel.common.bg.PhotoView;
import com.zendarel.common.utils.ClockDisplayController;
import com.zendarel.common.utils.ScreenAwareClock;
import com.zendarel.gesturelockscreen.R;
import com.zendarel.gesturelockscreen.SettingsActivity;
import com.utils.AppUtils;

public class EditorActivity extends Activity implements View.OnClickListener {

	/**
	 * Created in onCreate and started and stopped in onResume and onPause; DateTimeDialog changes
	 * its hour format and date pattern while it runs.
	 */
	ClockDisplayController clock;
	/**
	 * Total distance moved since the touch went down, used to detect taps
	 */
	int movedDistance = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editor);
		View root = findViewById(R.id.root);
		// Passing true returns a plain ClockDisplayController for the editor preview.
		clock = setupLayout(root, true);

		final View dateTime = root.findViewById(R.id.dt);
		// Each tap listener's id matches a case in onCreateDialog, so a tap on the clock opens
		// DateTimeDialog and a tap on the slider opens SliderEditorDialog.
		dateTime.setOnTouchListener(new DragTouchListener(this,
				new GestureDetector(this, new TapGestureListener(this, 601241)),
				new DateTimePositionSaver(this)));
		final View slider = root.findViewById(R.id.slider);
		slider.setOnTouchListener(new DragTouchListener(this,
				new GestureDetector(this, new TapGestureListener(this, 601242)),
				new MessagePositionSaver(this)));

		root.findViewById(R.id.settings).setOnClickListener(this);

		BackgroundActivity.loadBackground((PhotoView) root.findViewById(R.id.background));

		// Shown on every launch until HelpDialogClickListener records edit_help_shown.
		if (!SettingsActivity.getSettings(this).getBoolean("edit_help_shown", false)) {
			showDialog(60128);
		}
	}
	
	/**
	 * Applies the saved colours, sizes, message and positions to the time, date and slider views
	 * found under the given view, then builds a clock bound to the time and date views.
	 */
	public static ClockDisplayController setupLayout(final View view, boolean editor) {
		final Context context = view.getContext();

		// Set time, date
		final TextView time = (TextView) view.findViewById(R.id.time);
		// A missing colour defaults to -1, which as an ARGB int is opaque white.
		time.setTextColor(SettingsActivity.getSettings(context).getInt("time_color", -1));
		time.setTextSize(TypedValue.COMPLEX_UNIT_SP, EditorPrefs.getTimeSize(context));
		final TextView date = (TextView) view.findViewById(R.id.date);
		date.setTextColor(SettingsActivity.getSettings(context).getInt("date_color", -1));
		date.setTextSize(TypedValue.COMPLEX_UNIT_SP, EditorPrefs.getDateSize(context));

		// position D/T
		final View dt = view.findViewById(R.id.dt);
		resetMargins(dt);
		final RelativeLayout.LayoutParams dateTimeParams = (RelativeLayout.LayoutParams) dt.getLayoutParams();
		final SharedPreferences prefs = SettingsActivity.getSettings(dt.getContext());
		// An x coordinate saved by a drag takes priority; without one the block is centred
		// horizontally.
		if (prefs.contains("dt_x")) {
			dateTimeParams.leftMargin = prefs.getInt("dt_x", 0);
		} else {
			dateTimeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		}
		// Vertical placement uses a saved y first, then the dt_v centring flag, and otherwise a
		// fixed top offset of 88 dp converted by AppUtils.dpToPx.
		if (prefs.contains("dt_y")) {
			dateTimeParams.topMargin = prefs.getInt("dt_y", 0);
		} else if (prefs.contains("dt_v")) {
			dateTimeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		} else {
			dateTimeParams.topMargin = (int) AppUtils.dpToPx(88.0F, dt.getContext());
		}

		// show slider message
		final TextView slider = (TextView) view.findViewById(R.id.slider);
		slider.setText(EditorPrefs.getSliderMessageOrDefault(context));
		slider.setTextColor(SettingsActivity.getSettings(context).getInt("slider_color", -1));
		slider.setTextSize(TypedValue.COMPLEX_UNIT_SP, EditorPrefs.getSliderSize(context));
		// position slider
		resetMargins(slider);
		final RelativeLayout.LayoutParams sliderParams = (RelativeLayout.LayoutParams) slider.getLayoutParams();
		final SharedPreferences sliderPrefs = SettingsActivity.getSettings(slider.getContext());
		if (sliderPrefs.contains("msg_x")) {
			sliderParams.leftMargin = sliderPrefs.getInt("msg_x", 0);
		} else {
			sliderParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		}
		if (sliderPrefs.contains("msg_y")) {
			sliderParams.topMargin = sliderPrefs.getInt("msg_y", 0);
		} else if (sliderPrefs.contains("msg_v")) {
			sliderParams.addRule(RelativeLayout.CENTER_VERTICAL);
		} else {
			// The slider's default is measured from the parent's bottom edge, 88 dp up, rather
			// than from the top like the clock block.
			sliderParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			sliderParams.bottomMargin = (int) AppUtils.dpToPx(88.0F, slider.getContext());
		}

		// Both clock types use the same views and the same saved format settings; only the class
		// differs between the editor and the other use.
		return editor ? (new ClockDisplayController(time, EditorPrefs.is24HourFormat(context),
				date, EditorPrefs.getDateFormat(context)))
				: (new ScreenAwareClock(time, EditorPrefs.is24HourFormat(context), date,
						EditorPrefs.getDateFormat(context)));
	}
	
	/**
	 * Touches only the right margin and reapplies the params; the left, top and bottom margins and
	 * any rules keep their values.
	 */
	private static void resetMargins(final View view) {
		final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
		layoutParams.rightMargin = Integer.MIN_VALUE;
		view.setLayoutParams(layoutParams);
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		if (v.getId() == R.id.settings) {
			// PopupMenu needs API 11, so older devices fall back to the options menu, which
			// onCreateOptionsMenu inflates only for them.
			if (Build.VERSION.SDK_INT >= 11) {
				PopupMenu popupMenu = new PopupMenu(this, v);
				MenuInflater inflater = getMenuInflater();
				inflater.inflate(R.menu.editor, popupMenu.getMenu());
				popupMenu.setOnMenuItemClickListener(new EditorMenuListener(this));
				popupMenu.show();
			} else {
				openOptionsMenu();
			}
		}
	}

	/**
	 * Shared by the popup listener and onOptionsItemSelected, so both menu paths open the same
	 * dialogs; the menu ids reuse the view ids dt and slider.
	 */
	void handleMenuItem(final MenuItem item) {
		final int itemId = item.getItemId();
		if (itemId == R.id.dt) {
			showDialog(601241);
		} else if (itemId == R.id.slider) {
			showDialog(601242);
		} else if (itemId == R.id.help) {
			showDialog(60128);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result;
		// From API 11 the menu comes from the settings button's popup, so the options menu is left
		// to the superclass.
		if (Build.VERSION.SDK_INT < 11) {
			super.onCreateOptionsMenu(menu);
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.editor, menu);
			result = true;
		} else {
			result = super.onCreateOptionsMenu(menu);
		}
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		handleMenuItem(item);
		// Every item is reported as handled, including ids that handleMenuItem does not recognise.
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// An id not matched below returns null.
		Dialog dialog = null;
		switch (id) {
		case 601241:
			// Each editing dialog is anchored to the view it edits.
			dialog = new DateTimeDialog(this, findViewById(R.id.dt));
			break;
		case 601242:
			dialog = new SliderEditorDialog(this, findViewById(R.id.slider));
			break;
		case 60128:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			final View layout = View.inflate(this, R.layout.edit_help, null);
			((TextView) layout.findViewById(R.id.msg)).setText(Html
					.fromHtml("<b><font color='red'>Drag to move</font></b> date, time, message"
							+ "<br/><b><font color='red'>Tap to show</font></b> settings panel"
							+ "<br/>Drag to move settings panel"));
			builder.setView(layout);
			// Only the positive button records that the help was seen; closing it any other way
			// lets it appear again on the next launch.
			builder.setPositiveButton("OK, got it", new HelpDialogClickListener(this));
			dialog = builder.create();
			break;
		}
		return dialog;
	}

	@Override
	protected void onResume() {
		// Paired with onPause so the clock runs only while the editor is in the foreground.
		clock.start();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		clock.stop();
	}
}
