/*
 * Turns a JSON array of poster categories into PosterDataList objects off the UI thread, then
 * hands them to PosterCatActivity or shows an error dialog. Every JSON key name is looked up in
 * config.prefs rather than written inline, so the parse depends on those entries. doInBackground
 * fills the posters list, and onPostExecute passes it to PosterCatActivity.onCategoriesLoaded. Any
 * exception during the loop makes the whole load an error.
 */
package app.task;

import android.os.AsyncTask;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jallero.flayerrmaker.R;
import com.jallero.flayerrmaker.main.PosterCatActivity;
import com.jallero.flayerrmaker.model.PosterDataList;
import com.jallero.flayerrmaker.model.PosterThumbFull;

import com.afollestad.materialdialogs.MaterialDialog;
import app.ads2.PosterCatBridge;
import app.ui.listeners.CloseAndFinishClickListener;
import app.ui.listeners.RemoteConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PosterCatLoadTask extends AsyncTask<Void, Void, Object> {
	public final ArrayList<PosterDataList> posters = new ArrayList<>();

	public final RemoteConfig config;
	public final JSONArray items;
	public final Listener listener;

	public PosterCatLoadTask(final RemoteConfig config, final JSONArray items, final Listener listener) {
		this.config = config;
		this.items = items;
		this.listener = listener;
	}

	/**
	 * Builds a category's thumb list from the array named by the field_7 entry. Any exception
	 * yields null, which is stored in that category instead of failing the load.
	 */
	public final ArrayList<PosterThumbFull> parseThumbs(final JSONObject object) {
		try {
			final ArrayList<PosterThumbFull> thumbList = new ArrayList<>();
			final JSONArray jsonArray1 = object.getJSONArray(this.config.prefs.getString("field_7", ""));
			for (int j = 0; j < jsonArray1.length(); j++) {
				final JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
				final String darkTheme = jsonObject1.getString(this.config.prefs.getString("field_10", ""));
				final String description = jsonObject1.getString(this.config.prefs.getString("field_11", ""));
				final String pageType = jsonObject1.getString(this.config.prefs.getString("field_8", ""));
				// A null placeholder precedes every third thumb
				if (j % 3 == 0) {
					thumbList.add(null);
				}
				// For four thumbs, j runs 0..3 and the list becomes null, t0, t1, t2, null, t3.
				// Its size is n plus ceil(n/3).
				thumbList.add(new PosterThumbFull(darkTheme, description, pageType));
			}
			return thumbList;
		} catch (final Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public Object doInBackground(final Void[] params) {
		try {
			for (int i = 0; i < this.items.length(); i++) {
				final JSONObject jsonObject = this.items.getJSONObject(i);
				final String uuid = jsonObject.getString(this.config.prefs.getString("field_46", ""));
				final String catName = jsonObject.getString(this.config.prefs.getString("field_6", ""));
				final String catType = jsonObject.getString(this.config.prefs.getString("field_5", ""));

				final ArrayList<PosterThumbFull> thumbList = parseThumbs(jsonObject);
				this.posters.add(new PosterDataList(uuid, catName, catType, thumbList));
			}
			return "success";
		} catch (final Exception e) {
			e.printStackTrace();
			return "error";
		}
	}

	@Override
	public void onPostExecute(final Object object) {
		final String result = (String) object;
		super.onPostExecute(result);
		if (result.equals("success")) {
			// The listener must be a PosterCatBridge, because its activity is read through a cast
			// here and in the error branch.
			PosterCatActivity.onCategoriesLoaded(((PosterCatBridge) this.listener).activity, this.posters);
		} else {
			final PosterCatBridge bridge = (PosterCatBridge) this.listener;
			PosterCatActivity.hideProgress(bridge.activity);
			final AppCompatActivity activity = bridge.activity;
			final String message = activity.getResources().getString(R.string.something_went_wrong);
			final MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
			builder.customView(R.layout.error_dialog, false);
			builder.backgroundColor(0);
			// The dialog is not cancelable, which leaves its OK button to respond. That button is
			// wired to a CloseAndFinishClickListener on the dialog and activity. Progress is
			// hidden before the dialog is built.
			builder.cancelable(false);
			final MaterialDialog dialog = builder.show();
			((TextView) dialog.findViewById(R.id.description)).setText(message);
			((TextView) dialog.findViewById(R.id.btn_ok)).setOnClickListener(new CloseAndFinishClickListener(dialog, activity));
		}
	}

	// Implemented by the caller that receives the loaded categories
	public interface Listener {
	}
}
