/*
 * Binds video Beans to rows of listyoutubecustom_layout, showing a Picasso-loaded thumbnail, the
 * title and the duration, with no star, click callback or filter.
 */
package com.live.santalivideos;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Listyoutubecustomadapter extends ArrayAdapter<Bean> {


    Context context;
    int resources;

    /**
     * Same list object that was passed to the ArrayAdapter constructor, so getView and the
     * adapter's count read one list.
     */
    ArrayList<Bean> arrayList;


    public Listyoutubecustomadapter(@NonNull Context context, @LayoutRes int resource, @NonNull ArrayList<Bean> objects) {
        super(context, resource, objects);

        this.arrayList = objects;
        this.context = context;
        this.resources = resource;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused and only filled in again; a new row is inflated only when none
        // is given.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.listyoutubecustom_layout, null, true);
        }

        Bean beans = arrayList.get(position);

        ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
        // The Bean's URL field serves as the video id in the thumbnail address.
        Picasso.with(context).load("https://img.youtube.com/vi/" + beans.getUrl().toString() + "/sddefault.jpg").into(imageView);

        TextView titleView = (TextView) convertView.findViewById(R.id.title);
        titleView.setText(beans.getTitle());

        TextView durationView = (TextView) convertView.findViewById(R.id.duration);
        durationView.setText(beans.getDuration());

        TextView createdView = (TextView) convertView.findViewById(R.id.created);

        TextView urlView = (TextView) convertView.findViewById(R.id.url);

        TextView descriptionView = (TextView) convertView.findViewById(R.id.description);




        return convertView;
    }


}
