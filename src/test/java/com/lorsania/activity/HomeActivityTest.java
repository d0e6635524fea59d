/*
 * Checks HomeActivity's tiles and back key: which screen each tile starts, when home finishes
 * itself, how the account tile changes once a user is logged in, and the double-press exit.
 */
package com.lorsania.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Button;

import com.example.tv7cbox.R;
import com.lorsania.AppTestBase;
import com.lorsania.config.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

public class HomeActivityTest extends AppTestBase {

	private static String clickAndGetNext(Activity home, int tile) {
		home.findViewById(tile).performClick();
		// getNextStartedActivity removes the intent it returns, so each call sees only the tile
		// just clicked.
		return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void tilesOpenTheirScreens() {
		HomeActivity home = start(HomeActivity.class);
		assertEquals("登录", ((Button) home.findViewById(R.id.code)).getText().toString());
		assertEquals(SettingActivity.class.getName(), clickAndGetNext(home, R.id.setting));
		assertEquals(LoginActivity.class.getName(), clickAndGetNext(home, R.id.code));
		// The login tile leaves home running, while the album tile right after it finishes home.
		assertFalse(home.isFinishing());
		assertEquals(AlbumActivity.class.getName(), clickAndGetNext(home, R.id.game));
		assertTrue(home.isFinishing());
		assertEquals(MyTimeLineActivity.class.getName(), clickAndGetNext(home, R.id.app));
	}

	@Test
	public void accountTileOpensTheUsersAccountPage() throws Exception {
		logInPapa();
		HomeActivity home = start(HomeActivity.class);
		assertEquals("账户", ((Button) home.findViewById(R.id.code)).getText().toString());
		home.findViewById(R.id.code).performClick();
		Activity account = next(home);
		assertTrue(account instanceof AccountInfoActivity);

		String url = shadowOf((WebView) account.findViewById(R.id.web_account_info)).getLastLoadedUrl();
		// The user name goes URL-encoded, "@" as %40, into the account page URL. The page is then
		// fetched for real to check it shows the login name and the bound mail.
		assertEquals(Constant.TV_PICURL + "TV/accountInfo.html?uId=1001&userName=papa%40family.example", url);
		HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, page.getResponseCode());
		try (InputStream in = page.getInputStream()) {
			String html = new String(in.readAllBytes(), "UTF-8");
			assertTrue(html.contains("papa@family.example"));
			assertTrue(html.contains("papa.mail@family.example"));
		}
	}

	@Test
	public void backTwiceWithinThreeSecondsFinishesEveryActivity() {
		Activity settings = start(SettingActivity.class);
		HomeActivity home = start(HomeActivity.class);
		// The first press only shows the exit toast. Idling 4 s runs past the 3 s window, so the
		// next press starts over, and only the press right after it exits.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(home.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertFalse("a press after 3 s starts over", home.isFinishing());

		home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(home.isFinishing());
		// The settings screen started earlier finishes too, so the exit closes every open
		// activity, not just home.
		assertTrue(settings.isFinishing());
	}
}
