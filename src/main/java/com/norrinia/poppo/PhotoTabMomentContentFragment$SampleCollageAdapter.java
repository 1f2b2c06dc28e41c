package com.norrinia.poppo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norrinia.collagelistview.CollageItem;
import com.norrinia.collagelistview.CollageListViewAdapter;
import com.norrinia.media.MediaHelper;
import com.norrinia.media.MediaInfo;

import java.util.ArrayList;

/**
 * Adapter for the collage rows. On construction it also fills the owner's header with a randomly
 * chosen media item.
 */
public class PhotoTabMomentContentFragment$SampleCollageAdapter extends CollageListViewAdapter {
    ArrayList items;
    private LayoutInflater inflater;
    Context context2;
    MediaInfo currentMedia;
    final PhotoTabMomentContentFragment owner;

    public PhotoTabMomentContentFragment$SampleCollageAdapter(PhotoTabMomentContentFragment owner, Context context, ArrayList list) {
        super(context);
        this.owner = owner;

        context2 = context;
        setData(context, list);
    }

    private void setData(Context context, ArrayList list) {
        items = list;
        inflater = LayoutInflater.from(context);

        // Runs during construction, so the owner's header views must already be looked up.
        bindHeader();
    }

    private void bindHeader() {
        // An empty moment leaves the header text and counts as they were, and currentMedia stays
        // null.
        if (owner.momentInfo.list.size() > 0) {
            int pos = LocalUtil.getRandom(owner.momentInfo.list.size());
            currentMedia = (MediaInfo)owner.momentInfo.list.get(pos);
            if (currentMedia != null) {
                String subtitle = MediaHelper.getLastDate(currentMedia);
                LogU.d("PhotoTabMomentContentFragment", "mHeaderTitle: " + owner.headerTitle + " / mMomentInfo.locality: " + owner.momentInfo.locality);
                owner.headerTitle.setText(owner.momentInfo.locality);
                owner.headerDate.setText(subtitle);
                // This call must come before imageCount and videoCount are read below.
                MediaHelper.countMediaTypeInBucket(owner.momentInfo);
                if (owner.momentInfo.imageCount > 0) {
                    // 0 is View.VISIBLE and 8 is View.GONE. A count of zero hides that label.
                    owner.imageCountView.setVisibility(0);
                    owner.imageCountView.setText("" + owner.momentInfo.imageCount);
                } else {
                    owner.imageCountView.setVisibility(8);
                }

                if (owner.momentInfo.videoCount > 0) {
                    owner.videoCountView.setVisibility(0);
                    owner.videoCountView.setText("" + owner.momentInfo.videoCount);
                } else {
                    owner.videoCountView.setVisibility(8);
                }
            }
        }
    }

    private void loadHeaderImageIfMissing() {
        // Only loads while the header has no image yet, so scrolling back to row 0 does not start
        // another task.
        if (currentMedia != null && owner.headerImage.getDrawable() == null) {
            (new ThumbnailLoadTask(this)).execute(new Void[0]);
        }

    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with an item when the list changes.
        return (long)position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LogU.d("PhotoTabMomentContentFragment", "position: " + position + " / convertView: " + convertView);
        CollageItem feedItem = (CollageItem)items.get(position);
        LogU.d("PhotoTabMomentContentFragment", "item.count: " + feedItem.count);
        // The header image is loaded the first time row 0 is bound, not when the adapter is
        // constructed.
        if (position == 0) {
            loadHeaderImageIfMissing();
        }

        View v = inflateView(feedItem, inflater, position, convertView, parent, new CollageItemClickListener(this, feedItem));
        LogU.d("PhotoTabMomentContentFragment", "convertView.getTag(): " + v.getTag());
        return v;
    }

    public void loadImage(MediaInfo item, ImageView imageView) {
        owner.activity.mSwapImageFetcher.loadImage(item, imageView);
    }
}
