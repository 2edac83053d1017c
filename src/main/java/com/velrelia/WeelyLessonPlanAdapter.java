/*
 * Feeds a list view from three parallel lists: data gives each row's text, data1 marks with "Yes"
 * whether the row is clickable, and data2 holds the address that row opens. Rows are inflated once
 * and then reused, so getView sets or clears the click handler on every call.
 */
package com.velrelia;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class WeelyLessonPlanAdapter extends BaseAdapter
{
    Context ctx;
    LayoutInflater lInflater;
    /**
     * These lists are read by row position, and getCount follows data alone, so data1 and data2
     * need at least as many entries or getView throws.
     */
    List<String> data1,  data2,data;
    WeelyLessonPlanAdapter(Context context,List<String> data, List<String> data1, List<String> data2)
    {
        ctx = context;
        this.data = data;
        this.data1 = data1;
        this.data2  = data2;
        lInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return data.size();
    }

    @Override
    public Object getItem(int position)
    {
        return data.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = lInflater.inflate(R.layout.weeklylessonplan_list, parent, false);
        }

        // The URL is captured as final so the listener below opens this row's address, not that of
        // whichever row the recycled view shows later.
        final String url = data2.get(position);

        // The entry must not be null, since equals is called on it, and only an exact "Yes" makes
        // the row clickable.
        if(data1.get(position).equals("Yes"))
        {
            LinearLayout btn  = (LinearLayout) view.findViewById(R.id.view);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    ctx.startActivity(browserIntent);
                }});

        }
        else
        {
            // a recycled row must not keep the link of the row it showed before
            view.findViewById(R.id.view).setOnClickListener(null);
        }

        ((TextView)view.findViewById(R.id.subjectno)).setText(data.get(position));

        return view;
    }
}
