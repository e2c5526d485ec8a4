/*
 * Prints each app the start screen's grid shows, the adapter item beside the listIMG entry at the
 * same index; it asserts nothing.
 */
package com.pelbeto.pstr;

import android.widget.GridView;

import org.junit.Test;

/**
 * The app's start here: `mvn -q test -Dtest=LaunchApp` opens the app as a user does, against the
 * backend stand-in, and prints the apps that the start screen shows, a link and an image each.
 * Its name keeps it out of the plain test run.
 */
public class LaunchApp extends AppTest {

	@Test
	public void start() {
		StartSplash splash = launch();
		StartApps_Adapter grid = (StartApps_Adapter) ((GridView) splash.findViewById(R.id.app_grid)).getAdapter();
		for (int i = 0; i < grid.getCount(); i++) {
			System.out.println(grid.getItem(i) + " " + grid.listIMG.get(i));
		}
	}
}
