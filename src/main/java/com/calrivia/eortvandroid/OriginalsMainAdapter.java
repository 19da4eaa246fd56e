/*
 * Shows a list of YTAdapter2 items as rows inflated from originalslayout, each showing the item's
 * image loaded by Glide. Tapping a row opens MovieDescriptionActivity with "Originals" as key1 and
 * the item's id as key2, plus the theme and uid taken from MainActivity's static fields. The
 * constructor keeps the given list without copying it, and getItemCount reads its size, so the
 * list must not be null.
 */
package com.calrivia.eortvandroid;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.Collections;
import java.util.List;

public class OriginalsMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    List<YTAdapter2> data = Collections.emptyList();
    YTAdapter current;
    int currentPos = 0;
    private Context context;

    public OriginalsMainAdapter(Context context, List<YTAdapter2> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.originalslayout, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only MyHolder instances.
        MyHolder myHolder = (MyHolder) holder;
        YTAdapter2 current = data.get(position);
        Glide.with(context).load(current.image).into(myHolder.ivFish);

        // The listener is set again on every bind, so a recycled row opens the item it shows now;
        // the lambda captures the local current, not the field of the same name.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, MovieDescriptionActivity.class);
            intent.putExtra("key1", "Originals");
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

    class MyHolder extends RecyclerView.ViewHolder {
        ImageView ivFish;

        public MyHolder(View itemView) {
            super(itemView);
            ivFish = itemView.findViewById(R.id.image);
        }
    }
}
