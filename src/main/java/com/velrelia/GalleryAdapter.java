/*
 * Supplies one square image view per entry of the static gallery list held by GalleryConfig,
 * loading each entry as an image URL through Picasso. The count, items and views all read that
 * same static list, so the adapter follows whatever the list holds when the view asks. A separate
 * static helper downloads and decodes a bitmap synchronously.
 */
package com.velrelia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**Adapter class for Gallery View
 * 
 *
 */

public class GalleryAdapter extends BaseAdapter {

	/**
	 * Set in the constructor, but the list methods below read GalleryConfig statically rather than
	 * through this field.
	 */
	private GalleryConfig galleryConfig;
	 private Context context;
     int galleryItem;
     ImageView imageItem;
	
  
    public GalleryAdapter(Context c) {
        context = c;
        System.out.println("galleryConfig111111=" + galleryConfig);
        /**creating object for GalleryConfig class**/
        galleryConfig = new GalleryConfig();

       System.out.println("galleryConfig=" + galleryConfig);
}

    /** Required methods for implementing Adapter class
     * must override here
     */
    
    @Override
    public int getCount() {
        return GalleryConfig.getGallery_list().size();
    }

    @Override
    public Object getItem(int position) {
        return GalleryConfig.getGallery_list().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions.
        return position;
    }
  
    TextView txtTitle;



    public View getView(int position, View convertView, ViewGroup parent) {
  
        ImageView imageView;
        // Only new views get the fixed 220 by 220 pixel size, crop and padding; a recycled view
        // keeps them.
        if (convertView == null) {
            // if it's not recycled, initialize some attributes
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(220, 220));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(8, 8, 8, 8);
        } else {
            imageView = (ImageView) convertView;
        }
  
		// Each list entry is cast to String, so every entry must be a string Picasso can load;
		// loading is asynchronous.
		Picasso.get().load((String) GalleryConfig.getGallery_list().get(position)).into(imageView);

        return imageView;
    }
  
  
    
    
	
	 /**
	  * Blocks on the network, so on Android it must run off the main thread; any exception yields
	  * null, and decodeStream also returns null for undecodable data.
	  */
	 public static Bitmap getBitmapFromURL(String src) {
		    try {
		        URL url = new URL(src);
		        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		        connection.setDoInput(true);
		        connection.connect();
		        InputStream input = connection.getInputStream();
		        Bitmap myBitmap = BitmapFactory.decodeStream(input);
		        return myBitmap;
		    } catch (Exception e) {
		    	
		    	
		        return null;
		    }
		}
}
