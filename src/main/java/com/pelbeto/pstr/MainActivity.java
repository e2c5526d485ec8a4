/*
 * Sets up a ViewPager of four tab fragments titled from TITLES, then fills the banner frame, runs
 * the interstitial counter and checks the phone-state permission, in that order. Activity results
 * are handed to every fragment the support manager holds, so each tab has to pick out its own
 * request code.
 */
package com.pelbeto.pstr;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

/**
 * Main screen: the tabs in a pager, the banner below them, an interstitial by the counter and the
 * push registration.
 */
public class MainActivity extends FragmentActivity {

	static final String[] TITLES = {"Brightness", "Level", "Connections", "Battery"};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		// FragmentPagerAdapter calls getItem only for a page that has no fragment in the manager
		// yet. Any position from 3 up would give Tab5, but getCount keeps positions at 0 to 3, so
		// only position 3 reaches the default.
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			public Fragment getItem(int position) {
				switch (position) {
				case 0:
					return new Tab1();
				case 1:
					return new Tab2();
				case 2:
					return new Tab3();
				default:
					return new Tab5();
				}
			}

			public int getCount() {
				return TITLES.length;
			}

			// TITLES[position] would throw for a position outside 0 to 3; getCount keeps the pager
			// from asking for one.
			public CharSequence getPageTitle(int position) {
				return TITLES[position];
			}
		});

		BannerAndFullAD.LoadBannerAd((FrameLayout) findViewById(R.id.banner), this);
		BannerAndFullAD.loadFullScreenAdByCounter(this);
		MarshmallowPermission.readPhoneStatePermission(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Tab1 asks through getActivity().startActivityForResult, so FragmentActivity does not
		// route the result back: hand it to the tabs.
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			if (fragment != null) {
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
}
