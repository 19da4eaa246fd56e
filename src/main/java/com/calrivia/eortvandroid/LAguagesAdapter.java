/*
 * Shows one image per language and, on a tap, opens GridMoviesActivity in its Languages mode for
 * that language. The item's link is sent as key2, which GridMoviesActivity parses as an integer
 * index into the Languages file, so it must hold a number. Theme and uid are read from
 * MainActivity's static fields at tap time, so they carry whatever MainActivity last set.
 */
package com.calrivia.eortvandroid;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.Collections;
import java.util.List;

public class LAguagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    /**
     * An Activity rather than a plain Context, so startActivity launches inside its task without
     * needing FLAG_ACTIVITY_NEW_TASK.
     */
    private final Activity context;

    List<YTAdapter> data = Collections.emptyList();
    YTAdapter current;
    int currentPos = 0;

    // create constructor to initialize context and data
    public LAguagesAdapter(Activity context, List<YTAdapter> data){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    // Inflate the layout when viewholder created
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.languageslayout, parent, false);
        RecyclerView.ViewHolder holder = new MyHolder(view);
        return holder;
    }

    // Bind data
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Get current position of item in recyclerview to bind data and assign values from list
        MyHolder myHolder= (MyHolder) holder;
        final YTAdapter current = data.get(position);

        // Glide loads the image asynchronously and ties the request to the activity's lifecycle.
        // Only the image is drawn; no name is shown for a language.
        Glide.with(context).load(current.image).into((((MyHolder) holder).ivFish));

        // The listener captures this position's item. Rebinding a recycled holder replaces the
        // listener, so a tap opens what the cell currently shows.
        holder.itemView.setOnClickListener(view -> {

            Intent intent = new Intent(context, GridMoviesActivity.class);
            intent.putExtra("key1", "Languages");
            intent.putExtra("key2", current.link);
            intent.putExtra("theme", MainActivity.theme);
            intent.putExtra("uid", MainActivity.uid);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Static, since it needs nothing from the adapter instance.
     */
    static class MyHolder extends RecyclerView.ViewHolder{

        ImageView ivFish;

        public MyHolder(View itemView) {
            super(itemView);
            ivFish = itemView.findViewById(R.id.image);

        }
    }
}
