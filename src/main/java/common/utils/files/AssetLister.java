package common.utils.files;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * File, asset and network helpers shared by the screens and tasks.
 */
public class AssetLister {

    /**
     * One queue per process, built on the application context so no Activity is held. The method
     * is synchronized so two first calls cannot create two queues.
     */
    private static RequestQueue requestQueue;

    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Where the download tasks write the file of this URL.
     */
    public static String toLocalPath(String url) {
        // URLs with the same last segment map to the same file.
        return new File(getTempFolder(), getFileName(url)).getPath();
    }

    public static File getTempFolder() {
        // The folder is not created here, so writers must call mkdirs first.
        return new File(Environment.getExternalStorageDirectory(), ".temp");
    }

    public static String getFileName(String url) {
        // Returns everything after the last '/', e.g. "a/b/c.png" gives "c.png". A name ending in
        // '/' gives "", and one without '/' is returned whole.
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * Depth-first, so each folder is emptied before it is deleted itself. Delete failures are
     * ignored.
     */
    public static void deleteFolder(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolder(child);
            }
        }
        file.delete();
    }

    /**
     * Newest first.
     */
    public static int compareFiles(File a, File b) {
        // The arguments are swapped so later timestamps sort first. Long.compare avoids the
        // overflow of subtracting longs.
        return Long.compare(b.lastModified(), a.lastModified());
    }

    /**
     * Writes the bitmap as PNG named after name in the temp folder; returns its path, or null on failure.
     */
    public static String saveBitmap(String name, Bitmap bitmap) {
        File folder = getTempFolder();
        // The result is not checked. If the folder cannot be made, opening the stream fails and
        // null is returned.
        folder.mkdirs();
        File file = new File(folder, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The files of an assets folder, each as "folder/name".
     */
    public static ArrayList<String> listAssets(Context context, String folder) {
        ArrayList<String> names = new ArrayList<>();
        try {
            // On a read error the names gathered so far are returned and nothing is thrown.
            for (String name : context.getAssets().list(folder)) {
                names.add(folder + "/" + name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return names;
    }

    /**
     * Decodes an image under assets/ scaled down by a power of two to at least reqWidth x reqHeight.
     */
    public static Bitmap decodeSampledBitmap(Context context, String assetPath, int reqWidth, int reqHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getAssets().open(assetPath)) {
            // This first pass reads only the bounds. The stream is opened again below because this
            // pass consumed it.
            BitmapFactory.decodeStream(in, null, options);
        }
        int sampleSize = 1;
        // Keeps doubling while halving once more would still meet both requested sizes. For
        // example, 4000x3000 requested at 1000x700 gives 4 (1000x750), since 8 would give 500x375.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        try (InputStream in = context.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
