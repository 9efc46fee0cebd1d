/*
 * Watches the broadcast sent when system dialogs close and turns its "reason" extra into listener
 * calls: "homekey" calls onHomePressed, "recentapps" calls onHomeLongPressed, and other reasons
 * call nothing. setOnHomePressedListener creates the receiver, so it must run before startWatch,
 * which otherwise does nothing. The registered flag keeps startWatch and stopWatch from
 * registering or unregistering twice.
 */
package com.sytenex.mastdp.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.sytenex.mastdp.Interfaces.OnHomePressedListener;

public class HomeWatcherUtils {
    static final String TAG = "hg";
    private Context mContext;
    private IntentFilter mFilter;
    private OnHomePressedListener mListener;
    private InnerRecevier mRecevier;
    private boolean isReceiverRegistered = false;

    public HomeWatcherUtils(Context context) {
        mContext = context;
        mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
        // Each call makes a new receiver, so call it while not watching; stopWatch unregisters
        // whichever receiver the field holds.
        mRecevier = new InnerRecevier();
    }

    public void startWatch() {
        if (mRecevier != null && !isReceiverRegistered) {
            mContext.registerReceiver(mRecevier, mFilter);
            isReceiverRegistered = true;
        }
    }

    public void stopWatch() {
        if (mRecevier != null && isReceiverRegistered) {
            mContext.unregisterReceiver(mRecevier);
            isReceiverRegistered = false;
        }
    }

    class InnerRecevier extends BroadcastReceiver {
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions";
        final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // Broadcasts without a reason extra are ignored; every reason, including ones with
                // no callback, is logged at error level.
                if (reason != null) {
                    Log.e(TAG, "action:" + action + ",reason:" + reason);
                    // The listener is read at delivery time, so a later setOnHomePressedListener
                    // changes the target; a null listener only logs.
                    if (mListener != null) {
                        if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                            mListener.onHomePressed();
                        } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                            mListener.onHomeLongPressed();
                        }
                    }
                }
            }
        }
    }
}
