/*
 * Shows recommended videos as rows with a title and a thumbnail, and plays the tapped video in a
 * YouTube player activity. The constructor sets up the shared image loader. When the list uses a
 * LinearLayoutManager, it also adds a scroll listener that asks for more rows once the last
 * visible row comes within visibleThreshold of the end. Binding a row sets its title and shows its
 * thumbnail, either straight from the disk cache or after downloading it. It also points the row's
 * click at callVideoPlay. callVideoPlay shows an interstitial ad if one is already loaded, then
 * reports the view through vidoCountWebservice and starts the player.
 */
package com.pelneno.letsdoit.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelneno.letsdoit.R;
import com.pelneno.letsdoit.models.Recommended_model;
import com.pelneno.letsdoit.services.ServerConstants.ServiceCode;
import com.pelneno.letsdoit.services.SharedUtil;
import com.pelneno.letsdoit.volley_support.MyVolleyPostMethod;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.youtube.player.YouTubePlayer;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.thefinestartist.ytpa.YouTubePlayerActivity;
import com.thefinestartist.ytpa.enums.Orientation;
import com.thefinestartist.ytpa.utils.YouTubeUrlParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class Recommended_adapter extends RecyclerView.Adapter<Recommended_adapter.MyDataHolder>
{

    /**
     * The caller's list, held by reference and not copied; getItemCount and every bind index it
     * directly, so whoever edits it must notify the adapter.
     */
    ArrayList<Recommended_model> dataList;
    Context c;

    /**
     * Refreshed on every scroll event from the layout manager and compared against
     * visibleThreshold to decide when to ask for more rows.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * Set to true once a load-more request fires; while it is true the scroll listener makes no
     * further request.
     */
    private boolean isLoading;
    /**
     * How close to the end, in rows, scrolling must come to ask for more: with 20 rows the request
     * fires once the last visible position reaches 15, since 20 <= 15 + 5.
     */
    private int visibleThreshold = 5;
    /**
     * Called when scrolling nears the end; it is checked for null, and without it a scroll near
     * the end only sets isLoading.
     */
    private Recommended_adapter.OnLoadMoreListener onLoadMoreListener;
    ImageLoaderConfiguration config;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * The list this adapter serves, kept so the constructor can read its layout manager and attach
     * the scroll listener.
     */
    RecyclerView recyclerView;

    /**
     * adapter constructor
     */

    public Recommended_adapter(final Context c, ArrayList<Recommended_model> dataList, int toggle, RecyclerView recycleView)
    {
        this.dataList = dataList;
        this.c = c;
        recyclerView=recycleView;
        // Each thumbnail is cached in memory and on disk, scaled exactly to the view and faded in
        // over 300 ms.
        options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        // The memory cache holds bitmaps through weak references so they can be reclaimed; the
        // disk cache is capped at 100 * 1024 * 1024 bytes, that is 100 MiB.
        config = new ImageLoaderConfiguration.Builder(c).memoryCache(new WeakMemoryCache()).diskCacheSize(100 * 1024 * 1024).build();
        imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton, and init only applies a config on the first
        // call, so a later adapter's config does not replace an earlier one.
        imageLoader.init(config);
        // Paging relies on findLastVisibleItemPosition, so only LinearLayoutManager and its
        // subclasses such as GridLayoutManager get the scroll listener; other layouts never ask
        // for more rows.
        if(recyclerView.getLayoutManager() instanceof LinearLayoutManager)
        {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Read afresh on each scroll so rows appended since the last event are
                    // counted.
                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // Example: with 10 items and last visible position 5, 10 <= 10 holds and more
                    // are requested; at position 4, 10 <= 9 fails.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold))
                    {
                        if (onLoadMoreListener != null)
                        {
                            onLoadMoreListener.onLoadMore();
                        }
                        // Set whether or not a listener exists, so scrolling does not trigger
                        // again while this flag stays true.
                        isLoading = true;
                    }
                }

            });
        }
    }


    /**
     * adapter get item id function
     */
    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so an ID names a slot in the list rather than a
        // particular video.
        return position;
    }


    /**
     * adapter oncreateviewholder function
     */
    @Override
    public MyDataHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Every row inflates adapter_video; viewType is not consulted because this adapter has a
        // single row type.
        View v = LayoutInflater.from(c).inflate(R.layout.adapter_video,parent,false);

        return new MyDataHolder(v,c);
    }


    /**
     * adapter onbindviewholder function
     */
    @Override
    public void onBindViewHolder(final MyDataHolder holder, final int position)
    {
        // getVideo_name must be non-null, since toString is called on it.
        holder.txtTitle.setText(dataList.get(position).getVideo_name().toString());
        // A null or empty image URL skips all image work and leaves the image view as it is.
        if(dataList.get(position).getVideoimage() != null) {
            if(dataList.get(position).getVideoimage() != null && !dataList.get(position).getVideoimage().equals(""))
            {
                // Looks the URL up in the loader's disk cache; a file that exists means
                // displayImage can show it without a network fetch.
                final File image =  DiskCacheUtils.findInCache(dataList.get(position).getVideoimage(), imageLoader.getDiskCache());
                if (image != null && image.exists()) {
                    ImageLoader.getInstance().displayImage(dataList.get(position).getVideoimage(), holder.img_image_audio_ads, options);
                    holder.img_image_audio_ads.setScaleType(ImageView.ScaleType.FIT_XY);
                } else {
                    // Not cached yet: loadImage downloads into the caches without touching any
                    // view, and the view is filled only when the download completes.
                    imageLoader.loadImage(dataList.get(position).getVideoimage(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String ImageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String ImageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String ImageUri, View view, Bitmap loadedImage) {
                            // A holder since bound to another row keeps that row's picture.
                            if (holder.getAdapterPosition() == position) {
                                // This second display call finds the bitmap in the cache the
                                // download just filled.
                                ImageLoader.getInstance().displayImage(dataList.get(position).getVideoimage(), holder.img_image_audio_ads, options);
                                holder.img_image_audio_ads.setScaleType(ImageView.ScaleType.FIT_XY);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }

                    });
                }
            }
        }
        // The listener is replaced on every bind so that it captures this row's position.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time to pick the URL and ID for playback and
                // view counting.
                callVideoPlay(dataList.get(position).getVideo_url(),dataList.get(position).getVideo_id());

            }});
    }


    /**
     * adapter getitemcount function
     */
    @Override
    public int getItemCount() {
        // dataList must be non-null, or this throws.
        return dataList.size();
    }


    /**
     * view holder class
     */
    public static class MyDataHolder extends RecyclerView.ViewHolder
    {
        TextView txtTitle;
        ImageView img_image_audio_ads;
        public LinearLayout ll;

        /**
         * Finds the title, thumbnail and clickable layout once per holder so every later bind
         * reuses them.
         */
        public MyDataHolder(View v, Context c)
        {
            super(v);

            img_image_audio_ads=v.findViewById(R.id.imageHoriz);
            txtTitle=v.findViewById(R.id.txtTitleHoriz);
            ll=v.findViewById(R.id.ll_layout) ;
        }
    }


    /**
     * video play function to play video
     */
    private void callVideoPlay(final String video_url,final String Vid)
    {
        // A fresh interstitial is built and requested on every tap; it is shown only if isLoaded
        // already reports true at this point.
        final InterstitialAd mInterstitialAd = new InterstitialAd(c);
        mInterstitialAd.setAdUnitId(c.getString(R.string.Interetitial_appid));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        if (mInterstitialAd.isLoaded())
        {
            mInterstitialAd.show();
            // Both callbacks do what the not-loaded branch does, counting the view and then
            // opening the player; onAdClosed runs once the user dismisses the ad.
            mInterstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    vidoCountWebservice(Vid);

                    Intent i = new Intent(c, YouTubePlayerActivity.class);
                    // getVideoId pulls the YouTube ID out of the full URL, because the player is
                    // given the ID, not the URL.
                    i.putExtra("video_id", YouTubeUrlParser.getVideoId(video_url));
                    i.putExtra("player_style", YouTubePlayer.PlayerStyle.DEFAULT);
                    i.putExtra("orientation", Orientation.AUTO);
                    i.putExtra("show_audio_ui", true);
                    i.putExtra("handle_error", true);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when c is not an
                    // Activity, such as an application context.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    c.startActivity(i);

                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);

                    vidoCountWebservice(Vid);

                    Intent i1 = new Intent(c, YouTubePlayerActivity.class);
                    i1.putExtra("video_id", YouTubeUrlParser.getVideoId(video_url));
                    i1.putExtra("player_style", YouTubePlayer.PlayerStyle.DEFAULT);
                    i1.putExtra("orientation", Orientation.AUTO);
                    i1.putExtra("show_audio_ui", true);
                    i1.putExtra("handle_error", true);
                    i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    c.startActivity(i1);
                }
            });

        }
        else
        {

            // No ad ready, so the view is counted and the player opened straight away.
            vidoCountWebservice(Vid);

            Intent i = new Intent(c, YouTubePlayerActivity.class);
            i.putExtra("video_id", YouTubeUrlParser.getVideoId(video_url));
            i.putExtra("player_style", YouTubePlayer.PlayerStyle.DEFAULT);
            i.putExtra("orientation", Orientation.AUTO);
            i.putExtra("show_audio_ui", true);
            i.putExtra("handle_error", true);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            c.startActivity(i);

        }

    }


    /**
     * video view counts web service to update the views count
     */
    private void  vidoCountWebservice( final String Vid)
    {
        // The map carries the endpoint under the key url together with the form fields, and the
        // whole map is handed to MyVolleyPostMethod.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("url", "http://vod-server.example/letsdoit_vod/web_services/add_video_views");
        // Signed-in users send user_id along with video_id, and anonymous users send only
        // video_id; the two checks are opposites, so one request goes out per call.
        if (new SharedUtil(c).getUserDetails().getId()!=null)
        {
            hashMap.put("user_id", new SharedUtil(c).getUserDetails().getId());
            hashMap.put("video_id", Vid);
            new MyVolleyPostMethod(c, hashMap, ServiceCode.ADD_VIDEO_COUNT, false);
        }
        if (new SharedUtil(c).getUserDetails().getId()==null) {
            hashMap.put("video_id", Vid);
            new MyVolleyPostMethod(c, hashMap, ServiceCode.ADD_VIDEO_COUNT, false);
        }
    }

    /**
     * interface for loading more
     */
    public interface OnLoadMoreListener
    {
        /**
         * Called by the scroll listener when the last visible position is within visibleThreshold
         * of the item count, and only while isLoading is false.
         */
        void onLoadMore();
    } //onloadMore


}//class
