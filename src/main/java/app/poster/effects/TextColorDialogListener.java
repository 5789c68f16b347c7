/*
 * Applies a text color chosen in an AmbilWarnaDialog to the selected text element; cancelling
 * changes nothing.
 */
package app.poster.effects;

import com.jallero.flayerrmaker.main.PosterActivity;

import yuku.ambilwarna.AmbilWarnaDialog;

public class TextColorDialogListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
    public final TextControlsPanel holder;

    public TextColorDialogListener(TextControlsPanel holder) {
        this.holder = holder;
    }

    @Override
    public void onOk(AmbilWarnaDialog dialog, int color) {
        // The color is set first so the element passed to saveChildAsync already has it.
        holder.textElement.setTextColor(color);
        ((PosterActivity) holder.activity).saveChildAsync("text", "nothing",
                PosterActivity.canvasLayout.indexOfChild(holder.textElement));
    }

    @Override
    public void onCancel(AmbilWarnaDialog dialog) {

    }
}
