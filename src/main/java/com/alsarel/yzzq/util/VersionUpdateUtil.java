/*
 * Shows an update dialog and, on confirm, downloads the package on a background thread and opens
 * the system installer. showUpdataDialogNew wires up the buttons, download runs saveApk off the UI
 * thread and switches back with runOnUiThread, and the caller's listener gets a code for skip,
 * quit or failure, together with the update dialog.
 */
package com.alsarel.yzzq.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本升级
 */
public class VersionUpdateUtil {

	/**
	 * 升级对话框。“立即更新”下载新版本后打开安装界面。回调的which：
	 * 1 退出应用（不可跳过时的“退出”），2 跳过更新（可跳过时的“以后再说”），3 下载新版本失败。
	 * 回调都在UI线程。
	 */
	public static void showUpdataDialogNew(final Activity activity, String title, String message,
			boolean canSkip, final String downloadUrl, final DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(message);
		// Not cancelable, so the dialog closes only through one of its buttons.
		builder.setCancelable(false);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// No code is sent here; the listener hears from download, and only on failure.
				download(activity, dialog, downloadUrl, listener);
			}
		});
		if (canSkip) {
			builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					listener.onClick(dialog, 2);
				}
			});
		} else {
			builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					listener.onClick(dialog, 1);
				}
			});
		}
		builder.show();
	}

	/**
	 * 后台线程下载到外部存储，成功后打开安装界面，失败回调3
	 */
	private static void download(final Activity activity, final DialogInterface dialog,
			final String downloadUrl, final DialogInterface.OnClickListener listener) {
		final ProgressDialog progress = new ProgressDialog(activity);
		progress.setMessage("正在下载新版本...");
		progress.setCancelable(false);
		progress.show();
		// Read on the UI thread before the thread starts. It may be null when external storage is
		// unavailable, and saveApk turns that into a failure.
		final File dir = activity.getExternalFilesDir(null);
		new Thread() {
			@Override
			public void run() {
				File apk = null;
				try {
					apk = saveApk(downloadUrl, dir);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Copied into a final local so the UI runnable can capture it.
				final File file = apk;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The progress dialog is closed on every path, success or failure.
						progress.dismiss();
						if (file != null) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							try {
								activity.startActivity(intent);
								// Returning here skips the failure callback; a missing installer
								// activity throws and falls through to code 3.
								return;
							} catch (RuntimeException e) {
								e.printStackTrace();
							}
						}
						listener.onClick(dialog, 3);
					}
				});
			}
		}.start();
	}

	private static File saveApk(String downloadUrl, File dir) throws IOException {
		if (downloadUrl == null || dir == null) {
			return null;
		}
		HttpURLConnection con = (HttpURLConnection) new URL(downloadUrl).openConnection();
		// Both are in milliseconds: 10 s to connect and 30 s between reads. A timeout throws
		// IOException, which download reports as code 3.
		con.setConnectTimeout(10000);
		con.setReadTimeout(30000);
		try {
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			dir.mkdirs();
			// The name is fixed, so each download overwrites the previous file.
			File file = new File(dir, "yzzq.apk");
			InputStream in = con.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				int n;
				// Copies in 8 KB chunks until read returns -1 at the end of the stream.
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			return file;
		} finally {
			con.disconnect();
		}
	}
}
