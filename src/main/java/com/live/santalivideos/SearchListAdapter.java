/*
 * Shows search results as custom_list_layout rows with the star hidden, and narrows them by title
 * through its filter. arrayList holds the full list, and filterList is what the rows read; the
 * filter replaces filterList with its matches. Tapping a row's card opens the video in the YouTube
 * app and records it in the Recent table through addContact. After each filter result, the
 * progress view of SearchActivity is hidden one second later, so the context passed in must be a
 * SearchActivity.
 */
package com.live.santalivideos;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SearchListAdapter extends BaseAdapter implements Filterable {

    Context context;

    ArrayList<Bean> arrayList;
    ArrayList<Bean> filterList;
    CustomFilter filter;

    /**
     * One handler per adapter, used by every row tap.
     */
    DatabaseHandler databaseHandler;

    /**
     * Points filterList back at the full list; the rows change only after a later notify call.
     */
    public void resetAdapter() {
        this.filterList = arrayList;
    }

    public SearchListAdapter(@NonNull Context context, @NonNull ArrayList<Bean> objects) {
        this.arrayList = objects;
        this.context = context;
        this.filterList = objects;


        databaseHandler = new DatabaseHandler(context);
    }

    @Override
    public int getCount() {
        // Counts filterList, so the list shows only the current matches.
        return filterList.size();
    }

    @Override
    public Bean getItem(int i) {
        return filterList.get(i);

    }

    @Override
    public long getItemId(int i) {
        // Every row reports ID 0.
        return 0;
    }


    /**
     * Kept in each row's tag, so a recycled row reuses its child views without looking them up
     * again.
     */
    static class ViewHolder {
        ImageView imgFav_custom;
        ImageView imageView;
        TextView titleView;
        TextView durationView;
        CardView cardView;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.custom_list_layout, null, true);
            viewHolder = new ViewHolder();
            viewHolder.imgFav_custom = (ImageView) convertView.findViewById(R.id.imgFav_custom);
            // The star is hidden only when a row is inflated; recycled rows stay hidden because
            // nothing here shows it again.
            viewHolder.imgFav_custom.setVisibility(View.INVISIBLE);

            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
            viewHolder.durationView = (TextView) convertView.findViewById(R.id.duration);
            viewHolder.cardView = (CardView) convertView.findViewById(R.id.parent);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // position indexes filterList, the current filtered results.
        final Bean beans = filterList.get(position);
        Picasso.with(context).load("https://img.youtube.com/vi/" + beans.getUrl().toString() + "/sddefault.jpg").into(viewHolder.imageView);
        viewHolder.titleView.setText(beans.getTitle());
        viewHolder.durationView.setText(beans.getDuration());


        // The listener is replaced on every bind, so a recycled card opens the Bean it now shows.
        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The vnd.youtube scheme, with the Bean's URL as the video id, is handled by the
                // YouTube app; if no activity handles it, the exception is printed and nothing
                // opens.
                Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + beans.getUrl()));
                try {
                    appIntent.putExtra("force_fullscreen", true);
                    context.startActivity(appIntent);

                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }
                // Runs after the try block, so the video is recorded in Recent even when no app
                // could open it.
                databaseHandler.addContact(beans);
            }
        });

        return convertView;
    }


    @Override
    public Filter getFilter() {

        if (filter == null) {
            filter = new CustomFilter();
        }
        return filter;
    }


    class CustomFilter extends Filter {


        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // A null or empty query returns the full arrayList, which restores every result.
            if (constraint != null && constraint.length() > 0) {
                // Upper-casing the query and each title makes the match ignore case; for example
                // "song" finds "Santali SONG".
                constraint = constraint.toString().toUpperCase();


                ArrayList<Bean> filters = new ArrayList<Bean>();
                for (int i = 0; i < arrayList.size(); i++) {


                    if (arrayList.get(i).getTitle().toUpperCase().contains(constraint)) {
                        filters.add(arrayList.get(i));

                    }
                }
                results.count = filters.size();
                results.values = filters;

            } else {

                results.count = arrayList.size();
                results.values = arrayList;
            }


            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {


            // With no matches, filterList is empty and the data is marked invalid.
            filterList = (ArrayList<Bean>) results.values;
            if (results.count == 0) {
                notifyDataSetInvalidated();
            } else {
                notifyDataSetChanged();
            }


            // Handler() binds to the thread running publishResults, which Filter runs on the main
            // thread, so the progress view is hidden there 1000 ms later. The cast throws
            // ClassCastException if context is not a SearchActivity.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {

                    ((SearchActivity) context).progress.setVisibility(View.GONE);
                }
            }, 1000);


        }

    }

}
