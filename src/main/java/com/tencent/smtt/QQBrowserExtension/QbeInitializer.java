/*
 * Prepares the extension system at startup. It reloads the active theme and passes the key file
 * name to copyAssetItem with the extension root directory as the destination, then stores root
 * plus file name as the public key path. After that a background thread installs the pre-installed
 * extensions and then checks for updates. The key path is set before the thread starts, so
 * installs that verify signatures against it already see it. The update callback only writes
 * results to the log.
 */
package com.tencent.smtt.QQBrowserExtension;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.tencent.smtt.webkit.ContextHolder;
import com.tencent.smtt.webkit.QCubeClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class QbeInitializer {
	private static final String TAG = "QbeInitializer";

	private QbeInitializer() {
	}

	/**
	 * Runs only when the active network is connected Wi-Fi. It collects the id of every extension
	 * known to QbeCore, then hands the id list and a callback to the updater.
	 */
	private static void checkUpdate() {
		ConnectivityManager connectivity = (ConnectivityManager) ContextHolder
				.getInstance()
				.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when there is no network at all, so the null test stops
		// the update there; a connected mobile network also skips it.
		if (info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI) {
			Set<QbeBase> allQbes = QbeCore.getInstance().getAllQbes();

			List<String> qbeIdList = new ArrayList<String>();
			for (QbeBase qbe : allQbes) {
				qbeIdList.add(qbe.getId());
			}

			// Only the check, finish and error events are logged; install and download success,
			// install progress and download failure do nothing.
			IQbeUpdateCallback callback = new IQbeUpdateCallback() {

				@Override
				public void updatesAvailable(int updateId, List updatesList) {
					Log.d(TAG, "updates available for " + updatesList);
				}

				@Override
				public void updateFinished(int id, List successUpdated,
						List failedUpdated) {
					Log.d(TAG, "updateFinished(" + id + ")");
					Log.d(TAG, "success updated: ");
					// The raw lists are cast to String lists, so every element must be a String id
					// or the loop throws ClassCastException.
					for (String obj : (List<String>) successUpdated) {
						Log.d(TAG, obj);
					}
					Log.d(TAG, "fail updated: ");
					for (String obj : (List<String>) failedUpdated) {
						Log.d(TAG, obj);
					}
				}

				@Override
				public void noUpdates(int id) {
					Log.d(TAG, "noUpdates(" + id + ")");
				}

				@Override
				public void checkUpdatesError(int errorCode, int httpErrorCode) {
					Log.d(TAG, "checkUpdatesError(" + errorCode + " , "
							+ httpErrorCode + ")");
				}

				@Override
				public void onInstallSuccess(int id, String qbeId) {
				}

				@Override
				public void onInstallProgress(int id, String qbeId, int progress) {
				}

				@Override
				public void onInstallError(int id, String qbeId, int errorCode,
						String errorMsg) {
					Log.d(TAG, "onInstallError(" + id + ", " + qbeId + ", "
							+ errorCode + ", " + errorMsg + ")");
				}

				@Override
				public void onDownloadSuccess(int id, String qbeId,
						String downloadUrl, String downloadPath) {
				}

				// For example 512 of 2048 bytes logs a calculated progress of 25.
				@Override
				public void onDownloadProgress(int id, String qbeId,
						String downloadUrl, String downloadPath,
						long totalBytes, long downloadedBytes, int downloadSpeed,
						float downloadSpeedPerSecond) {
					// The percentage is 0 while the total is not known yet.
					Log.d(TAG, "download progress [qbeId " + qbeId + ", url "
							+ downloadUrl + ", totalSize " + totalBytes
							+ ", downloadedSize " + downloadedBytes
							+ ", progress " + downloadSpeed
							+ ", calc progress " + (totalBytes > 0 ? downloadedBytes * 100L / totalBytes : 0)
							+ "]");
				}

				@Override
				public void onDownloadFailed(int id, String qbeId,
						String downloadUrl, String downloadPath) {
				}
			};

			QbeUpdator.getInstance().requestUpdate(qbeIdList, callback);
		}
	}

	/**
	 * Precondition: pubkeyfile names a key file that copyAssetItem can copy into the root
	 * directory, and the IOException is declared for callers.
	 */
	public static void initialize(final List preinstalledQbes, String pubkeyfile) throws IOException {
		QbeCore core = QbeCore.getInstance();
		// The active theme is applied again after a restart.
		QbeTheme.loadActiveTheme();
		
		String src = pubkeyfile;
		String dst = core.getQbeRootDirectory();
		QCubeClient.getInstance().copyAssetItem(src, dst, false);
		// The root directory string is joined straight to the file name with no separator added.
		core.setPublicKeyPath(dst + pubkeyfile);
		// The two steps run in order on one thread, so the update check also covers extensions
		// that were just pre-installed. initialize returns before either step finishes.
		new Thread() {
			@Override
			public void run() {
				PreInstalledQbes.getInstance().checkInstallPreInstalledQbes(
						preinstalledQbes);
				checkUpdate();
			}
		}.start();
	}
}
