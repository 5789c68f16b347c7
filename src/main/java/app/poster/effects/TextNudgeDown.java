/*
 * Moves the selected text element down one pixel per onClick and passes a "move" action to
 * saveChildAsync only from onRelease.
 */
package app.poster.effects;

import android.view.View;

import com.jallero.flayerrmaker.main.PosterActivity;

import app.flyer.core.callback.ClickCallback;

public class TextNudgeDown implements ClickCallback {
    public final TextControlsPanel holder;

    public TextNudgeDown(TextControlsPanel holder) {
        this.holder = holder;
    }

    @Override
    public void onRelease() {
        ((PosterActivity) holder.activity).saveChildAsync("text", "move",
                PosterActivity.canvasLayout.indexOfChild(holder.textElement));
    }

    @Override
    public void onClick(View view) {
        // Y grows downward, so adding 1 moves the text down, with no upper bound.
        holder.textElement.setY(holder.textElement.getY() + 1);
    }
}
