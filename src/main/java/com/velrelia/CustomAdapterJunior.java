/*
 * Shows library book issue records, one row per entry, from six parallel string lists. getCount
 * and getItem follow accountNo, and getView reads position i from every list, so each list needs
 * at least accountNo.size() entries or getView throws IndexOutOfBoundsException. For each position
 * getView inflates junior_row, finds the six text views by id and copies that position's name,
 * account number, title, issue count and dates into them.
 */
package com.velrelia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class CustomAdapterJunior extends BaseAdapter {
    Context context;
    List<String> accountNo;
    List<String> numberOfTimesBookIssued;
    List<String> name;
    List<String> bookTitle;
    List<String> issueDate;
    List<String> returnDate;
    LayoutInflater inflter;
    public CustomAdapterJunior(Context applicationContext, List<String> accountNo, List<String> numberOfTimesBookIssued,
                               List<String> name, List<String> bookTitle, List<String> issueDate,
                               List<String> returnDate) {


        this.context = applicationContext;

        this.accountNo = accountNo;

        this.numberOfTimesBookIssued = numberOfTimesBookIssued;

        this.name = name;
        this.bookTitle = bookTitle;
        this.issueDate = issueDate;
        this.returnDate = returnDate;


        inflter = (LayoutInflater.from(applicationContext));


    }

    @Override
    public int getCount() {
        return accountNo.size();
    }

    @Override
    public Object getItem(int i) {
        return accountNo.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it changes whenever the lists are reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh junior_row view is inflated for every position, and the view passed in is
        // replaced.
        view = inflter.inflate(R.layout.junior_row, null);

        TextView name = (TextView) view.findViewById(R.id.name);
        TextView accNo = (TextView) view.findViewById(R.id.accno);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView no_of_book = (TextView) view.findViewById(R.id.noofbook);
        TextView issued_date = (TextView) view.findViewById(R.id.issued_date);
        TextView return_date = (TextView) view.findViewById(R.id.return_date);


        name.setText(this.name.get(i));
        accNo.setText(this.accountNo.get(i));
        title.setText(this.bookTitle.get(i));
        // The issue count arrives as a String, so setText shows it as text and does not treat it
        // as a resource id.
        no_of_book.setText(this.numberOfTimesBookIssued.get(i));
        issued_date.setText(this.issueDate.get(i));
        return_date.setText(this.returnDate.get(i));



        return view;
    }
}
