/*
 * Turns parallel per-book string arrays into list rows and lets the user request a book from a row
 * through a SOAP call. getView inflates a row, fills its text from the arrays at that position and
 * colours the request icon by the row's status. Tapping an icon whose status is "NO" asks for
 * confirmation, copies that row's ids into adapter fields and starts WorkerTaskBookRequestInsert.
 * The task reads those fields, sends the request and shows the outcome. The click handler and the
 * task share pos, request_btn and the copied ids, so the latest click decides what a running task
 * sends and which icon it turns green.
 */
package com.velrelia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CustomBookListAdapter extends ArrayAdapter<String>
{
 private final Context context;
 /**
  * Every array is indexed by list position and must be at least as long as accession_no, which
  * sets the row count.
  */
 private final String[] book_name;
 private final String[] author_name;
 private final String[] publisher_name;
 private final String[] accession_no;
 private final String[] for_class;
 private final String[] to_class;
 private final String[] rackNumber;
 private final String[] bookCategoryId;
 private final String[] bookSubCategoryId;
 private final String[] bookSubSubCategoryId;
 private final String[] bookWing;
 /**
  * userName and commMem_Id are the same for every row and go into every request as UserId and
  * CommMem_Id.
  */
 private final String userName;
 private final String commMem_Id;
 private final String[] bookStatus;
 
 public static String StdCODE;
 /**
  * The endpoint fields are static and are only assigned inside doInBackground, just before the
  * request is built.
  */
 private static String SOAP_ACTION ;
 private static String METHOD_NAME ;
 private static String NAMESPACE;
 private static String URL;
 
 
 /**
  * Position of the last confirmed request; set in the Yes handler and read when the success dialog
  * is dismissed.
  */
 int pos;
 View rowView;
 
 RelativeLayout row_rl;
 /**
  * Holds the most recently rendered or clicked icon; the success dialog turns whichever icon this
  * refers to at that moment green.
  */
 ImageView request_btn;
 
 /**
  * Copied from the clicked row so the background task can read them without the position.
  */
 String category_id, subcategory_id, subsubcategory_id, book_id, book, book_wing;

 ProgressDialog pd;
 
 
 public CustomBookListAdapter(Context context, String[] accession_no, String[] book_name,
   String[] author_name, String[] publisher_name, String[] for_class, String[] to_class,
   String[] rackNumber, String[] bookCategoryId, String[] bookSubCategoryId, 
   String[] bookSubSubCategoryId, String[] bookWing, String userName, String commMem_Id, String[] bookStatus)
 {
  // Passing accession_no to the superclass makes getCount equal its length, which bounds every
  // position used below.
  super(context, R.layout.booklist_row, accession_no);
  System.out.println("jdoe++");
	this.context = context;
  this.book_name = book_name;
  this.author_name = author_name;
  this.publisher_name = publisher_name;
  this.accession_no = accession_no;
  this.for_class = for_class;
  this.to_class = to_class;
  this.rackNumber = rackNumber;
  this.bookCategoryId = bookCategoryId;
  this.bookSubCategoryId = bookSubCategoryId;
  this.bookSubSubCategoryId = bookSubSubCategoryId;
  this.bookWing = bookWing;
  this.userName = userName;
  this.commMem_Id = commMem_Id;
  this.bookStatus = bookStatus;
}

@Override
 public View getView(final int position, View convertView, ViewGroup parent)
 {
	  final LayoutInflater inflater = LayoutInflater.from(getContext());
   // A new row is inflated on every call and convertView is not reused, so no state from another
   // row is carried over.
   rowView = inflater.inflate(R.layout.booklist_row, null, true);
   
   row_rl = (RelativeLayout) rowView.findViewById(R.id.rl);
   request_btn = (ImageView) rowView.findViewById(R.id.request_btn);
   
   TextView accession_no = (TextView) rowView.findViewById(R.id.accession_no);
   TextView book_name = (TextView) rowView.findViewById(R.id.book);
   TextView author_name = (TextView) rowView.findViewById(R.id.author);
   TextView publisher_name = (TextView) rowView.findViewById(R.id.publisher);
   TextView for_class = (TextView) rowView.findViewById(R.id.for_class);
   TextView rackNumber = (TextView) rowView.findViewById(R.id.RackNumber);
   
   // Each class string must contain a space and only the second word is shown; for example "Class
   // 1" and "Class 5" give "1 To 5". A value with no space throws ArrayIndexOutOfBoundsException.
   String[] forClassSplit = this.for_class[position].split(" ");
   String[] toClassSplit = this.to_class[position].split(" ");
   
   String forClassText = forClassSplit[1]+" To "+toClassSplit[1];
   
   accession_no.setText(this.accession_no[position]);
   book_name.setText(this.book_name[position]);
   author_name.setText(this.author_name[position]);
   publisher_name.setText(this.publisher_name[position]);
   for_class.setText(forClassText);
   rackNumber.setText(this.rackNumber[position]);
   
   // The check ignores case, so "Yes" and "yes" both give the green icon; every other value,
   // including "NO", gives the gray one.
   if(this.bookStatus[position].toUpperCase().equals("YES"))
   {
    request_btn.setBackgroundResource(R.drawable.request_green);
   }
   
   else
   {
    request_btn.setBackgroundResource(R.drawable.request_gray);
   }
   
   request_btn.setOnClickListener(new View.OnClickListener() {
    
    @Override
    public void onClick(View v) 
    {
     // The icon's parent row is used to find the icon again, so request_btn points at the clicked
     // row rather than the last rendered one.
     View parentRow = (View) v.getParent();
     
     // The ids are copied on every tap, before the status check, so even a tap that shows no
     // dialog overwrites them.
     category_id = bookCategoryId[position];
     subcategory_id = bookSubCategoryId[position];
     subsubcategory_id = bookSubSubCategoryId[position];
     book_id = CustomBookListAdapter.this.accession_no[position];
     book_wing = bookWing[position];
     book = CustomBookListAdapter.this.book_name[position];
     
     request_btn = (ImageView) parentRow.findViewById(R.id.request_btn);
     
     // Only a "NO" status, in any case, opens the confirmation; rows already marked "YES" or
     // holding any other value do nothing.
     if(bookStatus[position].toUpperCase().equals("NO"))
     {
      //Request Button Clicked
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      builder.setIcon(R.drawable.errorred);
      builder.setMessage("Are you sure you want to request this book.");
      builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
      {
       public void onClick(DialogInterface dialog, int which)
       {
        // pos is set only when the user confirms, so a cancelled dialog leaves the previous
        // request's position in place.
        pos = position;
        
        WorkerTaskBookRequestInsert WorkerTaskBookRequestInsert = new WorkerTaskBookRequestInsert();
        WorkerTaskBookRequestInsert.execute();
       }
      });
      
      builder.setNegativeButton("No", new DialogInterface.OnClickListener() 
      {
       public void onClick(DialogInterface dialog, int which) 
       {
        
       }
      });
      
      AlertDialog alert = builder.create();
      alert.show();
     }
    }
   });
   
   return rowView;
 }
 
 /**
  * Sends the request built from the outer adapter's fields on a background thread and reports the
  * server's answer in a dialog.
  */
 private class WorkerTaskBookRequestInsert extends AsyncTask<String, Void, String>
 {
  /**
   * Ends up holding either the text of the response's first property or "exception".
   */
  String authenticated = "true";
  String exceptiontext;
  int count = 0;
  SoapObject result;
  
  protected void onPreExecute()
  {
   // Indeterminate and not cancellable; it stays up until onPostExecute dismisses it.
   pd=ProgressDialog.show(context, "", "Loading...", true, false);
  }
  
  @Override  
  protected String doInBackground(String... params) 
  {
   SOAP_ACTION = "http://tempuri.org/BookIssue";
   NAMESPACE = "http://tempuri.org/";
   METHOD_NAME = "BookIssue";
   URL = "http://mwebservice.example/webservice/webservice_school.asmx";
   
   SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
   // The property names must match the service method's parameter names, because the server binds
   // values by name.
   request.addProperty("BookCategoryid", category_id);
   request.addProperty("BookSubCategoryid", subcategory_id);
   request.addProperty("BookSubSubCategoryid", subsubcategory_id);
   request.addProperty("BookId", book_id);
   request.addProperty("BookName", book);
   request.addProperty("UserId", userName);
   request.addProperty("BookWing", book_wing);
   request.addProperty("CommMem_Id", commMem_Id);
   
   System.out.println("BookCategoryid:"+category_id+" BookSubCategoryid:"+subcategory_id+
     " BookSubSubCategoryid:"+subsubcategory_id+" BookId:"+book_id+" BookName:"+book+" UserId:"+
     userName+" BookWing:"+book_wing);
   
   SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
     SoapEnvelope.VER11);
   // dotNet = true makes ksoap2 encode the request in the form that .NET ASMX services expect.
   envelope.dotNet = true;
   envelope.setOutputSoapObject(request);
   
   System.out.println("Before try");
   
   try {
    HttpTransportSE androidHttpTransport = new HttpTransportSE(
      URL);
    System.out.println("After HttpTransportSE");
    androidHttpTransport.call(SOAP_ACTION, envelope);
    System.out.println("After HttpTransportSE");
    // bodyIn is the whole response body, and its first property is the method's return value.
    result = (SoapObject) envelope.bodyIn;
    System.out.println("After HttpTransportSE");
    
    
    authenticated = result.getProperty(0).toString();
    System.out.println("authenticated="+authenticated);
   }
   catch (Exception ex)
   {
    // Any failure lands here, including a network error, a failed cast or a response with no
    // properties.
    authenticated = "exception";
    exceptiontext = "Exeption in ProgressMessage" + ex.toString();
   }
   
   return authenticated;
  }
  
  
  protected void onPostExecute(String result)
  {
   pd.dismiss();
   
   // The field is checked rather than the parameter; they hold the same value because
   // doInBackground returns it.
   if (authenticated.equals("exception")) 
   {
    System.out.println(exceptiontext);
    
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setIcon(R.drawable.errorred);
    builder.setTitle("Server Error");
    builder.setMessage("Unable to connect to server, please contact the school.");
    builder.setPositiveButton("Ok",
      new DialogInterface.OnClickListener() {
       public void onClick(DialogInterface dialog, int which) {
        
        
       }
      });
    AlertDialog alert = builder.create();
    alert.show();
   }
   
   else if (authenticated.equals("True")) 
   {
    // Only the exact text "True" counts as success, so the initial "true" or a lowercase reply
    // falls through to the failure dialog.
    System.out.println("inside Record Inserted Successfully");
    
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setIcon(R.drawable.done);
    builder.setMessage("Request sent successfully.");
    builder.setPositiveButton("Ok",
      new DialogInterface.OnClickListener() {
       public void onClick(DialogInterface dialog, int which)
       {
        // The row is marked only when OK is tapped. This writes into the caller's status array,
        // which the constructor stored by reference.
        bookStatus[pos] = "Yes";
        request_btn.setBackgroundResource(R.drawable.request_green);
       }
      });

    AlertDialog alert = builder.create();
    alert.show();
   }
   
   else
   {
    // Reached for any reply other than "True" or "exception", for example "False".
    System.out.println("inside Record Inserted Successfully");
    
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setIcon(R.drawable.done);
    builder.setMessage("Request not sent. Please try again.");
    builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() 
    {
       public void onClick(DialogInterface dialog, int which)
       {
       }
      });

    AlertDialog alert = builder.create();
    alert.show();
   }
  }
 }
}
