package com.linecorp.game.android.sdk.litmus;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.linecorp.game.android.sdk.constants.Constants;
import com.nhncorp.mobilesec.litmus.Litmus;

/**
 * Runs the device security checks and sends each result to the handler given at construction, as
 * a Message that the handler reads later on its own looper. The async methods may be called from
 * any thread.
 */
public class LitmusConfigure {

	public static final String TAG = "LitmusConfigure";

	private final Context context;
	private final Handler handler;

	public LitmusConfigure(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/** 0 when Litmus is ready. */
	public int syncInitLitmus() {
		int result = Litmus.init(context);
		Log.d(TAG, "[syncInitLitmus] result:" + result);
		return result;
	}

	/** UPDATE_LITMUS_MSG, arg1: 2 updated, 1 downloaded, 0 failed, any other value an error. */
	public void asyncUpdateLitmus() {
		Message msg = handler.obtainMessage(Constants.UPDATE_LITMUS_MSG);
		msg.arg1 = Litmus.update(context);
		Log.d(TAG, "[asyncUpdateLitmus] result:" + msg.arg1);
		handler.sendMessage(msg);
	}

	/** LITMUS_ROOTING_MSG, data: boolean under Litmus.LITMUS_KEY, true when rooted. */
	public void detectRootingAsync() {
		Bundle data = new Bundle();
		data.putBoolean(Litmus.LITMUS_KEY, Litmus.detectRooting(context));
		send(Constants.LITMUS_ROOTING_MSG, data);
	}

	/** LITMUS_CHEATING_MSG, data: Bundle under Litmus.LITMUS_KEY, null when clean. */
	public void detectCheatingAsync() {
		Bundle data = new Bundle();
		data.putBundle(Litmus.LITMUS_KEY, Litmus.detectCheating(context));
		send(Constants.LITMUS_CHEATING_MSG, data);
	}

	private void send(int what, Bundle data) {
		Log.d(TAG, "[send] what:" + what + ", data:" + data);
		Message msg = handler.obtainMessage(what);
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
