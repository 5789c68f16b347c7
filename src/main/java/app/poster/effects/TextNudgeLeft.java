/*
 * Moves the selected text element left one pixel per onClick and passes a "move" action to
 * saveChildAsync only from onRelease.
 */
package app.poster.effects;

import android.view.View;

import com.jallero.flayerrmaker.main.PosterActivity;

import app.flyer.core.callback.ClickCallback;

public class TextNudgeLeft implements ClickCallback {
    public final TextControlsPanel holder;

    public TextNudgeLeft(TextControlsPanel holder) {
        this.holder = holder;
    }

    @Override
    public void onRelease() {
        ((PosterActivity) holder.activity).saveChildAsync("text", "move",
                PosterActivity.canvasLayout.indexOfChild(holder.textElement));
    }

    @Override
    public void onClick(View view) {
        // X is not bounded, so the text can move past the canvas's left edge.
        holder.textElement.setX(holder.textElement.getX() - 1);
    }
}
