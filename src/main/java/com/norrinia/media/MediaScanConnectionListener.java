/*
 * Scans MediaScanFile.filePath once the scanner connects, then disconnects and nulls the shared
 * MediaScanFile.instance, which must be set beforehand.
 */
package com.norrinia.media;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanConnectionListener implements
		MediaScannerConnection.MediaScannerConnectionClient {

	@Override
	public void onMediaScannerConnected() {
		MediaScanFile.instance.scanFile(MediaScanFile.filePath, null);
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		MediaScanFile.instance.disconnect();
		MediaScanFile.instance = null;
	}
}
