package com.norrinia.poppo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds suggestion groups from the search text: place and date matches for each keyword, plus
 * their intersections.
 */
class PhotoSearchKeywordTask implements Runnable {

    final PhotoSearchFragment fragment;

    PhotoSearchKeywordTask(PhotoSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.searchQuery = fragment.searchEditText.getText().toString();
        LogU.i("afterTextChanged", "keyword: " + fragment.searchQuery);

        // Splitting on one space gives empty keywords for leading or doubled spaces, and each of
        // them is still searched.
        String[] keywords = fragment.searchQuery.split(" ");
        ArrayList<SearchResultGroup> searchGroups = new ArrayList<>();

        HashMap<String, ArrayList<String>> allPlaceItems = new HashMap<>();
        HashMap<String, ArrayList<String>> allDateItems = new HashMap<>();

        for (String keyword : keywords) {
            HashMap<String, ArrayList<String>> paths = MediaData.searchPlace(keyword);
            // putAll keeps only the last list for each key, while searchGroups gets a group for
            // every keyword that matched.
            allPlaceItems.putAll(paths);

            LogU.d("PhotoSearchFragment", "list: " + paths.keySet());

            SearchResultGroup resultGroup;
            for (String k : paths.keySet()) {
                ArrayList<String> l = paths.get(k);
                resultGroup = new SearchResultGroup(k, l);

                searchGroups.add(resultGroup);
            }

            HashMap<String, ArrayList<String>> paths2 = MediaData.searchDate(keyword);
            allDateItems.putAll(paths2);

            LogU.d("PhotoSearchFragment", "list2: " + paths2.keySet());

            for (String k : paths2.keySet()) {
                ArrayList<String> l = paths2.get(k);
                resultGroup = new SearchResultGroup(k, l);

                searchGroups.add(resultGroup);
            }
        }

        // combined place + date groups go to the front
        for (String key1 : allPlaceItems.keySet()) {
            for (String key2 : allDateItems.keySet()) {
                ArrayList<String> plist = allDateItems.get(key2);
                // The place list is copied so retainAll leaves the stored list intact; the result
                // holds the items found in both groups.
                ArrayList<String> l = new ArrayList<>(allPlaceItems.get(key1));

                l.retainAll(plist);
                String str = key1 + " " + key2;
                if (l.size() > 0) {
                    LogU.d("PhotoSearchFragment", "str: " + str + " / l.size: " + l.size());
                    // Each combined group is inserted at index 0, so the last pair found ends
                    // up first.
                    searchGroups.add(0, new SearchResultGroup(str, l));
                }
            }
        }

        if (keywords.length > 1) {
            // move groups whose name contains the whole keyword to the front
            for (int i = 0; i < searchGroups.size(); i++) {
                SearchResultGroup g = searchGroups.get(i);
                // Each match is swapped into slot 0, so the last group whose name contains the
                // whole query, e.g. "a b", ends up first.
                if (g.name.contains(fragment.searchQuery)) {
                    SearchResultGroup g0 = searchGroups.get(0);
                    searchGroups.set(0, g);
                    searchGroups.set(i, g0);
                }
            }
        }

        fragment.searchAdapter.addAll(searchGroups);
    }

}
