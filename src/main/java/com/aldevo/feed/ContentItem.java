/*
 * Orders and identifies feed items solely by the rank field inherited from AdInfo.
 */
package com.aldevo.feed;

import org.json.JSONObject;

import unnamed.AdInfo;

public class ContentItem extends AdInfo implements Comparable {

    @Override
    public int compareTo(Object another) {
        // A non-ContentItem argument throws ClassCastException.
        return compareByRank((ContentItem) another);
    }

    public ContentItem() {

    }

    public ContentItem(JSONObject json) {
        super(json);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof ContentItem) {
            // Two items with equal rank are equal; ContentParser's duplicate check relies on this.
            return rank == ((ContentItem) o).rank;
        }
        return false;
    }

    public int compareByRank(ContentItem another) {
        if (rank < another.rank) {
            return -1;
        } else if (rank > another.rank) {
            return 1;
        } else {
            return 0;
        }

    }
}
