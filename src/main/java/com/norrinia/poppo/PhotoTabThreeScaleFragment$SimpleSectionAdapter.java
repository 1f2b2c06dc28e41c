package com.norrinia.poppo;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrinia.media.BucketInfo;
import com.norrinia.media.MediaGroupInfo;
import com.norrinia.media.MediaInfo;
import com.norrinia.media.Util;
import com.norrinia.poppo.lib.view.foreground.RecyclingSquareFImageView;
import com.norrinia.view.HeaderSectionGridView;
import com.norrinia.view.SectionBaseAdapter;
import com.norrinia.view.SectionBaseAdapter$PlaceHolder;

import java.util.ArrayList;

/**
 * Flat list of media items with group headers inserted as sections. notifyChangeSections derives
 * each section's start from the group sizes.
 */
public class PhotoTabThreeScaleFragment$SimpleSectionAdapter extends SectionBaseAdapter {

    @SuppressWarnings("rawtypes")
    private ArrayList mediaGroups;
    @SuppressWarnings("rawtypes")
    private ArrayList mediaItems;

    private LayoutInflater inflater;
    private Context context;

    final PhotoTabThreeScaleFragment fragment;

    public PhotoTabThreeScaleFragment$SimpleSectionAdapter(PhotoTabThreeScaleFragment f,
            Context context,
            ArrayList groups,
            ArrayList items) {
        this.fragment = f;

        this.context = context;
        this.mediaGroups = groups;
        this.mediaItems = items;
        this.inflater = LayoutInflater.from(context);
    }

    boolean hasNewItems = false;

    @SuppressWarnings("rawtypes")
    public ArrayList getItems(){
        return mediaItems;
    }

    @Override
    public View getSectionView(int position, View convertView, ViewGroup parent, int type, Object section) {

        PhotoTabThreeScaleFragment$SimpleSectionAdapter$HeaderViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.header_3scale_photo_view, parent, false);
            holder = new PhotoTabThreeScaleFragment$SimpleSectionAdapter$HeaderViewHolder(this);
            holder.textView1 = (TextView) convertView.findViewById(R.id.label_date);
            holder.textView2 = (TextView) convertView.findViewById(R.id.label_place);
            holder.shareView = (ImageView) convertView.findViewById(R.id.action_share);
            holder.bg = (ImageView) convertView.findViewById(R.id.background);
            convertView.setTag(holder);
        } else {
            holder = (PhotoTabThreeScaleFragment$SimpleSectionAdapter$HeaderViewHolder) convertView.getTag();
        }

        // Only sections of type -101 are bound from a MediaGroupInfo.
        if (type == -101) {
            MediaGroupInfo info = (MediaGroupInfo) section;
            
            // The group toggle shows only in modes 0 and 1, the modes with multi-select.
            switch (this.fragment.viewMode) {
            case 0:
            case 1:
            	holder.shareView.setVisibility(View.VISIBLE);
            	LogU.d("PhotoTabThreeScaleFragment", "info.selected: " + info.selected);
            	if (info.selected) {
            		holder.shareView.setImageResource(R.drawable.permission_selected);
            	}
            	else {
            		holder.shareView.setImageResource(R.drawable.permission_unselected);
            	}
            	break;
            default:
            	holder.shareView.setVisibility(View.GONE);
            	break;
            }

            LogU.d("PhotoTabThreeScaleFragment", "info.name1: " + info.name1);
            
            holder.textView1.setText(info.name1);

            holder.textView2.setText(info.name2);

            holder.shareView.addOnAttachStateChangeListener(new SectionAttachListener(this, position));
            holder.shareView.setOnTouchListener(new SectionTouchListener(this, position));
            holder.shareView.setOnClickListener(new SectionHeaderClickListener(this, info));

        }
        

        // Views bound during a zoom switch stay invisible until mChangingGridView is cleared.
        if (this.fragment.mChangingGridView)
			convertView.setVisibility(View.INVISIBLE);
		else
			convertView.setVisibility(View.VISIBLE);


        return convertView;
    }

    @SuppressWarnings("rawtypes")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoTabThreeScaleFragment$SimpleSectionAdapter$ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_photo_view, parent, false);
            holder = new PhotoTabThreeScaleFragment$SimpleSectionAdapter$ViewHolder(this);
            holder.imageView = (RecyclingSquareFImageView) convertView.findViewById(R.id.square_image_view);
            holder.textView = (TextView) convertView.findViewById(R.id.location);
            convertView.setTag(holder);
        } else {
            holder = (PhotoTabThreeScaleFragment$SimpleSectionAdapter$ViewHolder) convertView.getTag();
        }

        // Bind the data efficiently with the holder.
        final MediaInfo item = (MediaInfo) getItem(position);
        if (item != null) {
			if (!item.isVideo() && !Util.isVideo(item)) {
				holder.imageView.setForegroundVisible(false);
			}
			else {
				holder.imageView.setForegroundVisible(true);
			}
			
				// Modes 0 and 1 load through mSwapImageFetcher, and mode 2 through mImageFetcher.
				if (this.fragment.viewMode == 0 || this.fragment.viewMode == 1) {
					this.fragment.mActivity.mSwapImageFetcher.loadImage(item, holder.imageView);
				}
				else 
					this.fragment.mActivity.mImageFetcher.loadImage(item, holder.imageView);

        // The bucket name is shown only in action mode at 3 columns.
        if (this.fragment.inActionMode && this.fragment.viewMode == 0) {
        	LogU.d("ggg", "isCheckedItem((GridView) parent, position): " + isCheckedItem((GridView) parent, position));
        	holder.textView.setVisibility(View.VISIBLE);
        	BucketInfo info = MediaData.getBucketById(item.bucket_id);
        	if (info != null)
        		 holder.textView.setText(info.name);
        }
        else {
        	holder.textView.setVisibility(View.GONE);
        }

        if (this.fragment.mChangingGridView)
        	convertView.setVisibility(View.INVISIBLE);
        else
        	convertView.setVisibility(View.VISIBLE);
        
        }
        return convertView;
    }

    public void selectAllGroup(boolean b) {
    	for (int i = 0; i < mediaGroups.size(); i++) {
    		MediaGroupInfo group = (MediaGroupInfo) mediaGroups.get(i);
    		group.selected = b;
    	}
	}

	@Override
	public int getCount() {
        return this.mediaItems.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mediaItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setItemAndHeader(@SuppressWarnings("rawtypes") ArrayList groups, @SuppressWarnings("rawtypes") ArrayList items) {
        // Set only when a non-empty list grows, so the first load never sets it. It is not reset
        // here.
        if (mediaItems.size() != 0) {
            if (mediaItems.size() < items.size()) {
                hasNewItems = true;
            }
        }
        this.mediaGroups = groups;
        this.mediaItems = items;
    }

    /**
     * Must run after setItemAndHeader. Each section starts at the sum of the earlier group sizes,
     * so sizes 4, 2 and 5 give starts 0, 4 and 6.
     */
    @SuppressWarnings("unchecked")
	public void notifyChangeSections() {
        ArrayList sections = new ArrayList();

        int count = 0;

        for (int i = 0; i < this.mediaGroups.size(); i++) {
            MediaGroupInfo info = (MediaGroupInfo) this.mediaGroups.get(i);
            sections.add(new SectionBaseAdapter$PlaceHolder(count, info));
            count += info.list.size();
        }

        this.setSections((SectionBaseAdapter$PlaceHolder[]) sections.toArray(new SectionBaseAdapter$PlaceHolder[sections.size()]));
    }

    /**
     * Maps an item index to "k / n" within its group. With group sizes 4 and 2, position 5 gives
     * "2 / 2". An index past the end gives "", and null groups give "0/0".
     */
    @SuppressWarnings("unused")
	public String getPagerText(int position) {
        if (mediaGroups != null) {
            String title = null;
            int count = 0;
            int preTotalCount = 0;
            for (int i = 0; i < mediaGroups.size(); i++) {
                MediaGroupInfo info = (MediaGroupInfo) mediaGroups.get(i);

                count += info.list.size();

                if (count > position) {
                    title = (position - preTotalCount + 1) + " / " + info.list.size();
                    LogU.d("PhotoTabThreeScaleFragment", "title: " + title);
                    break;
                }

                preTotalCount = count;
            }

            if (title == null)
                title = "";

            return title;
        } else {
            return "0/0";
        }

    }

    /**
     * Uses the same walk as getPagerText and removes the item at its index within its group's
     * list. It always returns true.
     */
    public boolean removeItem(int position) {
        if (mediaGroups != null) {
            int count = 0;
            int preTotalCount = 0;
            for (int i = 0; i < mediaGroups.size(); i++) {
                MediaGroupInfo info = (MediaGroupInfo) mediaGroups.get(i);

                count += info.list.size();

                if (count > position) {
                    info.list.remove(position - preTotalCount);
                    break;
                }

                preTotalCount = count;
            }

            notifyDataSetChanged();
        }
        return true;
    }

    /**
     * True when no non-negative position is checked. A lone check at -1, the selectGroupItems
     * marker, counts as nothing.
     */
    public boolean isNothingChecked(GridView gridView) {
        if (gridView.getCheckedItemCount() == 0)
            return true;
        else {
            if (gridView.getCheckedItemCount() <= 1) {

                SparseBooleanArray positionArray = gridView.getCheckedItemPositions();

                int validCount = 0;

                for (int i = 0; i < positionArray.size(); i++) {
                    if (positionArray.valueAt(i) && positionArray.keyAt(i) > -1) {
                        validCount++;
                    }
                }

                if (validCount <= 0) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Checked state for a sectioned position, false when it has no entry.
     */
    public boolean isCheckedItem(GridView gridView, int page) {

        boolean checked = false;

        SparseBooleanArray positionArray = gridView.getCheckedItemPositions();

        for (int i = 0; i < positionArray.size(); i++) {
            if (page == positionArray.keyAt(i)) {
            	return positionArray.valueAt(i);
            }
        }

        return checked;
    }

    /**
     * Recomputes a group's selected flag from the checked state of all its items. Views are
     * redrawn only when the flag changes.
     */
    @SuppressWarnings("unchecked")
	public void checkSelectGroup(GridView gridView, int page, boolean selected) {
        int realPos = HeaderSectionGridView.getItemPositon(this.fragment.gridView, this.fragment.sectionAdapter, page);
        // A negative result means the position is not an item, for example a header.
        if (realPos < 0) {
            return;
        }

        MediaGroupInfo groupInfo = null;

        MediaInfo temp = (MediaInfo) getItem(realPos);

        for (int i = 0; i < mediaGroups.size(); i++) {

            groupInfo = (MediaGroupInfo) mediaGroups.get(i);

            if (groupInfo.list.contains(temp)) {
                break;
            }
        }

        if (groupInfo == null) {
            return;
        }

        // Every member starts as unchecked, so a member with no entry in the checked positions
        // keeps checkAll false.
        SparseBooleanArray groupMap = new SparseBooleanArray();

        for (int j = 0; j < groupInfo.list.size(); j++) {
            groupMap.append((int) ((MediaInfo) groupInfo.list.get(j)).id, false);
        }

        SparseBooleanArray positionArray = gridView.getCheckedItemPositions();

        for (int i = 0; i < positionArray.size(); i++) {
            int pos = positionArray.keyAt(i);
            boolean checked = positionArray.valueAt(i);

            MediaInfo media = (MediaInfo) gridView.getItemAtPosition(pos);

            if (groupInfo.list.contains(media)) {
                groupMap.put((int) media.id, checked);
            }
        }

        boolean checkAll = true;

        for (int i = 0; i < groupMap.size(); i++) {
            if (!groupMap.valueAt(i)) {
                checkAll = false;
                break;
            }
        }

        if (groupInfo.selected != checkAll) {
            groupInfo.selected = checkAll;

            gridView.invalidateViews();
        }
    }

	
}
