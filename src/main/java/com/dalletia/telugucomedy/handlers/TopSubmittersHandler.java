/*
 * Turns a JSON response whose "users" array lists top submitters into an ArrayList of
 * TopSubmittersDO, copying total_count, user_fullname and user_pic as strings. Call parse before
 * getData; getData returns the list from the last parse that got past reading "users", or null if
 * none did. Errors are logged under className.
 */
package com.dalletia.telugucomedy.handlers;

import com.dalletia.telugucomedy.dataobjects.TopSubmittersDO;
import com.dalletia.telugucomedy.utilities.LogUtils;

import java.io.InputStream;
import java.util.ArrayList;

import twitter4j.internal.org.json.JSONArray;

public class TopSubmittersHandler extends BaseHandler {

	@Override
	public void parse(InputStream isResponse) {
		try {
			 JSONArray jsonArrayTopers = new CustomJSONObject(isResponse,className).getJSONArray("users");
			 // A fresh list is made on each parse, so entries never pile up across calls.
			 alTop = new ArrayList<TopSubmittersDO>();
			 for(int j=0;j<jsonArrayTopers.length();j++)
			 {
				 CustomJSONObject jsonObject =new CustomJSONObject(jsonArrayTopers.getJSONObject(j),className); 
				 objTopsubmittersDO = new TopSubmittersDO();
				 objTopsubmittersDO.total_count = jsonObject.getString("total_count");
				 objTopsubmittersDO.user_fullname = jsonObject.getString("user_fullname");
				 objTopsubmittersDO.user_pic = jsonObject.getString("user_pic");
				 alTop.add(objTopsubmittersDO);
			 }
			// Reached only when the whole list was read; a failure leaves executionStatus false.
			executionStatus=true;
		} catch (Exception e) {
			LogUtils.error(className, e.toString());
		}
	}
    ArrayList<TopSubmittersDO> alTop;
    /**
     * Holds only the entry built most recently; each loop pass replaces it.
     */
    TopSubmittersDO objTopsubmittersDO;
	@Override
	public Object getData() {
		return alTop;
	}

}
