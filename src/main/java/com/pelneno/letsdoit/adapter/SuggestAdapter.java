/*
 * RecyclerView adapter over SuggestData: each cell is inflated from adapter_search, shows the
 * name, and loads image_url through Picasso when it has one. Taps go to the ItemClickListener
 * given to setClickListener together with the cell's current adapter position. The click handler
 * reads the listener field at tap time, so setClickListener can be called before or after cells
 * are bound.
 */
package com.pelneno.letsdoit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelneno.letsdoit.R;
import com.pelneno.letsdoit.common.ItemClickListener;
import com.pelneno.letsdoit.models.SuggestData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows the suggested apps, image and name per cell; a tap is handed to the click listener with
 * the cell's position.
 */
public class SuggestAdapter extends RecyclerView.Adapter<SuggestAdapter.MyDataHolder> {

    Context context;
    ArrayList<SuggestData> suggestList;
    RecyclerView recyclerView;
    /**
     * Null until setClickListener is called; while null, taps do nothing.
     */
    ItemClickListener clickListener;

    public SuggestAdapter(Context context, ArrayList<SuggestData> suggestList, RecyclerView recyclerView) {
        this.context = context;
        this.suggestList = suggestList;
        this.recyclerView = recyclerView;
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return suggestList.size();
    }

    @Override
    public MyDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_search, parent, false);
        return new MyDataHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyDataHolder holder, int position) {
        SuggestData suggest = suggestList.get(position);
        holder.title.setText(suggest.getName());
        // A null or empty URL skips Picasso, so it is only asked to load a real path.
        if (suggest.getImage_url() != null && !suggest.getImage_url().equals("")) {
            Picasso.with(context).load(suggest.getImage_url()).into(holder.image);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition is read at tap time instead of capturing position, so the
                    // index stays right after items move; it can be NO_POSITION (-1) while the
                    // adapter is being updated.
                    clickListener.onClick(view, holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Looks up the image and title views once per inflated cell, so binding does no findViewById.
     */
    public static class MyDataHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;

        public MyDataHolder(View v) {
            super(v);
            image = v.findViewById(R.id.image);
            title = v.findViewById(R.id.title);
        }
    }
}
