/*
 * Shows a date picker preset to today and passes the chosen date, formatted as dd-MM-yyyy, to the
 * target fragment through DateToFragment. The target fragment must be set, and must implement that
 * interface, before the picker is shown.
 */
package com.velrelia;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener{

    String date="";
    DatePicker simpleDatePicker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getActivity().getLayoutInflater().inflate(R.layout.fragment_edit_name,container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        simpleDatePicker = (DatePicker)view.findViewById(R.id.simpleDatePicker);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

    }

    @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, which is also what DatePickerDialog expects.
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        String yr, mon, dat;
        // The month arrives 0-based. Day and month are padded to two digits, so day 7 with month
        // index 2 gives "07-03-" followed by the year.
        int i1 = month+1;
        yr =String.valueOf(year);
        mon=String.valueOf(i1);
        dat=String.valueOf(day);

        if (dat.length() < 2) {
            dat = "0" + dat;
        }
        if (mon.length() < 2) {
            mon = "0" + mon;
        }

        // The cast below needs a target fragment that implements DateToFragment; without one the
        // call fails.
        date = dat+ "-" +mon+ "-" +yr;
        ((DateToFragment)getTargetFragment()).passDate(date);
    }

}
