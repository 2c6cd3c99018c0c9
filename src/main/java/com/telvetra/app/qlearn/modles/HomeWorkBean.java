/*
 * Carries one homework entry as it arrives in JSON: ids, counts and dates as strings, subject
 * media and author avatar objects, and a list of attached files. fromJson builds an instance from
 * a JSONObject through Gson and returns null for null input.
 */
package com.telvetra.app.qlearn.modles;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class HomeWorkBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String class_job_id;
	public String flowercount;

	public MediaInfo subject_fileurl;

	public AvatarInfo user_fileurl;

	public String subject_name;

	public String nickname;

	public String create_time;

	public String content;

	public List<HomeWorkFile> classJobFiles;
	public String read_status;
	public String warning;
	public String im_user_id ;
	public String commentcount ;
     public String create_week ;   //周几
     
     /**
      * Gson fills these private fields by matching their names to JSON keys, so the names must
      * match the keys. The accessors expose them as confirm state and with state.
      */
     private String is_confirm; //是否确认过作业
     private String parents_student_confirm;//是否携带过作业
     
     
     public String getConfirmState(){
    	 return is_confirm ;
     }
     
     public void setConfirmState(String state){
    	 this.is_confirm = state ;
     }
     
     public String getWithState(){
    	 return parents_student_confirm;
     }
     
     public void setWithState(String state){
    	 this.parents_student_confirm = state ;
     }

	public static HomeWorkBean fromJson(JSONObject ob) {
		return ob != null ? new Gson().fromJson(ob.toString(),
				HomeWorkBean.class) : null;
	}
}
