package com.velrelia;

/**
 * VideoGallery creates one and uses nothing of it.
 */
public class YouTubeHelper {
}
