/*
 * Applies a background color chosen in an AmbilWarnaDialog to the selected text element;
 * cancelling changes nothing.
 */
package app.poster.effects;

import com.jallero.flayerrmaker.main.PosterActivity;

import yuku.ambilwarna.AmbilWarnaDialog;

public class TextBgColorDialogListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
    public final TextControlsPanel textHolder;

    public TextBgColorDialogListener(TextControlsPanel textHolder) {
        this.textHolder = textHolder;
    }

    @Override
    public void onOk(AmbilWarnaDialog dialog, int color) {
        // The color is set before saveChildAsync runs, so the reported element already shows the
        // new background.
        textHolder.textElement.setBgColor(color);
        ((PosterActivity) textHolder.activity).saveChildAsync("text", "nothing",
                PosterActivity.canvasLayout.indexOfChild(textHolder.textElement));
    }

    @Override
    public void onCancel(AmbilWarnaDialog dialog) {

    }
}
