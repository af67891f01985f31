/*
 * Runs MainActivity under Robolectric and checks each job through the platform: stream volumes,
 * dialogs, started intents, posted notifications and the saved icon state. A local HTTP server,
 * started once and kept for later tests, prints each request's path and query into a shared
 * buffer, so the settings request can be checked. Each test gets a freshly resumed activity from
 * start(). The helpers run the main looper and draw the window, so that posted work finishes
 * before the assertions.
 */
package com.norletor.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.smartech.speaker.booster.R;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import server.RemoteRequestServer;

/** Each job of the app, driven through MainActivity as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Seven streams; after a boost the test expects each of them at its maximum, not only the
	 * three that have sliders.
	 */
	private static final int[] STREAMS = { AudioManager.STREAM_ALARM, AudioManager.STREAM_DTMF,
			AudioManager.STREAM_MUSIC, AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_RING,
			AudioManager.STREAM_SYSTEM, AudioManager.STREAM_VOICE_CALL };
	/**
	 * Static, so the lines the server prints in every test land in one buffer; the settings test
	 * resets it before it counts.
	 */
	private static final ByteArrayOutputStream requests = new ByteArrayOutputStream();
	private static String serverUrl;

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private AudioManager audio;
	private NotificationManager notifications;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, which is read back from the bound address; the
		// null check keeps later tests on the same server.
		if (serverUrl == null) {
			int port = RemoteRequestServer.start(0, new PrintStream(requests, true)).getAddress().getPort();
			serverUrl = "http://127.0.0.1:" + port + "/request";
		}
		// Set again for each test because RemoteRequests builds every request from this static
		// field.
		Config.serverUrl = serverUrl;
		BoostFragment.notificationManager = null;
		// setup() takes the activity through create, start, resume and visible, so the boost
		// screen is showing when each test begins.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private void idle() {
		// Two seconds of looper time let delayed posts run; drawing the decor view into a bitmap
		// then runs work tied to drawing, and the final idle runs whatever that draw posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		View root = activity.getWindow().getDecorView();
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void selectDrawerItem(int position) {
		((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, position, 0);
		idle();
	}

	/**
	 * Reads the state through the activity's own save, under the key the base class writes, so the
	 * test sees exactly what a recreation would restore.
	 */
	private static String iconState(MainActivity activity) {
		Bundle state = new Bundle();
		activity.onSaveInstanceState(state);
		return state.getString("material_menu_icon_state");
	}

	private DrawerLayout drawer() {
		return activity.findViewById(R.id.drawer_layout);
	}

	private AlertDialog boost() {
		// The first check shows that a dialog appears at once on the click; after two seconds, the
		// latest AlertDialog is taken as the one shown at the end of the run.
		activity.findViewById(R.id.boost).performClick();
		assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private Intent nextStarted() {
		// Each call takes the next recorded started intent off the queue, so a second call returns
		// a later start.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void startsOnBoostScreenWithBurgerIcon() {
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_SYSTEM),
				((SeekBar) activity.findViewById(R.id.systemSeekBar)).getMax());
		assertNotNull(activity.findViewById(R.id.mediaSeekBar));
		assertNotNull(activity.findViewById(R.id.notifySeekBar));
		assertTrue(text(R.id.allvolume_value).endsWith("%"));
		ImageView home = (ImageView) activity.getWindow().getDecorView().findViewById(android.R.id.home);
		assertTrue(home.getDrawable() instanceof MaterialMenuDrawable);
		assertEquals("BURGER", iconState(activity));
	}

	@Test
	public void eachSliderSetsItsStreamAndPercentages() {
		// Each row holds a slider's view id, the stream it must set and the id of the label that
		// shows that stream's percent.
		int[][] bars = { { R.id.systemSeekBar, AudioManager.STREAM_SYSTEM, R.id.value_system },
				{ R.id.mediaSeekBar, AudioManager.STREAM_MUSIC, R.id.value_media },
				{ R.id.notifySeekBar, AudioManager.STREAM_VOICE_CALL, R.id.value_alarm } };
		// After the loop three of the seven streams are at their maximum and the rest are at 0, so
		// the total is 300 / 7 = 42.86; the expected 42% means the value is cut, not rounded.
		for (int[] bar : bars) {
			assertEquals("0%", text(bar[2]));
			int max = audio.getStreamMaxVolume(bar[1]);
			((SeekBar) activity.findViewById(bar[0])).setProgress(max);
			assertEquals(max, audio.getStreamVolume(bar[1]));
			assertEquals("100%", text(bar[2]));
		}
		// Three of the seven streams at their maximum
		assertEquals("42%", text(R.id.allvolume_value));
	}

	@Test
	public void boostRaisesEveryStreamAndShowsDoneDialog() {
		AlertDialog done = boost();
		for (int stream : STREAMS) {
			assertEquals(audio.getStreamMaxVolume(stream), audio.getStreamVolume(stream));
		}
		assertTrue(done.isShowing());
		assertEquals(activity.getString(R.string.tomax_message), shadowOf(done).getMessage().toString());
		// With all seven streams at their maximum the total is 700 / 7 = 100%.
		assertEquals("100%", text(R.id.allvolume_value));

		// A run still stepping when the screen is recreated stops with the old screen
		activity.findViewById(R.id.boost).performClick();
		// After only 100 ms the run is still in progress when the activity is recreated.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// After recreation plus two more seconds, no dialog may be showing, so the run must not
		// finish on the destroyed screen.
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
	}

	@Test
	public void rateOpensStorePageOnceThenOnlyOk() {
		AlertDialog done = boost();
		// Before any rating, the positive button reads No and the negative button is the rate
		// choice.
		assertEquals("No", done.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// Rating opens the store page for the app's package; the second boost then offers only OK
		// with no rate button, so the choice is kept for later runs.
		done.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("market://details?id=com.smartech.speaker.booster", nextStarted().getDataString());

		done = boost();
		assertEquals("OK", done.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals(View.GONE, done.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
	}

	@Test
	public void settingsSendsItsRequestOnlyWithNetwork() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network the first visit to settings must send nothing.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		requests.reset();
		selectDrawerItem(0);
		// Going back to the boost screen lets item 0 open settings again, this time with the
		// network restored.
		activity.onBackPressed();
		shadowOf(connectivity).setActiveNetworkInfo(network);
		selectDrawerItem(0);
		// The path and query as the server prints them; encoding the package and target leaves
		// these values unchanged.
		String request = "/request?package=com.smartech.speaker.booster&target=YOUR_SETTINGS_TARGET_ID";
		// The request goes out on its own thread, so this polls for up to 50 × 100 ms = 5 s for
		// the server to print it.
		for (int i = 0; i < 50 && !requests.toString().contains(request); i++) {
			Thread.sleep(100);
		}
		assertTrue(requests.toString().contains(request));
		// Exactly one: the one sent with the network
		assertEquals(requests.toString().lastIndexOf(request), requests.toString().indexOf(request));
	}

	@Test
	public void homeButtonOpensAndClosesDrawerAndMorphsIcon() {
		// Clicking the home menu item goes through the activity's options handling, as a tap on
		// the ActionBar home icon would.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		idle();
		assertTrue(drawer().isDrawerOpen(Gravity.START));
		// The saved icon state follows the drawer: ARROW while it is open, BURGER once it is
		// closed.
		assertEquals("ARROW", iconState(activity));
		shadowOf(activity).clickMenuItem(android.R.id.home);
		idle();
		assertFalse(drawer().isDrawerOpen(Gravity.START));
		assertEquals("BURGER", iconState(activity));
	}

	@Test
	public void iconStateSurvivesRecreation() {
		// Opening without animation makes the state ARROW at once, with no idling.
		drawer().openDrawer(activity.findViewById(R.id.left_drawer), false);
		assertEquals("ARROW", iconState(activity));
		// Recreation saves the old activity's state, and the new activity must restore ARROW from
		// that bundle.
		controller.recreate();
		assertEquals("ARROW", iconState(controller.get()));
	}

	@Test
	public void settingsScreenReturnsByHomeAndBack() {
		selectDrawerItem(0);
		assertNotNull(activity.findViewById(R.id.show_noti_checkbox));
		assertEquals("Settings", activity.getTitle().toString());
		shadowOf(activity).clickMenuItem(android.R.id.home);
		idle();
		// The checkbox exists only on the settings screen, so a null here shows that the home
		// button left it.
		assertNull(activity.findViewById(R.id.show_noti_checkbox));
		assertNotNull(activity.findViewById(R.id.boost));

		selectDrawerItem(0);
		// Back on settings returns to the boost screen instead of finishing the activity.
		activity.onBackPressed();
		idle();
		assertNotNull(activity.findViewById(R.id.boost));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void eachTapFlipsNotificationSettingOnce() {
		// With the setting at its default, pausing posts a notification under id 1234.
		controller.pause();
		assertNotNull(shadowOf(notifications).getNotification(1234));
		controller.resume();
		selectDrawerItem(0);
		// The checkbox and its row change one preference; each tap must flip it exactly once:
		// false, true, then false.
		activity.findViewById(R.id.show_noti_checkbox).performClick();
		assertFalse(AppUtils.getBooleanPref(activity, SettingsFragment.notificationPrefKey, true));
		// Turning the setting off also cancels the notification that is already posted.
		assertNull(shadowOf(notifications).getNotification(1234));
		activity.findViewById(R.id.notifi_rllayout).performClick();
		assertTrue(AppUtils.getBooleanPref(activity, SettingsFragment.notificationPrefKey, false));
		activity.findViewById(R.id.show_noti_checkbox).performClick();
		assertFalse(AppUtils.getBooleanPref(activity, SettingsFragment.notificationPrefKey, true));
		// With the setting off, pausing posts nothing, so no notifications are left.
		controller.pause();
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void leavingPostsBoostNotificationClearedOnNextCreate() {
		controller.pause();
		Notification notification = shadowOf(notifications).getNotification(1234);
		// It must be ongoing, and its content intent must reopen MainActivity.
		assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals(MainActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		// Creating a new activity must cancel the notification.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertNull(shadowOf(notifications).getNotification(1234));
	}

	@Test
	public void shareOpensChooserWithStoreLink() {
		// Item 1 starts a chooser around a share intent whose subject is the app name and whose
		// text holds the store link.
		selectDrawerItem(1);
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Volume Booster", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
				.contains("https://play.google.com/store/apps/details?id=com.smartech.speaker.booster"));
	}

	@Test
	public void moreAppsOpensPublisherInStore() {
		// Item 2 opens a store search for publisherName, which is URI-encoded; this value has
		// nothing to encode.
		selectDrawerItem(2);
		assertEquals("market://search?q=pub:YOUR_PUBLISHER_NAME", nextStarted().getDataString());
	}

	@Test
	public void backOnBoostScreenLeavesApp() {
		// Back here finishes the activity through a posted handler message, so the looper must run
		// before the check.
		activity.onBackPressed();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pushRegistersAndShowsMessages() {
		// Starting the activity must enable the push agent; before enable() the registration id is
		// empty.
		assertFalse(UmengRegistrar.getRegistrationId(activity).isEmpty());
		assertEquals(PushMessageService.class, PushAgent.getInstance(activity).getPushIntentServiceClass());
		Intent message = new Intent(activity, PushMessageService.class).putExtra("title", "Hello").putExtra("text", "Boost now");
		// Flags 0 and start id 1; the service posts under NOTIFICATION_ID and then stops itself.
		Robolectric.buildService(PushMessageService.class, message).create().startCommand(0, 1);
		Notification shown = shadowOf(notifications).getNotification(PushMessageService.NOTIFICATION_ID);
		assertEquals("Hello", shadowOf(shown).getContentTitle().toString());
		assertEquals(MainActivity.class.getName(),
				shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
