/*
 * Shows YTAdapter2 items as image rows of originalslayout and, on a tap, opens
 * MovieDescriptionActivity for that item. The description screen gets the fixed category "Behind
 * The Scenes" in "key1" and the item's id in "key2". It also gets the theme and uid held in
 * MainActivity's static fields at the moment of the tap.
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
 * Adapter for the home screen's Behind The Scenes row; items are YTAdapter2 and a tap opens the
 * description screen by id, as the category grid does for that category.
 */
public class BehindAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<YTAdapter2> data;

    public BehindAdapter(Context context, List<YTAdapter2> data){
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.originalslayout, parent, false);
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The item is captured per bind, so a recycled row's click always refers to the item it
        // currently shows.
        final YTAdapter2 current = data.get(position);
        Glide.with(context).load(current.image).into((ImageView) holder.itemView.findViewById(R.id.image));
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, MovieDescriptionActivity.class);
            intent.putExtra("key1", "Behind The Scenes");
            intent.putExtra("key2", current.id);
            // MainActivity.theme and uid are read when the row is tapped, not when it is bound, so
            // they must already be set before any tap.
            intent.putExtra("theme", MainActivity.theme);
            intent.putExtra("uid", MainActivity.uid);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
