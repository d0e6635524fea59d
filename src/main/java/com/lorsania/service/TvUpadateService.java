/*
 * A started service that downloads the file at the src extra into the dirName folder on a worker
 * thread, then stops itself.
 */
package com.lorsania.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** action.TvUpadateService: downloads the package at src into the folder dirName. */
public class TvUpadateService extends Service {

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				download(intent.getStringExtra("src"), intent.getStringExtra("dirName"));
				// stopSelf with this start's id stops the service only if no later start has
				// arrived.
				stopSelf(startId);
			}
		}).start();
		// Not restarted by the system if the process is killed mid-download.
		return START_NOT_STICKY;
	}

	private void download(String src, String dirName) {
		File dir = new File(dirName);
		dir.mkdirs();
		// The file is named after the part of src after its last slash, or the whole src when
		// there is no slash.
		File file = new File(dir, src.substring(src.lastIndexOf('/') + 1));
		try (InputStream in = new URL(src).openStream(); OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
		} catch (Exception e) {
			Log.e("TvUpadateService", "download failed: " + src, e);
			// A failed download deletes the partial file.
			file.delete();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
