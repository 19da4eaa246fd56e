/*
 * Shows a list of YTAdapter items as rows of the originalslayout layout, each with the item's
 * image loaded by Glide. Tapping a row starts VideoViewActivity with that item's link. The list is
 * stored as given, not copied, so whoever changes it must also notify the adapter.
 */
package com.calrivia.eortvandroid;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Adapter for the home screen's movie rows; items are YTAdapter whose link is playable, so a tap
 * plays it in VideoViewActivity, as the category grid does.
 */
public class AdapterFish extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<YTAdapter> data;

    public AdapterFish(Context context, List<YTAdapter> data){
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.originalslayout, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is made. The image
        // view is looked up again on each bind rather than kept in the holder.
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final YTAdapter current = data.get(position);
        Glide.with(context).load(current.image).into((ImageView) holder.itemView.findViewById(R.id.image));
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, VideoViewActivity.class);
            // The link is sent under the extra key "key3", so the receiving screen must read that
            // same key.
            intent.putExtra("key3", current.link);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
