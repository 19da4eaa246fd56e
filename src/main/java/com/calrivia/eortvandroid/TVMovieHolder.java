package com.calrivia.eortvandroid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.Collections;
import java.util.List;

/**
 * Adapter for the horizontal episode row. Each item shows its name and image and hands its
 * EpisodesItems to the listener, which decides what playback happens.
 */
public class TVMovieHolder extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //the context and data received in the constructor as shown bellow
    List<EpisodesItems> data = Collections.emptyList();
    EpisodesItems current;
    int currentPos = 0;
    private LayoutInflater inflater;
    private Context context;
    private final OnItemClickListener listener;
    //clicklistener for the items inside the recyclerview, create a constructor that receive the data from the activity class
    public TVMovieHolder(Context context, List<EpisodesItems> data, OnItemClickListener listener) {
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
        this.listener = listener;
    }
    // we need to create a holder class that inherit the recyclerView each item that inside the recyclerview
    class MyHolder extends RecyclerView.ViewHolder {

        ImageView ivFish;
        TextView name;

        public MyHolder(View itemView) {
            super(itemView);
            ivFish = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);


        }
        public void bind(final EpisodesItems item, final TVMovieHolder.OnItemClickListener listener) {
            name.setText(item.name);
            Glide.with(itemView.getContext()).load(item.image).into(ivFish);
            // The click listener is set on every bind, so a recycled view always reports the item
            // it currently shows.
            itemView.setOnClickListener(v -> listener.onItemClick(item));

        }

    }


    //to inflate the layout
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = inflater.inflate(R.layout.tvepisodes, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyHolder) holder).bind(data.get(position),listener);
        // The bounce gives D-pad focus feedback. It starts when the item gains focus and is
        // cleared when focus moves on.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.bounce);

        // set on focus change listener
        holder.itemView.setOnFocusChangeListener((view, hasFocus) -> {
            if(hasFocus) {

                // start the bounce animation
                holder.itemView.startAnimation(animation);

            } else {

                // stop the animation
                holder.itemView.clearAnimation();
            }
        });

    }


    @Override
    public int getItemCount() {
        // The count follows the list passed in, so an empty list shows an empty row.
        return data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(EpisodesItems item);
    }
}
