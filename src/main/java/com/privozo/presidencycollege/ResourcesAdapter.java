/*
 * Serves rows to the resources ListView straight from the list passed in, so entries the activity
 * appends show after it calls notifyDataSetChanged. getView reuses the row view the ListView hands
 * back when there is one, otherwise inflates a new one, then fills it for the given position. The
 * animation callbacks do nothing with their argument.
 */
package com.privozo.presidencycollege;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ListView adapter over a shared list of GIT items. It renders each item's heading, thumbnail
 * and description into R.layout.detafi.
 */
public class ResourcesAdapter extends BaseAdapter implements Animation.AnimationListener {

    private Activity activity;
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    Context context;


    private LayoutInflater inflater;
    private Animation animFadeIn;
    private Animation animFadeOut;
    private List<GIT> gitItems;

    ArrayList<HashMap<String, String>> data;

    public ResourcesAdapter(Context applicationContext, Activity activity, List<GIT> items) {
        context = applicationContext;
        this.activity = activity;
        this.gitItems = items;
    }

    @Override
    public int getCount() {
        return gitItems.size();
    }

    @Override
    public Object getItem(int location) {
        return gitItems.get(location);

    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id moves with the list order and does not identify an
        // item.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // The inflater is fetched once from the activity on first use and then kept.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null)
            view = inflater.inflate(R.layout.detafi, null);

        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
        NetworkImageView thumbNail = view.findViewById(R.id.rankim);

        // A reused view may still show another position's data, so every field is set on each call
        // to overwrite it.
        final GIT viewItem = gitItems.get(position);
        thumbNail.setImageUrl(viewItem.getThumbnailUrl(), imageLoader);

        TextView infoView = view.findViewById(R.id.dtinfo);
        infoView.setText(viewItem.getCati());

        TextView description = view.findViewById(R.id.dec);
        description.setText(viewItem.getPdesc());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == animFadeOut && animation == animFadeIn) {
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }


}
