/*
 * Shows fetched titles as a grid of poster image and name, and turns a tap into a launch of the
 * next screen. The list passed in becomes both data, which is what gets drawn, and all, the full
 * set that GridMoviesActivity's search box filters back into data. Which screen a tap opens, and
 * which extras it carries, depend on the static key1, theme and uid fields that GridMoviesActivity
 * sets in onCreate, so that activity must have run first.
 */
package com.calrivia.eortvandroid;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.Collections;
import java.util.List;

public class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;

    List<YTAdapter> data = Collections.emptyList();
    // Every title fetched, from which the search box picks what data shows.
    final List<YTAdapter> all;
    YTAdapter current;
    int currentPos = 0;

    // create constructor to initialize context and data
    public GridAdapter(Context context, List<YTAdapter> data){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
        // data and all start as the same list object. The search never adds to it in place: it
        // first assigns data a fresh list, so all keeps every title.
        this.all = data;
    }

    // Inflate the layout when viewholder created
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.gridlayout2, parent, false);
        RecyclerView.ViewHolder holder = new MyHolder(view);
        return holder;
    }

    // Bind data
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Get current position of item in recyclerview to bind data and assign values from list
        MyHolder myHolder= (MyHolder) holder;
        // position indexes data, the filtered list, so a tap after a search opens the visible item
        // rather than the item at that index in all.
        final YTAdapter current = data.get(position);

        Glide.with(context).load(current.image).into((((MyHolder) holder).ivFish));
        myHolder.name.setText(current.name);

        // Only the light theme recolors the name; any other theme keeps the layout's text color.
        if (GridMoviesActivity.theme.equals("Light")){
            myHolder.name.setTextColor(Color.parseColor("#000000"));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // For Originals and Languages the item's link holds the JSON "id" field, so both
                // open the description screen tagged as Originals.
                if (GridMoviesActivity.key1.equals("Originals") | (GridMoviesActivity.key1.equals("Languages"))) {

                    Intent intent = new Intent(context, MovieDescriptionActivity.class);
                    intent.putExtra("key1", "Originals");
                    intent.putExtra("key2", current.link);
                    intent.putExtra("theme", GridMoviesActivity.theme);
                    intent.putExtra("uid", GridMoviesActivity.uid);
                    context.startActivity(intent);

                } else if (GridMoviesActivity.key1.equals("Music") | GridMoviesActivity.key1.equals("Behind The Scenes")) {

                    Intent intent = new Intent(context, MovieDescriptionActivity.class);
                    // Music and Behind The Scenes pass their own key1 through, so the description
                    // screen can tell the two apart.
                    intent.putExtra("key1", GridMoviesActivity.key1);
                    intent.putExtra("key2", current.link);
                    intent.putExtra("theme", GridMoviesActivity.theme);
                    intent.putExtra("uid", GridMoviesActivity.uid);
                    context.startActivity(intent);

                }else{

                    // Every other category's link is the JSON "link" field, and it goes straight
                    // to the player as key3 without theme or uid.
                    Intent intent = new Intent(context, VideoViewActivity.class);
                    intent.putExtra("key3", current.link);
                    context.startActivity(intent);

                }


            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder{

        ImageView ivFish;
        TextView name;

        public MyHolder(View itemView) {
            super(itemView);
            ivFish = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);

        }
    }
}
