/*
 * Renders stored video Beans as list rows and filters them by title. The displayed list
 * (arrayList) and the unfiltered source (filterList) both start as the caller's own list object.
 * getView and getCount read only the displayed list. The filter scans the source and publishes
 * either a new list of matches or the source itself back into the displayed list, then triggers a
 * redraw.
 */
package com.live.santalivideos.fragment;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.santalivideos.Bean;
import com.live.santalivideos.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RecentListAdapter extends ArrayAdapter<Bean> implements Filterable{
    CustomFilter filter;
    ArrayList<Bean> filterList;
    private ArrayList<Bean> arrayList;
    private ImageView imgFav_custom;
    Context context;
    int resources;

    /**
     * Both lists alias objects, so the caller's in-place edits show up here without any copying.
     */
    public RecentListAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull ArrayList<Bean> objects) {
        super(context, resource, objects);

        arrayList = objects ;
        filterList = objects;
        this.context = context;
        this.resources = resource;

        Log.d("postt..", "" + arrayList.size());

    }

    @Override
    public int getCount() {
        // Counts the displayed list rather than the superclass's list, so a filter result changes
        // the row count.
        return arrayList.size();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Rows are recycled: a view is inflated only when none is offered, and every field below
        // is reset on each bind.
        if (convertView == null){

            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.custom_list_layout, null, true);

        }


        imgFav_custom = convertView.findViewById(R.id.imgFav_custom);
        // Hidden on every bind, so a recycled row never carries the icon over.
        imgFav_custom.setVisibility(View.INVISIBLE);

        Bean beans = arrayList.get(position);

        ImageView img = (ImageView)convertView.findViewById(R.id.image);
        // The Bean's URL is treated as a video id inside the thumbnail address. Picasso ties the
        // request to the ImageView, so a recycled row's earlier load is replaced.
        Picasso.with(context)
                .load("https://img.youtube.com/vi/" + beans.getUrl().toString() + "/sddefault.jpg")
                .into(img);

        TextView txt = (TextView) convertView.findViewById(R.id.title);
        txt.setText(beans.getTitle());

        Log.d("postt", "" + arrayList.size());

        TextView duration = convertView.findViewById(R.id.duration);
        duration.setText(beans.getDuration());

        return convertView;
    }

    @Override
    public Filter getFilter() {

        // One filter is created lazily and then reused for every call.
        if(filter == null){
            filter = new CustomFilter();
        }
        return filter;}

    class CustomFilter extends Filter{

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Runs off the UI thread. Non-empty text matches any title that contains it, ignoring
            // case: typing "san" becomes "SAN" and matches a title such as "Santa Live".
            if (constraint != null && constraint.length() > 0) {

                constraint = constraint.toString().toUpperCase();
                ArrayList<Bean> filter = new ArrayList<Bean>();

                for (int i = 0; i < filterList.size(); i++) {

                    if (filterList.get(i).getTitle().toUpperCase().contains(constraint)) {
                        // Each match becomes a new Bean built from the title and URL only.
                        Bean beans = new Bean(filterList.get(i).getTitle(),filterList.get(i).getUrl());

                        filter.add(beans);
                    }

                }
                results.count = filter.size();
                results.values = filter;

            } else {
                // Null or empty text restores the full source list.
                results.count = filterList.size();
                results.values = filterList;
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread; swapping the reference changes what getView and getCount
            // read.
            arrayList = (ArrayList<Bean>) results.values;
            notifyDataSetChanged();

        }}
}
