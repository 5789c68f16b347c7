/*
 * Applies a shadow color chosen in an AmbilWarnaDialog to the selected text element; cancelling
 * changes nothing.
 */
package app.poster.effects;

import com.jallero.flayerrmaker.main.PosterActivity;

import yuku.ambilwarna.AmbilWarnaDialog;

public class TextShadowColorDialogListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
    public final TextControlsPanel textHolder;

    public TextShadowColorDialogListener(TextControlsPanel textHolder) {
        this.textHolder = textHolder;
    }

    @Override
    public void onOk(AmbilWarnaDialog dialog, int color) {
        // The shadow color is set before saveChildAsync runs, so the reported element already
        // carries it.
        textHolder.textElement.setTextShadowColor(color);
        ((PosterActivity) textHolder.activity).saveChildAsync("text", "nothing",
                PosterActivity.canvasLayout.indexOfChild(textHolder.textElement));
    }

    @Override
    public void onCancel(AmbilWarnaDialog dialog) {

    }
}
