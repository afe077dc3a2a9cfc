/*
 * Lets the user choose LINE login or guest play, then opens the terms screen for that choice. If
 * the terms are accepted, it finishes with RESULT_OK and an isLine extra, so its own caller learns
 * which login to start. If they are declined, it stays open and the user can choose again.
 */
package com.linecorp.game.android.sdk.login.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.linecorp.game.android.sdk.constants.Constants;

/**
 * This is Welcome View for Login
 */
public class WelcomeViewActivity extends Activity {
	public static final String TAG = WelcomeViewActivity.class.getName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "[onCreate] start");
		super.onCreate(savedInstanceState);

		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View mainView = null;
		Configuration config = getResources().getConfiguration();
		
		// Load View (differ from view orientations)
		if(config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mainView = layoutInflater.inflate(getResources().getIdentifier("line_game_welcome_view_land", "layout", this.getPackageName()), null);    
		} else if(config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			mainView = layoutInflater.inflate(getResources().getIdentifier("line_game_welcome_view_port", "layout", this.getPackageName()), null);
		}
		
		// Set WelcomeView on this activity
	    WelcomeViewActivity.this.setContentView(mainView);
		
		// Set Login Buttons View
		View lineConnectButtonView = mainView.findViewWithTag("line.game.welcome.line.connect.button");
		lineConnectButtonView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "[lineConnectButtonView.setOnClickListener] onClick");
				showTerms(true);
			}
		});
		
		View guestPlayButtonView = mainView.findViewWithTag("line.game.welcome.guest.connect.button");
		guestPlayButtonView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "[guestPlayButtonView.setOnClickListener] onClick");
				showTerms(false);
			}
		});
		Log.d(TAG, "[onCreate] end");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "[onDestroy] start");
		finish();
		Log.d(TAG, "[onDestroy] end");
	}
	
	/**
	 * The isLine flag passes through the terms screen and comes back in its result extras.
	 */
	public void showTerms(boolean isLine) {
		Log.d(TAG, "[showTerms] start!");
		Intent intent = new Intent(this, LineGameTermsActivity.class);
		intent.putExtra("isLine", isLine);
		startActivityForResult(intent, Constants.TERMS_RETURN_RET);
		Log.d(TAG, "[showTerms] end!");
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
		Log.d(TAG, "[onActivityResult][Term] start!");
		Log.d(TAG, "[onActivityResult][Term]  requestCode:" + requestCode + ", resultCode:" + resultCode + ", intent:" + intent);
        switch (requestCode) {
		// The request code ties this result to showTerms. A result that is not RESULT_OK or has no
		// Intent leaves this screen open and sends nothing back.
		case Constants.TERMS_RETURN_RET:
			if (resultCode == RESULT_OK) {
				if (intent != null) {
					Bundle extras = intent.getExtras();
					boolean isAgreement = extras.getBoolean("Agreement");
					boolean isLine = extras.getBoolean("isLine");
					// When the terms are declined, the break leaves the switch without calling
					// setResult or finish, so the welcome view stays on screen.
					if(!isAgreement) {
						Log.d(TAG, "CANCEL GAME TERMS!!!! : isLine? " + isLine);
						break;
					}
					// isAgreement
					Bundle bundle = new Bundle();
					bundle.putBoolean("isLine", isLine);
					Intent mIntent = new Intent();
					mIntent.putExtras(bundle);
					setResult(RESULT_OK, mIntent);
					finish();
				} else {
					Log.d(TAG, "[onActivityResult] end without any information");
				}
			}
			break;
		}
		Log.d(TAG, "[onActivityResult][Term] end!");
	}
}
