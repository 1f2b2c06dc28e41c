/*
 * Groups a flat media list into collage rows and builds or recycles each row's view for the list.
 * makeCollageList cuts the list into consecutive groups of one to four, each drawn size different
 * from the one before, and lets setLayoutType give each group its start index, count and layout
 * code. Subclasses then hand a row to inflateView, which inflates and wires a new view only when
 * ListView offers none to reuse, and loads the row's images either way.
 */
package com.norrinia.collagelistview;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrinia.media.MediaInfo;

import java.util.ArrayList;
import java.util.Random;

public abstract class CollageListViewAdapter extends CollageListViewBaseAdapter
{
	private static final String TAG = "CollageListViewAdapter";
	
	public CollageListViewAdapter(Context context)
	{
		super(context);
	}

	
	/**
	 * Returns raw CollageItems in input order, and each media lands in exactly one row. The last
	 * row may be shorter than its drawn size: with 5 media and draws of 3 then 4, the rows hold 3
	 * and 2 items. An empty input gives an empty list and leaves prev unchanged.
	 */
	public static ArrayList makeCollageList(ArrayList<MediaInfo> list)
	{
		ArrayList collageList = new ArrayList();
		
		
		int index = 0;
		Random random = new Random();
		while(index < list.size())
		{
			CollageItem item = new CollageItem();
			
			int rand = getExclusiveRandom(random);
			int added = 0;
			for(int i = 0; i < rand; i++)
			{
				if(index + i < list.size())
				{
					item.list.add(list.get(index + i));
					added++;
				}
			}

			setLayoutType(index, added, item);
			collageList.add(item);
			
			// remembered so the next group gets a different size
			prev = rand;
			
			index += added;
		}
		
		return collageList;
	}

	
	
	
	
	protected View inflateView(CollageItem item, LayoutInflater inflater, int position, View convertView, ViewGroup parent)
	{
		return inflateView(item, inflater, position, convertView, parent, null);
	}
	
	protected View inflateView(CollageItem item, LayoutInflater inflater, int position, View convertView, ViewGroup parent, View.OnClickListener onClickListener)
	{
		// 1. convertView 가 null 인지 판단. null이면 새로 만들고, null이 아니면 재사용한다.
	
		
		Log.d(TAG, "position: " + position + " / convertView: " + convertView);
		Log.d(TAG, "item.count: " + item.count);
		
		CollageListViewBaseAdapter.ViewHolder viewHolder = null;

		if(convertView == null)
		{
			viewHolder = new CollageListViewBaseAdapter.ViewHolder(this);
			convertView = setCollageView(item, inflater, viewHolder, parent, onClickListener);

			// 1. make view
			// 2. put view to viewHolder
			// 3. set viewHolder to convertView object's tag. 
			
			
			convertView.setTag(viewHolder);
		}
		else
		{
			// Reuse works because ListView only offers a convertView of the same getItemViewType,
			// so its layout and bound image slots match this item's code.
			viewHolder = (CollageListViewBaseAdapter.ViewHolder)convertView.getTag();
		}
		
		Log.d(TAG, "item.layoutType: " + item.layoutType);
		// 2. load item to view

		loadImages(item, viewHolder);
		
		return convertView;
	}
	
	
}
