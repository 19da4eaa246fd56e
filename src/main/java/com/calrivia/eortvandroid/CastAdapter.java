/*
 * Binds YTAdapter cast members into gridlayout2 rows. Each picture is loaded with Glide into
 * R.id.image and the member's name fills R.id.name. Rows have no click handling, and getItemCount
 * is simply the size of the list passed in.
 */
package com.calrivia.eortvandroid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Lists a show's cast, on the phone and the TV show pages: each row shows the picture and the name.
 */
public class CastAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<YTAdapter> data;

    public CastAdapter(Context context, List<YTAdapter> data){
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.gridlayout2, parent, false);
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final YTAdapter current = data.get(position);
        // Glide replaces any earlier load into the same ImageView, so a recycled row does not keep
        // showing a previous member's picture.
        Glide.with(context).load(current.image).into((ImageView) holder.itemView.findViewById(R.id.image));
        ((TextView) holder.itemView.findViewById(R.id.name)).setText(current.name);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
