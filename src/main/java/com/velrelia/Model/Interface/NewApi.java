/*
 * Declares the Retrofit GET endpoints of the teacher observation and blog screens, relative to
 * APIClient's base URL. Every argument travels as a query parameter, since GET carries no body.
 * Calls B1-B10 answer with Library, whose Response items hold only the keys each call returns. The
 * three blog report calls answer with LibraryTeacherblogReport. An implementation comes from
 * Retrofit's create on APIClient's client.
 */
package com.velrelia.Model.Interface;

import com.velrelia.Pojo.Library;
import com.velrelia.Pojo.LibraryTeacherblogReport;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * REST calls of the teacher observation and teacher blog screens (server-contract.md B1-B13).
 */
public interface NewApi {

	@GET("Teacherobservation_getcommentlist")
	Call<Library> Teacherobservation_getcommentlist();

	/**
	 * All seven values are sent as query strings, and Retrofit leaves out any parameter whose
	 * value is null.
	 */
	@GET("insertTeacherObservation")
	Call<Library> insertTeacherObservation(@Query("StudentCommMemId") String studentCommMemId,
			@Query("ClassId") String classId, @Query("CommentId") String commentId,
			@Query("TeacherCommMemId") String teacherCommMemId, @Query("MonthId") String monthId,
			@Query("EntryType") String entryType, @Query("Source") String source);

	@GET("TeacherObservation_getStudentlist")
	Call<Library> TeacherObservation_getStudentlist(@Query("ClassId") String classId);

	@GET("doCreateUserWithField")
	Call<Library> doCreateUserWithField(@Query("CommMemId") String commMemId);

	@GET("Teacherobservation_getmonth")
	Call<Library> Teacherobservation_getmonth();

	/**
	 * Image1 and Image2 go in the query string as well, so their length adds directly to the
	 * request URL.
	 */
	@GET("insertTeacherBlog")
	Call<Library> insertTeacherBlog(@Query("AutoId") String autoId, @Query("UserId") String userId,
			@Query("CommMemId") String commMemId, @Query("ClassId") String classId,
			@Query("SectionId") String sectionId, @Query("Subject") String subject,
			@Query("Taught") String taught, @Query("Image1") String image1,
			@Query("Image2") String image2, @Query("Source") String source,
			@Query("BlogDate") String blogDate);

	/**
	 * A separate endpoint from doCreateUserWithField despite the shared name stem, with its own
	 * parameters.
	 */
	@GET("doCreateUserWithField1")
	Call<Library> doCreateUserWithField1(@Query("UserId") String userId,
			@Query("ClassName") String className, @Query("ClassId") String classId);

	/**
	 * Again a distinct endpoint, keyed by user, member, class, section, subject and blog date.
	 */
	@GET("doCreateUserWithField2")
	Call<Library> doCreateUserWithField2(@Query("UserId") String userId,
			@Query("CommMemId") String commMemId, @Query("ClassId") String classId,
			@Query("SectionId") String sectionId, @Query("Subject") String subject,
			@Query("BlogDate") String blogDate);

	@GET("GetDohaAttachId")
	Call<Library> GetDohaAttachId();

	@GET("AttachmentDisplay_GetMISDOHA")
	Call<Library> AttachmentDisplay_GetMISDOHA(@Query("UserId") String userId,
			@Query("AttachId") String attachId);

	/**
	 * The parent variant below takes a ClassId instead of a CommMemId, and both answer with
	 * LibraryTeacherblogReport.
	 */
	@GET("Teacherblogreport_getbloglist")
	Call<LibraryTeacherblogReport> Teacherblogreport_getbloglist(@Query("CommMemId") String commMemId);

	@GET("Teacherblogreport_getbloglistparent")
	Call<LibraryTeacherblogReport> Teacherblogreport_getbloglistparent(@Query("ClassId") String classId);

	/**
	 * Details of a single blog, chosen by AutoId together with UserId.
	 */
	@GET("Teacherblogreport_getblogdetails")
	Call<LibraryTeacherblogReport> Teacherblogreport_getblogdetails(@Query("AutoId") String autoId,
			@Query("UserId") String userId);
}
