/*
 * Tracks call state for a LockerService. Ringing or an active call marks the service as in call
 * and sends an unlock with reason 1. Going idle clears that flag and relocks only if the overlay
 * had been shown during the call.
 */
package com.zendarel.common;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class CallStateListener extends PhoneStateListener {
  
  CallStateListener(final LockerService service) {
    this.service = service;
  }
  
  @Override
  public final void onCallStateChanged(final int state, final String incomingNumber) {
    super.onCallStateChanged(state, incomingNumber);
    
    switch(state) {
      
      case TelephonyManager.CALL_STATE_IDLE:
        service.inCall = false;
        if (overlayWasVisible) {
          service.lock();
        }
        overlayWasVisible = false;
        break;
        
      case TelephonyManager.CALL_STATE_RINGING:
      case TelephonyManager.CALL_STATE_OFFHOOK:
        service.inCall = true;
        // OR keeps the flag true once it is set, so going from ringing to offhook still remembers
        // an overlay seen at either step.
        overlayWasVisible |= service.lockerShown;
        LockerActivity.sendUnlockBroadcast(service, 1);
        break;
        
      default:
        break;
      
    }
  }
  
  private boolean overlayWasVisible = false;
  
  final LockerService service;
  
}
