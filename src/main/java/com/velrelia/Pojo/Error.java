/*
 * Gson fills message only from the "Message" key, so it stays null when the key is absent.
 */
package com.velrelia.Pojo;

import com.google.gson.annotations.SerializedName;

/**
 * The "Error" object of a REST answer: {"Message":"..."}.
 */
public class Error {

	@SerializedName("Message")
	private String message;

	public String getMessage() {
		return message;
	}
}
