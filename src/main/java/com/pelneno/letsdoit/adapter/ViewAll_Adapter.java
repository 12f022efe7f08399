/*
 * Grid adapter over one category's ViewAll_ImageData: each cell is inflated from adapter_video,
 * shows video_name, and loads imagename through Picasso when it has one. A tap starts
 * VideoDetailActivity with the video's id and then finishes the hosting activity. context is used
 * for inflating, Picasso and starting the detail screen; activity is used only for finish().
 */
package com.pelneno.letsdoit.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelneno.letsdoit.R;
import com.pelneno.letsdoit.activities.VideoDetailActivity;
import com.pelneno.letsdoit.models.ViewAll_ImageData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Grid of one category's videos, image and name per cell; a tap opens the video's detail.
 */
public class ViewAll_Adapter extends RecyclerView.Adapter<ViewAll_Adapter.MyDataHolder> {

    /**
     * The hosting screen, kept so a tap can close it once the detail screen has started.
     */
    Activity activity;
    Context context;
    ArrayList<ViewAll_ImageData> imageList;
    RecyclerView recyclerView;

    public ViewAll_Adapter(Activity activity, Context context, ArrayList<ViewAll_ImageData> imageList, RecyclerView recyclerView) {
        this.activity = activity;
        this.context = context;
        this.imageList = imageList;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    @Override
    public MyDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_video, parent, false);
        return new MyDataHolder(v);
    }

    @Override
    public void onBindViewHolder(MyDataHolder holder, int position) {
        // final so the click listener can reach this cell's data; each listener keeps the item
        // bound at that time.
        final ViewAll_ImageData data = imageList.get(position);
        holder.txtTitle.setText(data.getVideo_name());
        // A null or empty image name skips Picasso, so it is only asked to load a real path.
        if (data.getImagename() != null && !data.getImagename().equals("")) {
            Picasso.with(context).load(data.getImagename()).into(holder.image);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, VideoDetailActivity.class);
                // Extra keys are case-sensitive: whoever reads this id must use "video_Id"
                // exactly.
                intent.putExtra("video_Id", data.getVideo_id());
                context.startActivity(intent);
                // finish() after startActivity removes this grid from the back stack.
                activity.finish();
            }
        });
    }

    /**
     * Looks up the image and title views once per inflated cell, so binding does no findViewById.
     */
    public static class MyDataHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView txtTitle;

        public MyDataHolder(View v) {
            super(v);
            image = v.findViewById(R.id.imageHoriz);
            txtTitle = v.findViewById(R.id.txtTitleHoriz);
        }
    }
}
