/*
 * Moves photos between albums through the album strip and checks files, media store rows, album
 * cells and dialogs. The strip is reached from an album's selection, from the viewer's more button
 * or from search results. An AlbumsTest instance supplies the seeded photos and the screen
 * helpers. pick taps a strip entry and returns its confirmation dialog: strip position 0 starts a
 * new album, 1 is Camera and 2 is Trip.
 */
package com.norrinia.poppo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrinia.media.MediaHelper;
import com.norrinia.testutil.TestPhotos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * Moving photos through the album strip, from an album's selection, on the photos AlbumsTest seeds.
 */
@RunWith(RobolectricTestRunner.class)
public class MovePhotosTest {
	/**
	 * Holds the activity, storage root and album grid that every move is checked against.
	 */
	final AlbumsTest screen = new AlbumsTest();

	@Before
	public void host() throws IOException {
		screen.host();
	}

	/** Taps the strip's album at the position (0 creates a new album); returns the move dialog. */
	Dialog pick(int position) {
		ViewGroup strip = (ViewGroup) screen.activity.findViewById(R.id.bottom_album_scrollview);
		assertTrue(strip.isShown());
		// The strip is checked as shown before its entry is pressed.
		Start.press(strip.getChildAt(position), 50);
		return AlbumsTest.dialog();
	}

	boolean inMediaStore(String path) {
		// True when the media store has a row for the path under the storage root.
		return MediaHelper.getMediaInfoByPath(screen.activity, new File(screen.root, path).getPath()) != null;
	}

	@Test
	public void movingTwoPhotosToAnotherAlbumMovesTheirFilesAndRows() {
		// g.jpg is an hour older than a.jpg, so it sorts after the selected b.jpg and a.jpg and
		// stays in Camera.
		TestPhotos.add("DCIM/Camera", "g.jpg", 1714561200000L, 0, 0);
		GridView camera = screen.selectFirst(0);
		camera.performItemClick(camera.getChildAt(4), 4, 4);
		// Strip position 2 is Trip.
		Dialog move = pick(2);
		assertEquals(Arrays.asList("Move the selected items to this album?", "Cancel", "Move"),
				AlbumsTest.texts(move.getWindow().getDecorView()));
		AlbumsTest.tapIn(move, R.id.positive);

		assertEquals(Arrays.asList("a.jpg", "b.jpg", "c.jpg"), AlbumsTest.sorted(new File(screen.root, "Pictures/Trip").list()));
		assertEquals(Arrays.asList("g.jpg"), Arrays.asList(new File(screen.root, "DCIM/Camera").list()));
		assertTrue(inMediaStore("Pictures/Trip/a.jpg") && inMediaStore("Pictures/Trip/b.jpg"));
		assertFalse(inMediaStore("DCIM/Camera/a.jpg") || inMediaStore("DCIM/Camera/b.jpg"));
		assertEquals(Arrays.asList("Camera", "1", "May 1, 2024"), AlbumsTest.texts(screen.grid.getChildAt(0)));
		assertEquals(Arrays.asList("Trip", "3", "May 1, 2024"), AlbumsTest.texts(screen.grid.getChildAt(1)));
		boolean told = false;
		// The result message need not be in the latest dialog, so every dialog shown is searched.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			TextView message = (TextView) shown.findViewById(R.id.message);
			told |= message != null && message.getText().toString().equals("2 items moved to Trip.");
		}
		assertTrue(told);
	}

	@Test
	public void movingIntoANewAlbumCreatesItsFolderWithThePrefilledName() {
		TestPhotos.place(48.8584, 2.2945, "Avenue Gustave Eiffel", "Paris", "France");
		// t.jpg is a day newer than a.jpg, so the first long press selects it; the new album's
		// name is prefilled from its day and its place's city.
		TestPhotos.add("DCIM/Camera", "t.jpg", 1714651200000L, 48.858, 2.294);
		screen.selectFirst(0);
		Dialog move = pick(0);
		assertEquals("2024-05-02_Paris", ((TextView) move.findViewById(R.id.album_title)).getText().toString());
		AlbumsTest.tapIn(move, R.id.positive);

		assertTrue(new File(screen.root, "Pictures/2024-05-02_Paris/t.jpg").exists());
		assertTrue(inMediaStore("Pictures/2024-05-02_Paris/t.jpg"));
		assertEquals(Arrays.asList("2024-05-02_Paris", "1", "May 2, 2024"), AlbumsTest.texts(screen.grid.getChildAt(1)));
	}

	@Test
	public void movingTheLastPhotoOutRemovesTheAlbum() {
		screen.selectFirst(1);
		// c.jpg is Trip's only photo, so moving it to Camera, strip position 1, empties Trip, and
		// Trip's folder and cell go.
		AlbumsTest.tapIn(pick(1), R.id.positive);
		assertTrue(new File(screen.root, "DCIM/Camera/c.jpg").exists());
		assertFalse(new File(screen.root, "Pictures/Trip").exists());
		assertEquals(1, screen.grid.getCount());
		assertEquals(Arrays.asList("Camera", "3", "May 1, 2024"), AlbumsTest.texts(screen.grid.getChildAt(0)));
	}

	@Test
	public void aNewAlbumNeedsAName() {
		screen.selectFirst(1);
		Dialog move = pick(0);
		((TextView) move.findViewById(R.id.album_title)).setText("");
		// With the name blanked the move is refused: the dialog stays, the photo stays and no
		// folder appears under Pictures.
		AlbumsTest.tapIn(move, R.id.positive);

		assertTrue(move.isShowing());
		assertTrue(new File(screen.root, "Pictures/Trip/c.jpg").exists());
		assertEquals(Arrays.asList("Trip"), Arrays.asList(new File(screen.root, "Pictures").list()));
	}

	@Test
	public void theViewersMoveButtonMovesThePhotoShown() {
		screen.albumsTab();
		GridView camera = screen.openAlbum(0);
		// Position 3, the first photo after the header, is b.jpg; the viewer's more button brings
		// up the strip and moves the photo shown.
		camera.performItemClick(camera.getChildAt(3), 3, 3);
		Start.settle();
		Start.press(screen.activity.findViewById(R.id.photo_more_btn), 50);
		AlbumsTest.tapIn(pick(2), R.id.positive);

		assertEquals(Arrays.asList("b.jpg", "c.jpg"), AlbumsTest.sorted(new File(screen.root, "Pictures/Trip").list()));
		assertEquals(Arrays.asList("Camera", "1", "May 1, 2024"), AlbumsTest.texts(screen.grid.getChildAt(0)));
		assertEquals(Arrays.asList("Trip", "2", "May 1, 2024"), AlbumsTest.texts(screen.grid.getChildAt(1)));
	}

	@Test
	public void theViewersNewAlbumIsNamedByTheDateAloneWhereThePlaceHasNoCity() {
		// A place with no city or country, so the prefilled name is the day alone.
		TestPhotos.place(35.0, 135.0, "Harbour Road", null, null);
		TestPhotos.add("DCIM/Camera", "h.jpg", 1714651200000L, 35.0, 135.0);
		screen.albumsTab();
		GridView camera = screen.openAlbum(0);
		camera.performItemClick(camera.getChildAt(3), 3, 3);
		Start.settle();
		Start.press(screen.activity.findViewById(R.id.photo_more_btn), 50);

		assertEquals("2024-05-02", ((TextView) pick(0).findViewById(R.id.album_title)).getText().toString());
	}

	@Test
	public void searchResultsMoveThroughTheStrip() {
		screen.activity = Start.launchAfterIntro();
		screen.tap(R.id.action_search);
		((TextView) screen.activity.getWindow().getDecorView().findViewById(R.id.searchEditText)).setText("2024");
		// A four-digit year searches by date; settling lets the result groups show.
		Start.settle();
		ListView groups = (ListView) screen.activity.findViewById(R.id.listView);
		groups.performItemClick(groups.getChildAt(0), 0, 0);
		Start.settle();
		GridView results = (GridView) screen.activity.findViewById(R.id.gridView);
		// The result at position 3 is a.jpg, as the folder listing below shows.
		AlbumsTest.longPress(results, 3);
		screen.tap(R.id.menu_edit_move);
		AlbumsTest.tapIn(pick(2), R.id.positive);

		assertEquals(Arrays.asList("a.jpg", "c.jpg"), AlbumsTest.sorted(new File(screen.root, "Pictures/Trip").list()));
	}
}
