/*
 * Shows the device's system, media and voice-call volumes on three seek bars with a combined
 * percentage, and runs a timed boost that raises seven audio streams to their maximum index. A tap
 * on the boost button resets a counter and starts a chain of handler messages, each advancing a
 * progress dialog by one step. After the last step the chain maximizes the streams, closes the
 * dialog, shows a completion dialog and refreshes the total. Moving a seek bar writes straight to
 * AudioManager and then re-reads the streams through updateVolumeViews. Static helpers post and
 * cancel an ongoing notification under one shared id, using a manager stored when the view is
 * first created.
 */
package com.norletor.apps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.smartech.speaker.booster.R;

/**
 * Handles its own clicks; onCreateView registers it only on the boost button, and onClick ignores
 * any other id.
 */
public class BoostFragment extends Fragment implements View.OnClickListener{

	
	/**
	 * This fragment's own view, so no finished screen is kept alive; the handler and
	 * updateVolumeViews both write to it.
	 */
	public TextView allVolumeText;
	SeekBar systemSeekBar;
	SeekBar mediaSeekBar;
	SeekBar voiceCallSeekBar;
	TextView systemValueText;
	TextView mediaValueText;
	TextView voiceCallValueText;
	
	/**
	 * Spinner-style dialog with a 0–1000 range, built in onCreateView and dismissed in
	 * onDestroyView; the handler sets its progress and message on each step.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Target passed to RemoteRequests.buildRequest each time the completion dialog opens.
	 */
	private String targetId = "YOUR_BOOST_TARGET_ID";
	/**
	 * Step counter for the boost run; reset to 0 on every boost tap and raised by one per handled
	 * message.
	 */
	private int progress = 0;

	private static final String TAG = BoostFragment.class.getName();
	
	/**
	 * Runs the boost as a chain of what==0 messages, each posting the next one 1 ms later.
	 * Starting from 0, the chain handles 1001 messages: steps 0 through 1000 are shown, and the
	 * message that moves progress to 1001 ends the run.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String msgContent="";
				// Message bands by step: 0–199 uses max1, 200–299 max2, 300–899 max3 and 900–999
				// max4; at step 1000 no band matches and msgContent keeps its initial value.
				if(progress<200){
					msgContent=getResources().getString(R.string.max1);
				}else if(progress<300){
					msgContent=getResources().getString(R.string.max2);
				}else if(progress<900){
					msgContent=getResources().getString(R.string.max3);
				}else if(progress<1000){
					msgContent=getResources().getString(R.string.max4);
				}
				progressDialog.setMessage(msgContent);
				
				progressDialog.setProgress(progress);
				progress++;
				// Volumes are raised before the total is re-read, and any queued what==0 message
				// is removed so no further step runs after the dialog is dismissed.
				if(progress>1000){
					maximizeVolumes();
					removeMessages(0);
					progressDialog.dismiss();
					showDoneDialog();
					allVolumeText.setText(getVolumePercent()+"%");
				}else{
					sendMessageDelayed(Message.obtain(handler, 0), 1);
				}
				break;

			default:
				super.handleMessage(msg);
				break;
			}
			
		}
		
	};


	/**
	 * Obtained in updateVolumeViews (first called from onAttach) or in onCreateView; every read
	 * and write of a stream volume goes through it.
	 */
	AudioManager audioManager;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fgt_volume_layout, null);

		// A failure here is swallowed. By this point onAttach has already run updateVolumeViews,
		// which fetches the same service if the field is still null.
		try {
			audioManager = (AudioManager) getActivity().getSystemService(
					Context.AUDIO_SERVICE);
			
		} catch (Exception e) {
		}
		
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setMax(1000);
		// The dialog cannot be closed by back or outside taps, so a run ends only through the
		// handler's final branch or through onDestroyView.
		progressDialog.setCancelable(false);
		// Drops pending steps if the dialog is ever cancelled, so the chain does not keep running
		// behind it.
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				handler.removeMessages(0);
			}
		});
		
		
		allVolumeText = (TextView) view.findViewById(R.id.allvolume_value);
		systemSeekBar = (SeekBar) view.findViewById(R.id.systemSeekBar);
		mediaSeekBar = (SeekBar) view.findViewById(R.id.mediaSeekBar);
		voiceCallSeekBar = (SeekBar) view.findViewById(R.id.notifySeekBar);
		
		systemValueText = (TextView) view.findViewById(R.id.value_system);
		mediaValueText = (TextView) view.findViewById(R.id.value_media);
		voiceCallValueText = (TextView) view.findViewById(R.id.value_alarm);
		
		// Each bar's range equals its stream's maximum index, so a bar position is the raw volume
		// index.
		systemSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM));
		systemSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			// fromUser is not checked. Calls to setProgress from updateVolumeViews also land here
			// and write the stream's own current index back before the views are refreshed.
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, progress, 0);
				updateVolumeViews();
			}
		});
		
		mediaSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		mediaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
				updateVolumeViews();
			}
		});
		
		
		// This bar drives the voice-call stream, though its view ids say notify and alarm.
		voiceCallSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
		voiceCallSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, progress, 0);
				updateVolumeViews();
			}
		});
		
		
		// Stores the manager in the static field that showBoostNotification and cancelNotification
		// use. Those static methods depend on a BoostFragment view having been created first.
		if(notificationManager==null)
			notificationManager = (NotificationManager)getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
		
		view.findViewById(R.id.boost).setOnClickListener(this);
		
		updateVolumeViews();
		return view;
	}
	
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// At attach time the views are not yet inflated, so this call only obtains audioManager
		// and skips its display block.
		updateVolumeViews();
	}
	
	
	@Override
	public void onDestroyView() {
		// A run still stepping stops with the view it draws on, and its dialog goes with it.
		handler.removeMessages(0);
		progressDialog.dismiss();
		super.onDestroyView();
	}
	
	
	/**
	 * Copies the three shown streams into the bars and percentage labels, then shows the
	 * seven-stream total. Each label is current/max × 100, truncated: music at index 7 of 15 gives
	 * 46.67, shown as 46%. The null check lets this run from onAttach, before onCreateView assigns
	 * the views.
	 */
	private void updateVolumeViews() {

		if (audioManager == null) {
			audioManager = (AudioManager) getActivity().getSystemService(
					Context.AUDIO_SERVICE);
		}
		
		if (systemSeekBar != null && systemValueText!=null && mediaSeekBar != null
				&& mediaValueText!=null && voiceCallSeekBar != null && voiceCallValueText!=null
				) {
			systemSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM));
			mediaSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
			voiceCallSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
			
			mediaValueText.setText(""+(int)(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)*1f/audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)*100f)+"%");
			systemValueText.setText(""+(int)(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)*1f/audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM)*100f)+"%");
			voiceCallValueText.setText(""+(int)(audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)*1f/audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL)*100f)+"%");
			allVolumeText.setText(""+getVolumePercent()+"%");
		}
		

	}
	

	/**
	 * Sets seven streams to their maximum index. Only the system stream passes FLAG_PLAY_SOUND, so
	 * one sound plays; the other streams change with flag 0.
	 */
	protected void maximizeVolumes() {

		audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
				audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
		audioManager.setStreamVolume(AudioManager.STREAM_ALARM,
				audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM), 0);
		audioManager.setStreamVolume(AudioManager.STREAM_DTMF,
				audioManager.getStreamMaxVolume(AudioManager.STREAM_DTMF), 0);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
		audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION,
				audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION), 0);
		audioManager.setStreamVolume(AudioManager.STREAM_RING,
				audioManager.getStreamMaxVolume(AudioManager.STREAM_RING), 0);
		audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM,
				audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM), AudioManager.FLAG_PLAY_SOUND);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.boost:
			// Clearing queued steps first means a second tap restarts the count from 0 instead of
			// running two chains at once.
			handler.removeMessages(0);
			progress = 0;
			
			progressDialog.setProgress(progress);
			progressDialog.setMessage(getResources().getString(R.string.init));
			// The first step is queued, not run inline; it is handled on a later pass of the main
			// looper, after the dialog has been shown.
			handler.sendMessage(handler.obtainMessage(0));
			progressDialog.show();
			updateVolumeViews();
			break;

		default:
			break;
		}
		
	}


	/**
	 * Averages the fill ratio of seven streams and scales it to a truncated percent. For example,
	 * six streams at max and music at half give (6 + 0.5) / 7 × 100 = 92.86, returned as 92. The
	 * float cast before each division keeps the fractions from rounding down to 0.
	 */
	protected int getVolumePercent() {
		float p1 = ((float) this.audioManager
				.getStreamVolume(AudioManager.STREAM_ALARM)
				/ this.audioManager
						.getStreamMaxVolume(AudioManager.STREAM_ALARM));
		float p2 = ((float) this.audioManager
		.getStreamVolume(AudioManager.STREAM_DTMF)
		/ this.audioManager
				.getStreamMaxVolume(AudioManager.STREAM_DTMF));
		float p3 = ((float) this.audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ this.audioManager
						.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		float p4 = ((float) this.audioManager
				.getStreamVolume(AudioManager.STREAM_NOTIFICATION)
				/ this.audioManager
						.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION));
		float p5 = ((float) this.audioManager
				.getStreamVolume(AudioManager.STREAM_RING)
				/ this.audioManager
						.getStreamMaxVolume(AudioManager.STREAM_RING));
		float p6 = ((float) this.audioManager
				.getStreamVolume(AudioManager.STREAM_SYSTEM)
				/ this.audioManager
						.getStreamMaxVolume(AudioManager.STREAM_SYSTEM));
		float p7 = ((float) this.audioManager
				.getStreamVolume(AudioManager.STREAM_VOICE_CALL)
				/ this.audioManager
						.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
		return (int) ((p1 + p2 + p3 + p4 + p5 + p6 + p7) / 7.0f * 100.0f);
	}
	
	/**
	 * Sends a request only when a network is available, then shows a completion dialog that cannot
	 * be cancelled. If AppUtils.isRated is false, the dialog offers a rating button in the
	 * negative slot plus No; otherwise it shows only OK.
	 */
	protected void showDoneDialog() {
		
		if(AppUtils.isNetworkAvailable(getActivity())){
			RemoteRequests.send(RemoteRequests.buildRequest(getActivity(),targetId));
		}

		
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setIcon(android.R.drawable.ic_dialog_info);
		dialog.setTitle(R.string.donetitle);
		dialog.setMessage(R.string.tomax_message);
		dialog.setCancelable(false);
		
		

		if (!AppUtils.isRated(getActivity())) {
			
			dialog.setNegativeButton(R.string.rate_yes, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						// Any failure while opening the rating screen is swallowed, and the dialog
						// still closes.
						AppUtils.openRating(getActivity());
					} catch (Exception e) {
					}
				}
			});
			
			
			dialog.setPositiveButton("No", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					dialog.cancel();
				}
			});

		}else{
			dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					dialog.cancel();
				}
			});
		}
		
		AlertDialog alertDialog = dialog.create();
		
		// show() comes before getButton below, because AlertDialog builds its buttons only when it
		// is first shown.
		alertDialog.show();

		// The negative button only exists when the rating button was added
		Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		if (negativeButton != null) {
			negativeButton.getBackground().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
		}
		
	}


	/**
	 * Static so the static notification helpers can reach it; assigned in onCreateView.
	 */
	static NotificationManager notificationManager;
	
	/** True once the boost notification has been shown */
	public static boolean boosted=false;
	/**
	 * Posts the ongoing notification only if the notificationPrefKey preference is true, which is
	 * also the default when it is unset. Tapping the notification opens MainActivity with
	 * FLAG_ACTIVITY_SINGLE_TOP, which reuses an instance already on top instead of stacking
	 * another.
	 */
	public static void showBoostNotification(Context context) {
		if(AppUtils.getBooleanPref(context, SettingsFragment.notificationPrefKey, true)){
			boosted=true;

			String ticker=context.getString(R.string.click_to_boost);
			String title=context.getString(R.string.app_name);
			String text=context.getString(R.string.click_to_boost);
			Notification notification =new Notification(R.drawable.ic_launcher
					, title,
					System.currentTimeMillis());  
			//下面需要再通知栏内顯示的资料 
			//首先是一个 Intent ，点击通知栏时就会启用这个Intent 
			//PendingIntent具有当Notification事件发生时，执行此提前设置好的Intent的功能
			Intent intent =new Intent(context,  
					MainActivity.class);  
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);  
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);  
			// FLAG_ONGOING_EVENT stops the user from clearing the notification, so
			// cancelNotification is how it is removed.
			notification.flags|=Notification.FLAG_ONGOING_EVENT;
			notification.tickerText = ticker;//狀態欄上顯示的通知文字提示,時間標題 
			//设置通知的具体参数 
			notification.setLatestEventInfo(context, title, text, pendingIntent);
			//启用这个notification
			notificationManager.notify(1234, notification);
		}
	}
	
	/**
	 * Removes the notification under the same id 1234 used when posting. Any exception, such as a
	 * manager not yet assigned, is swallowed, and boosted then keeps its previous value.
	 */
	public static void cancelNotification() {
		try {
			
			notificationManager.cancel(1234);
			boosted=false;
		} catch (Exception e) {
		}
		
		
	}
	
	
}
