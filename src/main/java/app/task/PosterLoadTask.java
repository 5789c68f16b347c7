/*
 * Parses a JSON array of poster layouts into PosterCo objects on a background thread, then
 * prepares the first poster for editing. Each layout holds a background, a size, text items and
 * sticker items. On success, onPostExecute stores every poster, plus the first poster's sticker
 * and text lists, in the PosterCatActivity held by the TouchMarker listener. It then rebuilds that
 * activity's downloadUrls and starts a FontDownloadTask whose result goes to a
 * PosterCatResultListener. A parse failure or an empty array instead hides progress and shows a
 * non-cancelable error dialog. As in the category task, all JSON key names come from config.prefs.
 */
package app.task;

import android.os.AsyncTask;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jallero.flayerrmaker.R;
import com.jallero.flayerrmaker.main.PosterCatActivity;
import com.jallero.flayerrmaker.model.PosterCo;
import com.jallero.flayerrmaker.model.Sticker_info;
import com.jallero.flayerrmaker.model.Text_info;

import com.afollestad.materialdialogs.MaterialDialog;
import app.flyer.core.callback.TouchMarker;
import app.ads2.PosterCatResultListener;
import app.ads2.PosterCatWrapper;
import app.ui.listeners.DismissAndFinishClickListener;
import app.ui.listeners.RemoteConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PosterLoadTask extends AsyncTask<Void, Void, Object> {
	public final ArrayList<PosterCo> posters = new ArrayList<>();

	public final RemoteConfig config;
	public final JSONArray items;
	public final TouchMarker listener;

	public PosterLoadTask(final RemoteConfig config, final JSONArray items, final TouchMarker listener) {
		this.config = config;
		this.items = items;
		this.listener = listener;
	}

	/**
	 * Returns null when parsing fails; doInBackground then reports an error.
	 */
	public final ArrayList<Sticker_info> parseStickers(final JSONObject object) {
		// Only JSONException is caught here. Any other exception reaches doInBackground's catch,
		// which also reports an error.
		try {
			final ArrayList<Sticker_info> stickerList = new ArrayList<>();
			// Each element's ten attributes are read as strings and passed to Sticker_info in its
			// constructor order, which differs from the read order. A missing key throws and
			// discards the whole list.
			final JSONArray jsonArray = object.getJSONArray(this.config.prefs.getString("field_13", ""));
			for (int k = 0; k < jsonArray.length(); k++) {
				final JSONObject jsonObject = jsonArray.getJSONObject(k);
				final String st_xcor = jsonObject.getString(this.config.prefs.getString("field_25", ""));
				final String st_zindex = jsonObject.getString(this.config.prefs.getString("field_32", ""));
				final String st_width = jsonObject.getString(this.config.prefs.getString("field_29", ""));
				final String st_degree = jsonObject.getString(this.config.prefs.getString("field_28", ""));
				final String st_ycor = jsonObject.getString(this.config.prefs.getString("field_31", ""));
				final String st_height = jsonObject.getString(this.config.prefs.getString("field_27", ""));
				final String st_flip = jsonObject.getString(this.config.prefs.getString("field_26", ""));
				final String st_opacity = jsonObject.getString(this.config.prefs.getString("field_33", ""));
				final String st_visibility = jsonObject.getString(this.config.prefs.getString("field_30", ""));
				final String st_image = jsonObject.getString(this.config.prefs.getString("field_24", ""));
				stickerList.add(new Sticker_info(
						st_image,
						st_xcor,
						st_flip,
						st_height,
						st_degree,
						st_width,
						st_visibility,
						st_ycor,
						st_zindex,
						st_opacity
				));
			}
			return stickerList;
		} catch (final JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns null on failure; doInBackground then reports an error.
	 */
	public final ArrayList<Text_info> parseTexts(final JSONObject object) {
		try {
			final ArrayList<Text_info> textList = new ArrayList<>();
			// Texts come from the array keyed by field_12. A missing key or attribute in any
			// element throws, so one bad text discards the whole list.
			final JSONArray jsonArray = object.getJSONArray(this.config.prefs.getString("field_12", ""));
			for (int i = 0; i < jsonArray.length(); i++) {
				final JSONObject jsonObject = jsonArray.getJSONObject(i);
				final String t_xcor = jsonObject.getString(this.config.prefs.getString("field_21", ""));
				final String t_font_size = jsonObject.getString(this.config.prefs.getString("field_16", ""));
				final String t_degree = jsonObject.getString(this.config.prefs.getString("field_18", ""));
				final String t_zindex = jsonObject.getString(this.config.prefs.getString("field_23", ""));
				final String t_shadow = jsonObject.getString(this.config.prefs.getString("field_17", ""));
				final String t_visibility = jsonObject.getString(this.config.prefs.getString("field_19", ""));
				final String t_font_align = jsonObject.getString(this.config.prefs.getString("field_15", ""));
				final String t_color = jsonObject.getString(this.config.prefs.getString("field_14", ""));
				final String t_ycor = jsonObject.getString(this.config.prefs.getString("field_22", ""));
				final String t_opacity = jsonObject.getString(this.config.prefs.getString("field_20", ""));
				// Arguments follow Text_info's constructor order, not the read order above, so any
				// reordering must keep the two aligned.
				textList.add(new Text_info(
						t_color,
						t_font_align,
						t_font_size,
						t_shadow,
						t_degree,
						t_visibility,
						t_opacity,
						t_xcor,
						t_ycor,
						t_zindex
				));
			}
			return textList;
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
				final String width = jsonObject.getString(this.config.prefs.getString("field_10", ""));
				final String height = jsonObject.getString(this.config.prefs.getString("field_11", ""));
				final String back_color = jsonObject.getString(this.config.prefs.getString("field_9", ""));
				final String back_image = jsonObject.getString(this.config.prefs.getString("field_8", ""));
				final String uuid = jsonObject.getString(this.config.prefs.getString("field_46", ""));

				// Both lists are parsed for every item. A null from either aborts with error, even
				// though earlier posters were already added to the list.
				final ArrayList<Text_info> textList = parseTexts(jsonObject);
				final ArrayList<Sticker_info> stickerList = parseStickers(jsonObject);
				if (textList == null || stickerList == null) return "error";
				this.posters.add(new PosterCo(
						uuid,
						back_image,
						back_color,
						width,
						height,
						textList,
						stickerList
				));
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
		// An empty items array gives no poster to open, so it takes the error path too.
		if (result.equals("success") && !this.posters.isEmpty()) {
			// The listener must be a PosterCatWrapper. Its activity receives all parsed posters,
			// while only poster 0 supplies the sticker list, the text list and the download URLs.
			final PosterCatWrapper wrapper = (PosterCatWrapper) this.listener;
			final PosterCatActivity activity = wrapper.activity;
			activity.posterList = this.posters;
			activity.stickerInfoList = this.posters.get(0).getSticker_info();
			wrapper.activity.textInfoList = this.posters.get(0).getText_info();
			// downloadUrls is cleared first so URLs from a previous load are not fetched again.
			// The background image is then the first entry.
			wrapper.activity.downloadUrls.clear();
			wrapper.activity.downloadUrls.add(this.posters.get(0).getBack_image());
			// Queue sticker images and fonts so they are downloaded before use
			for (int i = 0; i < wrapper.activity.stickerInfoList.size(); i++) {
				// Stickers with an empty image name are skipped. Others get the field_1 prefix
				// plus a slash, giving for example base/star.png.
				if (!wrapper.activity.stickerInfoList.get(i).getSt_image().equals("")) {
					wrapper.activity.downloadUrls.add(wrapper.activity.remoteConfig.prefs.getString("field_1", "") + "/"
							+ wrapper.activity.stickerInfoList.get(i).getSt_image());
				}
			}
			for (int i = 0; i < wrapper.activity.textInfoList.size(); i++) {
				// Font URLs are the field_37 prefix joined to the font family with no separator,
				// and they are not filtered, so a text with an empty family still adds the bare
				// prefix. With 2 stickers, one of them imageless, and 3 texts, downloadUrls holds
				// 1 + 1 + 3 = 5 entries.
				wrapper.activity.downloadUrls.add(wrapper.activity.remoteConfig.prefs.getString("field_37", "")
						+ wrapper.activity.textInfoList.get(i).getFont_family());
			}
			final PosterCatActivity downloadActivity = wrapper.activity;
			// FontDownloadTask fetches everything queued, including the background and stickers,
			// into the temp folder and skips files already present. It does not read the String[0]
			// params.
			new FontDownloadTask(downloadActivity, downloadActivity.downloadUrls, new PosterCatResultListener(wrapper))
					.execute(new String[0]);
		} else {
			final PosterCatWrapper wrapper = (PosterCatWrapper) this.listener;
			// Hides progress, then shows a non-cancelable error dialog. Its OK button gets a
			// DismissAndFinishClickListener on the dialog and activity.
			PosterCatActivity.hideProgress(wrapper.activity);
			final AppCompatActivity activity = wrapper.activity;
			final String message = activity.getResources().getString(R.string.something_went_wrong);
			final MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
			builder.customView(R.layout.error_dialog, false);
			builder.backgroundColor(0);
			builder.cancelable(false);
			final MaterialDialog dialog = builder.show();
			((TextView) dialog.findViewById(R.id.description)).setText(message);
			((TextView) dialog.findViewById(R.id.btn_ok)).setOnClickListener(new DismissAndFinishClickListener(dialog, activity));
		}
	}
}
