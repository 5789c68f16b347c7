/*
 * Writes a bitmap to a file as a JPEG at quality 100 on a background thread, then reports the
 * outcome through a ResultCallback on the UI thread. doInBackground returns the string "success"
 * or "error", and onPostExecute maps that string to onSuccess or onFailure.
 */
package app.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.flyer.core.callback.ResultCallback;

public class BitmapSaveTask extends AsyncTask {
	public ResultCallback callback;
	public Bitmap bitmap;
	public String path;

	public BitmapSaveTask(final Bitmap bitmap, final String path, final ResultCallback resultCallback) {
		this.bitmap = bitmap;
		this.path = path;
		this.callback = resultCallback;
	}

	@Override
	public Object doInBackground(final Object[] params) {
		FileOutputStream fileOutputStream = null;
		try {
			final File file = new File(this.path);
			fileOutputStream = new FileOutputStream(file);
			// The bitmap is recycled right after compressing, so the caller must not draw it
			// again. A null or already recycled bitmap skips the write but still returns success.
			if (this.bitmap != null && !this.bitmap.isRecycled()) {
				this.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
				this.bitmap.recycle();
			}
			return "success";

		} catch (final IOException e) {
			e.printStackTrace();
			return "error";
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (final Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onPostExecute(final Object result2) {
		final String result = (String) result2;
		super.onPostExecute(result);
		if (result.equals("success")) {
			this.callback.onSuccess();
		} else {
			this.callback.onFailure();
		}
	}
}
