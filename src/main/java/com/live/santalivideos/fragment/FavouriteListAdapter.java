/*
 * Adapts a list of Bean rows to list items with a YouTube thumbnail, title and duration, and
 * provides a title search filter. The caller's list is held twice: arrayList is what getCount and
 * getView read, and filterList is the full source that CustomFilter searches. A filter run builds
 * a new match list off the UI thread. publishResults then points arrayList at that list and
 * redraws. An empty query points arrayList back at filterList.
 */
package com.live.santalivideos.fragment;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

public class FavouriteListAdapter extends ArrayAdapter<Bean> implements Filterable {

        /**
         * Displayed rows. The superclass also keeps the constructor list, but getCount and getView
         * read this field, so filtering changes what is shown.
         */
        ArrayList<Bean> arrayList;
        Context context;
        int resources;
        CustomFilter filter;
        ArrayList<Bean> filterList;

        public FavouriteListAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull ArrayList<Bean> objects) {
            super(context, resource, objects);
            arrayList = objects;
            this.context = context;
            resources = resource;
            filterList = objects;

        }

        @Override
        public int getCount() {
            // The row count tracks the current filter result; for example, 3 matches out of 20
            // rows give 3 rows.
            return arrayList.size();
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated only for new rows. Recycled views keep their children, so the lookups
                // below stay valid.
                convertView = inflater.inflate(R.layout.listyoutubecustom_layout, null, true);
            }

            Bean beans = arrayList.get(position);

            ImageView image = convertView.findViewById(R.id.image);
            // The url value acts as the YouTube video id in the thumbnail address, and Picasso
            // fetches the image and sets it asynchronously.
            Picasso.with(context).load("https://img.youtube.com/vi/" + beans.getUrl().toString() + "/sddefault.jpg").into(image);

            TextView titleView;
            titleView = convertView.findViewById(R.id.title);
            titleView.setText(beans.getTitle());

            TextView durationView;
            durationView = convertView.findViewById(R.id.duration);
            durationView.setText(beans.getDuration());

            TextView create;
            create = convertView.findViewById(R.id.created);

            TextView url;
            url = convertView.findViewById(R.id.url);

            TextView description;
            description = convertView.findViewById(R.id.description);

            return convertView;
        }

        @Override
        public Filter getFilter() {
            if (filter == null) {
                // Made on the first request and kept, so repeated searches reuse the same filter.
                filter = new CustomFilter();
            }
            return filter;
        }


        class CustomFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();

                if (constraint != null && constraint.length() > 0) {
                    // Upper-casing both the query and the titles makes the match case-insensitive;
                    // for example, "LIVE" matches "Santa live".
                    constraint = constraint.toString().toUpperCase();

                    ArrayList<Bean> filters = new ArrayList<>();

                    // Case-insensitive match on the title
                    for (int i = 0; i < filterList.size(); i++) {

                        if (filterList.get(i).getTitle().toUpperCase().contains(constraint)) {
                            // A matching row is stored as a new Bean that carries only the title
                            // and url given to the two-argument constructor.
                            Bean b = new Bean(filterList.get(i).getTitle(), filterList.get(i).getUrl());
                            filters.add(b);
                        }

                    }
                    results.count = filters.size();
                    results.values = filters;
                } else {
                    results.count = filterList.size();
                    // With no query, the full source list object itself is returned.
                    results.values = filterList;
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // This cast holds because performFiltering puts an ArrayList of Bean into values
                // in both branches.
                arrayList = (ArrayList<Bean>) results.values;
                notifyDataSetChanged();
            }
        }

}
