package com.cynovia.sr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.cynovia.cLineManager;

/**
 * The game's activity. It builds the cLineManager on itself and forwards the lifecycle events that
 * the manager handles; the game's Unity scripts reach the manager through getLineManager().
 */
public class SRActivity extends Activity {
	private cLineManager lineManager_;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lineManager_ = new cLineManager();
		lineManager_.onCreate(this, new Handler());
	}

	@Override
	protected void onResume() {
		super.onResume();
		lineManager_.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		lineManager_.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		lineManager_.onActivityResult(requestCode, resultCode, data);
	}

	public cLineManager getLineManager() {
		return lineManager_;
	}
}
