/*
 * Shows a fixed set of nine video sites as icon tiles in a RecyclerView and routes each tap by
 * site title. A tap first sets the activity's action bar title. Facebook, Whatsapp and Vimeo then
 * start their own activities. Any other site puts its URL into the search bar and opens it in a
 * new browser window. Each of these actions runs only when
 * HomeActivityJava.admobAds.loadInterstitialAd returns false for that site's key.
 */
package com.ralteza.alldownloader.browserDownloader;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralteza.alldownloader.R;
import com.ralteza.alldownloader.activities.FacebookActivity;
import com.ralteza.alldownloader.activities.HomeActivityJava;
import com.ralteza.alldownloader.activities.WhatsappActivity;
import com.ralteza.alldownloader.vimeo.SearchActivity;

import java.util.ArrayList;
import java.util.List;

public class VideoSitesList extends RecyclerView.Adapter<VideoSitesList.VideoStreamingSiteItem> {

    /**
     * Filled once in the constructor and never changed afterwards; an adapter position is an index
     * into this list for both binding and clicks.
     */
    private List<Site> sites;
    private HomeActivityJava activity;
    public VideoSitesList(HomeActivityJava activity) {
        this.activity = activity;
        sites = new ArrayList<>();
        // Insertion order is display order, and the title string is what the click handler matches
        // on, so changing "Facebook", "Whatsapp" or "Vimeo" changes where a tap goes.
        sites.add(new Site(R.drawable.fb, R.color.facebook, "Facebook", "https://m.facebook.com"));
        sites.add(new Site(R.drawable.download, R.color.dailymotion, "Dailymotion", "https://www.dailymotion.com"));
        sites.add(new Site(R.drawable.twitter, R.color.twitter, "Twitter", "https://mobile.twitter.com"));
        sites.add(new Site(R.drawable.insta, R.color.instagram, "Instagram", "https://www.instagram.com"));
        sites.add(new Site(R.drawable.whatsapp, R.color.vine, "Whatsapp", "https://web.whatsapp.com/"));
        sites.add(new Site(R.drawable.vimo, R.color.vine, "Vimeo", "https://web.whatsapp.com/"));
        sites.add(new Site(R.drawable.vk, R.color.vk, "VK", "https://m.vk.com"));
        sites.add(new Site(R.drawable.vl, R.color.vlive, "Vlive", "https://m.vlive.tv"));
        sites.add(new Site(R.drawable.vn, R.color.vine, "Vine", "https://vine.co"));
    }

    @Override
    public VideoStreamingSiteItem onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // passed so the layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_sites_item, parent, false);
        return new VideoStreamingSiteItem(view);
    }

    @Override
    public void onBindViewHolder(VideoStreamingSiteItem viewHolder, int position) {
        final Site site = sites.get(position);
        viewHolder.bind(site);
    }

    @Override
    public int getItemCount() {
        // Always nine, matching the entries added in the constructor.
        return sites.size();
    }

    class VideoStreamingSiteItem extends RecyclerView.ViewHolder {

        private ImageView icon;
        private LinearLayout layout;

        VideoStreamingSiteItem(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.ivVideoSiteIcon);
            layout = itemView.findViewById(R.id.imageBackground);

            // The listener is installed once per holder but reads getAdapterPosition() at click
            // time, so a recycled holder routes to the site it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.getSupportActionBar().setTitle(sites.get(getAdapterPosition()).title);
                    if (sites.get(getAdapterPosition()).title.equals("Vimeo")) {
                        // The key passed differs per branch: a fixed word for the three app sites,
                        // the site URL for all others; a true result skips starting the activity.
                        if (!HomeActivityJava.admobAds.loadInterstitialAd("vimeo")) {
                            activity.startActivity(new Intent(activity, SearchActivity.class));
                        }
                    } else if (sites.get(getAdapterPosition()).title.equals("Whatsapp")) {
                        if (!HomeActivityJava.admobAds.loadInterstitialAd("whatsapp")) {
                            activity.startActivity(new Intent(activity, WhatsappActivity.class));
                        }
                    }else if(sites.get(getAdapterPosition()).title.equals("Facebook")) {
                        if (!HomeActivityJava.admobAds.loadInterstitialAd("Facebook")) {
                            activity.startActivity(new Intent(activity, FacebookActivity.class));
                        }
                    }else {
                        // Other sites open in the in-app browser
                        if (!HomeActivityJava.admobAds.loadInterstitialAd(sites.get(getAdapterPosition()).url)) {
                            ((EditText)activity.findViewById(R.id.et_search_bar)).setText(sites.get(getAdapterPosition()).url);
                            // The same URL just written into the search bar is opened, so the bar
                            // and the new window agree; the toolbar is hidden afterwards.
                            HomeActivityJava.getBrowserManager().newWindow(sites.get(getAdapterPosition()).url);
                            HomeActivityJava.hideToolbar();
                        }
                    }
                }
            });
        }

        void bind(Site site) {
            // Only the icon is set per position; this is all the binding the adapter does for an
            // item.
            icon.setImageDrawable(activity.getResources().getDrawable(site.drawable));
        }
    }

    /**
     * Per-site data: drawable and color are resource ids, title drives both the action bar text
     * and click routing, url is used by the browser branch.
     */
    class Site {

        int drawable;
        String title;
        String url;
        int color;

        Site(int drawable, int color, String title, String url) {
            this.drawable = drawable;
            this.title = title;
            this.url = url;
            this.color = color;
        }
    }
}
