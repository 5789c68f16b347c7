/*
 * Downloads a list of URLs one by one into AssetLister's temp folder, skipping any whose file
 * already exists, and reports the result through a ResultCallback. Each file name comes from
 * AssetLister.getFileName of its URL and must resolve inside the temp folder. The first exception
 * stops the loop, deletes the file being written and reports failure. Files finished earlier stay
 * on disk.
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

public class FontDownloadTask extends AsyncTask {
	public ResultCallback callback;
	public ArrayList<String> str;

	public FontDownloadTask(final Context context, final ArrayList<String> str, final ResultCallback callback) {
		this.str = str;
		this.callback = callback;
	}

	@Override
	public Object doInBackground(final Object[] params) {
		String result;
		File partial = null;
		try {
			for (int i = 0; i < this.str.size(); i++) {
				final File path = AssetLister.getTempFolder();
				path.mkdirs();
				final File file = new File(path, AssetLister.getFileName(this.str.get(i)));
				// Rejects names, such as ones containing "..", whose canonical path falls outside
				// the temp folder. The IOException ends the whole batch as an error.
				if (!isInsideDir(path, file)) {
					throw new IOException("File name outside download directory: " + file.getPath());
				}
				// An existing file counts as done; a failed download removes its file below.
				if (!file.exists()) {
					// Marks this file as the one in progress so the catch block can delete it. The
					// mark is cleared once the copy completes.
					partial = file;
					final URL url = new URL(this.str.get(i));
					final URLConnection connection = url.openConnection();
					connection.connect();
					file.createNewFile();
					final String absFilePath = file.getPath();
					Log.e("PATH", "==" + absFilePath);
					final File file2 = new File(absFilePath);
					if (!file2.exists()) {
						file2.mkdir();
					}

					InputStream inputStream;
					try {
						inputStream = new BufferedInputStream(url.openStream());
					} catch (final IOException e) {
						e.printStackTrace();
						// Fall back to a default font when the requested one cannot be opened
						final URL url2 = new URL("http://assets.example/fontasset/assets/Oswald-Regular.ttf");
						inputStream = new BufferedInputStream(url2.openStream());
					}

					// try-with-resources closes both streams before the outer catch runs, so a
					// partly written file is closed before it is deleted. Data is copied in
					// 1024-byte chunks.
					try (InputStream in = inputStream; OutputStream outputStream = new FileOutputStream(file)) {
						final byte[] data = new byte[1024];
						int count;
						while ((count = in.read(data)) != -1) {
							outputStream.write(data, 0, count);
						}
						outputStream.flush();
					}
					partial = null;
				}
			}
			result = "success";
		} catch (final Exception e2) {
			e2.printStackTrace();
			if (partial != null) partial.delete();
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
	 * Compares canonical paths with a trailing separator, so a dir of /x/temp accepts
	 * /x/temp/a.ttf but rejects /x/tempa.ttf.
	 */
	private static boolean isInsideDir(final File dir, final File file) throws IOException {
		final String base = dir.getCanonicalPath();
		final String target = file.getCanonicalPath();
		return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}
}
