/*
 * Checks how HeaderGridView maps positions when a header row is added after its adapter is set.
 * The grid has two columns and is laid out 300 px wide by HeaderSectionGridViewTest's helper.
 */
package com.norrinia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeaderGridViewTest {

	@Test
	public void headerRowShiftsItemsAndOnlyItsFirstCellCounts() {
		HeaderGridView grid = new HeaderGridView(RuntimeEnvironment.getApplication());
		grid.setNumColumns(2);
		ArrayAdapter<String> items = new ArrayAdapter<String>(grid.getContext(), android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c", "d" });
		grid.setAdapter(items);
		// Added after the adapter: the items move down a row.
		grid.addHeaderView(HeaderSectionGridViewTest.text(grid.getContext(), "header", 100), "data", false);
		HeaderSectionGridViewTest.layout(grid);
		// Announces a data change and lays out again, so the checks see the grid as it stands
		// after an adapter refresh.
		items.notifyDataSetChanged();
		HeaderSectionGridViewTest.layout(grid);

		// The 4 items plus the header row's 2 cells, which are the header and the filler that
		// closes its row.
		assertEquals(6, grid.getCount());
		// Item 1 sits after the 2 header cells, at 1 + 2 = 3, and headeredPositionToPosition maps
		// 3 back to 1.
		assertEquals(3, grid.positionToHeadPosition(1));
		assertEquals(1, grid.headeredPositionToPosition(3));
		assertEquals("b", ((TextView) grid.getChildAt(3)).getText().toString());
		// Position 0 gives back the data object passed to addHeaderView.
		assertEquals("data", grid.getItemAtPosition(0));
		ListAdapter adapter = grid.getAdapter();
		// Both header cells are disabled because false was passed to addHeaderView; the first item
		// at position 2 is enabled.
		assertFalse(adapter.isEnabled(0));
		assertFalse(adapter.isEnabled(1));
		assertTrue(adapter.isEnabled(2));
		// The filler closing the header row is as tall as the header, so items start below it.
		assertEquals(300, grid.getChildAt(0).getWidth());
		assertEquals(100, grid.getChildAt(1).getHeight());
		assertEquals(100, grid.getChildAt(2).getTop());
	}
}
