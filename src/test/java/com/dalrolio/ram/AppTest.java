package com.dalrolio.ram;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.parse.Parse;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Test
	public void startInstallsCrashHandlerAndPushAfterTenSeconds() {
		assertSame(BAApplication.RAMExceptionHandler, Thread.getDefaultUncaughtExceptionHandler());
		// Cleared so the check below sees only the delayed start, not any earlier one.
		Parse.context = null;
		// 9 999 ms is one short of the delay, so Parse must still be unset; the next 1 ms reaches
		// 10 000 and runs it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9999));
		assertNull(Parse.context);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertSame(RuntimeEnvironment.getApplication(), Parse.context);
	}

	@Test
	public void crashLogsFramesAndEndsProcess() {
		Exception crash = new IllegalStateException("boom");
		BAApplication.RAMExceptionHandler.uncaughtException(Thread.currentThread(), crash);
		List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("debug");
		int n = log.size();
		assertEquals("Handler Uncaught Exception:boom", log.get(n - 2).msg);
		// The frame line begins "Exception:" and then an indented file name and colon per frame,
		// so the first frame here is in this test file.
		assertTrue(log.get(n - 1).msg, log.get(n - 1).msg.startsWith("Exception:\n    AppTest.java:"));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
