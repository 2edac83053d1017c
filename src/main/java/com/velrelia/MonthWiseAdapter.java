/*
 * List adapter that pairs three parallel lists by position and fills one monthwise_row view per
 * position with class name, teacher name and date. The row count comes from the class list, so the
 * teacher and date lists must be at least as long.
 */
package com.velrelia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class MonthWiseAdapter extends BaseAdapter {
	
	
	

	LayoutInflater inflter;
	Context context;
	
	List<String> tech_name; 
	List<String> class_name; 
	List<String> date; 
	/**
	 * The arguments are taken in the order teacher names, class names, dates, and the lists are
	 * kept by reference.
	 */
	public MonthWiseAdapter(Context applicationContext, List<String> list,
			List<String> list2, List<String> list3) {
		
		this.context = applicationContext;   

		tech_name = list; 
		class_name = list2; 
		 date = list3; 
        inflter = LayoutInflater.from(applicationContext);
		
	}
	
	@Override
	public int getCount() {
		return class_name.size(); 
		}

	@Override
	public Object getItem(int arg0) {
		return class_name.get(arg0);
		}

	@Override
	public long getItemId(int arg0) {
		return arg0;
		}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		
		 // A new row is inflated on every call and convertView is not reused, so each visible row
		 // costs one inflation.
		 View view =  inflter.inflate(R.layout.monthwise_row, null);
		
		 TextView className=(TextView)view.findViewById(R.id.class_name);
		 TextView teacherName=(TextView)view.findViewById(R.id.c_teacherName);
		 TextView dateName=(TextView)view.findViewById(R.id.date);
		
		 className.setText(class_name.get(position));
		 teacherName.setText(tech_name.get(position));
		 dateName.setText(date.get(position));
		
		 return view;

		}

}
