/*
 * A single test with no assertions: it builds MainActivity through its startup and prints the
 * ActionBar title, the total and per-stream volume labels and the boost button's text to standard
 * output.
 */
package com.norletor.apps;

import android.widget.Button;
import android.widget.TextView;

import com.smartech.speaker.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as Android does and prints what the screen shows: mvn -q test -Dtest=StartApp */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		// setup() takes the activity to resumed and visible, so the labels hold what the first
		// screen shows.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("Action bar: " + activity.getActionBar().getTitle());
		System.out.println("Total volume: " + text(activity, R.id.allvolume_value));
		System.out.println("System: " + text(activity, R.id.value_system) + "  Media: "
				+ text(activity, R.id.value_media) + "  Voice call: " + text(activity, R.id.value_alarm));
		System.out.println("[" + ((Button) activity.findViewById(R.id.boost)).getText() + "]");
	}

	private static CharSequence text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText();
	}
}
