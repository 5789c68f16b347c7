/*
 * Applies the hue chosen in an AmbilWarnaDialog to the selected sticker; cancelling leaves the
 * sticker as it was.
 */
package app.poster.effects;

import com.jallero.flayerrmaker.main.PosterActivity;

import yuku.ambilwarna.AmbilWarnaDialog;

public class StickerHueDialogListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
    public final StickerControlsPanel stickerHolder;

    public StickerHueDialogListener(StickerControlsPanel stickerHolder) {
        this.stickerHolder = stickerHolder;
    }

    @Override
    public void onOk(AmbilWarnaDialog dialog, int hue) {
        // The hue is set before saveChildAsync runs, so the reported sticker already carries the
        // new hue.
        stickerHolder.sticker.setHueProg(hue);
        ((PosterActivity) stickerHolder.activity).saveChildAsync("sticker", "nothing",
                PosterActivity.canvasLayout.indexOfChild(stickerHolder.sticker));
    }

    @Override
    public void onCancel(AmbilWarnaDialog dialog) {

    }
}
