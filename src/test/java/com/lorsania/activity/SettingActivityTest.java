/*
 * Checks the version part of the settings screen against version.json as FamilyServer serves it. A
 * newer server version shows an update button whose service downloads the package; an equal
 * version hides the button.
 */
package com.lorsania.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.tv7cbox.R;
import com.lorsania.AppTestBase;
import com.lorsania.config.Constant;
import com.lorsania.service.TvUpadateService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;

import stub.FamilyServer;

public class SettingActivityTest extends AppTestBase {

	private static SettingActivity openFromHome() throws Exception {
		SettingActivity settings = (SettingActivity) openFromHome(R.id.setting);
		TextView serverVersion = settings.findViewById(R.id.server_version);
		// The server version text is empty until the version call returns; the installed version
		// reads 1.
		waitFor(() -> serverVersion.getText().length() > 0);
		assertEquals("当前版本：1", ((TextView) settings.findViewById(R.id.local_version)).getText().toString());
		return settings;
	}

	@Test
	public void newerVersionIsOfferedAndItsPackageDownloaded() throws Exception {
		SettingActivity settings = openFromHome();
		assertEquals("最新版本：2", ((TextView) settings.findViewById(R.id.server_version)).getText().toString());
		View update = settings.findViewById(R.id.update_button);
		assertEquals(View.VISIBLE, update.getVisibility());

		update.performClick();
		// The click only starts a service. Resolving its intent checks it targets
		// TvUpadateService, which the test then runs itself through Robolectric.
		Intent intent = shadowOf(settings).getNextStartedService();
		assertEquals(TvUpadateService.class.getName(),
				settings.getPackageManager().resolveService(intent, 0).serviceInfo.name);
		Robolectric.buildService(TvUpadateService.class, intent).create().startCommand(0, 1);
		// The package is saved under the dirName extra with the file name from the download path,
		// then compared byte for byte with the source file.
		File saved = new File(intent.getStringExtra("dirName"), "tv7cbox-2.apk");
		byte[] expected = Files.readAllBytes(new File("stubs/data/update/tv7cbox-2.apk").toPath());
		waitFor(() -> saved.length() == expected.length);
		assertArrayEquals(expected, Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void sameVersionOffersNoUpdate() throws Exception {
		// Builds a fresh data folder with copies of users and space and a version.json at version
		// 1. The server is restarted on the port taken from Constant.TV_URL, the address the app
		// calls.
		File data = Files.createTempDirectory("stub-data").toFile();
		for (String name : new String[] {"users.json", "space.json"}) {
			Files.copy(new File("stubs/data", name).toPath(), new File(data, name).toPath());
		}
		Files.writeString(new File(data, "version.json").toPath(), "{ \"version\": 1, \"file\": \"tv7cbox-1.apk\" }");
		server.stop();
		server = FamilyServer.start(URI.create(Constant.TV_URL).getPort(), data);

		SettingActivity settings = openFromHome();
		assertEquals("最新版本：1", ((TextView) settings.findViewById(R.id.server_version)).getText().toString());
		assertEquals(View.GONE, settings.findViewById(R.id.update_button).getVisibility());
	}
}
