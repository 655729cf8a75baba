/*
 * Main Cocos2d-x activity that keeps one static instance, loads the native "battlealert" library
 * and gathers device and app details into a JSON-style string for native initData. onCreate
 * cancels a notification and finishes any earlier live instance. It then records itself as
 * m_instance, creates the message handler, loads its metadata, and calls the initActivity hook and
 * initGameData in that order. The static helpers sendMessage, getChannel, getAppIcon and
 * getAppName all go through m_instance, so they need an instance to exist. Subclasses plug in
 * through initActivity, handleGameData, handleInvoke and handleExit.
 */
package com.dalrolio.ram;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import com.dalrolio.ext.DeviceHelper;
import com.dalrolio.ext.RamPluginHandler;
import com.dalrolio.ext.ShakeHelper;
import com.dalrolio.ext.UpdateHelper;
import com.testin.agent.TestinAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.security.SecureRandom;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.gree.webview.Cocos2dxWebView;

public class BattleAlert extends Cocos2dxActivity {
	
	private ApplicationInfo appInfo;
	private RamPluginHandler theMsgHandler;
	private static BattleAlert m_instance = null;
	public static final String TAG = "debug";
	public static final SecureRandom RANDOM = new SecureRandom();
    public static boolean skipDrawFrame = false;
    private ShakeHelper shakeHelper = new ShakeHelper();  
    /**
     * Posted 30 seconds after initGameData. When it runs, it clears any other queued copies of
     * itself, then sends message 1 once.
     */
    private Runnable runnable = new Runnable() {
        
        @Override
        public void run() {
        	theMsgHandler.removeCallbacks(this);
        	theMsgHandler.sendEmptyMessage(1);
                
        }
    };
	/**
	 * These are filled from /system/build.prop by checkSys. Null means not found, and initGameData
	 * then falls back to the Build fields.
	 */
	private String sysMODEL = null;
	private String sysPRODUCT = null;
	private String sysFINGERPRINT = null;
	
    static {
        // Runs when the class loads, so the library is present before any native method such as
        // initData is called.
        System.loadLibrary("battlealert");
    }
    
    public RamPluginHandler getPluginHandler(){
        return theMsgHandler;
    }

	public String getName() {
		// Reads m_instance rather than this, so it names the runtime subclass of the current
		// instance.
		return m_instance.getClass().getName();
	}
	
    protected void onCreate(final Bundle icicle) {
		super.onCreate(icicle);	 
		
		UpdateHelper.cancelUpdate = true;
		try{
			// 取消更新通知并关闭已存在的实例
    		NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
    		nm.cancel(20140403);
    		
			// The previous instance is finished only if it is not already finishing. Because
			// m_instance is reassigned next, that instance's onDestroy will not clear the new
			// reference.
			if(m_instance != null && !BattleAlert.m_instance.isFinishing()){
				BattleAlert.m_instance.finish();
			}
		}
		catch(Exception e){
			Log.e(TAG, e.getMessage());
		}
		
		BattleAlert.m_instance = this;	
		// appInfo is not loaded yet at this point, so getChannel takes the
		// DeviceHelper.getMetaData fallback here.
		TestinAgent.init(this, "YOUR_TESTIN_APP_KEY", getChannel());
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		theMsgHandler = new RamPluginHandler();
		
		try {
			// GET_META_DATA is needed for appInfo.metaData to be filled. Without it, getChannel
			// always uses the fallback.
			appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA); 
		} catch (Exception e) {
			if(e != null)
				Log.d(TAG, e.getMessage());
		};
		
	 
		shakeHelper.setShaker(getApplicationContext());  
		// The subclass hook runs before initGameData, so its setup is done first. theMsgHandler
		// must already exist because initGameData posts to it.
		initActivity();		
		Cocos2dxWebView.setContext(BattleAlert.this);
		initGameData();
	}
	
	public void reload(){
		DeviceHelper.restart();
	}
	
	protected void initActivity(){}
	
	protected void handleGameData(StringBuilder infos){}
	
	public void handleInvoke(int nCode, Bundle data){}
	
	public boolean handleExit(){return false;}
	
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Asks for RGB 5-6-5 colour, no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	public static BattleAlert getInstance(){
	    return m_instance;
	}
	
    private native void initData(String data);

	public static void sendMessage(int what, Object obj)
    {
        // A what of 444444 skips the handler and calls native initData directly with a fixed
        // string. Every other code is queued on theMsgHandler.
        if(what == 444444) {
			BattleAlert.getInstance().initData("TESTDATA");
        } else {
			Message msg = Message.obtain(BattleAlert.getInstance().theMsgHandler, what, obj);
			BattleAlert.getInstance().theMsgHandler.sendMessage(msg);
        }
    }
    
    public static void sendMessage(int what)
    {
        if(what == 444444) {
			BattleAlert.getInstance().initData("TESTDATA");
        } else {
			BattleAlert.getInstance().theMsgHandler.sendEmptyMessage(what);
        }        
    }
       
    @Override
    protected void onResume() {
	    super.onResume();
	    // Every resume sends code 999999 through the same dispatch.
	    sendMessage(999999);	  	  
	    skipDrawFrame = false;
    }

	@Override
	protected void onPause() {		
	    super.onPause();	    
	}

	@Override
	protected void onDestroy() {		
	    super.onDestroy();	    
	    Log.d(TAG, "----------------onDestroy-----------------");

	    // The reference is cleared only if it still points here, so an older instance destroyed
	    // late cannot null out a newer one.
	    if(BattleAlert.m_instance == this)
	    	BattleAlert.m_instance = null;
	}

	@Override
    protected void onNewIntent(Intent intent) {   
	    super.onNewIntent(intent);
	    Log.d(TAG, "----------------onNewIntent-----------------");
	    UpdateHelper.cancelUpdate = true;
	    // Re-registers this activity when it is reused through a new intent.
	    BattleAlert.m_instance = this;
	}
	
    public static void log(String szInfo) {
		if (szInfo!=null)
			Log.d(TAG, szInfo);
	}
	
	public static String getChannel() { 				
		// The channel comes from the activity's own metadata once loaded. Otherwise it comes from
		// DeviceHelper.
		return m_instance.appInfo!=null&&m_instance.appInfo.metaData!=null?
			   m_instance.appInfo.metaData.getString("RAM_CHANNEL"):
			   DeviceHelper.getMetaData("RAM_CHANNEL");	    
    }

	public static int getAppIcon() {
		// Uses the icon from the loaded appInfo, otherwise the one from getApplicationInfo.
		return m_instance.appInfo!=null?
			   m_instance.appInfo.icon:m_instance.getApplicationInfo().icon;
	}
	
	public static String getAppName() {
		return m_instance.getResources().getString(m_instance.getApplicationInfo().labelRes);
	}
    
    protected void initGameData() {    
    	// Any exception skips both initData and the delayed runnable.
    	try{
    		String strAppVersion = DeviceHelper.getVersionName();    		
    		String pushType = DeviceHelper.registerPush();
    		String strChannel = getChannel();    		
    		String strUserBind = DeviceHelper.getMetaData("USER_BIND");
    		
    		// Each entry is written as "key":"value" followed by a comma, and only the final
    		// "name" entry has none. Subclass handleGameData output must therefore also end in a
    		// comma. Example: {"push":"x",...,"name":"App"}.
    		StringBuilder infos=new StringBuilder();
    		infos.append("{");
    		if(pushType!=null && pushType.length()>0)
    		    infos.append(String.format("\"%s\":\"%s\",", "push", pushType));	
    		if(strUserBind!=null && strUserBind.equals("YES"))
    			infos.append(String.format("\"%s\":\"%s\",", "usrbind", "1"));
    		
    		// checkSys must run before the osm, osp and osf entries read its fields.
    		checkSys();
    		
    		handleGameData(infos);
    		infos.append(String.format("\"%s\":\"%s\",", "osm", sysMODEL==null?Build.MODEL:sysMODEL));
    		infos.append(String.format("\"%s\":\"%s\",", "osp", sysPRODUCT==null?Build.PRODUCT:sysPRODUCT));
    		infos.append(String.format("\"%s\":\"%s\",", "osf", sysFINGERPRINT==null?Build.FINGERPRINT:sysFINGERPRINT));    		
    		infos.append(String.format("\"%s\":\"%s\",", "dn", DeviceHelper.getDeviceName()));
    		infos.append(String.format("\"%s\":\"%s\",", "dv", DeviceHelper.getDeviceVersion()));
    		infos.append(String.format("\"%s\":\"%s\",", "c", DeviceHelper.getCountry()));
    		infos.append(String.format("\"%s\":\"%s\",", "l", DeviceHelper.getLanguage()));    		
    		infos.append(String.format("\"%s\":\"%s\",", "id", DeviceHelper.getDeviceId()));
    		infos.append(String.format("\"%s\":\"%s\",", "vn", strAppVersion));
    		// The version code is formatted with %d inside quotes, so native code receives it as a
    		// string, for example "vc":"12".
    		infos.append(String.format("\"%s\":\"%d\",", "vc", DeviceHelper.getVersionCode()));
    		infos.append(String.format("\"%s\":\"%s\",", "ch", strChannel));
    		infos.append(String.format("\"%s\":\"%s\",", "url", DeviceHelper.getMetaData("SERVER_URL")));
    		infos.append(String.format("\"%s\":\"%s\"", "name", getAppName()));
    		    		
    		infos.append("}");    		
    		
    		initData(infos.toString());
    		theMsgHandler.postDelayed(runnable, 30*1000);
    	}
    	catch(Exception e){}    	
    }
    
    /**
     * Reads the build property file line by line and keeps the value after the first '=' for the
     * model, fingerprint and product name keys.
     */
    private void checkSys() {
    	try {            
    		final String file = "/system/build.prop";   
            String encoding = "ASCII";   
            File buildProp = new File(file);      	
        	if (buildProp.isFile() && buildProp.exists()) {
	            InputStreamReader read = new InputStreamReader(
	            new FileInputStream(buildProp), encoding);
	            BufferedReader bufferedReader = new BufferedReader(read);   
	           
	            String lineTxt = null;   
	            while((lineTxt = bufferedReader.readLine()) != null) {
	            	// indexOf > 0 needs a prefix before the key, so "ro.product.model=X" matches
	            	// and yields "X", while a line starting with ".product.model=" does not. A
	            	// later matching line overwrites an earlier one, and each line matches at most
	            	// one key.
	            	if( lineTxt.indexOf(".product.model=") > 0 ) {
					      sysMODEL = lineTxt.substring(lineTxt.indexOf('=') + 1);   
					  } else if ( lineTxt.indexOf(".build.fingerprint=") > 0) {
						  sysFINGERPRINT = lineTxt.substring(lineTxt.indexOf('=') + 1);   
					  } else if ( lineTxt.indexOf(".product.name=") > 0) {
						  sysPRODUCT = lineTxt.substring(lineTxt.indexOf('=') + 1);   
					  } 
	            }   
	            bufferedReader.close();   
        	}
        } catch (Exception e) {   
        	// On any read error all three values are reset, so the Build values are used instead.
        	sysMODEL = null;
        	sysPRODUCT = null;
        	sysFINGERPRINT = null;
        }   
    }
}
