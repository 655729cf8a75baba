/*
 * Application subclass that installs a process-wide uncaught exception handler and runs the init
 * hook. It then schedules DeviceHelper.initParse to run ten seconds later through a Handler. The
 * handler logs the exception and each stack frame, then always ends the app through
 * DeviceHelper.exitApp.
 */
package com.dalrolio.ram;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.gamesdk.BDGameApplication;
import com.dalrolio.ext.DeviceHelper;

public class BAApplication extends BDGameApplication {
	
	private static final int MSG_INITPARSE = 0x100001;
	/**
	 * A Handler built without a Looper binds to the thread that creates it, here the main thread
	 * that constructs the Application.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message m){			
			switch(m.what){
			case MSG_INITPARSE:
				DeviceHelper.initParse(BAApplication.this);
				break;
			}			
			super.handleMessage(m);
		}		
	};
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Any exception in setup is swallowed, and a failure in init also skips the delayed parse.
		try {
			 Log.d("debug", "Start RA Application");
			 Thread.setDefaultUncaughtExceptionHandler(RAMExceptionHandler);
			 init();
			 // 延迟加载解析
			 handler.sendEmptyMessageDelayed(MSG_INITPARSE, 10*1000);			
		} 
		catch (Exception e) {
		}
	}
		
	protected void init() {}
	
	public final static Thread.UncaughtExceptionHandler RAMExceptionHandler = new Thread.UncaughtExceptionHandler() {
		@Override
		public void uncaughtException(Thread t, Throwable ex) {			
			if(ex == null){
				BattleAlert.log("Handler Uncaught Exception");
			}
			else {
				BattleAlert.log("Handler Uncaught Exception:"+ex.getMessage());
				StringBuilder str = new StringBuilder();
				StackTraceElement elems[] = ex.getStackTrace();
				str.append("Exception:");
				if (elems != null && elems.length > 0) {
					for (StackTraceElement element : elems) {
						if (element != null) {
							// Each non-null frame becomes an indented "file:line" entry, for
							// example "\n    Foo.java:42".
							str.append(String.format("\n    %s:%d",element.getFileName(),element.getLineNumber()));
						}
					}
				}				
				Log.e("debug", str.toString());				
			}
			// This runs for a null throwable too, so every uncaught exception ends the app.
			DeviceHelper.exitApp();			
		}
	};
}
