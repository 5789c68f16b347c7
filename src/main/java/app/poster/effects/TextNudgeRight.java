/*
 * Moves the selected text element right one pixel per onClick and passes a "move" action to
 * saveChildAsync only from onRelease.
 */
package app.poster.effects;

import android.view.View;

import com.jallero.flayerrmaker.main.PosterActivity;

import app.flyer.core.callback.ClickCallback;

public class TextNudgeRight implements ClickCallback {
    public final TextControlsPanel holder;

    public TextNudgeRight(TextControlsPanel holder) {
        this.holder = holder;
    }

    @Override
    public void onRelease() {
        ((PosterActivity) holder.activity).saveChildAsync("text", "move",
                PosterActivity.canvasLayout.indexOfChild(holder.textElement));
    }

    @Override
    public void onClick(View view) {
        // Each click adds 1 to X; five clicks shift the text 5 px right.
        holder.textElement.setX(holder.textElement.getX() + 1);
    }
}
