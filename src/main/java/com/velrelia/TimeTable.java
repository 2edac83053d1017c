/*
 * Holds one subject-position string behind a getter and a setter.
 */
package com.velrelia;

public class TimeTable {
	private String subject_pos;
	public String getSubjectPosition(){
		return subject_pos;
	}
	public void setSubjectPosition(String subject_pos){
		this.subject_pos=subject_pos;
	}

}
