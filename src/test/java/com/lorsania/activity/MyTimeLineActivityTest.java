/*
 * Tests the timeline screen: the photo count, background switching, the back key, and the layout
 * of photos into rows of five under date headers. It also covers the empty look after a failed
 * load and the viewer opened from a row, whose arrow keys step through the photos.
 */
package com.lorsania.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.tv7cbox.R;
import com.lorsania.AppTestBase;
import com.lorsania.entity.FileBean;
import com.lorsania.https.NdsSDK;
import com.lorsania.utils.androidutil.HandlerUtil;
import com.lorsania.utils.common.Base64;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

public class MyTimeLineActivityTest extends AppTestBase {

	private MyTimeLineActivity openFromHome() throws Exception {
		MyTimeLineActivity timeline = (MyTimeLineActivity) openFromHome(R.id.app);
		waitFor(() -> timeline.findViewById(R.id.loading).getVisibility() == View.INVISIBLE);
		return timeline;
	}

	private static int background(MyTimeLineActivity timeline) {
		// Gives the resource id the timeline background drawable was created from.
		return shadowOf(timeline.findViewById(R.id.timeline_backgruond).getBackground()).getCreatedFromResId();
	}

	@Test
	public void showsTheSpacesPhotosAndGoesBackHome() throws Exception {
		logInPapa();
		MyTimeLineActivity timeline = openFromHome();
		// 11 photos in total: 3 + 1 + 6 + 1 over the four date groups.
		assertEquals("11张", ((TextView) timeline.findViewById(R.id.sg_xnum)).getText().toString());
		assertTrue(server.requests.contains("/fm/notTimeImage"));

		// Two selections in a row give bg03 and then bg02, so each selection changes the
		// background.
		timeline.onMenuItemSelected(0, new RoboMenuItem(R.id.menu_background));
		assertEquals(R.drawable.bg03, background(timeline));
		timeline.onMenuItemSelected(0, new RoboMenuItem(R.id.menu_background));
		assertEquals(R.drawable.bg02, background(timeline));

		timeline.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(HomeActivity.class.getName(), shadowOf(timeline).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void groupsArePaddedToRowsOfFiveWithADateHeaderWhereTheGroupChanges() throws Exception {
		logInPapa();
		MyTimeLineActivity timeline = openFromHome();
		ListView list = timeline.findViewById(R.id.timeline_listview);
		// 2023-09-02: 3 photos, 2023-07-15: 1, 2023-07-14: 6, no date: 1.
		assertEquals(25, timeline.imageinfo.size());
		assertEquals(5, list.getAdapter().getCount());
		// Row 3 is the second row of the six-photo group, so it has no header and its date view is
		// INVISIBLE.
		String[] headers = {"2023-09-02", "2023-07-15", "2023-07-14", null, "未知时间"};
		int[] shown = {3, 1, 5, 1, 1};
		for (int row = 0; row < 5; row++) {
			View view = list.getAdapter().getView(row, null, list);
			TextView date = view.findViewById(R.id.text_date);
			assertEquals(headers[row] == null ? View.INVISIBLE : View.VISIBLE, date.getVisibility());
			if (headers[row] != null) {
				assertEquals(headers[row], date.getText().toString());
			}
			int visible = 0;
			for (int slot = 0; slot < 5; slot++) {
				// Slot views use their overall index, row * 5 + slot, as view id, so padding slots
				// are the ones not VISIBLE.
				visible += view.findViewById(row * 5 + slot).getVisibility() == View.VISIBLE ? 1 : 0;
			}
			assertEquals(shown[row], visible);
		}
	}

	@Test
	public void failedLoadShowsTheEmptyTimeline() throws Exception {
		logIn("1001", "stale-token", "papa@family.example");
		MyTimeLineActivity timeline = openFromHome();
		assertEquals(R.drawable.timeline_null, background(timeline));
	}

	@Test
	public void clickOpensTheViewerOnThatPhotoAndKeysMoveThroughTheList() throws Exception {
		logInPapa();
		MyTimeLineActivity timeline = openFromHome();
		ListView list = timeline.findViewById(R.id.timeline_listview);
		View row = list.getAdapter().getView(2, null, list);
		// View id 11 is the second slot of row 2. imageinfo index 11 is the second photo of the
		// 2023-07-14 group, a real photo and not padding.
		row.findViewById(11).performClick();
		FileBean clicked = timeline.imageinfo.get(11);
		ShowPhotosActivity viewer = (ShowPhotosActivity) next(timeline);
		assertEquals(clicked.getF_id(), HandlerUtil.fid);
		// imageinfoto is the list that HandlerUtil.position indexes; the clicked photo must sit at
		// that position in it.
		assertEquals(clicked, timeline.imageinfoto.get(HandlerUtil.position));
		waitForPreview(clicked.getF_id());
		waitFor(() -> ((ImageView) viewer.findViewById(R.id.show_photo)).getDrawable() != null);

		// Right moves from index 11 to 12; the two lefts then go back through 11 to 10.
		viewer.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		waitForPreview(timeline.imageinfoto.get(HandlerUtil.position).getF_id());
		assertEquals(timeline.imageinfo.get(12).getF_id(), HandlerUtil.fid);
		viewer.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		viewer.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		assertEquals(timeline.imageinfo.get(10).getF_id(), HandlerUtil.fid);
		waitForPreview(HandlerUtil.fid);
	}

	@Test
	public void aDownloadThatCannotReachTheServerGivesNothing() throws Exception {
		server.stop();
		// With nothing listening, downloadToImage must give null rather than throw.
		assertNull(new NdsSDK().downloadToImage("1001", "tok-1001-papa", "p01", "100"));
	}

	private void waitForPreview(String fid) throws Exception {
		// The photo id goes Base64-encoded into the target query, and requests keep the raw query,
		// so this string must match exactly.
		String request = "/fm/download/preview/?target=" + Base64.encode(fid);
		waitFor(() -> server.requests.contains(request));
	}
}
