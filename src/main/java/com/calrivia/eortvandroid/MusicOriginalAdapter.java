/*
 * Shows poster images for music items and opens the description screen for the one tapped. Each
 * item is a YTAdapter2 whose id goes out as key2 with key1 "Music", the same key1 GridAdapter
 * sends for Music. Both paths therefore reach MovieDescriptionActivity in the same mode. Theme and
 * uid are read from MainActivity's statics when the tap happens.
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

import java.util.Collections;
import java.util.List;

public class MusicOriginalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;

    /**
     * Holds YTAdapter2 items rather than the YTAdapter used by the other adapters; only image and
     * id are read here.
     */
    List<YTAdapter2> data = Collections.emptyList();
    YTAdapter current;
    int currentPos = 0;

    // create constructor to initialize context and data
    public MusicOriginalAdapter(Context context, List<YTAdapter2> data){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    // Inflate the layout when viewholder created
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.originalslayout, parent, false);
        RecyclerView.ViewHolder holder = new MyHolder(view);
        return holder;
    }

    // Bind data
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Get current position of item in recyclerview to bind data and assign values from list
        MyHolder myHolder= (MyHolder) holder;
        final YTAdapter2 current = data.get(position);

        // Glide loads the poster asynchronously into the holder's image view; no text is bound for
        // these items.
        Glide.with(context).load(current.image).into((((MyHolder) holder).ivFish));

        // The listener captures this position's item, and rebinding a recycled holder replaces it,
        // so a tap always opens the title the cell shows.
        holder.itemView.setOnClickListener(view -> {

            Intent intent = new Intent(context, MovieDescriptionActivity.class);
            intent.putExtra("key1", "Music");
            intent.putExtra("key2", current.id);
            intent.putExtra("theme", MainActivity.theme);
            intent.putExtra("uid", MainActivity.uid);
            context.startActivity(intent);

        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder{

        ImageView ivFish;

        public MyHolder(View itemView) {
            super(itemView);
            ivFish = itemView.findViewById(R.id.image);

        }
    }
}
