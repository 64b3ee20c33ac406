/*
 * Shows the home layout and, from five click handlers, opens one of five search screens; every
 * handler goes through open, which also finishes this screen.
 */
package nic.rcms;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

/**
 * The launcher: one button per search, each opening that search's first screen.
 */
public class HomeActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
	}

	public void casenumber(View v) {
		open(MainActivity.class);
	}

	public void registration(View v) {
		open(MandalActivity.class);
	}

	public void caseyear(View v) {
		open(MandalActivityCase.class);
	}

	public void party(View v) {
		open(MandalActivityParty.class);
	}

	public void hearing(View v) {
		open(MandalActivityList.class);
	}

	private void open(Class<?> screen) {
		Intent intent = new Intent();
		intent.setClass(HomeActivity.this, screen);
		startActivity(intent);
		// Finishing drops the launcher from the back stack, so a screen that wants to return here
		// must start it again.
		finish();
	}
}
