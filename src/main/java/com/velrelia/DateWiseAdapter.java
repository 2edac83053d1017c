/*
 * Adapts two parallel string lists for a ListView. Each row inflates datewise_row and shows the
 * class name and the teacher name found at the same index. The class list sets the row count, so
 * the teacher list must hold at least as many entries.
 */
package com.velrelia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class DateWiseAdapter extends BaseAdapter
{
	Context context;
	List<String> tech_name;
    List<String> class_name;
	LayoutInflater inflter;
	
	
	public DateWiseAdapter(Context applicationContext,List<String> techname,List<String> className) {

        this.context = applicationContext;
        this.tech_name = techname;
        this.class_name = className;
        inflter = (LayoutInflater.from(applicationContext));
     }
	@Override
	public int getCount() 
	{
		return class_name.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return class_name.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) 
	{
		// A new row is inflated on every call, and the recycled view passed in is replaced rather
		// than reused.
		view = inflter.inflate(R.layout.datewise_row, null);
		
		TextView std = (TextView) view.findViewById(R.id.class_name);
		TextView teacher = (TextView) view.findViewById(R.id.c_teacherName);
		
		std.setText(class_name.get(i));
		teacher.setText(tech_name.get(i));
		
		return view;
	}

}
