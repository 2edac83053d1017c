/*
 * Gson envelope for NewApi answers. Either getter can return null when the server omits or nulls
 * its key, so callers must check both.
 */
package com.velrelia.Pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the NewApi calls B1-B10: {"Response":[...] or null, "Error":{"Message":"..."}}.
 */
public class Library {

	@SerializedName("Response")
	private List<Response> response;

	@SerializedName("Error")
	private Error error;

	public List<Response> getResponse() {
		return response;
	}

	public Error getError() {
		return error;
	}
}
