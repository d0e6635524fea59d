package com.lorsania;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lorsania.activity.HomeActivity;
import com.lorsania.config.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import stub.FamilyServer;

/** Runs each test against the server stand-in of stubs/, at the address the app's settings name. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected FamilyServer server;

	@Before
	public void startServer() throws IOException {
		server = FamilyServer.start(URI.create(Constant.TV_URL).getPort(), new File("stubs/data"));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Saves a user to tvuserInfo as LoginDao does after a login. */
	protected static void logIn(String uid, String token, String name) {
		RuntimeEnvironment.getApplication().getSharedPreferences("tvuserInfo", Context.MODE_PRIVATE).edit()
				.putString("tv_uid", uid).putString("tv_utoken", token).putString("homeSpace", "s1")
				.putString("username", name).putString("isenter", "1").commit();
	}

	protected static void logInPapa() {
		logIn("1001", "tok-1001-papa", "papa@family.example");
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	/** The screen that a tile of Home opens. */
	protected static Activity openFromHome(int tile) throws ClassNotFoundException {
		Activity home = start(HomeActivity.class);
		home.findViewById(tile).performClick();
		return next(home);
	}

	/** The activity that the given one started last, created as Android would. */
	protected static Activity next(Activity from) throws ClassNotFoundException {
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}
}
