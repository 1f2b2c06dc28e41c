package com.norrinia.poppo;

import java.util.ArrayList;

/**
 * Implemented by each pager page so the host can push list changes and page selection to it.
 */
public interface PhotoTabFragment$ViewPagerChildDelegate {
    void onPageSelected();

    /**
     * Receives the raw list from MediaData.getMediaInfoList().
     */
    void onDataSetChanged(ArrayList list);
}
