package com.zendarel.common.bg;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the background picture, filling the view.
 */
public class PhotoView extends ImageView {

  public PhotoView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    setScaleType(ScaleType.CENTER_CROP);
  }

}
