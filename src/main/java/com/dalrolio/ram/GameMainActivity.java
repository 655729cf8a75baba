/*
 * Game activity that wires BDGameSDK into the BattleAlert hooks. initActivity configures and
 * starts the SDK, registers account-switch and session-invalid listeners, and creates ad-page and
 * analytics objects that the lifecycle methods then drive. handleInvoke maps codes from the native
 * side to login, pay, logout and the floating view. Results go back through callC as a "LOGIN" or
 * "PAY" tag with a value. m_isInit, set by the init callback, decides whether login is attempted.
 */
package com.dalrolio.ram;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;

public class GameMainActivity extends BattleAlert {	

	private int appid = 5179230;// 百度游戏联运认证应用ID
	private String appkey = "YOUR_BAIDU_APP_KEY";// 您应用的AppKey
	private String duoku_appid = "YOUR_DUOKU_APP_ID";// 是指多酷中心MM支付应用ID
	private String duoku_appkey = "YOUR_DUOKU_APP_KEY";// 您应用的AppKey
	// 广告页对象
    private ActivityAdPage mActivityAdPage;
	// 统计对象
	private ActivityAnalytics mActivityAnalytics;
	
	/**
	 * Set true only when the init callback reports 0. Until then doLogin reports a LOGIN failure
	 * immediately.
	 */
	private boolean m_isInit = false;
 	/**
 	 * Makes the floating view appear at most once per activity.
 	 */
 	private boolean m_bIsFirstLogin = true;
	
	protected void initActivity() {	    
		BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
		BDGameSDK.oldDKSdkSetting(duoku_appid,duoku_appkey);
		mBDGameSDKSetting.setAppID(appid);
		mBDGameSDKSetting.setAppKey(appkey);
		mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
		// 横屏
		mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);

		BDGameSDK.init(this,mBDGameSDKSetting, new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String desc,Void extra) {
				switch (resultCode) {
				case 0: {
					m_isInit = true;				
				}
				break;
				default:
					m_isInit = false;
					break;
				}
			}
		});
		BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				switch (resultCode) {
				// Codes -21 (fail) and -20 (cancel) both report LOGIN "FAIL". Code 0 destroys the
				// SDK and restarts through reload.
				case -21: {
					Toast.makeText(getApplicationContext(), "登录失败",Toast.LENGTH_LONG).show();
					log("Duoku.call, change account fail");
					callC("LOGIN", "FAIL");
				}
					break;
				case -20: {
					log("Duoku.call, change account cancel");
					callC("LOGIN", "FAIL");
				}
					break;
				case 0: {
					log("Duoku.call, change account reload");
					Toast.makeText(getApplicationContext(), "登录成功",Toast.LENGTH_LONG).show();
					BDGameSDK.destroy();
					GameMainActivity.this.reload();
				}
				default:
					break;
				}
			}
		});
		// On code 0 the SDK is destroyed and the app restarted, as after an account switch.
		BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				switch (resultCode) {
				case 0: {
					log("Duoku.call, session invalid reload");
					BDGameSDK.destroy();
					GameMainActivity.this.reload();
				}
				default:
					break;
				}
			}
		});
		// The lifecycle overrides use these objects, so initActivity must have run first.
		// BattleAlert.onCreate calls it.
		mActivityAnalytics = new ActivityAnalytics(this);
		mActivityAdPage = new ActivityAdPage(this, new ActivityAdPage.Listener() {
       		@Override
        	public void onClose() {
        		Toast.makeText(getApplicationContext(), "继续游戏", Toast.LENGTH_LONG).show();
        	}
		});
        BDGameSDK.getAnnouncementInfo(this);		
	}
			
	protected void handleGameData(StringBuilder infos) {
	}	
		
	public static final void callC(String strTag, String strMsg) {
		log("Duoku.call, " + strTag + "=" + strMsg);
		onDuokuStatus(strTag, strMsg);
	}
	
	@Override
	public void handleInvoke(int nCode, Bundle data) {
		// For 4202, the "msg1" to "msg4" extras give coins, price, order number and extra info.
		// Coins and price go through Integer.parseInt, so non-numeric text throws
		// NumberFormatException.
		if (nCode == 4201) {	
			doLogin();
		} else if (nCode == 4202) {
			String coins = data.getString("msg1");
			String price = data.getString("msg2");
			String orderno = data.getString("msg3");
			String privateinfo = data.getString("msg4");								
			doPay(Integer.parseInt(coins), Integer.parseInt(price),orderno, privateinfo);
		} else if (nCode == 4203) {			
	        log("call Duoku.logout");
			// Logout is handled by restarting the app.
			reload();
		} else if (nCode == 4210) {
			log("call Baidu.show FloatView");
			if (m_bIsFirstLogin) {
				m_bIsFirstLogin = false;
				BDGameSDK.showFloatView(GameMainActivity.this);
			}
		}
	}
		
	public void doLogin() {		
		log("call Duoku.login");			
		if (!m_isInit) {
			callC("LOGIN", "FAIL");
		} else {
			BDGameSDK.login(new IResponse<Void>() {
				public void onResponse(int resultCode, String resultDesc,Void data) {					
					Log.d("login", "this resultCode is " + resultCode);					
					String result = "";					
					switch (resultCode) {
					case -20:
						result = "取消登录";
						callC("LOGIN", "FAIL");
						break;
					case 0:
						result = "登录成功";
						// On success the login uid is the LOGIN value sent to native code. Every
						// other code sends "FAIL".
						String uid = BDGameSDK.getLoginUid();
						callC("LOGIN", uid);
						break;
					default:
						result = "登录失败";
						callC("LOGIN", "FAIL");
						break;
					}
					
					Toast.makeText(getApplicationContext(), result,Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	public void doPay(int coins, int price, String orderno, String privateinfo) {
  		log("call Duoku.pay");
 		PayOrderInfo payOrderInfo = new PayOrderInfo();
		payOrderInfo.setCooperatorOrderSerial(orderno);
		payOrderInfo.setProductName("绿币");
		// The price is multiplied by 100 into cents, for example 6 becomes 600.
		payOrderInfo.setTotalPriceCent(price*100); 
		payOrderInfo.setRatio(10); //10W元 * 10 Ratio = 100W宝币
		payOrderInfo.setExtInfo(privateinfo); 
		BDGameSDK.pay(payOrderInfo, null,new IResponse<PayOrderInfo>() {
			public void onResponse(int resultCode, String resultDesc,
					PayOrderInfo orderInfo) {
				String result = "";
				// Only code 0 reports PAY "SUCCESS". Code -32, an order submitted with an unknown
				// result, counts as "FAIL". Other codes report nothing and show an empty toast.
				switch (resultCode) {
				//订单已经提交，支付结果未知
				case -32:
					result = "订单已经提交，支付结果未知";
					callC("PAY", "FAIL");
					break;
				//支付失败，原因在description中
				case -31:
					result = "支付失败：" + resultDesc;
					callC("PAY", "FAIL");
					break;
				//取消支付
				case -30:
					result = "取消支付";
					callC("PAY", "FAIL");
					break;
				//支付成功
				case 0:
					result = "支付成功:" + resultDesc;
					callC("PAY", "SUCCESS");
					break;
				default:
					break;
				}
			Toast.makeText(getApplicationContext(), result,Toast.LENGTH_LONG).show();
			}			
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
        mActivityAdPage.onResume();
		mActivityAnalytics.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
        mActivityAdPage.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
        mActivityAdPage.onPause();
		mActivityAnalytics.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mActivityAdPage.onDestroy();
		BDGameSDK.destroy();
	}
	
	@Override
	public void finish() {
		super.finish();		
		//需要移除悬浮窗
		BDGameSDK.closeFloatView(this);
	}
	
    /**
     * Implemented in the native library that BattleAlert's static initializer loads. callC passes
     * login and pay results through it.
     */
    public native static void onDuokuStatus(String str, String des);
}
