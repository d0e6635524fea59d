/*
 * Checks that starting the application sets up its uuid, network address, Volley request queue and
 * image loader, can reach the update endpoint, and starts writing logcat output to a log file.
 */
package com.lorsania.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lorsania.AppTestBase;
import com.lorsania.exception.LogcatHelper;
import com.lorsania.https.NdsSDK;
import com.lorsania.utils.common.StringUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

public class MyApplicationTest extends AppTestBase {

	@Test
	public void startMakesTheSharedPiecesAndLogsToAFile() throws Exception {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		assertNotNull(app.myuuid);
		// Asking StringUtil again gives the same uuid, so it is kept rather than made anew.
		assertEquals("the uuid lasts", app.myuuid, StringUtil.getMyUUID(app));
		assertNotNull(app.networkIp);
		assertNotNull(MyApplication.mQueue);
		assertNotNull(MyApplication.getImageLoader());
		assertTrue(new NdsSDK().checkUpdate().contains("download_path"));

		File log = LogcatHelper.getInstance(app).getLogFile();
		waitFor(() -> log.exists() && read(log).contains("logcat"));
	}

	/**
	 * A missing or unreadable file reads as an empty string, so the wait keeps polling instead of
	 * failing.
	 */
	private static String read(File file) {
		try {
			return new String(Files.readAllBytes(file.toPath()), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
