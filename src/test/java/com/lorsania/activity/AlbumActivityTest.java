/*
 * Drives the album screens of the running app against the local FamilyServer. It covers opening
 * the album cover flow from home, stepping into one album's photo grid and on to the single-photo
 * viewer, the empty-album look after a failed load, and the failure message when the server is
 * gone. It also checks how a reused GirdviewAdapter cell behaves. Loading runs off the main
 * thread, so each check waits on visible state or on the paths recorded in server.requests.
 */
package com.lorsania.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tv7cbox.R;
import com.lorsania.AppTestBase;
import com.lorsania.adapter.base.GirdviewAdapter;
import com.lorsania.biz.AlbumDao;
import com.lorsania.utils.androidutil.HandlerUtil;
import com.lorsania.utils.common.StringUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

public class AlbumActivityTest extends AppTestBase {

	/**
	 * Opens the album screen through its home tile and waits for the loading indicator to turn
	 * INVISIBLE, so callers see the loaded or failed state.
	 */
	private AlbumActivity openFromHome() throws Exception {
		AlbumActivity albums = (AlbumActivity) openFromHome(R.id.game);
		waitFor(() -> albums.findViewById(R.id.loading).getVisibility() == View.INVISIBLE);
		return albums;
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Lets the main looper lay out what the adapters were given. */
	private static void layOut() {
		// Advances the paused main looper by 100 ms and runs what fell due, so posted selection
		// and layout callbacks take effect before the views are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void albumsShowWithTheirCoversAndOpenTheirPhotos() throws Exception {
		logInPapa();
		AlbumActivity albums = openFromHome();
		AdapterView<?> coverFlow = albums.findViewById(R.id.fancyCoverFlow);
		// The logged-in user's space has two albums. Selecting index 1 makes the header read
		// "2/2": position plus one over the count.
		assertEquals(2, coverFlow.getAdapter().getCount());
		coverFlow.setSelection(1);
		layOut();
		assertEquals("2/2", text(albums, R.id.sg_num));
		assertEquals("生日", text(albums, R.id.sg_name));
		// server.requests holds each path with its raw query, so both thumbnail fetches must have
		// reached the server before moving on.
		waitFor(() -> server.requests.contains("/pic/thumb/p11.png") && server.requests.contains("/pic/thumb/p07.png"));

		// Clicking position 1 must start a PhotosActivity for that album, whose name becomes its
		// top-left title.
		coverFlow.performItemClick(coverFlow.getSelectedView(), 1, 1);
		PhotosActivity photos = (PhotosActivity) next(albums);
		assertEquals("生日", text(photos, R.id.photos_topleft_textview));
		waitFor(() -> photos.findViewById(R.id.photos_loading).getVisibility() == View.GONE);
		// The photo counter starts at the first of the album's three photos.
		assertEquals("1/3", text(photos, R.id.photos_top_textview));
		layOut();
		waitFor(() -> server.requests.contains("/pic/thumb/p10.png"));

		AdapterView<?> grid = photos.findViewById(R.id.photos_images);
		grid.setSelection(1);
		layOut();
		// The expected size runs the served image file through FormetFileSize, so the line does
		// not hard-code that file's byte count.
		String size = StringUtil.FormetFileSize(new File("stubs/data/images/p10.png").length());
		assertEquals("拍摄时间：2023-09-02 18:10:20      |      大小：" + size + "      |      文件名：蜡烛.png",
				text(photos, R.id.infomation));

		// Clicking position 2 opens the viewer and records that photo's id, p11, in
		// HandlerUtil.fid.
		grid.performItemClick(grid.getSelectedView(), 2, 2);
		assertTrue(next(photos) instanceof ShowPhotosActivity);
		assertEquals("p11", HandlerUtil.fid);
	}

	@Test
	public void failedLoadShowsNoAlbumsAndBackReturnsHome() throws Exception {
		// FamilyServer does not know this token, so its logged-in paths answer code "3", and the
		// album list shows the ablum_null background.
		logIn("1001", "stale-token", "papa@family.example");
		AlbumActivity albums = openFromHome();
		assertEquals(R.drawable.ablum_null,
				shadowOf(albums.findViewById(R.id.album_background).getBackground()).getCreatedFromResId());

		// Back from the album screen starts HomeActivity instead of only closing this one.
		albums.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(HomeActivity.class.getName(), shadowOf(albums).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void photosThatFailToLoadSaySo() throws Exception {
		logInPapa();
		AlbumActivity albums = openFromHome();
		// The server stops after the album list has loaded, so only the photo list request fails
		// and the loading panel stays up with the loadfail text.
		server.stop();
		AdapterView<?> coverFlow = albums.findViewById(R.id.fancyCoverFlow);
		coverFlow.performItemClick(coverFlow.getSelectedView(), 0, 0);
		PhotosActivity photos = (PhotosActivity) next(albums);
		waitFor(() -> text(photos, R.id.loading_textview).equals(photos.getString(R.string.loadfail)));
		assertEquals(View.VISIBLE, photos.findViewById(R.id.photos_loading).getVisibility());
	}

	@Test
	public void aReusedPhotoCellShowsOnlyItsNewPhoto() {
		// Builds the adapter straight from album a2's files, outside any activity, so only the
		// adapter's own binding is tested.
		GirdviewAdapter adapter = new GirdviewAdapter(RuntimeEnvironment.getApplication());
		adapter.appendToList(new AlbumDao("1001", "tok-1001-papa", "s1").getPhotoListBean("a2").getFiles());
		GridView grid = new GridView(RuntimeEnvironment.getApplication());
		ImageView second = adapter.getView(1, null, grid).findViewById(R.id.girdview_image);
		waitFor(() -> bitmap(second) != null);

		// cell is first bound to position 0, then rebound to position 1. A separate position-0
		// view, first, lets the test wait until position 0's image has arrived.
		View cell = adapter.getView(0, null, grid);
		ImageView first = adapter.getView(0, null, grid).findViewById(R.id.girdview_image);
		adapter.getView(1, cell, grid);
		// Waiting for position 0's load to finish makes sure a late result has had its chance to
		// land in the reused cell. That cell must still show the same Bitmap as position 1's own
		// view.
		waitFor(() -> bitmap(first) != null);
		assertSame(bitmap(second), bitmap(cell.findViewById(R.id.girdview_image)));
	}

	/** The photo that an image view shows, once Volley has handed on what it loaded. */
	private static Bitmap bitmap(ImageView view) {
		layOut();
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
	}
}
