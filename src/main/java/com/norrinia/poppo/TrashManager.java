package com.norrinia.poppo;

import android.content.Context;

import com.norrinia.media.MediaHelper;
import com.norrinia.media.MediaInfo;
import com.norrinia.util.StorageUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Process-wide holder of media marked for deletion, keyed by path. Files are removed only by
 * empty(); clear() forgets them without deleting.
 */
public class TrashManager {

	private static final String TAG = "TrashManager";

	private static TrashManager instance;

	private HashMap trashedItems = new HashMap();

	static final String TRASH_DIR_NAME = "TRASH";

	static final String NOMEDIA_FILE_NAME = ".nomedia";

	private static String cachedTrashDir;

	Context context;

	private TrashManager(Context context) {
		this.context = context;
	}

	/**
	 * Not synchronized, and the context from the first call is the one kept.
	 */
	public static TrashManager getInstance(Context context) {
		if (instance == null) {
			instance = new TrashManager(context);
		}

		return instance;
	}

	public void moveTo(MediaInfo info) {
		// A duplicate path keeps the first MediaInfo stored.
		if (!trashedItems.containsKey(info.path)) {
			trashedItems.put(info.path, info);
		}
	}

	public void clear() {
		trashedItems.clear();
	}

	public void empty() {
		if (isEmpty()) {
			return;
		}
		Iterator iterator = trashedItems.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry pair = (Map.Entry) iterator.next();
			MediaInfo info = (MediaInfo) pair.getValue();
			LogU.d(TAG, "delete: " + info.path);
			// The cached bitmap is evicted by id after deleting, so a stale thumbnail cannot be
			// shown.
			MediaHelper.delete(context, info);
			MainActivity.removeFromMemCache(String.valueOf(info.id));
		}
		trashedItems.clear();
	}

	/**
	 * 앱 폴더 아래 trash folder의 경로를 반환한다.
	 * 
	 * @param context
	 * @return trash folder의 경로
	 */
	public String getTrashDir(Context context) {
		// Uses the context passed in, not the stored one. The result is the app path plus
		// "/TRASH".
		final String appPath = StorageUtil.getAppPath(context,
				context.getResources().getString(R.string.ROOT_PACKAGE_NAME));
		return appPath + File.separator + TRASH_DIR_NAME;
	}

	public boolean isEmpty() {
		LogU.d(TAG, "[isEmpty]" + trashedItems.size());
		return trashedItems.isEmpty();
	}

}
