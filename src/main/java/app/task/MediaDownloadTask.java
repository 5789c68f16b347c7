/*
 * Downloads every URL in the list into AssetLister's temp folder and reports success or failure
 * through a ResultCallback. Unlike the font task, it does not skip existing files, so each one is
 * written again. It also has no fallback source and deletes nothing: the first exception ends the
 * loop, and the file being written is left as it stands.
 */
package app.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import app.flyer.core.callback.ResultCallback;
import common.utils.files.AssetLister;

public class MediaDownloadTask extends AsyncTask {
	public ResultCallback callback;
	public ArrayList<String> urls;

	public MediaDownloadTask(final Context context, final ArrayList<String> urls, final ResultCallback callback) {
		this.urls = urls;
		this.callback = callback;
	}

	@Override
	public Object doInBackground(final Object[] params) {
		String result;
		try {
			for (int i = 0; i < this.urls.size(); i++) {
				final File path = AssetLister.getTempFolder();
				path.mkdirs();
				final File file = new File(path, AssetLister.getFileName(this.urls.get(i)));
				// Guards against a URL-derived name escaping the temp folder. The IOException ends
				// the whole batch as an error.
				if (!isInsideDir(path, file)) {
					throw new IOException("File name outside download directory: " + file.getPath());
				}

				final URL url = new URL(this.urls.get(i));
				final URLConnection connection = url.openConnection();
				connection.connect();
				file.createNewFile();
				final String absolutePath = file.getPath();

				Log.e("PATH", "==" + absolutePath);
				final File file2 = new File(absolutePath);
				if (!file2.exists()) {
					file2.mkdir();
				}

				// Streams the body in 1024-byte chunks. try-with-resources closes both streams
				// even when a read or write fails.
				try (InputStream inputStream = new BufferedInputStream(url.openStream());
						OutputStream outputStream = new FileOutputStream(file)) {
					final byte[] data = new byte[1024];
					int count;
					while ((count = inputStream.read(data)) != -1) {
						outputStream.write(data, 0, count);
					}

					outputStream.flush();
				}
			}
			result = "success";
		} catch (final Exception e) {
			e.printStackTrace();
			result = "error";
		}
		return result;
	}

	@Override
	public void onPostExecute(Object result2) {
		String result = (String) result2;
		super.onPostExecute(result);
		if (result.equals("success")) {
			callback.onSuccess();
		} else {
			callback.onFailure();
		}
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * Appending the separator keeps a sibling such as /x/tempb from passing a prefix test against
	 * /x/temp.
	 */
	private static boolean isInsideDir(final File dir, final File file) throws IOException {
		final String base = dir.getCanonicalPath();
		final String target = file.getCanonicalPath();
		return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}
}
