/*
 * Moves the bound text element up one pixel on each onClick, and when the press is released saves
 * it through PosterActivity under the move mode.
 */
package app.poster.effects;

import android.view.View;

import com.jallero.flayerrmaker.main.PosterActivity;

import app.flyer.core.callback.ClickCallback;

public class TextNudgeListener implements ClickCallback {

    public final TextControlsPanel owner;

    public TextNudgeListener(TextControlsPanel panel) {
        owner = panel;
    }

    @Override
    public void onRelease() {
        ((PosterActivity) owner.activity).saveChildAsync("text", "move", PosterActivity.canvasLayout.indexOfChild(owner.textElement));
    }

    @Override
    public void onClick(View view) {
        owner.textElement.setY(owner.textElement.getY() - 1);
    }
}
