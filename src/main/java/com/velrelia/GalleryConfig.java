/*
 * Rebuilds the shared static list of image URLs that GalleryAdapter reads, copying them from
 * pagermainactivity.Imageurl whenever an instance is constructed.
 */
package com.velrelia;

import android.content.Context;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class GalleryConfig {
	static String []imageId;
	private Context _context; 
	
	static String []imageFullpath;
	static String []imagesub;
	
	static SoapObject soapObject;
	
	private static String SOAP_ACTION,URL,NAMESPACE,METHOD_NAME;
	
	private static ArrayList<String> gallery_list;/*list of images*/
	
	public static ArrayList<String> getGallery_list() {
		return gallery_list;
	}
	public void setGallery_list(ArrayList<String> gallery_list) {
		GalleryConfig.gallery_list = gallery_list;
	}
	public GalleryConfig(){
		
		System.out.println("insode gallery config");
		// A new list replaces the old one, so URLs never build up across constructions.
		gallery_list = new ArrayList<String>();
		int count=0;
////////////////////////ADDING URLS/////////////////////
		for(int i=0;i<pagermainactivity.Imageurl.length;i++)
		{
			gallery_list.add(pagermainactivity.Imageurl[i]);
			// With three URLs, indices 0, 1 and 2 are added, i is reset to -1 at the last one and
			// count reaches 3, so the loop stops with each URL added once, in order; an empty
			// array adds nothing.
			if(pagermainactivity.Imageurl.length-1==i)
				i=-1;
			count++;
			if(count==pagermainactivity.Imageurl.length)
				break;
		}


}

}
