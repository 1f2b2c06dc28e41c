package com.norrinia.poppo;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrinia.media.MediaGroupInfo;
import com.norrinia.media.MediaInfo;
import com.norrinia.media.Util;
import com.norrinia.poppo.lib.view.foreground.RecyclingSquareFImageView;
import com.norrinia.view.SectionBaseAdapter;
import com.norrinia.view.SectionBaseAdapter$PlaceHolder;

import java.util.ArrayList;

/**
 * Grid adapter for one SearchResultGroup, split into time/place sections. Positions passed in are
 * item positions; the grid itself uses sectioned positions.
 */
public class PhotoSearchFragment$SearchResultAdapter extends
		SectionBaseAdapter {
	private ArrayList groups;
	private LayoutInflater inflater;
	SearchResultGroup currentSection;
	final PhotoSearchFragment fragment;

	public PhotoSearchFragment$SearchResultAdapter(PhotoSearchFragment photoSearchFragment, Context context) {
		this.fragment = photoSearchFragment;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void notifyChangeSections() {
		ArrayList arraylist = new ArrayList();
		int i = 0;
		for (int j = 0; j < groups.size(); j++) {
			MediaGroupInfo mediagroupinfo = (MediaGroupInfo) groups.get(j);
			// Each section placeholder gets the item index where its group starts. Group sizes 3,
			// 5, 2 give starts 0, 3, 8.
			arraylist.add(new SectionBaseAdapter$PlaceHolder(i, mediagroupinfo));
			i += mediagroupinfo.list.size();
		}

		setSections((SectionBaseAdapter$PlaceHolder[]) arraylist
				.toArray(new SectionBaseAdapter$PlaceHolder[arraylist.size()]));
	}

	public ArrayList getItems() {
		// This is the live list, so removals through removeItem show up in callers that hold it.
		return currentSection.items;
	}

	public String getPagerText(int i) {
		// Pager positions are 0-based, so position 0 of 20 items reads "1/20".
		return (i + 1) + "/" + currentSection.items.size();
	}

	public void setData(SearchResultGroup searchresultgroup) {
		currentSection = searchresultgroup;
		groups = MediaGroupInfo.groupByTimePlace(fragment.mainActivity,
				currentSection.items, 0);
		notifyChangeSections();
	}

	public void removeItem(MediaInfo mediainfo) {
		currentSection.items.remove(mediainfo);
	}

	/**
	 * Sections are not updated here; callers must call resetSections afterwards.
	 */
	public void removeItem(int i) {
		currentSection.items.remove(i);
	}

	public void resetSections() {
		LogU.d("PhotoSearchFragment", "item.list: "
				+ currentSection.items.size());
		groups = MediaGroupInfo.groupByTimePlace(fragment.mainActivity,
				currentSection.items, 0);
		notifyChangeSections();
	}

	/**
	 * Only the flags are set; headers redraw on the next getSectionView.
	 */
	public void selectAllGroup(boolean flag) {
		for (int i = 0; i < groups.size(); i++) {
			((MediaGroupInfo) groups.get(i)).selected = flag;
		}

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public boolean isNothingChecked(GridView gridview) {
		boolean flag1;
		if (gridview.getCheckedItemCount() == 0) {
			flag1 = true;
		} else if (gridview.getCheckedItemCount() <= 1) {
			SparseBooleanArray sparsebooleanarray = gridview
					.getCheckedItemPositions();
			int i = 0;
			for (int j = 0; j < sparsebooleanarray.size(); j++) {
				// Negative keys, such as the INVALID_POSITION check, are not counted. A single
				// check at -1 therefore counts as nothing checked.
				if (sparsebooleanarray.valueAt(j)
						&& sparsebooleanarray.keyAt(j) > -1)
					i++;
			}
			flag1 = false;
			if (i <= 0)
				flag1 = true;
		} else {
			flag1 = false;
		}
		return flag1;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void checkSelectGroup(GridView gridview, int i, boolean flag) {
		int j = fragment.resultAdapter
				.sectionedPositionToPosition(i);
		if (j >= 0) {
			Object obj = getItem(j);
			MediaGroupInfo mediagroupinfo = null;
			int k = 0;
			do {
				if (k >= groups.size()) {
					break;
				}
				mediagroupinfo = (MediaGroupInfo) groups.get(k);
				if (mediagroupinfo.list.contains(obj)) {
					break;
				}
				k++;

			} while (true);
			if (mediagroupinfo == null) {
				return;
			}
			// Starts every member, keyed by id, as unchecked, then overlays the grid's checked
			// state. The group counts as selected only if no member is left false.
			SparseBooleanArray sparsebooleanarray = new SparseBooleanArray();
			for (int l = 0; l < mediagroupinfo.list.size(); l++) {
				sparsebooleanarray.append(
						(int) ((MediaInfo) mediagroupinfo.list.get(l)).id,
						false);
			}

			SparseBooleanArray sparsebooleanarray1 = gridview
					.getCheckedItemPositions();
			for (int i1 = 0; i1 < sparsebooleanarray1.size(); i1++) {
				int j1 = sparsebooleanarray1.keyAt(i1);
				boolean flag1 = sparsebooleanarray1.valueAt(i1);
				MediaInfo mediainfo = (MediaInfo) gridview
						.getItemAtPosition(j1);
				if (mediagroupinfo.list.contains(mediainfo))
					sparsebooleanarray.put((int) mediainfo.id, flag1);
			}
			boolean flag2 = true;
			for (int k1 = 0; k1 < sparsebooleanarray.size(); k1++)
				if (!sparsebooleanarray.valueAt(k1)) {
					flag2 = false;
					break;
				}

			// Views are invalidated only when the flag changes, so the header checkbox redraws.
			if (mediagroupinfo.selected != flag2) {
				mediagroupinfo.selected = flag2;
				gridview.invalidateViews();
			}
		}
	}

	@Override
	public int getCount() {
		int i;
		if (currentSection != null)
			i = currentSection.items.size();
		else
			i = 0;
		return i;
	}

	@Override
	public Object getItem(int i) {
		Object item = null;
		if (currentSection != null)
			item = currentSection.items.get(i);

		return item;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		SearchResultImageViewHolder searchresultimageviewholder = null;
		if (view == null) {
			searchresultimageviewholder = new SearchResultImageViewHolder(this);
			view = inflater.inflate(R.layout.search_photoinfo, null);
			searchresultimageviewholder.image = (RecyclingSquareFImageView) view
					.findViewById(R.id.thumb);
			view.setTag(searchresultimageviewholder);
		} else {
			searchresultimageviewholder = (SearchResultImageViewHolder) view
					.getTag();
		}

		MediaInfo mediainfo = (MediaInfo) currentSection.items.get(i);

		if (mediainfo.isVideo() || Util.isVideo(mediainfo))
			searchresultimageviewholder.image.setForegroundVisible(true);
		else
			searchresultimageviewholder.image.setForegroundVisible(false);

		fragment.mainActivity.mSwapImageFetcher.loadImage(mediainfo,
				searchresultimageviewholder.image);

		return view;
	}

	@Override
	public View getSectionView(int i, View view, ViewGroup viewgroup, int j,
			Object obj) {
		SearchResultTextViewHolder searchresulttextviewholder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.search_section, viewgroup, false);
			searchresulttextviewholder = new SearchResultTextViewHolder(this);
			searchresulttextviewholder.title = (TextView) view
					.findViewById(R.id.section_title);
			searchresulttextviewholder.subtitle = (TextView) view
					.findViewById(R.id.section_subtitle);
			searchresulttextviewholder.thumbnail = (ImageView) view
					.findViewById(R.id.section_thumbnail);
			view.setTag(searchresulttextviewholder);
		} else {
			searchresulttextviewholder = (SearchResultTextViewHolder) view
					.getTag();
		}
		// Only for type -101 is obj used as a MediaGroupInfo; other section types keep the
		// inflated layout unchanged.
		if (j == -101) {
			MediaGroupInfo mediagroupinfo = (MediaGroupInfo) obj;
			searchresulttextviewholder.thumbnail.setVisibility(View.VISIBLE);
			LogU.d("PhotoSearchFragment", "info.selected: "
					+ mediagroupinfo.selected);
			if (mediagroupinfo.selected)
				searchresulttextviewholder.thumbnail
						.setImageResource(R.drawable.btn_check_on_holo_light);
			else
				searchresulttextviewholder.thumbnail
						.setImageResource(R.drawable.btn_check_off_holo_light);
			LogU.d("PhotoSearchFragment", "info.name1: "
					+ mediagroupinfo.name1);
			searchresulttextviewholder.title.setText(mediagroupinfo.name1);
			searchresulttextviewholder.subtitle.setText(mediagroupinfo.name2);
			// The listener is bound again on each call, because recycled headers can belong to a
			// different group.
			searchresulttextviewholder.thumbnail
					.setOnClickListener(new SearchResultClickListener(this,
							mediagroupinfo));
		}
		return view;
	}
}
