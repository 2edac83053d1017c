/*
 * Inflates a view holding a junior/senior radio group and shows the matching fragment in the
 * R.id.container view, starting with Junior. On each check change it looks up the checked button
 * in the inflated view. It loads Junior only when that button is the junior one, and Senior for
 * any other.
 */
package com.velrelia;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class BookIssuedFragment extends Fragment{
	RadioGroup wing;
	RadioButton junior, senior, rb;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		final View convertView = inflater.inflate(R.layout.book_issued, container, false);
		wing = (RadioGroup) convertView.findViewById(R.id.wing);
		junior = (RadioButton) convertView.findViewById(R.id.junior);
		senior = (RadioButton) convertView.findViewById(R.id.senior);
		loadFragment(new Junior());
		wing.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() 
		{

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) 
			{
				rb = (RadioButton) convertView.findViewById(checkedId);
				String value = rb.getText().toString();
				if(rb==junior)
				{
					loadFragment(new Junior());
				}
				else
				{
					loadFragment(new Senior());
				}
				
			}
		});
		return convertView;
	}
	
	/**
	 * Uses the activity's fragment manager, so R.id.container must be findable in the activity's
	 * view hierarchy when the transaction runs.
	 */
	private void loadFragment(Fragment fragment) 
	{
		    // get the FragmentManager
		    FragmentManager fm = getFragmentManager();
		    // create a FragmentTransaction to begin the transaction and replace the Fragment
		    FragmentTransaction fragmentTransaction = fm.beginTransaction();
		    // replace the FrameLayout with new Fragment
		    fragmentTransaction.replace(R.id.container, fragment);
		    fragmentTransaction.commit(); // save the changes
	}
}
