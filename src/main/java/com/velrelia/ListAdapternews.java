/*
 * Adapts a list of news strings to a list view, one row per string, using the listitemnews layout.
 * A parallel array of colour strings, matched by index, sets each row's background.
 */
package com.velrelia;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class ListAdapternews extends BaseAdapter {

	Context ctx;
	LayoutInflater lInflater;
	List<String> data;
	/**
	 * When non-empty, this array must have at least as many entries as data, because it is indexed
	 * by the same position.
	 */
	String[] readingStatus;

	ListAdapternews(Context context, List<String> objects, String[] objects1) 
	{
		ctx = context;
		data = objects;
		readingStatus = objects1;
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
		return position;
	}


	// пункт списка
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// используем созданные, но не используемые view
		View view = convertView;
		if (view == null)
		{
			view = lInflater.inflate(R.layout.listitemnews, parent, false);
		}

		// An empty array skips colouring. A recycled row then keeps whatever background it had
		// before. Color.parseColor accepts forms such as "#RRGGBB" or colour names and throws
		// IllegalArgumentException on anything else.
		if (readingStatus.length > 0) 
		{
			// each status is a color string for the row background
			view.setBackgroundColor(Color.parseColor(readingStatus[position]));
		} 
		((TextView) view.findViewById(R.id.heading)).setText(data.get(position));
		return view;
	}



}
