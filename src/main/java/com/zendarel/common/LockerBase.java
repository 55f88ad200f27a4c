/*
 * Serves as the base for an app's locker logic. It stores itself as the container's tag so
 * LockerOverlayService.getLocker can find it later.
 */
package com.zendarel.common;

import android.content.Context;
import android.view.ViewGroup;

public abstract class LockerBase {
  
  public LockerBase(final ViewGroup container) {
    this.mContext = container.getContext();
    container.setTag(this);
  }
  
  /**
   * Returning null makes LockerOverlayService skip registering its animation receiver.
   */
  public UnlockAnimator getUnlockAnimator() {
    return null;
  }
  
  public String getUnlockAnimationName() {
    return null;
  }
  
  public void onUnlockAnimationStart() {
  }
  
  public void onUnlockAnimationCancel() {
  }
  
  public abstract void recycle();
  
  public Context getContext() {
    return this.mContext;
  }
  
  public Context mContext;

}
