/*
 * Gson target shared by all Library answers: one flat set of nullable strings keyed by the
 * server's JSON names. Any field a given call does not return stays null, and every getter returns
 * its field unchanged.
 */
package com.velrelia.Pojo;

import com.google.gson.annotations.SerializedName;

/**
 * One item of Library.getResponse(); each call fills only its own keys.
 */
public class Response {

	@SerializedName("CommentId")
	private String commentId;

	@SerializedName("Comment")
	private String comment;

	@SerializedName("Result")
	private String result;

	/**
	 * The JSON key is "CommMem_id" with an underscore, unlike the CommMemId query parameter in
	 * NewApi.
	 */
	@SerializedName("CommMem_id")
	private String commMemId;

	@SerializedName("StudentName")
	private String studentName;

	/**
	 * Key matching is case-sensitive, so only an all-capitals "CLS" fills this field.
	 */
	@SerializedName("CLS")
	private String cls;

	@SerializedName("ClassId")
	private String classId;

	@SerializedName("MonthName")
	private String monthName;

	@SerializedName("MonthId")
	private String monthId;

	@SerializedName("Subject")
	private String subject;

	@SerializedName("Taught")
	private String taught;

	/**
	 * The key here is the all-capitals "AUTOID", whereas TeacherblogreportRepo reads "AutoId".
	 */
	@SerializedName("AUTOID")
	private String autoid;

	@SerializedName("Image1")
	private String image1;

	@SerializedName("Image2")
	private String image2;

	/**
	 * The key is "Attachid" with a lower-case i, unlike the AttachId query parameter.
	 */
	@SerializedName("Attachid")
	private String attachid;

	@SerializedName("FilePath")
	private String filePath;

	/**
	 * FullFilePath and FilePath are separate keys, and Gson fills each only from its own key.
	 */
	@SerializedName("FullFilePath")
	private String fullFilePath;

	public String getCommentId() {
		return commentId;
	}

	public String getComment() {
		return comment;
	}

	public String getResult() {
		return result;
	}

	public String getCommMem_id() {
		return commMemId;
	}

	public String getStudentName() {
		return studentName;
	}

	public String getCLS() {
		return cls;
	}

	public String getClassId() {
		return classId;
	}

	public String getMonthName() {
		return monthName;
	}

	public String getMonthId() {
		return monthId;
	}

	public String getSubject() {
		return subject;
	}

	public String getTaught() {
		return taught;
	}

	public String getAUTOID() {
		return autoid;
	}

	public String getImage1() {
		return image1;
	}

	public String getImage2() {
		return image2;
	}

	public String getAttachid() {
		return attachid;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getFullFilePath() {
		return fullFilePath;
	}
}
