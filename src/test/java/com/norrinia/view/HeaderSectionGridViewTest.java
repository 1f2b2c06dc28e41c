/*
 * Lays section grids out offscreen at 300 by 1000 px and checks cell positions, row geometry and
 * the sticky section. Items is a SectionBaseAdapter with 80 px item cells and 40 px section rows.
 * fill builds the header-then-sections setup the first and third tests share. The static text and
 * layout helpers are also used by HeaderGridViewTest.
 */
package com.norrinia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeaderSectionGridViewTest {

	/** Items are 80 px cells reading "item i"; section headers are 40 px rows reading their name. */
	static class Items extends SectionBaseAdapter {
		final int count;

		Items(int count) {
			this.count = count;
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int position) {
			return "item " + position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return text(parent.getContext(), "item " + position, 80);
		}

		@Override
		public View getSectionView(int position, View convertView, ViewGroup parent, int sectionType, Object item) {
			// item is the name given to the section's PlaceHolder, for example "B", which the
			// sticky-section test reads back.
			return text(parent.getContext(), (String) item, 40);
		}
	}

	static TextView text(Context context, String s, int height) {
		TextView view = new TextView(context);
		view.setText(s);
		// Grid children carry AbsListView.LayoutParams. The fixed height is what the pixel sums in
		// the tests rely on.
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
		return view;
	}

	static void layout(View v) {
		// Exact specs give every column 300 / 3 = 100 px at three columns, with room for the rows
		// the tests check.
		v.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY));
		v.layout(0, 0, 300, 1000);
	}

	/** As the fragment does: header and empty sections first, then the data arrives. */
	static Items fill(HeaderSectionGridView grid, int items, int secondSection) {
		grid.setNumColumns(3);
		grid.addHeaderView(text(grid.getContext(), "header", 100));
		Items adapter = new Items(items);
		grid.setAdapter(adapter);
		// This first layout runs before any sections exist, so the second layout must pick up the
		// change made by setSections.
		layout(grid);
		adapter.setSections(new SectionBaseAdapter.PlaceHolder[] {
				new SectionBaseAdapter.PlaceHolder(0, "A"), new SectionBaseAdapter.PlaceHolder(secondSection, "B") });
		layout(grid);
		return adapter;
	}

	@Test
	public void itemsSitWhereTheStaticHelpersPutThem() {
		HeaderSectionGridView grid = new HeaderSectionGridView(RuntimeEnvironment.getApplication());
		Items adapter = fill(grid, 5, 2);

		// Header row 0-2, section A 3-5, items 0-1 at 6-7, filler 8, section B 9-11, items 2-4 at 12-14.
		assertEquals(15, grid.getCount());
		assertEquals(6, HeaderSectionGridView.getSectionedPositon(grid, adapter, 0));
		assertEquals(12, HeaderSectionGridView.getSectionedPositon(grid, adapter, 2));
		for (int i = 0; i < 5; i++) {
			int position = HeaderSectionGridView.getSectionedPositon(grid, adapter, i);
			assertEquals(i, HeaderSectionGridView.getItemPositon(grid, adapter, position));
			assertEquals(i, grid.getItemIdAtPosition(position));
			TextView cell = (TextView) grid.getChildAt(position);
			assertEquals("item " + i, cell.getText().toString());
			// Each column is 100 px wide. For example, item 3 at position 13 starts at 13 % 3 *
			// 100 = 100.
			assertEquals((position % 3) * 100, cell.getLeft());
		}
		// Position 1 is a header-row filler and position 9 is section B's row, so neither maps to
		// an item and both give a negative result.
		assertTrue(HeaderSectionGridView.getItemPositon(grid, adapter, 1) < 0);
		assertTrue(HeaderSectionGridView.getItemPositon(grid, adapter, 9) < 0);
		// Items does not override getItemViewType, so the item cell at position 6 keeps
		// BaseAdapter's type 0.
		assertEquals(0, grid.getItemViewType(6));

		// Rows stack: header 100, section 40, items 80 (closed by the filler), section 40, items.
		View sectionB = grid.getChildAt(9);
		assertEquals(300, sectionB.getWidth());
		// Section A's row starts right under the 100 px header.
		assertEquals(100, grid.getChildAt(3).getTop());
		// 100 for the header + 40 for section A + 80 for the row holding items 0 and 1 gives 220.
		assertEquals(220, sectionB.getTop());
		// Items 2 to 4 start right at the bottom of section B's row, with no gap.
		assertEquals(sectionB.getBottom(), grid.getChildAt(12).getTop());
	}

	@Test
	public void aSectionGridBackAtOneColumnDropsItsFillers() {
		SectionGridView grid = new SectionGridView(RuntimeEnvironment.getApplication());
		grid.setNumColumns(3);
		Items adapter = new Items(5);
		grid.setAdapter(adapter);
		adapter.setSections(new SectionBaseAdapter.PlaceHolder[] {
				new SectionBaseAdapter.PlaceHolder(0, "A"), new SectionBaseAdapter.PlaceHolder(2, "B") });
		layout(grid);
		// 3 cells for A + 2 items + 1 filler + 3 for B + 3 items = 12; this grid has no header
		// row.
		assertEquals(12, grid.getCount());

		grid.setNumColumns(1);
		layout(grid);
		// One cell per section header, no fillers.
		assertEquals(7, grid.getCount());
	}

	@Test
	public void stickySectionIsTheHeaderAboveTheFirstRowAndNeverTheGridHeader() {
		HeaderStickySectionGridView grid = new HeaderStickySectionGridView(RuntimeEnvironment.getApplication(), null);
		// 120 items with B starting at item 30 make the grid long enough to scroll past section
		// B's row.
		Items adapter = fill(grid, 120, 30);
		grid.updateStikcySection();
		// Only the grid header and the top rows are showing, and the grid header is never taken as
		// a sticky section.
		assertNull(grid.stickyHelper.getStickySection());

		// Jumping to item 40 puts the first visible row inside section B, below B's own row.
		grid.setSelection(HeaderSectionGridView.getSectionedPositon(grid, adapter, 40));
		layout(grid);
		grid.updateStikcySection();
		assertTrue(grid.getFirstVisiblePosition() > HeaderSectionGridView.getSectionedPositon(grid, adapter, 30));
		ViewGroup sticky = (ViewGroup) grid.stickyHelper.getStickySection();
		// The sticky view is a ViewGroup whose first child shows B's name.
		assertEquals("B", ((TextView) sticky.getChildAt(0)).getText().toString());
		// As tall as the 40 px section row it copies.
		assertEquals(40, sticky.getMeasuredHeight());
	}
}
