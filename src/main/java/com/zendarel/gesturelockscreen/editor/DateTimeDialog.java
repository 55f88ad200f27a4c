/*
 * Editor panel for the clock block that builds the controls for centring, colour, text size,
 * 24-hour format and date pattern. Each handler changes the live views in EditorActivity and
 * writes the matching preference right away. Centring and dragging share the dt_* keys: centring
 * sets dt_h or dt_v and removes the stored coordinate, while a drag stores coordinates and removes
 * the flags. Because of this, the next setupLayout call finds either a coordinate or no
 * coordinate, and with no coordinate it centres.
 */
package com.zendarel.gesturelockscreen.editor;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import net.margaritov.preference.colorpicker.b;

import com.zendarel.common.utils.DateDisplay;
import com.zendarel.gesturelockscreen.R;
import com.zendarel.gesturelockscreen.SettingsActivity;

public final class DateTimeDialog extends AnchoredDialog implements
		View.OnClickListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {

	EditorActivity editor;

	public DateTimeDialog(EditorActivity editor, View anchor) {
		super(editor, anchor);
		this.editor = editor;
	}

	@Override
	protected View createContentView() {
		final View dt = View.inflate(editor, R.layout.edit_date_time, null);
		// center D/T
		dt.findViewById(R.id.dt_center_h).setOnClickListener(this);
		dt.findViewById(R.id.dt_center_v).setOnClickListener(this);
		// Time, date color
		dt.findViewById(R.id.time_color).setOnClickListener(this);
		dt.findViewById(R.id.date_color).setOnClickListener(this);
		// Time, date size
		TextSizeTouchListener sizeTouchListener = new TextSizeTouchListener(this);
		dt.findViewById(R.id.time_dec).setOnTouchListener(sizeTouchListener);
		dt.findViewById(R.id.time_inc).setOnTouchListener(sizeTouchListener);
		dt.findViewById(R.id.date_dec).setOnTouchListener(sizeTouchListener);
		dt.findViewById(R.id.date_inc).setOnTouchListener(sizeTouchListener);
		// 24h/12h time format
		final CheckBox format24h = (CheckBox) dt.findViewById(R.id.time_format);
		// The box is checked from the saved value before the listener is attached, so this initial
		// setChecked does not trigger a save.
		format24h.setChecked(EditorPrefs.is24HourFormat(editor));
		format24h.setOnCheckedChangeListener(this);
		// Date formats
		final Spinner dateFormat = (Spinner) dt.findViewById(R.id.date_format);
		final ArrayAdapter<String> formatsAdapter = new ArrayAdapter<String>(editor,
				android.R.layout.simple_spinner_item, DateDisplay.getDateFormats(editor));
		formatsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		dateFormat.setAdapter(formatsAdapter);
		// The saved date format is a list position kept as a string, the same form onItemSelected
		// writes, so it is parsed back to an index.
		int savedDigit = Integer.parseInt(EditorPrefs.getDateFormat(editor));
		// A saved index past the end of the list, such as 5 when only 4 formats exist, is skipped
		// and the spinner keeps its default selection.
		if (savedDigit < formatsAdapter.getCount()) {
			dateFormat.setSelection(savedDigit);
		}
		dateFormat.setOnItemSelectedListener(this);
		
		return dt;
	}

	@Override
	public final void onClick(View v) {
		final int viewId = v.getId();
		if (viewId == R.id.dt_center_h) {
			final View view = editor.findViewById(R.id.dt);
			final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
			// Centres the live view now; dt_x is removed below so that setupLayout also falls back
			// to horizontal centring.
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			view.setLayoutParams(params);
			final SharedPreferences.Editor prefsEditor = SettingsActivity.getSettings(editor).edit();
			prefsEditor.putBoolean("dt_h", true);
			prefsEditor.remove("dt_x");
			prefsEditor.commit();
		} else if (viewId == R.id.dt_center_v) {
			final View view = editor.findViewById(R.id.dt);
			// dt_v set below is the flag setupLayout checks, when no dt_y is stored, to restore
			// vertical centring.
			EditorPrefs.centerVertically(view);
			final SharedPreferences.Editor prefsEditor = SettingsActivity.getSettings(editor).edit();
			prefsEditor.putBoolean("dt_v", true);
			prefsEditor.remove("dt_y");
			prefsEditor.commit();
		} else if (viewId == R.id.time_color) {
			final TextView time = (TextView) editor.findViewById(R.id.time);
			b colorPickerDialog = new b(editor,
					time.getCurrentTextColor(), editor.getString(R.string.time_color));
			// The listener is stored in the picker's d field before show(); when its a(int) is
			// called it recolours this time text and saves time_color.
			colorPickerDialog.d = new TimeColorListener(this, time);
			colorPickerDialog.show();
		} else if (viewId == R.id.date_color) {
			final TextView date = (TextView) editor.findViewById(R.id.date);
			b colorPickerDialog = new b(editor,
					date.getCurrentTextColor(), editor.getString(R.string.date_color));
			// Same pattern as the time colour, but it targets the date text and the date_color
			// key.
			colorPickerDialog.d = new DateColorListener(this, date);
			colorPickerDialog.show();
		}
	}

	@Override
	public final void onCheckedChanged(final CompoundButton buttonView,
			final boolean isChecked) {
		if (buttonView.getId() == R.id.time_format) {
			// switch time format immediately
			editor.clock.setUse24Hour(isChecked);
			EditorPrefs.saveBoolean(editor, "time_format", isChecked);
		}
	}

	@Override
	public final void onItemSelected(final AdapterView<?> parent,
			final View view, final int position, final long id) {
		if (parent.getId() == R.id.date_format) {
			// The position is stored as text, for example item 2 becomes "2", matching the
			// parseInt in createContentView.
			final String storedValue = Integer.toString(position);
			editor.clock.setDatePattern(storedValue);
			EditorPrefs.saveString(editor, "date_format2", storedValue);
		}
	}

	/**
	 * Clearing the selection leaves both the clock and the stored date format unchanged.
	 */
	@Override
	public final void onNothingSelected(final AdapterView<?> arg0) {
		// intentionally empty
	}

}
