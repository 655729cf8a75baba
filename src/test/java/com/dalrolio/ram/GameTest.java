package com.dalrolio.ram;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.WindowManager;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.platformsdk.PayOrderInfo;

import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	@Before
	public void resetSdk() {
		// These match the stub's own starting values: init succeeds, login is cancelled, pay is
		// unpaid and the float view is hidden.
		BDGameSDK.initResult = 0;
		BDGameSDK.loginResult = -20;
		BDGameSDK.payResult = -30;
		BDGameSDK.floatViewShown = false;
	}

	private static GameMainActivity start() {
		return Robolectric.setupActivity(GameMainActivity.class);
	}

	private static void send(int what, Bundle data) {
		BattleAlert.sendMessage(what, data);
		// Idling runs whatever the message queued on the main looper, so its effects are in place
		// when the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> log() {
		return ShadowLog.getLogsForTag("debug").stream().map(l -> l.msg).collect(Collectors.toList());
	}

	/** What the game heard last: the Java line and the native stand-in's echo of tag and message. */
	private static void assertCalled(String tag, String msg) {
		List<String> log = log();
		int n = log.size();
		assertEquals(List.of("Duoku.call, " + tag + "=" + msg, tag, msg), log.subList(n - 3, n));
	}

	private static Intent nextStarted(GameMainActivity game) {
		return shadowOf(game).getNextStartedActivity();
	}

	@Test
	public void launchShowsGameScreen() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// A notification is posted under this id first, to show that launching the game cancels
		// it.
		nm.notify(20140403, new Notification());
		// A first activity is set up so the test can check that the second launch finishes it and
		// takes over BattleAlert's instance.
		ActivityController<GameMainActivity> old = Robolectric.buildActivity(GameMainActivity.class).setup();
		GameMainActivity game = start();

		assertTrue(old.get().isFinishing());
		assertSame(game, BattleAlert.getInstance());
		assertNull(shadowOf(nm).getNotification(20140403));
		assertTrue(shadowOf(game).getContentView() instanceof Cocos2dxGLSurfaceView);
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// Destroying the older activity after the newer one has started must not clear the
		// instance.
		old.destroy();
		assertSame(game, BattleAlert.getInstance());
	}

	@Test
	public void deviceInfoReachesGame() {
		start();
		// The device info is the first debug line that starts with "{": a JSON object whose "push"
		// value matches DeviceHelper.registerPush.
		String info = log().stream().filter(s -> s.startsWith("{")).findFirst().get();
		assertTrue(info, info.startsWith("{\"push\":\"parse\",\"usrbind\":\"1\","));
		assertTrue(info, info.endsWith(",\"vn\":\"1.0\",\"vc\":\"1\",\"ch\":\"baidu\","
				+ "\"url\":\"http://127.0.0.1/\",\"name\":\"BattleAlert\"}"));

		send(444444, null);
		assertEquals("TESTDATA", log().get(log().size() - 1));
	}

	@Test
	public void login() {
		// Even with SDK init failing, code 4201 is answered LOGIN FAIL.
		BDGameSDK.initResult = -1;
		start();
		send(4201, null);
		assertCalled("LOGIN", "FAIL");

		BDGameSDK.initResult = 0;
		// The activity is started again after initResult is set back to 0. Login then gets the
		// stub's default -20, which the game reports as FAIL with the cancel-login toast (取消登录).
		start();
		send(4201, null);
		assertCalled("LOGIN", "FAIL");
		assertEquals("取消登录", ShadowToast.getTextOfLatestToast());

		// A result of 0 makes the game report the stub's uid, here 1001, instead of FAIL, with the
		// success toast (登录成功).
		BDGameSDK.loginResult = 0;
		BDGameSDK.loginUid = "1001";
		send(4201, null);
		assertCalled("LOGIN", "1001");
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pay() {
		start();
		Bundle data = new Bundle();
		data.putString("msg1", "60");
		data.putString("msg2", "6");
		data.putString("msg3", "order-7");
		data.putString("msg4", "server-2");
		// From msg1 "60" and msg2 "6", the order gets 600 cents and a ratio of 10, matching 6 ×
		// 100 and 60 / 6. msg3 becomes the order serial and msg4 the extra info.
		send(4202, data);
		PayOrderInfo order = BDGameSDK.lastOrder;
		assertEquals("order-7", order.getCooperatorOrderSerial());
		assertEquals(600, order.getTotalPriceCent());
		assertEquals(10, order.getRatio());
		assertEquals("server-2", order.getExtInfo());
		// The default payResult of -30 gives PAY FAIL with the cancel-payment toast (取消支付).
		assertCalled("PAY", "FAIL");
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());

		BDGameSDK.payResult = 0;
		send(4202, data);
		assertCalled("PAY", "SUCCESS");
	}

	@Test
	public void logoutStartsGameAfresh() {
		GameMainActivity game = start();
		// Code 4203 relaunches the game with CLEAR_TOP, finishes this activity and kills the
		// process, the same steps as DeviceHelper.restart.
		send(4203, null);
		Intent intent = nextStarted(game);
		assertEquals(GameMainActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(game.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void floatViewShowsOnce() {
		GameMainActivity game = start();
		// Code 4210 shows the SDK float view. Finishing the activity must close it, and a later
		// 4210 must not show it again.
		send(4210, null);
		assertTrue(BDGameSDK.floatViewShown);
		game.finish();
		assertFalse(BDGameSDK.floatViewShown);
		send(4210, null);
		assertFalse(BDGameSDK.floatViewShown);
	}

	@Test
	public void accountSwitchAndSessionInvalid() {
		GameMainActivity game = start();
		// -21 is answered as LOGIN FAIL with the login-failed toast (登录失败). -20 also gives FAIL,
		// but with no further toast and no relaunch.
		BDGameSDK.changeAccountListener.onResponse(-21, "", null);
		assertCalled("LOGIN", "FAIL");
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		BDGameSDK.changeAccountListener.onResponse(-20, "", null);
		// The count stays at 1, so the -20 call showed no toast.
		assertEquals(1, ShadowToast.shownToastCount());
		assertCalled("LOGIN", "FAIL");
		assertNull(nextStarted(game));

		// A 0 result shows the success toast and starts an activity, and the session-invalid
		// listener called with 0 starts one as well.
		BDGameSDK.changeAccountListener.onResponse(0, "", null);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertNotNull(nextStarted(game));

		BDGameSDK.sessionInvalidListener.onResponse(0, "", null);
		assertNotNull(nextStarted(game));
	}

	@Test
	public void closingAdPageToasts() {
		// The stub keeps the listener in a static field after its activity is destroyed, so
		// closing the page must still show the continue-game toast (继续游戏).
		Robolectric.buildActivity(GameMainActivity.class).setup().pause().stop().destroy();
		ActivityAdPage.listener.onClose();
		assertEquals("继续游戏", ShadowToast.getTextOfLatestToast());
	}
}
