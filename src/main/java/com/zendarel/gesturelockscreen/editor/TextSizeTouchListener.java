/*
 * Handles the time and date size buttons. On press it picks the target text and loads its saved
 * size, each action steps that size, and on release the final size is saved. The press has to come
 * first, because onAction and onRelease use the target and size it sets.
 */
package com.zendarel.gesturelockscreen.editor;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.zendarel.gesturelockscreen.R;

final class TextSizeTouchListener extends LongPressTouchListener {

	private float textSize;
	private TextView target;
	final DateTimeDialog dialog;
	
	TextSizeTouchListener(DateTimeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected final void onPress(final View view) {
		final int viewId = view.getId();
		if (viewId == R.id.time_dec || viewId == R.id.time_inc) {
			target = (TextView) dialog.editor.findViewById(R.id.time);
			textSize = EditorPrefs.getTimeSize(dialog.editor);
		} else if (viewId == R.id.date_dec || viewId == R.id.date_inc) {
			target = (TextView) dialog.editor.findViewById(R.id.date);
			textSize = EditorPrefs.getDateSize(dialog.editor);
		}
	}

	@Override
	protected final void onAction(View view) {
		final int viewId = view.getId();
		if (viewId == R.id.time_inc || viewId == R.id.date_inc) {
			// Increase adds one sp per action with no upper bound, so 40 becomes 41.
			textSize += 1;
			target.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		} else if (viewId == R.id.time_dec || viewId == R.id.date_dec) {
			// The decrease step comes from EditorPrefs.decrementSize instead of a fixed minus one.
			textSize = EditorPrefs.decrementSize(textSize);
			target.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}
	}

	@Override
	protected final void onRelease(View view) {
		final int viewId = view.getId();
		if (viewId == R.id.time_inc || viewId == R.id.time_dec) {
			// Saved only on release, so sizes in between are shown but not stored.
			EditorPrefs.saveFloat(dialog.editor, "time_size", textSize);
		} else if (viewId == R.id.date_inc || viewId == R.id.date_dec) {
			EditorPrefs.saveFloat(dialog.editor, "date_size", textSize);
		}	
	}
	
}
