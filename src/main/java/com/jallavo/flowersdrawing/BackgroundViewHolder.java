/*
 * Keeps the item's ImageView, found once by id, so binding can set its drawable and click handler
 * without another lookup.
 */
package com.jallavo.flowersdrawing;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

class BackgroundViewHolder extends RecyclerView.ViewHolder {
    ImageView image;

    public BackgroundViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.imgEffectType);
    }
}
