/*
 * Forwards each message to the game's handleInvoke: what is the command code, and obj is a Bundle
 * or null.
 */
package com.dalrolio.ext;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalrolio.ram.BattleAlert;

public class RamPluginHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		BattleAlert.getInstance().handleInvoke(msg.what, (Bundle) msg.obj);
	}
}
