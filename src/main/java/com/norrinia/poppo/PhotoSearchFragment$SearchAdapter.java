package com.norrinia.poppo;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrinia.media.MediaInfo;

import java.util.ArrayList;

/**
 * Suggestion rows: preresult groups always come first, followed by keyword results.
 */
public class PhotoSearchFragment$SearchAdapter extends BaseAdapter {
	ArrayList items = new ArrayList();
	private LayoutInflater inflater;
	ArrayList preresultList;
	final PhotoSearchFragment fragment;

	public PhotoSearchFragment$SearchAdapter(PhotoSearchFragment photoSearchFragment, Context context) {
		this.fragment = photoSearchFragment;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void addPreresult(ArrayList preresult) {
		// The old preresult groups are removed before the new ones go in at index 0, so repeated
		// reloads do not pile up duplicates.
		if (preresultList != null)
			items.removeAll(preresultList);
		preresultList = preresult;
		items.addAll(0, preresultList);
		notifyDataSetChanged();
	}

	/**
	 * Does not notify; the next addAll or add redraws the list.
	 */
	public void clear() {
		items.clear();
	}

	public void addAll(ArrayList list) {
		items.clear();
		if (preresultList != null)
			items.addAll(preresultList);
		items.addAll(list);
		notifyDataSetChanged();
	}

	public void add(int i, SearchResultGroup searchresultgroup) {
		items.add(i, searchresultgroup);
		notifyDataSetChanged();
	}

	public void add(SearchResultGroup searchresultgroup) {
		items.add(searchresultgroup);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		SearchAdapterViewHolder sa_viewholder = null;

		if (view == null) {
			sa_viewholder = new SearchAdapterViewHolder(this);
			view = inflater.inflate(R.layout.search_icon, null);
			sa_viewholder.icon = (ImageView) view.findViewById(R.id.thumb);
			sa_viewholder.label = (TextView) view
					.findViewById(R.id.dateTextView);
			view.setTag(sa_viewholder);
		} else {
			sa_viewholder = (SearchAdapterViewHolder) view.getTag();
		}

		String s = ((SearchResultGroup) items.get(position)).name;
		SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder(
				s);
		// The first occurrence of each space-separated query word is made bold, matching
		// case-insensitively. StyleSpan(1) is Typeface.BOLD and 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
		if (fragment.searchQuery != null) {
			s = s.toLowerCase();
			String[] as = fragment.searchQuery.split(" ");
			for (int i = 0; i < as.length; i++) {
				int j = s.indexOf(as[i].toLowerCase());
				if (j > -1) {
					StyleSpan stylespan = new StyleSpan(1);
					spannablestringbuilder.setSpan(stylespan, j, j
							+ as[i].length(), 33);
				}
			}

		}

		// The count is appended after the spans are set, so their offsets stay valid, e.g. "name
		// (12)".
		spannablestringbuilder
				.append("  ("
						+ ((SearchResultGroup) items.get(position)).items
								.size() + ")");
		sa_viewholder.label.setText(spannablestringbuilder);

		// The first item is the row's thumbnail, so every group shown must be non-empty.
		MediaInfo mediainfo = (MediaInfo) ((SearchResultGroup) items
				.get(position)).items.get(0);

		fragment.mainActivity.mSwapImageFetcher.loadImage(mediainfo,
				sa_viewholder.icon);

		return view;
	}
}
