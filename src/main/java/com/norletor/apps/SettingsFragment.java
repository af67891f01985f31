/*
 * Shows one checkbox for the boost notification and keeps it matched to a stored boolean
 * preference. Both the checkbox and the row around it call onClick, which saves the new value and,
 * when it is turned off, cancels any notification already shown.
 */
package com.norletor.apps;

import android.support.v4.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.smartech.speaker.booster.R;

public class SettingsFragment extends Fragment implements View.OnClickListener{

	private static final String TAG = SettingsFragment.class.getName();
	/**
	 * Shared with BoostFragment.showBoostNotification, which reads the same key with the same
	 * default of true.
	 */
	public static String notificationPrefKey="nofi_on";
	CheckBox notificationCheckBox;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fgt_settings_layout, null);
		
		
		notificationCheckBox = (CheckBox) view.findViewById(R.id.show_noti_checkbox);
		
		view.findViewById(R.id.notifi_rllayout).setOnClickListener(this);
		view.findViewById(R.id.show_noti_checkbox).setOnClickListener(this);
		
		// An unset preference shows as checked, matching the default used when the notification is
		// posted.
		notificationCheckBox.setChecked(AppUtils.getBooleanPref(getActivity(), notificationPrefKey, true));
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.notifi_rllayout:
		case R.id.show_noti_checkbox:
			// The stored preference follows the state set here. Turning it off also removes a
			// notification already shown.
			// A tap on the checkbox itself has already toggled it before this runs.
			boolean checked=v==notificationCheckBox?notificationCheckBox.isChecked():!notificationCheckBox.isChecked();
			notificationCheckBox.setChecked(checked);

			if(checked){
				AppUtils.putBooleanPref(getActivity(), notificationPrefKey, true);
			}else{
				AppUtils.putBooleanPref(getActivity(), notificationPrefKey, false);
				BoostFragment.cancelNotification();
			}

			
			break;

		default:
			break;
		}
	}

}
