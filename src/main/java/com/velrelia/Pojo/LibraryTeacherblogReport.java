/*
 * Same envelope shape as Library, but its Response items map to TeacherblogreportRepo, so Gson
 * reads the blog report keys instead. Both getters can return null.
 */
package com.velrelia.Pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the NewApi calls B11-B13: {"Response":[...] or null, "Error":{"Message":"..."}}.
 */
public class LibraryTeacherblogReport {

	@SerializedName("Response")
	private List<TeacherblogreportRepo> response;

	@SerializedName("Error")
	private Error error;

	public List<TeacherblogreportRepo> getResponse() {
		return response;
	}

	public Error getError() {
		return error;
	}
}
