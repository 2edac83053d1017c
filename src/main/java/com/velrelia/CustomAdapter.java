/*
 * Fills list rows of homework or assignment entries from seven parallel string lists. getCount
 * follows title, and getView reads index i from every other list, so each list must be at least as
 * long as title or getView throws IndexOutOfBoundsException. Each call inflates assignmen_row,
 * sets the teacher, subject, date and bracketed content, and stores that row's file path in the
 * filepath field.
 */
package com.velrelia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class CustomAdapter extends BaseAdapter {
    Context context;
    List<String> title;
    List<String> teacher_name;
    List<String> subject;
    List<String> given_date;
    List<String> file_path;
    List<String> content;
    LayoutInflater inflter;

    /**
     * Overwritten on every getView call, so it holds the path of whichever row was bound last.
     */
    String filepath;


    public CustomAdapter(Context applicationContext, List<String> title, List<String> teacher_name, List<String> subject, List<String> given_date, List<String> file_path, List<String> content) {


        this.context = applicationContext;

        this.title = title;

        this.teacher_name = teacher_name;

        this.subject = subject;
        this.given_date = given_date;
        this.file_path = file_path;
        this.content = content;


        inflter = (LayoutInflater.from(applicationContext));


    }

    @Override
    public int getCount() {
        return title.size();
    }

    /**
     * Returns the title string; getItemId returns the position itself.
     */
    @Override
    public Object getItem(int i) {
        return title.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = inflter.inflate(R.layout.assignmen_row, null);

        TextView title = (TextView) view.findViewById(R.id.title);

        TextView tech_name = (TextView) view.findViewById(R.id.teacher_name);

        TextView subject = (TextView) view.findViewById(R.id.subject);
        TextView given_date = (TextView) view.findViewById(R.id.givendate);
        TextView content = (TextView) view.findViewById(R.id.content);


        title.setText(this.title.get(i));
        tech_name.setText(this.teacher_name.get(i));
        subject.setText(this.subject.get(i));
        given_date.setText(this.given_date.get(i));
        // Wraps the content in parentheses, e.g. Chapter 3 is shown as (Chapter 3).
        content.setText("("+this.content.get(i)+")");

         filepath=this.file_path.get(i);

        return view;
    }
}
