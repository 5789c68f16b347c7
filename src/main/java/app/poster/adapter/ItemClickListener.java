/*
 * Click handler for AssetBackgroundAdapter rows that reads the owner's name list and listener only
 * when tapped, turning the stored position into an asset name.
 */
package app.poster.adapter;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {

    public final int position;
    public final AssetBackgroundAdapter owner;
    public ItemClickListener(AssetBackgroundAdapter assetBackgroundAdapter, int position) {
        this.owner = assetBackgroundAdapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        owner.listener.onItemAction(v, owner.assetNames.get(position));
    }
}
