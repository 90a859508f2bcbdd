/*
 * Adapts a list of Bean rows to list items showing a YouTube thumbnail, title and duration, and
 * narrows them with a title search. The constructor points both arrayList and filterList at the
 * caller's list. getCount and getView read arrayList, while CustomFilter searches filterList. A
 * filter run builds a new match list off the UI thread, and publishResults then points arrayList
 * at it. An empty query points arrayList back at filterList.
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

public class FavouriteAdapter extends ArrayAdapter<Bean> implements Filterable {

    /**
     * Rows currently displayed. publishResults replaces this reference, so it can be a filtered
     * list rather than the one passed in.
     */
    private ArrayList<Bean> arrayList;
    Context context;
    int resources;
    CustomFilter filter;
    /**
     * Unfiltered source that CustomFilter searches. It is the same list object the caller passed,
     * so rows the caller adds appear in later searches.
     */
    ArrayList<Bean> filterList;
    private ImageView imgFav_custom;

    public FavouriteAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull ArrayList<Bean> objects) {
        super(context, resource, objects);
        arrayList = objects;
        this.context = context;
        resources = resource;
        filterList = objects;

    }

    @Override
    public int getCount() {
        // Counts arrayList rather than the superclass's list, so the row count follows the latest
        // filter result.
        return arrayList.size();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Only new rows are inflated. Recycled rows keep their child views, so the lookups
            // below find them again.
            convertView = inflater.inflate(R.layout.custom_list_layout, null, true);
        }

        imgFav_custom = convertView.findViewById(R.id.imgFav_custom);
        // The favourite icon is hidden on every row, whether it is new or recycled.
        imgFav_custom.setVisibility(View.INVISIBLE);

        Bean beans = arrayList.get(position);

        ImageView image = convertView.findViewById(R.id.image);
        // The bean's url value serves as the YouTube video id in the thumbnail address, and
        // Picasso loads the image into the row asynchronously.
        Picasso.with(context).load("https://img.youtube.com/vi/" + beans.getUrl().toString() + "/sddefault.jpg").into(image);

        TextView titleView;
        titleView = convertView.findViewById(R.id.title);
        titleView.setText(beans.getTitle());

        Log.d("postt", "" + arrayList.size());
        TextView durationView;
        durationView = convertView.findViewById(R.id.duration);
        durationView.setText(beans.getDuration());

        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            // Created on first request and then reused, so every search goes through the same
            // filter instance.
            filter = new CustomFilter();
        }
        return filter;
    }


    class CustomFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();

            if (constraint != null && constraint.length() > 0) {
                // Both the query and the titles are upper-cased, so the match ignores case; for
                // example, "sant" matches the title "Santa Live".
                constraint = constraint.toString().toUpperCase();

                ArrayList<Bean> filters = new ArrayList<>();

                // Case-insensitive match on the title
                for (int i = 0; i < filterList.size(); i++) {

                    if (filterList.get(i).getTitle().toUpperCase().contains(constraint)) {
                        // Each match becomes a new Bean built from only the title and url through
                        // the two-argument constructor.
                        Bean b = new Bean(filterList.get(i).getTitle(), filterList.get(i).getUrl());
                        filters.add(b);
                    }

                }
                results.count = filters.size();
                results.values = filters;
            } else {
                results.count = filterList.size();
                // A null or empty query returns the full source list object itself, not a copy.
                results.values = filterList;
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Runs on the UI thread. Swapping the reference and notifying redraws the list with
            // the new rows.
            arrayList = (ArrayList<Bean>) results.values;
            notifyDataSetChanged();
        }
    }

}
