/*
 * A named suggestion group and its item list; the keyword search fills the items with strings.
 */
package com.norrinia.poppo;

import java.util.ArrayList;

class SearchResultGroup {
    public String name;
    public ArrayList items;

    public SearchResultGroup(String name, ArrayList items) {
        this.name = name;
        this.items = items;
    }

}
