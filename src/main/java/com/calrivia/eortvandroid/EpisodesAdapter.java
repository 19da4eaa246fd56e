/*
 * Binds a list of episode items to rows of the episodeslayout view. Each row shows the item's
 * name, an image loaded with Glide, a badge when the paid field is "yes", and a second badge when
 * the database lists the current user under the episode's seen node. Row taps are passed to the
 * ItemClickListener given by the caller. The seen lookup and the light-theme check read static
 * fields of MovieDescriptionActivity (allviews, uid, theme), so those must be set before any row
 * is bound.
 */
package com.calrivia.eortvandroid;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.Collections;
import java.util.List;

public class EpisodesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * The constructor replaces this with the caller's own list reference, and getItemCount and
     * onBindViewHolder read that list.
     */
    List<EpisodesItems> data = Collections.emptyList();
    EpisodesItems current;
    int currentPos = 0;
    private Context context;
    private final ItemClickListener listener;

    public EpisodesAdapter(Context context, List<EpisodesItems> data, ItemClickListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row to the parent itself.
        View view = inflater.inflate(R.layout.episodeslayout, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyHolder) holder).bind(data.get(position), listener);
    }

    /**
     * Caches the row's four views so bind only sets their content.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView only, name,only2;
        ImageView ivFish;

        // create constructor to get widget reference
        public MyHolder(View itemView) {
            super(itemView);
            ivFish = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
            only = itemView.findViewById(R.id.only);
            only2 = itemView.findViewById(R.id.only2);

        }


        public void bind(final EpisodesItems item, final ItemClickListener listener) {
            name.setText(item.getName());

            Glide.with(itemView.getContext()).load(item.getImage()).into(ivFish);
            // The check handles null and ignores case, so "YES" also shows the badge. Both
            // branches set the visibility, so a recycled row does not keep the previous item's
            // badge.
            if (item.getPaid() != null && item.getPaid().equalsIgnoreCase("yes")) {
                only.setVisibility(View.VISIBLE);
            } else {
                only.setVisibility(View.INVISIBLE);
            }
            // A new listener is made on each bind and captures this item, so a recycled row
            // reports the item it shows now.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
            // Only the light theme changes the name color; other themes leave the text color as it
            // already is.
            if (MovieDescriptionActivity.theme.equals("Light")) {
                name.setTextColor(Color.parseColor("#000000"));
            }
            // An item without an id gets no seen lookup, and only2's visibility is not set in this
            // bind.
            if (item.getId() != null) {
                // The tag is set before the asynchronous read starts, and any later bind of this
                // row replaces it.
                itemView.setTag(item.getId());
                MovieDescriptionActivity.allviews.child("Episodes").child(item.getId()).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // A row rebound to another episode meanwhile keeps that one's badge.
                        if (!item.getId().equals(itemView.getTag())) return;
                        // A seen/<uid> child for this episode shows the watched badge.
                        if(snapshot.child("seen").child(MovieDescriptionActivity.uid).exists()){
                            only2.setVisibility(View.VISIBLE);
                        }else{
                            only2.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface ItemClickListener {
        void onItemClick(EpisodesItems item);
    }
}
