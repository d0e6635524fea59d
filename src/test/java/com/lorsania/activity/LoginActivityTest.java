/*
 * Covers LoginActivity's two ways in. One is the name-and-password form, with its local checks,
 * its network check and wrong and right passwords. The other is the QR code, which the TV shows
 * and keeps asking the server about until a phone approves it. Results are read from toasts, from
 * the next started activity and from the "tvuserInfo" preferences that a login writes.
 */
package com.lorsania.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.tv7cbox.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorsania.AppTestBase;
import com.lorsania.app.MyApplication;
import com.lorsania.config.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

public class LoginActivityTest extends AppTestBase {

	private static void submit(LoginActivity login, String name, String password) {
		((EditText) login.findViewById(R.id.log_name_txt)).setText(name);
		((EditText) login.findViewById(R.id.log_pwd_txt)).setText(password);
		// Clicking the login button sends each case down the same path a user's tap takes.
		login.findViewById(R.id.log_buttons).performClick();
	}

	private static void waitForToast(Context context, int message) {
		waitFor(() -> context.getString(message).equals(ShadowToast.getTextOfLatestToast()));
	}

	private static SharedPreferences userInfo(Context context) {
		return context.getSharedPreferences("tvuserInfo", Context.MODE_PRIVATE);
	}

	@Test
	public void brokenRulesStopTheLoginBeforeTheServer() {
		LoginActivity login = start(LoginActivity.class);
		// Each row holds a name, a password and the toast expected. The rows are: an empty name, a
		// blank password, a name with no "@", an overlong name, and passwords of 5 and 17
		// characters.
		Object[][] cases = {
				{"", "photo123", R.string.input_email},
				{"papa@family.example", " ", R.string.input_pwd},
				{"papa.family.example", "photo123", R.string.sure_email},
				{"papa.has.a.very.long.name@family.example", "photo123", R.string.username_long},
				{"papa@family.example", "12345", R.string.sure_pwd},
				{"papa@family.example", "12345678901234567", R.string.sure_pwd},
		};
		for (Object[] c : cases) {
			// Clearing earlier toasts keeps a case that shows none from passing on the previous
			// case's text.
			ShadowToast.reset();
			submit(login, (String) c[0], (String) c[1]);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(login.getString((Integer) c[2]), ShadowToast.getTextOfLatestToast());
		}
		// None of the rejected cases may reach the login endpoint.
		assertFalse(server.requests.contains("/account/login/"));
	}

	@Test
	public void noNetworkSaysSo() {
		LoginActivity login = start(LoginActivity.class);
		// With no active network, the app must report that before any request.
		shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		submit(login, "papa@family.example", "photo123");
		assertEquals(login.getString(R.string.nowifi), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongPasswordIsRefusedAndRightOneOpensHome() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		submit(login, "papa@family.example", "wrong123");
		// FamilyServer answers code "1" for a wrong password, which shows logincode1, and no user
		// id is stored.
		waitForToast(login, R.string.logincode1);
		assertFalse(userInfo(login).contains("tv_uid"));

		submit(login, "papa@family.example", "photo123");
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertTrue(next(login) instanceof HomeActivity);
		// A good login stores the user id, the token, the home space and the isenter flag.
		assertEquals("1001", userInfo(login).getString("tv_uid", null));
		assertEquals("tok-1001-papa", userInfo(login).getString("tv_utoken", null));
		assertEquals("s1", userInfo(login).getString("homeSpace", null));
		assertEquals("1", userInfo(login).getString("isenter", null));
		// The plain password must not be stored. FamilyServer Base64-decodes usr_pwd before
		// comparing it, so the app sends it encoded.
		assertFalse(userInfo(login).getAll().containsValue("photo123"));
	}

	@Test
	public void qrCodeLoginPollsUntilThePhoneApproves() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		// myuuid is what ties this TV to the phone's approval.
		String uuid = ((MyApplication) login.getApplication()).myuuid;
		ImageView quickmark = login.findViewById(R.id.quickmark);
		waitFor(() -> quickmark.getDrawable() != null && server.requests.contains("/usr/isauth"));
		Bitmap qr = ((BitmapDrawable) quickmark.getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		// Decoding the shown bitmap with ZXing checks the QR image itself: its text must be an
		// http URL ending in "?" plus the uuid.
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
		assertTrue(text.startsWith("http") && text.endsWith("?" + uuid));
		// initAuth must come right before the first isauth call, which clears any earlier approval
		// FamilyServer holds for this uuid.
		assertEquals("/usr/initAuth", server.requests.get(server.requests.indexOf("/usr/isauth") - 1));

		// Idling 4 s lets the poll timer fire again, and the wait for exactly two isauth calls
		// shows polling repeats while nothing is approved.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		waitFor(() -> server.requests.stream().filter("/usr/isauth"::equals).count() == 2);
		approve(uuid);
		// Each pass moves the looper 1 s so another poll can run, until the approval leads to
		// HomeActivity being started.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return shadowOf(login).peekNextStartedActivity() != null;
		});
		Intent home = shadowOf(login).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("1001", userInfo(login).getString("tv_uid", null));
	}

	/** The phone's side: the user approves this TV's uuid. */
	private static void approve(String uuid) throws Exception {
		// Posts the phone's side straight to FamilyServer. There usr_pwd is compared unencoded,
		// and a match links the uuid to the user's id, so the next isauth answers with a login.
		HttpURLConnection call = (HttpURLConnection) new URL(Constant.TV_URL + "/usr/approve").openConnection();
		call.setDoOutput(true);
		try (OutputStream out = call.getOutputStream()) {
			out.write(("uuid=" + uuid + "&usr_name=papa%40family.example&usr_pwd=photo123").getBytes("UTF-8"));
		}
		assertEquals(200, call.getResponseCode());
	}
}
