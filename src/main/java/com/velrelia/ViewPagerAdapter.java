/*
 * Pages through a list of image URLs as full-screen zoomable images. Each page is inflated in
 * instantiateItem and filled with a bitmap downloaded through getBitmapFromURL on the calling
 * thread. destroyItem removes the page when the pager no longer needs it.
 */
package com.velrelia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
	private Activity _activity;
	private ArrayList<String> _imagePaths;
	private LayoutInflater inflater;
	FileCache fileCache;
	// constructor
	public ViewPagerAdapter(Activity activity, ArrayList<String> imagePaths) 
	{
		System.out.println("inside ViewPagerAdapterrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr");
		this._activity = activity;
		this._imagePaths = imagePaths;
		fileCache=new FileCache(activity);
	}
	@Override
	public int getCount() {
	   for(int i=0;i<_imagePaths.size();i++){
	    }
	   return _imagePaths.size();
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
	  // Each page object is its inflated root view, so comparing identity is enough.
	  return view == object;
	}
	
	@Override
	public Parcelable saveState() {
	  // No pager state is saved, so nothing is restored after recreation.
	  return null;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		System.out.println("inside instantiateItem");
		TouchImageView imgDisplay;
	  inflater = (LayoutInflater) _activity
	    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	  View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image,
	          container, false);
	  imgDisplay = (TouchImageView) viewLayout.findViewById(R.id.imgDisplay);
	  BitmapFactory.Options options=new BitmapFactory.Options();
	  // The image is downloaded again every time the page is created; a failed download gives
	  // null, which leaves the image view empty.
	  Bitmap bmp=getBitmapFromURL(_imagePaths.get(position));
	  System.out.println("_imagePaths.get(position)="+_imagePaths.get(position));
	  imgDisplay.setImageBitmap(bmp);
	  container.addView(viewLayout);
	  return viewLayout;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The cast assumes the root of the fullscreen layout is a RelativeLayout.
		container.removeView((RelativeLayout) object);
	}
	
	/**
	 * Returns null on any exception, such as a bad URL or an I/O error; decodeStream also returns
	 * null when the data is not an image.
	 */
	public static Bitmap getBitmapFromURL(String imageUrl) {
        try {
           System.out.println("inside image adapter getBitmapFromURL");
        URL url = new URL(imageUrl);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoInput(true);
        connection.connect();
        InputStream input = connection.getInputStream();
        Bitmap myBitmap = BitmapFactory.decodeStream(input);
        return myBitmap;
        } catch (Exception e) {
        	System.out.println("exception in bitmap="+e);
            return null;
           
        }
        }
}
