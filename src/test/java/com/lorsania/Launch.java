/*
 * Boots the app in Robolectric on a television-sized landscape screen against the stub server,
 * then reports what it shows. launch resolves the package's launch intent, builds that activity
 * through its full lifecycle, and idles the main looper for two seconds so that results posted by
 * background threads get applied. It then prints every visible non-empty text and draws the window
 * into target/screen.png. The stub server stops even if any step throws.
 */
package com.lorsania;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsania.config.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;

import stub.FamilyServer;

/** Starts the app as Android would, against the server stand-in; prints the screen's texts and saves target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class Launch {

	@Test
	public void launch() throws Exception {
		// Listens on the port named in TV_URL. The stub.data system property picks another data
		// folder, and stubs/data is the default.
		FamilyServer server = FamilyServer.start(URI.create(Constant.TV_URL).getPort(),
				new File(System.getProperty("stub.data", "stubs/data")));
		try {
			Context app = RuntimeEnvironment.getApplication();
			Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
			// Polls instead of idling once, because worker threads keep posting results during the
			// wait.
			for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; ) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			View decor = activity.getWindow().getDecorView();
			print(decor);
			// Draws the decor view at its laid-out size into an ARGB bitmap.
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			new File("target").mkdirs();
			try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screen: " + cls.getSimpleName() + ", saved to target/screen.png");
		} finally {
			server.stop();
		}
	}

	private static void print(View v) {
		// An invisible or gone view is skipped together with all of its children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons are TextViews too, so their labels are printed as well.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
