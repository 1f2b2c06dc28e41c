/*
 * Supplies the list adapter plumbing for collage rows: each row's layout code, built from the
 * orientation of its one to four media, picks both a view type for recycling and a layout resource
 * named after the code. Static helpers pick group sizes and compute codes while rows are built;
 * setCollageView inflates a row and wires its image slots into a ViewHolder, and loadImages later
 * fills those slots through the subclass's loadImage. getViewAtPosition goes the other way,
 * turning a flat media index back into the on-screen image view. The static prev field is shared
 * by every adapter instance and every call.
 */
package com.norrinia.collagelistview;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norrinia.media.MediaInfo;
import com.norrinia.poppo.lib.view.foreground.FImageView;

import java.util.ArrayList;
import java.util.Random;

public abstract class CollageListViewBaseAdapter extends BaseAdapter
{
	private static final String TAG = "CollageListViewBaseAdapter";

	/**
	 * Thirty view types for the codes of one to four digits (2+4+8+16) plus type 0 for any other
	 * code, so each layout gets its own recycle pool.
	 */
	private static final int viewTypeCount = 31;
	Context context;
	Resources resources;


	
	
	public CollageListViewBaseAdapter(Context context)
	{
		this.context = context;
		resources = this.context.getResources();
	}
	
	@Override
	public int getViewTypeCount()
	{
		return viewTypeCount;
	}
	
	
	@Override
	public int getItemViewType(int position)
	{
		int ret = 0;


		Log.d(TAG, "layoutType: " + ((CollageItem) getItem(position)).layoutType);
		
		
		// Maps each code made only of digits 1 and 2 onto a dense type from 1 to 30, because
		// ListView needs types below getViewTypeCount; for example 121 becomes 9, and any other
		// code becomes 0.
		switch (((CollageItem) getItem(position)).layoutType)
		{
			case 1:
				ret = 1;
				break;
			case 2:
				ret = 2;
				break;
			case 11:
				ret = 3;
				break;
			case 12:
				ret = 4;
				break;
			case 21:
				ret = 5;
				break;
			case 22:
				ret = 6;
				break;
			case 111:
				ret = 7;
				break;
			case 112:
				ret = 8;
				break;
			case 121:
				ret = 9;
				break;
			case 122:
				ret = 10;
				break;
			case 211:
				ret = 11;
				break;
			case 212:
				ret = 12;
				break;
			case 221:
				ret = 13;
				break;
			case 222:
				ret = 14;
				break;
			case 1111:
				ret = 15;
				break;
			case 1112:
				ret = 16;
				break;
			case 1121:
				ret = 17;
				break;
			case 1122:
				ret = 18;
				break;
			case 1211:
				ret = 19;
				break;
			case 1212:
				ret = 20;
				break;
			case 1221:
				ret = 21;
				break;
			case 1222:
				ret = 22;
				break;
			case 2111:
				ret = 23;
				break;
			case 2112:
				ret = 24;
				break;
			case 2121:
				ret = 25;
				break;
			case 2122:
				ret = 26;
				break;
			case 2211:
				ret = 27;
				break;
			case 2212:
				ret = 28;
				break;
			case 2221:
				ret = 29;
				break;
			case 2222:
				ret = 30;
				break;

			default:
				ret = 0;
		}


		return ret;
	}

	
	/**
	 * Last group size recorded by makeCollageList; being static, it carries over between
	 * makeCollageList calls and across adapters.
	 */
	public static int prev = 0;
	/**
	 * Redraws until the size differs from prev, so with prev at 3 only 1, 2 or 4 come back, each
	 * equally likely; with prev at 0 the first draw always stands.
	 */
	protected static int getExclusiveRandom(Random random)
	{
		int groupSize = prev;
		do
		{
			groupSize = random.nextInt(4) + 1;
		} while (groupSize == prev);

		Log.d(TAG, "prev: " + prev + " / num: " + groupSize);
		return groupSize;
	}

	// one digit per item: 1 for 90/270 degree orientation, 2 otherwise
	private static int getLayoutCode(CollageItem item)
	{
		int res = 0;
		// Digits are appended in list order, so the first media is the highest digit: orientations
		// 90, 0, 270 give 1, then 12, then 121. Reads item.count entries, so count must be set
		// before this runs.
		for (int i = 0; i < item.count; i++)
		{
			MediaInfo info = item.list.get(i);
			if (info.ori == 90 || info.ori == 270)
			{
				res = res * 10 + 1;
			}
			else
			{
				res = res * 10 + 2;
			}
		}
		
		return res;
	}
	
	
	protected static void setLayoutType(int index, int added, CollageItem item)
	{
		Log.d(TAG, "index: " + index + " / added: " + added);
		
			item.position = index;
			item.count = added;
			// Must follow the count assignment above, because getLayoutCode loops over item.count
			// entries and would otherwise read a stale count.
			item.layoutType = getLayoutCode(item);
	}
	
	
	/**
	 * Finds the image view showing the media at flat index itemPosition: first the row holding it
	 * and its slot in that row, then that row's child view in the list. Relies on dataList holding
	 * CollageItems with ascending, contiguous position ranges, as makeCollageList builds them.
	 */
	public View getViewAtPosition(AbsListView listView, ArrayList dataList, int itemPosition, int headerCount)
	{
		
		Log.d(TAG, "itemPosition: " + itemPosition+ " / headerCount: " + headerCount);
		
		int position = 0;
		int offset = 0;
		
		for(int i = 0; i < dataList.size(); i++)
		{
			CollageItem item = (CollageItem) dataList.get(i); 

			// The first row whose end passes the index holds it: with rows at 0 (count 3) and 3
			// (count 2), index 4 gives row 1 and offset 1, hence image2. If no row matches, row 0
			// and offset 0 are used.
			if(item.position + item.count > itemPosition)
			{
				position = i;
				offset = itemPosition - item.position; 
				break;
			}
		}
		
		Log.d(TAG, "position: " + position + " / offset: " + offset);
		
		
		
		// Child views are indexed from the first visible list entry, which counts header views
		// too; subtracting headerCount makes it comparable with the row index.
		int firstVisiblePosition = listView.getFirstVisiblePosition() - headerCount;
		
		View view = listView.getChildAt(position - firstVisiblePosition);

		Log.d(TAG, "position: " + position + " / offset: " + offset + " / first: " + firstVisiblePosition);
		
		// A row scrolled off screen has no child view; the caller falls back to its first child.
		if (view == null)
			return null;
		
		CollageListViewBaseAdapter.ViewHolder viewHolder = (CollageListViewBaseAdapter.ViewHolder) view.getTag();
		
		// Offsets 0 to 3 match the tags setCollageView gives image1 to image4; any other offset
		// falls back to image1.
		switch(offset)
		{
		case 0: return viewHolder.image1;
		case 1: return viewHolder.image2;
		case 2: return viewHolder.image3;
		case 3: return viewHolder.image4;
		default: return viewHolder.image1;
		}
	}
	
	private View inflateItemView(CollageItem item, LayoutInflater inflater, ViewGroup parent)
	{
		// The layout is looked up by name at runtime, so code 121 needs a layout resource named
		// collage_item_121; getIdentifier returns 0 when no such resource exists.
		String fileName = "collage_item_" + item.layoutType;
		int resId = resources.getIdentifier(fileName, "layout", context.getPackageName());
		Log.d(TAG, "fileName: " + fileName + " / resId: " + resId);
		
		return inflater.inflate(resId, parent, false);
	}

	/**
	 * Inflates the layout for the item's code and binds only as many image slots as the code has
	 * digits, tagging each with its zero-based slot index so a shared click listener can read the
	 * slot from the clicked view's tag. The listener may be null.
	 */
	protected View setCollageView(final CollageItem item, LayoutInflater inflater, final CollageListViewBaseAdapter.ViewHolder viewHolder, ViewGroup parent, View.OnClickListener onClickListener)
	{
		Log.d(TAG, "[setCollageView] item.type: " + item.layoutType);
		
		View convertView = inflateItemView(item, inflater, parent);
		
		// The range tests count digits: 1–9 is one image, 11–99 two, 101–999 three, 1001–9999
		// four; codes made of digits 1 and 2 never land on the excluded boundaries, and code 0
		// binds nothing.
		if(item.layoutType > 0 && item.layoutType < 10)
		{
			viewHolder.image1 = (FImageView) convertView.findViewById(R.id.img1);
			viewHolder.image1.setTag(0);
			viewHolder.image1.setOnClickListener(onClickListener);
			viewHolder.layoutType = item.layoutType;
		}
		else if(item.layoutType > 10 && item.layoutType < 100)
		{
			viewHolder.image1 = (FImageView) convertView.findViewById(R.id.img1);
			viewHolder.image1.setTag(0);
			viewHolder.image1.setOnClickListener(onClickListener);

			viewHolder.image2 = (FImageView) convertView.findViewById(R.id.img2);
			viewHolder.image2.setTag(1);
			viewHolder.image2.setOnClickListener(onClickListener);
			viewHolder.layoutType = item.layoutType;
		}
		else if(item.layoutType > 100 && item.layoutType < 1000)
		{
			viewHolder.image1 = (FImageView) convertView.findViewById(R.id.img1);
			viewHolder.image1.setTag(0);
			viewHolder.image1.setOnClickListener(onClickListener);

			viewHolder.image2 = (FImageView) convertView.findViewById(R.id.img2);
			viewHolder.image2.setTag(1);
			viewHolder.image2.setOnClickListener(onClickListener);

			viewHolder.image3 = (FImageView) convertView.findViewById(R.id.img3);
			viewHolder.image3.setTag(2);
			viewHolder.image3.setOnClickListener(onClickListener);
			viewHolder.layoutType = item.layoutType;
		}
		else if(item.layoutType > 1000 && item.layoutType < 10000)
		{
			viewHolder.image1 = (FImageView) convertView.findViewById(R.id.img1);
			viewHolder.image1.setTag(0);
			viewHolder.image1.setOnClickListener(onClickListener);

			viewHolder.image2 = (FImageView) convertView.findViewById(R.id.img2);
			viewHolder.image2.setTag(1);
			viewHolder.image2.setOnClickListener(onClickListener);

			viewHolder.image3 = (FImageView) convertView.findViewById(R.id.img3);
			viewHolder.image3.setTag(2);
			viewHolder.image3.setOnClickListener(onClickListener);

			viewHolder.image4 = (FImageView) convertView.findViewById(R.id.img4);
			viewHolder.image4.setTag(3);
			viewHolder.image4.setOnClickListener(onClickListener);
			viewHolder.layoutType = item.layoutType;
		}	
		
		return convertView;
	}

	public abstract void loadImage(MediaInfo mediaInfo, ImageView imageView);

	/**
	 * Uses the same digit-count ranges as setCollageView, so the holder must come from a view
	 * inflated for a code of equal length, and item.list needs at least as many entries as the
	 * code has digits.
	 */
	protected void loadImages(CollageItem item, CollageListViewBaseAdapter.ViewHolder viewHolder)
	{
		Log.i(TAG, "[loadImages]");
		
		if(item.layoutType > 0 && item.layoutType < 10)
		{
			MediaInfo mediaInfo = item.list.get(0);
			
			Log.d(TAG, "info.isVideo(): " + mediaInfo.isVideo());
			// The video overlay is set in both branches because a recycled view may still carry
			// the previous row's marker.
			if(mediaInfo.isVideo())
			{
				viewHolder.image1.setForegroundVisible(true);
			}
			else
			{
				viewHolder.image1.setForegroundVisible(false);
			}
			loadImage(mediaInfo, viewHolder.image1);
		}
		else if(item.layoutType > 10 && item.layoutType < 100)
		{
			MediaInfo mediaInfo1 = item.list.get(0);
			
			Log.d(TAG, "info1.isVideo(): " + mediaInfo1.isVideo());
			if(mediaInfo1.isVideo())
			{
				viewHolder.image1.setForegroundVisible(true);
			}
			else
			{
				viewHolder.image1.setForegroundVisible(false);
			}
			loadImage(mediaInfo1, viewHolder.image1);
			
			
			MediaInfo mediaInfo2 = item.list.get(1);
			if(mediaInfo2.isVideo())
			{
				viewHolder.image2.setForegroundVisible(true);
			}
			else
			{
				viewHolder.image2.setForegroundVisible(false);
			}
			loadImage(mediaInfo2, viewHolder.image2);
		}
		else if(item.layoutType > 100 && item.layoutType < 1000)
		{
			MediaInfo mediaInfo1 = item.list.get(0);
			
			Log.d(TAG, "info1.isVideo(): " + mediaInfo1.isVideo());
			if(mediaInfo1.isVideo())
			{
				viewHolder.image1.setForegroundVisible(true);
			}
			else
			{
				viewHolder.image1.setForegroundVisible(false);
			}
			loadImage(mediaInfo1, viewHolder.image1);
			
			
			MediaInfo mediaInfo2 = item.list.get(1);
			if(mediaInfo2.isVideo())
			{
				viewHolder.image2.setForegroundVisible(true);
			}
			else
			{
				viewHolder.image2.setForegroundVisible(false);
			}
			loadImage(mediaInfo2, viewHolder.image2);
			
			MediaInfo mediaInfo3 = item.list.get(2);
			if(mediaInfo3.isVideo())
			{
				viewHolder.image3.setForegroundVisible(true);
			}
			else
			{
				viewHolder.image3.setForegroundVisible(false);
			}
			loadImage(mediaInfo3, viewHolder.image3);
		}
		else if(item.layoutType > 1000 && item.layoutType < 10000)
		{
			MediaInfo mediaInfo1 = item.list.get(0);
			
			Log.d(TAG, "info1.isVideo(): " + mediaInfo1.isVideo());
			if(mediaInfo1.isVideo())
			{
				viewHolder.image1.setForegroundVisible(true);
			}
			else
			{
				viewHolder.image1.setForegroundVisible(false);
			}
			loadImage(mediaInfo1, viewHolder.image1);
			
			
			MediaInfo mediaInfo2 = item.list.get(1);
			if(mediaInfo2.isVideo())
			{
				viewHolder.image2.setForegroundVisible(true);
			}
			else
			{
				viewHolder.image2.setForegroundVisible(false);
			}
			loadImage(mediaInfo2, viewHolder.image2);
			
			MediaInfo mediaInfo3 = item.list.get(2);
			if(mediaInfo3.isVideo())
			{
				viewHolder.image3.setForegroundVisible(true);
			}
			else
			{
				viewHolder.image3.setForegroundVisible(false);
			}
			loadImage(mediaInfo3, viewHolder.image3);
			
			MediaInfo mediaInfo4 = item.list.get(3);
			if(mediaInfo4.isVideo())
			{
				viewHolder.image4.setForegroundVisible(true);
			}
			else
			{
				viewHolder.image4.setForegroundVisible(false);
			}
			loadImage(mediaInfo4, viewHolder.image4);
		}
	}
	
	
	
	
	/**
	 * Cached image slots of one inflated row, stored as that row's view tag; slots beyond the
	 * row's digit count stay null.
	 */
	public static class ViewHolder
	{
		final CollageListViewBaseAdapter adapter;
		public ViewHolder(CollageListViewBaseAdapter adapter)
		{
			this.adapter = adapter;
		}

		int layoutType;
		FImageView image1, image2, image3, image4;

		boolean loaded;
	}
}
