/*
 * Adapts a list of strings to a list view. Each row inflates the listitem layout, reusing a
 * recycled view when the list supplies one, and shows the string at that position in its heading
 * text view.
 */
package com.velrelia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class ListAdapter extends BaseAdapter {
	
	Context ctx;
	LayoutInflater lInflater;
	List<String> data;
	
	ListAdapter(Context context, List<String> objects) 
	{
	    ctx = context;
	    data = objects;
	    // The inflater is fetched once here and then reused for every row.
	    lInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	// кол-во элементов
	@Override
	public int getCount() {
	    return data.size();
	}
	

	// элемент по позиции
	@Override
	public Object getItem(int position) {
	    return data.get(position);
	}
	
	
	// id по позиции
	@Override
	public long getItemId(int position) {
	    // The row id is simply the index, so ids are not stable if the list contents shift.
	    return position;
	}
	
	
	// пункт списка
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// используем созданные, но не используемые view
	    View view = convertView;
	    // A null convertView means there is no recycled row to reuse, so a new one is inflated
	    // without attaching it to the parent.
	    if (view == null) {
	      view = lInflater.inflate(R.layout.listitem, parent, false);
	}
	 
	  ((TextView) view.findViewById(R.id.heading)).setText(data.get(position));
	  return view;
	}
	
	
}
