package com.sytenex.mastdp.Fragment;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.sytenex.mastdp.Storage.PreferencesManager;

/**
 * The notifications tab of the configuration: one switch on the preference the messaging service
 * reads, as ConfigurationDialog has it.
 */
public class NotificationsFragment extends FragmentBase {

    public SwitchCompat mSwitchAlert;

    public View mTitleAlert;

    public void afterViews() {
        // The switch is off when the preference was never written.
        mSwitchAlert.setChecked(PreferencesManager.getBoolean("com.sytenex.mastdp.config_receive_notificacions", false));
        // Tapping the title flips the switch, and the listener below then saves the new value.
        mTitleAlert.setOnClickListener(titleView -> mSwitchAlert.setChecked(!mSwitchAlert.isChecked()));
        // The listener is attached after setChecked, so loading the initial value doesn't write it
        // back.
        mSwitchAlert.setOnCheckedChangeListener((toggleButton, isChecked) ->
                PreferencesManager.setBoolean("com.sytenex.mastdp.config_receive_notificacions", isChecked));
    }
}
