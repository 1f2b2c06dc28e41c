/*
 * Builds suggestion groups for the text in the search field and hands them to the suggestion
 * adapter. Each word adds one group per matching place and one per matching date. Every place-date
 * pair that shares items also adds a combined group at the front. With several words, groups whose
 * name contains the whole query are then swapped to the front.
 */
package com.norrinia.poppo;

import java.util.ArrayList;
import java.util.HashMap;

class PhotoSearchKeywordTask implements Runnable {

    final PhotoSearchFragment fragment;

    PhotoSearchKeywordTask(PhotoSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.searchQuery = fragment.searchEditText.getText().toString();
        LogU.i("afterTextChanged", "keyword: " + fragment.searchQuery);

        // Splitting on a single space yields an empty word for each extra space, so "a  b" gives
        // "a", "", "b".
        String[] keywords = fragment.searchQuery.split(" ");
        ArrayList<SearchResultGroup> searchGroups = new ArrayList<>();

        HashMap<String, ArrayList<String>> allPlaceItems = new HashMap<>();
        HashMap<String, ArrayList<String>> allDateItems = new HashMap<>();

        for (String keyword : keywords) {
            HashMap<String, ArrayList<String>> placeGroups = MediaData.searchPlace(keyword);
            // Later words overwrite earlier entries with the same key, so the combined step sees
            // one item list per place name.
            allPlaceItems.putAll(placeGroups);

            LogU.d("PhotoSearchFragment", "list: " + placeGroups.keySet());

            SearchResultGroup resultGroup;
            for (String name : placeGroups.keySet()) {
                ArrayList<String> items = placeGroups.get(name);
                resultGroup = new SearchResultGroup(name, items);

                searchGroups.add(resultGroup);
            }

            HashMap<String, ArrayList<String>> dateGroups = MediaData.searchDate(keyword);
            allDateItems.putAll(dateGroups);

            LogU.d("PhotoSearchFragment", "list2: " + dateGroups.keySet());

            for (String name : dateGroups.keySet()) {
                ArrayList<String> items = dateGroups.get(name);
                resultGroup = new SearchResultGroup(name, items);

                searchGroups.add(resultGroup);
            }
        }

        // combined place + date groups go to the front
        for (String place : allPlaceItems.keySet()) {
            for (String date : allDateItems.keySet()) {
                ArrayList<String> dateItems = allDateItems.get(date);
                ArrayList<String> common = new ArrayList<>(allPlaceItems.get(place));

                // common is a copy, so retainAll leaves the place's own list intact; items [1,2,3]
                // against dates [2,3,4] give [2,3].
                common.retainAll(dateItems);
                String name = place + " " + date;
                if (common.size() > 0) {
                    LogU.d("PhotoSearchFragment", "str: " + name + " / l.size: " + common.size());
                    // Each insert at index 0 pushes earlier combined groups back, so the last pair
                    // found is listed first.
                    searchGroups.add(0, new SearchResultGroup(name, common));
                }
            }
        }

        if (keywords.length > 1) {
            // move groups whose name contains the whole keyword to the front
            for (int i = 0; i < searchGroups.size(); i++) {
                SearchResultGroup group = searchGroups.get(i);
                // Each match swaps places with the current first group, so when several match, the
                // last one ends up first.
                if (group.name.contains(fragment.searchQuery)) {
                    SearchResultGroup first = searchGroups.get(0);
                    searchGroups.set(0, group);
                    searchGroups.set(i, first);
                }
            }
        }

        fragment.searchAdapter.addAll(searchGroups);
    }

}
