/*
 * Lists background drawables in a RecyclerView. Tapping one stores the choice in the "My_Flowers"
 * preferences and closes the hosting activity with RESULT_OK.
 */
package com.jallavo.flowersdrawing;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundViewHolder> {
    private Activity activity;
    /**
     * Drawable resource ids. An item's adapter position indexes this array for its image and is
     * also the pattern number that gets saved.
     */
    private Integer[] backgroundIds;

    public BackgroundAdapter(Activity activity, Integer[] backgroundIds) {
        this.activity = activity;
        this.backgroundIds = backgroundIds;
    }

    /**
     * The click handler captures the bind-time position, so it saves the index of the drawable
     * this holder was bound to.
     */
    public void bindBackground(BackgroundViewHolder holder, final int position) {
        holder.image.setImageResource(backgroundIds[position]);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBackground(activity, position);
            }
        });
    }

    public BackgroundViewHolder createBackgroundHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(activity).inflate(R.layout.background_item, parent, false);
        return new BackgroundViewHolder(viewItem);
    }

    @Override
    public int getItemCount() {
        return backgroundIds.length;
    }

    /**
     * Writes mode 2 and the tapped index, so tapping position 3 stores BACKGROUND_PATTERN 3.
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * later read of the same file already sees the values.
     */
    public static void selectBackground(Activity activity, int position) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("My_Flowers", Activity.MODE_PRIVATE).edit();
        editor.putInt("BACKGROUND_MODE", 2);
        editor.putInt("BACKGROUND_PATTERN", position);
        editor.apply();
        activity.setResult(Activity.RESULT_OK, new Intent());
        activity.finish();
    }

    @Override
    public void onBindViewHolder(BackgroundViewHolder holder, int position) {
        bindBackground(holder, position);
    }

    @Override
    public BackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBackgroundHolder(parent, viewType);
    }
}
