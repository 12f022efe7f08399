/*
 * Shows search results as rows with an image and a video name. Tapping a row's image opens
 * VideoDetailActivity for that video and finishes the calling activity. The constructor sets up
 * the shared image loader, and each bind loads the row's image through it.
 */
package com.pelneno.letsdoit.adapter;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelneno.letsdoit.R;
import com.pelneno.letsdoit.activities.VideoDetailActivity;
import com.pelneno.letsdoit.models.SearchModel;
import com.facebook.FacebookSdk;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

public class Search_Adapter extends RecyclerView.Adapter<Search_Adapter.MyDataHolder>
{
    /**
     * Results held by reference; getItemCount and every bind index them directly, so the list must
     * be non-null.
     */
    ArrayList<SearchModel> data;
    /**
     * An activity rather than a plain context, because a tap both starts the detail screen with it
     * and finishes it.
     */
    AppCompatActivity c;
    DisplayImageOptions options;
    ImageLoaderConfiguration config;
    ImageLoader imageLoader;
    public Search_Adapter(AppCompatActivity c, ArrayList<SearchModel> data)
        {
            this.data=data;
            this.c=c;
            // resetViewBeforeLoading clears the view before each load, so a recycled row does not
            // show the previous result's image.
            options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
                    .displayer(new FadeInBitmapDisplayer(300)).build();
            // The loader is a singleton that keeps the first config it is given, and
            // FacebookSdk.getApplicationContext needs that SDK initialized beforehand.
            config = new ImageLoaderConfiguration.Builder(FacebookSdk.getApplicationContext()).memoryCache(new WeakMemoryCache()).diskCacheSize(100 * 1024 * 1024).build();
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);

        }
        @Override
        public MyDataHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Every row uses the single adapter_search layout.
            View v = LayoutInflater.from(c).inflate(R.layout.adapter_search,parent,false);
            return new MyDataHolder(v);
        }

        @Override
        public void onBindViewHolder(final MyDataHolder holder, final int position)
        {
            // A null image name skips the display call and clears the recycled picture.
            if(data.get(position).getImagename()!=null)
            {

                holder.imagePrize.setScaleType(ImageView.ScaleType.FIT_XY);
                // displayImage checks the memory and disk caches before downloading, and ties the
                // view to this URL.
                ImageLoader.getInstance().displayImage(data.get(position).getImagename(), holder.imagePrize, options);
            }
            else
            {
                holder.imagePrize.setImageDrawable(null);
            }
            holder.textPrizelable.setText(data.get(position).getVideo_name());

           // Only the image is clickable, not the title; the listener captures the position from
           // this bind.
           holder.imagePrize.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   Intent i = new Intent(c, VideoDetailActivity.class);
                   i.putExtra("video_Id", data.get(position).getVideo_id());
                   c.startActivity(i);
                   // Finishing removes the search screen, so Back from the detail screen does not
                   // return to it.
                   c.finish();
               }
           });
        }

        @Override
        public int getItemCount()
        {
            return data.size();
        }

        public static class MyDataHolder extends RecyclerView.ViewHolder
        {
            TextView textPrizelable;
            ImageView imagePrize;

            public MyDataHolder(View v)
            {
                super(v);
                // Finds the views once per holder so every later bind reuses them.
                imagePrize=v.findViewById(R.id.image);
                textPrizelable=v.findViewById(R.id.title);

            }
        }
}
