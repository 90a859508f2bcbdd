/*
 * Shows video Beans as rows, each with a Picasso-loaded thumbnail, a title, a duration and a star
 * that reflects the isFav flag. Its filter narrows the rows by title. arrayList is the list the
 * rows read; it starts as the same list object as filterList, and publishResults swaps it for the
 * filter's result. A tap on a row's star goes to the ClickListener given at construction, with
 * that row's position in the list currently shown.
 */
package com.live.santalivideos;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CustomListAdapter extends ArrayAdapter<Bean> implements Filterable
{

    /**
     * May be null; star taps are then ignored, because the click handler checks it first.
     */
    ClickListener listener;
    Context context;
    int resources;

    /**
     * Rows, count and items come from this list, which the filter replaces with its result;
     * filterList keeps the full list that every search runs over.
     */
    ArrayList<Bean> arrayList;
    ArrayList<Bean> filterList;
    CustomFilter filter;


    public CustomListAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull ArrayList<Bean> objects, ClickListener clickListener) {
        super(context, resource, objects);

        this.arrayList = objects;
        this.filterList = objects;
        this.context = context;
        this.resources = resource;
        this.listener=clickListener;
    }


    @Override
    public int getCount() {
        // Counts the list currently shown, so after filtering only the matching rows are laid out.
        return arrayList.size();
    }

    @Override
    public Bean getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled row is reused as is; only a missing row is inflated from custom_list_layout.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.custom_list_layout, null, true);
        }

        ImageView imgFav_custom=(ImageView)convertView.findViewById(R.id.imgFav_custom);


        Bean beans = arrayList.get(position);

        ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
        // The Bean's URL field is used as a video id inside the thumbnail address.
        Picasso.with(context).load("https://img.youtube.com/vi/" + beans.getUrl().toString() + "/sddefault.jpg").into(imageView);

        TextView titleView = (TextView) convertView.findViewById(R.id.title);
        titleView.setText(beans.getTitle());

        TextView durationView = (TextView) convertView.findViewById(R.id.duration);
        durationView.setText(beans.getDuration());



        // Only "0", in any case, gives the unmarked star; any other value, such as "1", gives the
        // marked one, and a null isFav throws a NullPointerException.
        if (beans.getIsFav().equalsIgnoreCase("0")){
            imgFav_custom.setImageResource(R.drawable.ic_star_unmarked_white_30dp);
        }else {
            imgFav_custom.setImageResource(R.drawable.ic_star_marked_30dp);
        }

        // The listener is set again on every bind because a recycled row still carries the
        // previous position's listener; position is this row's index in arrayList.
        imgFav_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCustomClick(v,position);
                }
            }

        });

        return convertView;
    }



    @Override
    public Filter getFilter() {

        // Created on first request and then reused for every later search.
        if (filter == null) {
            filter = new CustomFilter();
        }
        return filter;
    }

    public void addDataToList(ArrayList<Bean> beanArrayList) {

        // Appends to whatever list arrayList points to at the moment, without a notify call, so
        // the rows show the new items only after notifyDataSetChanged.
        this.arrayList.addAll(beanArrayList);

    }


    class CustomFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // A null or empty query returns the full filterList, which brings back every row.
            if (constraint != null && constraint.length() > 0) {
                // Query and titles are both upper-cased, so matching ignores case; for example
                // "san" becomes "SAN" and matches "Santali Song".
                constraint = constraint.toString().toUpperCase();


                ArrayList<Bean> filters = new ArrayList<Bean>();

                for (int i = 0; i < filterList.size(); i++) {


                    if (filterList.get(i).getTitle().toUpperCase().contains(constraint)) {
                        // Matching rows are the list's own Beans, so a star set on one stays.
                        filters.add(filterList.get(i));

                    }
                }
                results.count = filters.size();
                results.values = filters;

            } else {

                results.count = filterList.size();
                results.values = filterList;
            }


            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // notifyDataSetChanged makes the list read the new count and redraw from the swapped
            // list.
            arrayList = (ArrayList<Bean>) results.values;


            notifyDataSetChanged();

        }

    }

}
