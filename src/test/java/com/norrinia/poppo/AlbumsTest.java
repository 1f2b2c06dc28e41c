/*
 * Drives the albums tab under Robolectric: the album grid, album pages, selection, sharing,
 * deleting, renaming and deleting whole albums. The checks cover files on external storage and the
 * texts on screen. host seeds three photos an hour apart, two in DCIM/Camera and one in
 * Pictures/Trip. albumsTab must run first, because it sets activity and grid, and openAlbum,
 * albumPager, shownPage and tap all read those fields. Album pages sit in a ViewPager beside the
 * album grid, and each page's grid has a header row at positions 0 to 2, so its first photo is at
 * position 3. MovePhotosTest reuses these helpers through an instance of this class.
 */
package com.norrinia.poppo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.norrinia.media.MediaHelper;
import com.norrinia.poppo.util.SettingPreference;
import com.norrinia.testutil.TestPhotos;
import com.norrinia.util.SysUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The albums tab as the user works it, on two photos in the camera folder and one in Pictures/Trip,
 * taken on 1 May 2024 at noon UTC and after.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumsTest {
	/**
	 * Set by albumsTab and null before it.
	 */
	MainActivity activity;
	File root;
	/**
	 * The album grid, with one cell per album and no header row; set by albumsTab.
	 */
	GridView grid;

	@Before
	public void host() throws IOException {
		Start.host(null, null);
		root = Environment.getExternalStorageDirectory();
		// b.jpg is one hour after a.jpg and c.jpg two hours after, so within Camera b.jpg comes
		// first.
		TestPhotos.add("DCIM/Camera", "a.jpg", 1714564800000L, 0, 0);
		TestPhotos.add("DCIM/Camera", "b.jpg", 1714568400000L, 0, 0);
		TestPhotos.add("Pictures/Trip", "c.jpg", 1714572000000L, 0, 0);
	}

	/** Starts the app past the intro and taps the albums tab; returns the album grid. */
	GridView albumsTab() {
		// Child 0 of the tabs is the tab strip, and its second tab is Albums; the slide lets the
		// pager finish moving before the grid is looked up.
		activity = Start.launchAfterIntro();
		((ViewGroup) activity.getPhotoTabFragment().getTabs().getChildAt(0)).getChildAt(1).performClick();
		Start.slide(activity.getPhotoTabFragment().getViewPager());
		return grid = (GridView) activity.findViewById(R.id.gridview);
	}

	/** Taps the album at the position; returns the grid of the album page shown. */
	GridView openAlbum(int position) {
		// The position is passed as the id too; settling lets the album page open before it is
		// searched for.
		grid.performItemClick(grid.getChildAt(position), position, position);
		Start.settle();
		return shownPage();
	}

	/**
	 * The pager keeps neighbouring pages as children, so the page shown is the one whose grid is
	 * on screen; returns null when none is.
	 */
	GridView shownPage() {
		ViewGroup pager = albumPager();
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i).findViewById(R.id.grid);
			// A neighbouring page still counts as shown, but it lies off screen, so
			// getGlobalVisibleRect is false for it.
			if (page.isShown() && page.getGlobalVisibleRect(new android.graphics.Rect())) {
				return (GridView) page;
			}
		}
		return null;
	}

	ViewPager albumPager() {
		// The pager sits in the R.id.content container under the grid's parent.
		return (ViewPager) ((View) grid.getParent()).findViewById(R.id.content).findViewById(R.id.pager);
	}

	static void longPress(GridView grid, int position) {
		// getChildAt counts only visible cells, so the adapter position is shifted by the first
		// visible one; the one-second hold makes the press a long press.
		Start.press(grid.getChildAt(position - grid.getFirstVisiblePosition()), 1000);
	}

	/** Starts on the albums tab, opens the album at the position and long-presses its first photo. */
	GridView selectFirst(int album) {
		// Position 3 is the first cell after the header row; in Camera that is b.jpg, the newer
		// photo.
		albumsTab();
		GridView photos = openAlbum(album);
		longPress(photos, 3);
		return photos;
	}

	/** Taps the menu item of the action bar or action mode. */
	void tap(int id) {
		// Searches the whole window, so it finds action bar items and action mode items alike.
		Start.press(menuItem(activity.getWindow().getDecorView(), id), 50);
	}

	/**
	 * Depth-first search for a shown ActionMenuItemView with the id; the tests rely on the null
	 * result to tell that an item is hidden.
	 */
	static View menuItem(View view, int id) {
		if (view.getId() == id && view.isShown() && view.getClass().getSimpleName().equals("ActionMenuItemView")) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = menuItem(((ViewGroup) view).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static Dialog dialog() {
		// The dialog most recently shown, as Robolectric records it.
		return ShadowDialog.getLatestDialog();
	}

	static void tapIn(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		Start.settle();
	}

	static List<String> texts(View view) {
		return Start.visibleTexts(view);
	}

	/**
	 * Walks fragments depth-first, descending into each child manager, and returns the first of
	 * the type; null entries are skipped, and null comes back when nothing matches.
	 */
	static <T> T find(FragmentManager fm, Class<T> type) {
		if (fm.getFragments() != null) {
			for (Fragment f : fm.getFragments()) {
				T found = f == null ? null : type.isInstance(f) ? type.cast(f) : find(f.getChildFragmentManager(), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static List<String> sentFiles(Intent sent) {
		assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
		List<String> names = new ArrayList<>();
		// Names keep the stream order, so tests check the order of the files sent as well as which
		// files.
		for (Uri uri : sent.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
			names.add(new File(uri.getPath()).getName());
		}
		return names;
	}

	@Test
	public void theGridShowsBothAlbumsAndAnAlbumOpensSwipesAndViewsItsPhotos() {
		albumsTab();
		assertEquals(Arrays.asList("Camera", "2", "May 1, 2024"), texts(grid.getChildAt(0)));
		assertEquals(Arrays.asList("Trip", "1", "May 1, 2024"), texts(grid.getChildAt(1)));

		GridView trip = openAlbum(1);
		// The album page's adapter counts three header cells before the photos.
		assertEquals(1, trip.getAdapter().getCount() - 3); // after the header row
		assertTrue(texts(trip).contains("Trip"));

		ViewPager pager = albumPager();
		// Ten steps of 30 pixels, one 16 ms frame apart, drag the pages rightward toward the
		// previous album, Camera; the slide then lets the pager settle.
		pager.beginFakeDrag();
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			pager.fakeDragBy(30);
		}
		pager.endFakeDrag();
		Start.slide(pager);
		GridView camera = shownPage();
		assertTrue(texts(camera).containsAll(Arrays.asList("Camera", "2")));
		assertEquals("Camera", ((TextView) activity.getActionBar().getCustomView().findViewById(R.id.title_text)).getText());

		// the newer photo first: the second cell after the header row is a.jpg
		camera.performItemClick(camera.getChildAt(4), 4, 4);
		Start.settle();
		// The viewer sits in nested child fragment managers, so find searches the whole tree.
		PhotoDetailPagertFragment viewer = find(activity.getSupportFragmentManager(), PhotoDetailPagertFragment.class);
		assertTrue(viewer.isVisible());
		assertEquals("a.jpg", new File(viewer.adapter.getItem(viewer.viewPager.getCurrentItem()).path).getName());
	}

	@Test
	public void selectedPhotosOfAnAlbumAreSharedOrDeleted() {
		GridView camera = selectFirst(0);
		camera.performItemClick(camera.getChildAt(4), 4, 4);
		Start.settle();
		// Selecting b.jpg and then a.jpg shows 2 / 2, and the share lists them in that order.
		assertTrue(texts(activity.getWindow().getDecorView()).contains("2 / 2"));
		tap(R.id.item_share);
		assertEquals(Arrays.asList("b.jpg", "a.jpg"), sentFiles(shadowOf(activity).getNextStartedActivity()));

		// The assertions below show only b.jpg deleted, so after the share this long press selects
		// it alone.
		longPress(camera, 3);
		tap(R.id.item_delete);
		tapIn(dialog(), R.id.button_confirm);
		assertFalse(new File(root, "DCIM/Camera/b.jpg").exists());
		assertTrue(new File(root, "DCIM/Camera/a.jpg").exists());
		assertEquals(Arrays.asList("Camera", "1", "May 1, 2024"), texts(grid.getChildAt(0)));
		// Each album now has one photo, so the page at index 1 shows one cell after its header.
		albumPager().setCurrentItem(1);
		Start.slide(albumPager());
		assertEquals(1, shownPage().getAdapter().getCount() - 3); // after the header row
	}

	@Test
	public void renameMovesTheFolderAndTheGridShowsTheNewName() {
		albumsTab();
		openAlbum(1);
		tap(R.id.action_rename);
		assertEquals(Arrays.asList("Rename album", "Trip", "Enter a new album name.", "Cancel", "Rename"),
				texts(dialog().getWindow().getDecorView()));
		((TextView) dialog().findViewById(R.id.name_edit)).setText("Holiday");
		tapIn(dialog(), R.id.confirm_button);

		// The rename moves the folder on disk, updates the grid cell and gives the photo a media
		// store row under its new path.
		assertTrue(new File(root, "Pictures/Holiday/c.jpg").exists());
		assertFalse(new File(root, "Pictures/Trip").exists());
		assertEquals(Arrays.asList("Holiday", "1", "May 1, 2024"), texts(grid.getChildAt(1)));
		assertNotNull(MediaHelper.getMediaInfoByPath(activity, new File(root, "Pictures/Holiday/c.jpg").getPath()));
	}

	@Test
	public void renameIsHiddenForTheCameraAndRefusesTheSameNameInOtherCase() {
		albumsTab();
		openAlbum(0);
		// Camera offers select but no rename.
		assertNotNull(menuItem(activity.getWindow().getDecorView(), R.id.action_select));
		assertNull(menuItem(activity.getWindow().getDecorView(), R.id.action_rename));

		// Home leaves the album page, and the content container then holds no pages.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		Start.settle();
		assertEquals(0, ((ViewGroup) ((View) grid.getParent()).findViewById(R.id.content)).getChildCount());
		openAlbum(1);
		tap(R.id.action_rename);
		Dialog rename = dialog();
		((TextView) rename.findViewById(R.id.name_edit)).setText("trip");
		// "trip" differs from Trip only in case, so the rename is refused: the dialog stays open
		// with the error and the file stays put.
		tapIn(rename, R.id.confirm_button);
		assertTrue(rename.isShowing());
		assertTrue(texts(rename.getWindow().getDecorView()).contains(activity.getString(R.string.rename_error)));
		assertTrue(new File(root, "Pictures/Trip/c.jpg").exists());
	}

	@Test
	public void deletingAnAlbumRemovesItsFilesAndFolder() {
		albumsTab();
		// On the album grid, positions are albums, so 1 selects Trip; action_blur asks to delete
		// the selection.
		longPress(grid, 1);
		tap(R.id.action_blur);
		assertTrue(texts(dialog().getWindow().getDecorView()).contains("Delete the selected items?"));
		tapIn(dialog(), R.id.confirm);

		assertFalse(new File(root, "Pictures/Trip").exists());
		assertEquals(1, grid.getCount());
		assertEquals(Arrays.asList("Camera", "2", "May 1, 2024"), texts(grid.getChildAt(0)));
	}

	@Test
	public void deleteLeavesSystemFoldersAndMovesTheLockScreenToTheCamera() {
		// The lock-screen album is pointed at Trip, the album about to be deleted.
		SettingPreference.setLockScreenAlbum(RuntimeEnvironment.getApplication(), new File(root, "Pictures/Trip").getPath());
		albumsTab();
		longPress(grid, 0);
		// Both albums are now selected; Camera's files survive the delete, Trip goes, and the
		// lock-screen album falls back to the system camera folder.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Start.settle();
		tap(R.id.action_blur);
		tapIn(dialog(), R.id.confirm);

		assertEquals(Arrays.asList("a.jpg", "b.jpg"), sorted(new File(root, "DCIM/Camera").list()));
		assertFalse(new File(root, "Pictures/Trip").exists());
		assertEquals(SysUtil.getSystemCameraFolder(), SettingPreference.getLockScreenAlbum(activity));
	}

	@Test
	public void sharingTwoAlbumsSendsAllTheirFiles() {
		albumsTab();
		longPress(grid, 0);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Start.settle();
		tap(R.id.action_share);
		// Camera's photos come first, newest first, then Trip's.
		assertEquals(Arrays.asList("b.jpg", "a.jpg", "c.jpg"), sentFiles(shadowOf(activity).getNextStartedActivity()));
	}

	/**
	 * File.list has no set order, so the names are sorted in place before comparing.
	 */
	static List<String> sorted(String[] names) {
		Arrays.sort(names);
		return Arrays.asList(names);
	}
}
