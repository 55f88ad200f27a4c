package com.zendarel.gesturelockscreen.editor;

import android.view.View;

/**
 * Lets each draggable view persist its own position keys when a drag ends.
 */
interface DragEndListener {

	/**
	 * Called when a view finished being dragged
	 * @param view The View that finished being dragged
	 */
	void onDragEnd(final View view);
}
