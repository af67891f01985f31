/*
 * Hosts a navigation drawer and a content frame that shows either the boost screen or the settings
 * screen, with an animated burger/arrow icon in the ActionBar. selectItem is the one switch point:
 * -1 shows BoostFragment, 0 shows SettingsFragment, 1 opens a share chooser and 2 opens more apps,
 * and every call closes the drawer. The settingsShown flag, set there, decides what Back and the
 * home button do, while drawer callbacks keep drawerOpen and the icon offset up to date. Creation
 * cancels the boost notification and each pause posts it again.
 */
package com.norletor.apps;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuIcon;
import com.smartech.speaker.booster.R;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends FragmentActivity {

	private static final String TAG = MainActivity.class.getName();
	private DrawerLayout drawerLayout;

	private ListView drawerList;
	private MaterialMenuIcon materialMenu;

	private View drawerView;
	private ComponentHelper componentHelper;

	/**
	 * From the settings screen, Back returns to the boost screen. Otherwise it is sent to
	 * ComponentHelper's handler as message 3, and super.onBackPressed is not called here.
	 */
	@Override
	public void onBackPressed() {
		if (settingsShown) {
			selectItem(-1);
		} else {
			componentHelper.getHandler().sendEmptyMessage(3);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These static keys are set before the ComponentHelper below is constructed.
		ComponentHelper.pushAppKey="YOUR_APP_KEY";
		ComponentHelper.pushAppSecret="YOUR_APP_SECRET";
		
		Config.debugMode=false;
		
		AppUtils.init(this);
		componentHelper=new ComponentHelper(this);
		
		setContentView(R.layout.activity_main);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.left_drawer);
		// drawerView starts as the list so the home button works before any drawer slide has
		// reported a view.
		drawerView = drawerList;

		menuTitles = getResources().getStringArray(R.array.menu_array);

		// Builds three rows in the order settings, share, more; positions 0, 1 and 2 are the cases
		// selectItem switches on, and menuTitles is indexed by the same positions.
		List<Map<String, Object>> menuData = new ArrayList<Map<String, Object>>();
		Map<String, Object> settingsItem = new HashMap<String, Object>();
		settingsItem.put("img", R.drawable.settings);
		settingsItem.put("text", getResources().getString(R.string.settings_item));
		menuData.add(settingsItem);
		Map<String, Object> shareItem = new HashMap<String, Object>();
		shareItem.put("img", R.drawable.share);
		shareItem.put("text", getResources().getString(R.string.share_item));
		menuData.add(shareItem);
		Map<String, Object> moreItem = new HashMap<String, Object>();
		moreItem.put("img", R.drawable.more);
		moreItem.put("text", getResources().getString(R.string.more_item));
		menuData.add(moreItem);

		drawerList.setAdapter(new SimpleAdapter(this,
				menuData, R.layout.drawer_list_item,
				new String[] { "img", "text" }, 
				new int[] { R.id.slider_img, R.id.slider_txt }));

		drawerList.setOnItemClickListener(new DrawerItemClickListener());
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				Gravity.START);

		getActionBar().setDisplayHomeAsUpEnabled(false);
		getActionBar().setHomeButtonEnabled(true);

		// Built after the ActionBar settings above; the MaterialMenuBase constructor throws
		// IllegalStateException if it cannot find the home and up views.
		materialMenu = new MaterialMenuIcon(MainActivity.this,
				MaterialMenuDrawable.Stroke.THIN);
		drawerLayout.setDrawerListener(new DrawerToggleListener());

		// Show the boost screen on a fresh start
		if (savedInstanceState == null) {
			selectItem(-1);
		}
		
		
		// The notification is only shown while the activity is away; onPause posts it again.
		BoostFragment.cancelNotification();
		
		PushAgent mPushAgent = PushAgent.getInstance(this);

		//开启推送并设置注册的回调处理
		mPushAgent.enable();
		// Turns push on and sets PushMessageService to handle incoming push messages.
		mPushAgent.setPushIntentServiceClass(PushMessageService.class);
		PushAgent.getInstance(this).onAppStart();
		String regId = UmengRegistrar.getRegistrationId(this);
	}

	@Override
	protected void onPause() {

		ActivityTracker.onActivityPaused(this);
		ComponentHelper.pause();

		//显示通知栏
		BoostFragment.showBoostNotification(this);
		
		super.onPause();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Runs after onCreate, so the icon exists by now; with a null bundle, syncState leaves the
		// icon as it was built.
		materialMenu.syncState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();

		ActivityTracker.onActivityResumed(this);
		componentHelper.resume();
		
	}

	/**
	 * Saves the icon state so that onPostCreate can restore it after the activity is recreated.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		materialMenu.onSaveInstanceState(outState);

		super.onSaveInstanceState(outState);
	}

	/**
	 * Set only by the open/closed callbacks of DrawerToggleListener, so it keeps its old value
	 * while a slide is in progress.
	 */
	private boolean drawerOpen = false;

	private String[] menuTitles;

	private boolean flag = false;

	/**
	 * Home button: closes an open drawer, returns from settings to the boost screen, or otherwise
	 * opens the drawer. It acts only when the last drawer reported by a slide was the list.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			if (drawerView == drawerList) {
				if (drawerOpen) {
					drawerLayout.closeDrawer(drawerList);
				} else {
					if (settingsShown) {
						selectItem(-1);
					} else {
						drawerLayout.openDrawer(drawerList);
					}
				}
			}
			
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Position -1 is used internally for the boost screen and is not a drawer row.
	 */
	private void selectItem(int position) {
		
		ActionBar actionBar = getActionBar();
		Bundle args = new Bundle();

		switch (position) {
		case -1:
			settingsShown = false;
			Fragment fragment = new BoostFragment();

			actionBar.setDisplayHomeAsUpEnabled(false); 

			actionBar.setHomeButtonEnabled(true);

			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, fragment).commit();

			drawerList.setItemChecked(position, true);
			break;
		case 0:

			settingsShown = true;
			fragment = new SettingsFragment();
			args.putString("key", menuTitles[position]);
			
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);

			fragment.setArguments(args);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, fragment).commit();

			drawerList.setItemChecked(position, true);
			setTitle(menuTitles[position]);
			
			// Opening settings also sends a request when a network is available.
			if(AppUtils.isNetworkAvailable(this)){
				RemoteRequests.send(RemoteRequests.buildRequest(this,"YOUR_SETTINGS_TARGET_ID"));
			}
			
			break;
		case 1:
			args.putString("key", menuTitles[position]);
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			
			String shareBody = "\nTry this application to boost your phone volumes!!\n\n";
			shareBody = shareBody+"https://play.google.com/store/apps/details?id="+ AppUtils.packageName +" \n\n";
			
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, AppUtils.shareSubject);
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(sharingIntent, "choose one"));
			break;
		case 2:
			AppUtils.openMoreApps(this);
			args.putString("key", menuTitles[position]);
			break;
		default:
			break;
		}

		// Every branch ends by closing the drawer, including the ones that start another activity.
		drawerLayout.closeDrawer(drawerList);
	}

	/** True while the settings screen is shown */
	boolean settingsShown = false;

	private final class DrawerToggleListener extends DrawerLayout.SimpleDrawerListener {

		@Override
		public void onDrawerClosed(View drawerView) {
			if (drawerView == drawerList) {
				drawerOpen = false;
			}
		}

		@Override
		public void onDrawerOpened(View drawerView) {
			if (drawerView == drawerList) {
				drawerOpen = true;
			}
		}

		/**
		 * Opening from closed passes slideOffset unchanged, from 0 to 1. Closing from open passes
		 * 2 - slideOffset, so offset 1 maps to 1 and offset 0 maps to 2, making the value rise
		 * from 1 to 2 instead of falling back to 0.
		 */
		@Override
		public void onDrawerSlide(View drawerView, float slideOffset) {
			MainActivity.this.drawerView = drawerView;
			if (drawerView == drawerList) {
				materialMenu.setTransformationOffset(
						MaterialMenuDrawable.AnimationState.BURGER_ARROW,
						drawerOpen ? 2 - slideOffset
								: slideOffset);
			}
		}
	}

	private final class DrawerItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView parent, View view, int position,
				long id) {
			selectItem(position);
		}
	}

	@Override
	protected void onDestroy() {
		// Instance cleanup runs before the static release.
		componentHelper.destroy();
		ComponentHelper.release();
		super.onDestroy();
	}

}
