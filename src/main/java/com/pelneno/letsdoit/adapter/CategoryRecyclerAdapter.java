/*
 * Lists video categories vertically, each row showing the category name, a "View All" label and a
 * nested horizontal list of that category's videos. Rows whose category name is empty get
 * AD_VIEW_TYPE; their holder skips view lookup and ad setup, and binding leaves them untouched.
 * Each data-row holder requests its own interstitial ad when it is created. Tapping "View All"
 * shows that ad if it has loaded and opens ViewAllVideo_Activity once the ad closes, or opens it
 * straight away otherwise, then finishes the hosting activity.
 */
package com.pelneno.letsdoit.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelneno.letsdoit.R;
import com.pelneno.letsdoit.activities.ViewAllVideo_Activity;
import com.pelneno.letsdoit.common.MyMediatorInterface;
import com.pelneno.letsdoit.models.CategoryVideos;
import com.pelneno.letsdoit.models.VideoList;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CategoryRecyclerAdapter extends RecyclerView.Adapter<CategoryRecyclerAdapter.MyDataHolder> implements MyMediatorInterface {
    /**
     * View types chosen by getItemViewType: MY_DATA (0) for normal category rows, AD_VIEW_TYPE (1)
     * for rows whose category name is empty.
     */
    public static final int MY_DATA = 0, AD_VIEW_TYPE = 1;
    /**
     * Read in onCreateViewHolder for inflation and holder setup, while onBindViewHolder and the
     * click handlers use the strong context field.
     */
    WeakReference<Context> mContextWeakReference;
    Context context;
    Activity activity;
    ArrayList<CategoryVideos> categoryList;

    /**
     * The list is stored as given, so getItemCount and getItemViewType follow later changes to it
     * once the adapter is notified.
     */
    public CategoryRecyclerAdapter(Activity activity, Context context, ArrayList<CategoryVideos> categoryList) {
        this.categoryList = categoryList;
        this.context = context;
        mContextWeakReference = new WeakReference<Context>(context);
        this.activity = activity;

    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    /**
     * Both view types inflate adapter_category; the viewType passed to the holder decides whether
     * its views are looked up and an interstitial is loaded.
     */
    @Override
    public MyDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        Context context = mContextWeakReference.get();
        switch (viewType) {
            default:
                view = LayoutInflater.from(context).inflate(R.layout.adapter_category, parent, false);
                break;
            case AD_VIEW_TYPE:
                view = LayoutInflater.from(context).inflate(R.layout.adapter_category, parent, false);
                break;
        }
        return new MyDataHolder(view, context, activity, categoryList, viewType);

    }

    @Override
    public void onBindViewHolder(final MyDataHolder holder, int position) {
        // Rows of AD_VIEW_TYPE bind nothing, because their holder never looked up txtCategoryName,
        // txtViewall or recyclerVideo.
        int viewType = getItemViewType(position);
        if (viewType != AD_VIEW_TYPE) {
            final CategoryVideos categoryVideos = categoryList.get(position);
            holder.txtCategoryName.setText(categoryVideos.getCategoryName());
            holder.txtViewall.setText("View All");
            // A fresh layout manager and RecyclerViewAdapter are set on every bind, replacing
            // whatever a recycled holder carried from its previous category. Nested scrolling is
            // off, so the inner horizontal list does not take part in the outer list's vertical
            // nested scrolling.
            holder.recyclerVideo.setHasFixedSize(true);
            holder.recyclerVideo.setLayoutManager(new WrapContentLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            holder.recyclerVideo.setNestedScrollingEnabled(false);
            holder.recyclerViewAdapter = new RecyclerViewAdapter(activity, context, categoryVideos.getVideoListArrayList(), holder.recyclerVideo);
            holder.recyclerVideo.setAdapter(holder.recyclerViewAdapter);
            holder.recyclerViewAdapter.notifyDataSetChanged();

            holder.txtViewall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The video list and name are read from the category captured at bind time,
                    // not from the holder's position at click time.
                    final ArrayList<VideoList> mList = categoryVideos.getVideoListArrayList();
                    // The ad is shown only when it has finished loading. The listener opens the
                    // video list after the ad is closed, and also if a later load fails.
                    if (holder.mInterstitialAd != null && holder.mInterstitialAd.isLoaded()) {
                        holder.mInterstitialAd.show();
                        holder.mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                Intent viewall = new Intent(context,
                                        ViewAllVideo_Activity.class);
                                viewall.putExtra("category_id", mList);
                                viewall.putExtra("category_name", categoryVideos.getCategoryName());
                                context.startActivity(viewall);
                                // Finishing the hosting activity means going back from the video
                                // list does not return to this screen.
                                activity.finish();
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);
                                Intent viewall = new Intent(context,
                                        ViewAllVideo_Activity.class);
                                viewall.putExtra("category_id", mList);
                                viewall.putExtra("category_name", categoryVideos.getCategoryName());
                                context.startActivity(viewall);
                                activity.finish();

                            }
                        });

                    } else {
                        // With no loaded ad, the video list opens at once with the same extras.
                        Intent viewall = new Intent(context,
                                ViewAllVideo_Activity.class);
                        viewall.putExtra("category_id", mList);
                        viewall.putExtra("category_name", categoryVideos.getCategoryName());
                        context.startActivity(viewall);
                        activity.finish();

                    }

                }
            });
        }

    }

    /**
     * The mediator callback is implemented but does nothing here.
     */
    @Override
    public void userItemClick(int pos) {

    }

    @Override
    public int getItemViewType(int position) {
        // Names must be non-null. For example, a name of "" gives AD_VIEW_TYPE (1), while "Music"
        // gives MY_DATA (0).
        return categoryList.get(position).getCategoryName().equalsIgnoreCase("") ? AD_VIEW_TYPE : MY_DATA;
    }

    /**
     * Holds one row's views and its own interstitial ad.
     */
    public static class MyDataHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtCategoryName, txtViewall;
        RecyclerView recyclerVideo;
        private RecyclerViewAdapter recyclerViewAdapter;
        InterstitialAd mInterstitialAd;
        ArrayList<VideoList> mList;


        /**
         * The default branch covers MY_DATA and any other non-ad type.
         */
        public MyDataHolder(View v, Context context, final Activity activity, final ArrayList<CategoryVideos> catList, int viewType) {
            super(v);
            switch (viewType) {
                default:
                    mList = new ArrayList<>();
                    txtCategoryName = v.findViewById(R.id.txtCategoryName);
                    txtViewall = v.findViewById(R.id.txtViewall);
                    recyclerVideo = v.findViewById(R.id.recyclerVideo);
                    // A new ad request is made per created holder, not per bind, so a recycled
                    // holder keeps the ad it loaded first.
                    mInterstitialAd = new InterstitialAd(context);
                    mInterstitialAd.setAdUnitId(context.getString(R.string.Interetitial_appid));
                    AdRequest adRequest=new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(adRequest);
                    break;
                // Ad rows leave every view and ad field null, which onBindViewHolder never
                // touches.
                case AD_VIEW_TYPE:
                    break;


            }
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * A horizontal or vertical LinearLayoutManager used for each category's nested video list.
     */
    public static class WrapContentLinearLayoutManager extends LinearLayoutManager {
        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }


        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // An IndexOutOfBoundsException raised during layout is caught and discarded, so it
            // ends that layout pass instead of reaching the caller.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {

            }
        }
    }

}
