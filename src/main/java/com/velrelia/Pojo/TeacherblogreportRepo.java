/*
 * Gson target for blog list and blog detail items. All fields are strings copied unchanged, and a
 * field is null when the answer lacks its key.
 */
package com.velrelia.Pojo;

import com.google.gson.annotations.SerializedName;

/**
 * One item of LibraryTeacherblogReport.getResponse() (blog list or blog details).
 */
public class TeacherblogreportRepo {

	@SerializedName("AutoId")
	private String autoId;

	@SerializedName("Teachername")
	private String teachername;

	@SerializedName("ClassName")
	private String className;

	@SerializedName("Subject")
	private String subject;

	/**
	 * BlogDate and Date are separate keys, and Gson fills each as plain text without parsing any
	 * date.
	 */
	@SerializedName("BlogDate")
	private String blogDate;

	@SerializedName("Date")
	private String date;

	/**
	 * The JSON key is spelled "Thaught", so a "Taught" key, as Response reads, would leave this
	 * field null.
	 */
	@SerializedName("Thaught")
	private String thaught;

	@SerializedName("Image1")
	private String image1;

	@SerializedName("Image2")
	private String image2;

	public String getAutoId() {
		return autoId;
	}

	public String getTeachername() {
		return teachername;
	}

	public String getClassName() {
		return className;
	}

	public String getSubject() {
		return subject;
	}

	public String getBlogDate() {
		return blogDate;
	}

	public String getDate() {
		return date;
	}

	public String getThaught() {
		return thaught;
	}

	public String getImage1() {
		return image1;
	}

	public String getImage2() {
		return image2;
	}
}
