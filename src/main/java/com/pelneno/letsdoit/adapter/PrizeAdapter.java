/*
 * Binds prize entries to cards, each showing the prize image and a label. The constructor builds
 * image options and initialises the shared Universal Image Loader with a weak memory cache and a
 * 100 MB disk cache. When the list uses a LinearLayoutManager, it also attaches a scroll listener
 * that jumps about nine items forward or back on each horizontal scroll. Binding displays a
 * disk-cached image directly or downloads it first. It then sets the label from the user's reward
 * points stored in SharedUtil: "Claim It" with a blink and a claim dialog when the user can afford
 * the prize, otherwise the prize name.
 */
package com.pelneno.letsdoit.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelneno.letsdoit.R;
import com.pelneno.letsdoit.helper.CustomDialogClass;
import com.pelneno.letsdoit.models.Prize_model;
import com.pelneno.letsdoit.services.SharedUtil;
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
import java.util.ArrayList;

/**
 * Adapter for the prize grid or list, driving both image loading and claim labels from the same
 * prize list.
 */
public class PrizeAdapter extends RecyclerView.Adapter<PrizeAdapter.MyDataHolder> {
    Context context;

    RecyclerView recyclerView;
    ArrayList<Prize_model> prizeList;
    ImageLoaderConfiguration config;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * These three fields are written only in onScrolled, from the layout manager's current state.
     */
    private int pastVisiblesItems;
    private int totalItemCount;
    private int lastitemPos;


    public PrizeAdapter(Context context, ArrayList<Prize_model> prizeList, RecyclerView recyclerView) {

        this.context = context;
        this.prizeList = prizeList;
        this.recyclerView = recyclerView;

        // Images are cached on disk and in memory, scaled exactly to the view, and faded in over
        // 300 ms.
        options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        // Create global configuration and initialize ImageLoader with this configuration
        config = new ImageLoaderConfiguration.Builder(context).memoryCache(new WeakMemoryCache())

                .diskCacheSize(100 * 1024 * 1024)
                .build();
        // The loader is a process-wide singleton. Universal Image Loader keeps its first
        // configuration when init is called again, so later adapters reuse it.
        imageLoader = ImageLoader.getInstance();

        imageLoader.init(config);

        // The layout manager must be set on recyclerView before this adapter is built, or no
        // scroll listener is attached.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);


                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                    lastitemPos = linearLayoutManager.findLastVisibleItemPosition();


                    // A scroll toward the end jumps nine past the last visible item. For example,
                    // last visible 4 with 20 items goes to 13; last visible 14 gives 23, which is
                    // not below 20, so it goes to position 20.
                    if (dx > 0) {
                        int moreItems = lastitemPos + 9;
                        if (totalItemCount > moreItems) {
                            linearLayoutManager.scrollToPositionWithOffset(moreItems, 0);
                        } else {
                            linearLayoutManager.scrollToPositionWithOffset(totalItemCount, 0);
                        }
                    }

                    if (dx < 0) {
                        // A scroll toward the start jumps nine before the first visible item. For
                        // example, first visible 12 goes to 3; first visible 5 gives -4, so it
                        // goes to 0.
                        int lessItems = pastVisiblesItems - 9;
                        if (lessItems > 0) {
                            linearLayoutManager.scrollToPositionWithOffset(lessItems, 0);
                        } else {
                            linearLayoutManager.scrollToPositionWithOffset(0, 0);
                        }
                    }
                }
            });
        }
    }

    /**
     * The position itself serves as the item id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return prizeList.size();

    }


    @Override
    public MyDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.adapter_prize_data, parent, false);
        return new MyDataHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyDataHolder holder, final int position) {
        final Prize_model Prizemodel = prizeList.get(position);
        // Every binding step, the label included, runs only when the prize has an image URL.
        if (prizeList.get(position).getImage() != null) {
            holder.imagePrize.setScaleType(ImageView.ScaleType.FIT_XY);


            if (prizeList.get(position).getImage() != null && !prizeList.get(position).getImage().equals("")) {

                // Looks up the URL in the loader's disk cache to choose between showing the image
                // now and downloading it first.
                final File image = DiskCacheUtils.findInCache(prizeList.get(position).getImage(), imageLoader.getDiskCache());

                if (image != null && image.exists()) {
                    ImageLoader.getInstance().displayImage(prizeList.get(position).getImage(), holder.imagePrize, options);
                } else {
                    // loadImage fetches into the caches without a target view. The displayImage
                    // call on completion then finds the image cached.
                    imageLoader.loadImage(prizeList.get(position).getImage(), new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                    // A holder since bound to another prize keeps that prize's picture.
                                    if (holder.getAdapterPosition() == position) {
                                        ImageLoader.getInstance().displayImage(prizeList.get(position).getImage(), holder.imagePrize, options);
                                        holder.imagePrize.setScaleType(ImageView.ScaleType.FIT_XY);
                                    }
                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {

                                }
                            }
                    );
                }

            }


            // A stored user id marks a logged-in user; only then are points compared.
            if (new SharedUtil(context).getUserDetails().getId() != null) {
                // Both the stored reward points and the prize's rewarding points must parse as
                // integers, or parseInt throws NumberFormatException.
                int userpoint = Integer.parseInt(new SharedUtil(context).getRewardsPoint().toString());
                int prizepoints = Integer.parseInt(prizeList.get(position).getRewardingpoint());
                // For example, a prize worth 500 shows "Claim It" for a user with 600 points and
                // its name for one with 400. A prize worth 0 or less hides the label.
                if (prizepoints > 0 && prizepoints != 0) {
                    holder.textPrizelable.setVisibility(View.VISIBLE);
                    if (prizepoints <= userpoint) {
                        holder.textPrizelable.setText("Claim It");
                        manageBlinkEffect(holder.textPrizelable);
                        holder.textPrizelable.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {

                                // Each tap builds a new dialog for this prize's id, shown over a
                                // transparent window background.
                                CustomDialogClass cdd = new CustomDialogClass(context, Prizemodel.getPrizes_id());

                                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                cdd.show();
                            }
                        });

                    } else {
                        holder.textPrizelable.setText(prizeList.get(position).getName());
                        // A holder that showed a claimable prize loses its claim and blink.
                        holder.textPrizelable.setOnClickListener(null);
                        holder.textPrizelable.clearAnimation();
                        holder.textPrizelable.setBackgroundResource(0);
                        holder.textPrizelable.setTypeface(Typeface.create(holder.textPrizelable.getTypeface(), Typeface.NORMAL));
                    }
                } else {
                    holder.textPrizelable.setVisibility(View.GONE);
                }
            } else {
                // Logged-out users get the name set but the label hidden.
                holder.textPrizelable.setText(prizeList.get(position).getName());

                holder.textPrizelable.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Marks a claimable prize with bold text, a green background and the blinking animation. The
     * non-claimable branch of onBindViewHolder undoes all three.
     */
    private void manageBlinkEffect(TextView textPrizelable) {
        textPrizelable.setTypeface(textPrizelable.getTypeface(), Typeface.BOLD);
        textPrizelable.setBackgroundResource(R.color.green_blink);
        Animation startAnimation = AnimationUtils.loadAnimation(context, R.anim.blinking_animation);
        textPrizelable.startAnimation(startAnimation);
    }

    /**
     * Looks up the image, label and card views once per inflated item.
     */
    public static class MyDataHolder extends RecyclerView.ViewHolder {

        ImageView imagePrize;
        TextView textPrizelable;
        CardView cardview1;


        public MyDataHolder(View v) {
            super(v);

            imagePrize = v.findViewById(R.id.image);
            textPrizelable = v.findViewById(R.id.title);
            cardview1=v.findViewById(R.id.cardview1);


        }

    }
}
