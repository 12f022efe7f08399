/*
 * Lists videos with a title and a thumbnail. Tapping a row opens VideoDetailActivity for that
 * video and finishes the hosting activity, first showing an interstitial ad if one is ready. Each
 * holder requests its own interstitial when it is built and handles its own click, looking up the
 * tapped item in the shared itemList by its adapter position. Binding fills in the title and image
 * for data rows, while ad rows get the same layout and are left blank. The constructor also
 * installs the image loader config and, for LinearLayoutManager lists, a scroll listener that asks
 * for more items near the end.
 */
package com.pelneno.letsdoit.adapter;

import android.app.Activity;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelneno.letsdoit.R;
import com.pelneno.letsdoit.activities.VideoDetailActivity;
import com.pelneno.letsdoit.models.VideoList;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Lists VideoList items. A row whose ID is the empty string is typed AD_VIEW_TYPE, and every other
 * row is MY_DATA.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

   public static final int MY_DATA = 0;
   public static final int AD_VIEW_TYPE = 1;
   /**
    * Held by reference and passed to every holder, which indexes it when a row is tapped.
    */
   ArrayList<VideoList> itemList;
   Context context;
   /**
    * onBindViewHolder reads the context back from here and skips binding entirely once it has been
    * cleared.
    */
   WeakReference<Context> mContextWeakReference;
   /**
    * Finished after a tap opens VideoDetailActivity, so the list screen leaves the back stack.
    */
   Activity activity;
   private LayoutInflater inflater;
   DisplayImageOptions options;
   ImageLoaderConfiguration config;
   ImageLoader imageLoader;
   /**
    * Refreshed on every scroll event and compared against visibleThreshold to decide when to ask
    * for more.
    */
   private int lastVisibleItem, totalItemCount;
   /**
    * True once a load-more request has fired; while set, scrolling requests nothing more.
    */
   private boolean loading;
   private OnLoadMoreListener onLoadMoreListener;
   /**
    * Rows from the end at which more are requested: with 30 items the request fires once the last
    * visible position reaches 25.
    */
   private int visibleThreshold = 5;

   /**
    * adapter constructor
    */

   public RecyclerViewAdapter(final Activity activity,final Context context, ArrayList<VideoList> itemList,RecyclerView recyclerView) {
      this.itemList = itemList;
      this.context = context;
      mContextWeakReference = new WeakReference<Context>(context);
      this.activity=activity;
      this.inflater = LayoutInflater.from(context);
      // resetViewBeforeLoading clears the image view before each display, so a recycled row does
      // not briefly show its old thumbnail.
      options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
              .displayer(new FadeInBitmapDisplayer(300)).build();
      // Uses the Facebook SDK's application context, which needs that SDK initialized before this
      // adapter is built; since the loader is a singleton, only the first init call takes effect.
      config = new ImageLoaderConfiguration.Builder(FacebookSdk.getApplicationContext()).memoryCache(new WeakMemoryCache()).diskCacheSize(100 * 1024 * 1024).build();
      imageLoader = ImageLoader.getInstance();
      imageLoader.init(config);
      // Only LinearLayoutManager and its subclasses provide findLastVisibleItemPosition, so other
      // layouts get no paging listener.
      if(recyclerView.getLayoutManager() instanceof LinearLayoutManager)
      {
         final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

         recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
               super.onScrolled(recyclerView, dx, dy);

               totalItemCount = layoutManager.getItemCount();
               lastVisibleItem = layoutManager.findLastVisibleItemPosition();
               // Example: 10 items with last visible position 5 gives 10 <= 10, so more are
               // requested.
               if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold))
               {
                  if (onLoadMoreListener != null)
                  {
                     onLoadMoreListener.onLoadMore();
                  }
                  loading = true;
               }
            }

         });
      }

   }

   /**
    * adapter oncreateviewholder function
    */

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // May be null if the context has been collected; the holder uses it to build an ad only for
      // data rows.
      Context context = mContextWeakReference.get();
      // Ad rows inflate adapter_video too, as CategoryRecyclerAdapter does, and stay unbound.
      View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video,parent,false);
      // viewType is passed so the holder can decide whether to look up views and wire the click.
      return new RecyclerViewHolders(layoutView, context, itemList,activity,viewType);
   }

   /**
    * view holder class
    */

   public static class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
      ImageView img_image_audio_ads;
      TextView txtTitle;
      public LinearLayout ll;
      /**
       * One interstitial per holder, requested when the holder is built so it may be ready by the
       * first tap.
       */
      InterstitialAd mInterstitialAd;


      public RecyclerViewHolders(View v, final Context context, final ArrayList<VideoList> varray,final Activity activity,int viewType) {
         super(v);
         // The holder's own onClick on the whole row does nothing; taps act through the ll
         // listener set below.
         v.setOnClickListener(this);

         // Ad rows skip every lookup, so their txtTitle, img_image_audio_ads and ll stay null and
         // binding must not touch them.
         if(viewType!= AD_VIEW_TYPE) {
            img_image_audio_ads = v.findViewById(R.id.imageHoriz);
            txtTitle = v.findViewById(R.id.txtTitleHoriz);
            ll = v.findViewById(R.id.ll_layout) ;
            mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(context.getString(R.string.Interetitial_appid));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            // Holders are reused across rows, so the click reads getAdapterPosition at tap time to
            // find the item it currently shows.
            ll.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                  // If the ad is ready, it is shown and the detail screen opens only after the ad
                  // closes; otherwise the detail screen opens at once.
                  if (mInterstitialAd.isLoaded())
                  {
                     mInterstitialAd.show();
                     mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                           super.onAdClosed();

                           Intent v = new Intent(context, VideoDetailActivity.class);
                           v.putExtra("video_Id", varray.get(getAdapterPosition()).getID());
                           context.startActivity(v);
                           // Finishing the host removes the list from the back stack, so Back from
                           // the detail screen does not return here.
                           activity.finish();

                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                           super.onAdFailedToLoad(i);

                                Intent v = new Intent(context, VideoDetailActivity.class);
                                v.putExtra("video_Id", varray.get(getAdapterPosition()).getID());
                                context.startActivity(v);
                                activity.finish();

                        }
                     });

                  }
                  else
                  {


                     Intent v = new Intent(context, VideoDetailActivity.class);
                     v.putExtra("video_Id", varray.get(getAdapterPosition()).getID());
                     context.startActivity(v);
                     activity.finish();
                  }
               }
            });
         }


      }

      /**
       * click function to implement onclick
       */

      @Override
      public void onClick(View view) {

      }
   }


   /**
    * adapter onbindview holder function
    */
   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder hold, final int position) {
      // Binding is skipped entirely when the weakly held context is gone.
      Context context = mContextWeakReference.get();
      int viewType = getItemViewType(position);
      if (context!=null) {

         if (hold instanceof RecyclerViewHolders) {
            final VideoList list = itemList.get(position);
            final RecyclerViewHolders holder = (RecyclerViewHolders) hold;
            // Ad rows (empty ID) are left unbound, because their holder looked up no views.
            if (viewType!= AD_VIEW_TYPE) {
               // getNAME must be non-null, since toString is called on it.
               holder.txtTitle.setText(list.getNAME().toString());
               if (list.getIMAGE() != null) {
                  if (list.getIMAGE() != null && !list.getIMAGE().equals("")) {
                     // A file found in the disk cache lets displayImage show the picture without
                     // fetching it.
                     final File image = DiskCacheUtils.findInCache(list.getIMAGE(), imageLoader.getDiskCache());
                     if (image != null && image.exists()) {
                        holder.img_image_audio_ads.setScaleType(ImageView.ScaleType.FIT_XY);
                        ImageLoader.getInstance().displayImage(list.getIMAGE(), holder.img_image_audio_ads, options);
                     } else {

                        // Not cached: download into the caches first, then show the picture only
                        // if this holder still shows the same row.
                        imageLoader.loadImage(list.getIMAGE(), new ImageLoadingListener() {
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
                                 ImageLoader.getInstance().displayImage(list.getIMAGE(), holder.img_image_audio_ads, options);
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

            }


         } else if (hold instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) hold;
            // Indeterminate mode makes the bar spin without reporting progress.
            loadingViewHolder.progressBar.setIndeterminate(true);
         }
      }
      }

   /**
    * adapter get item id function
    */

   @Override
   public long getItemId(int position) {
      // The position doubles as the ID, so an ID names a slot rather than a particular video.
      return position;
   }

   /**
    * adapter getitemcount function
    */

   @Override
   public int getItemCount() {
      // A null list reports zero rows, so RecyclerView makes no bind or view-type calls for it.
      return itemList == null ? 0 : itemList.size();
   }

   /**
    * adapter get items view function
    */

   @Override
   public int getItemViewType(int position) {

      // getID must be non-null for every item, or this throws.
      return itemList.get(position).getID().equalsIgnoreCase("") ? AD_VIEW_TYPE : MY_DATA;
   }

   /**
    * class for loading view holder
    */

   private class LoadingViewHolder extends RecyclerView.ViewHolder {
      public ProgressBar progressBar;

      /**
       * Looks up the progress bar once per holder so binds can reuse it.
       */
      public LoadingViewHolder(View view) {
         super(view);
         progressBar = view.findViewById(R.id.progressBar);
      }
   }

   /**
    * interface for loading more
    */
   public interface OnLoadMoreListener {
      /**
       * Called from the scroll listener when the last visible row is within visibleThreshold of
       * the end, and only while loading is false.
       */
      void onLoadMore();
   }
}//class
