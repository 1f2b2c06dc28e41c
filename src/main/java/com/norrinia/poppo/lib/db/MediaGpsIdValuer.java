/*
 * Gives ArrayListJoiner the join key of a MediaGpsInfo, which is its long id cast down to an int.
 */
package com.norrinia.poppo.lib.db;

import com.norrinia.media.ArrayListJoiner.IntValuer;
import com.norrinia.media.MediaGpsInfo;

class MediaGpsIdValuer implements IntValuer {

	final MediaGpsProvider provider;
	
	MediaGpsIdValuer(MediaGpsProvider provider) {
		this.provider = provider;
	}

	@Override
	public int getValue(Object object) {
		return (int) ((MediaGpsInfo)object).id;
	}

}
