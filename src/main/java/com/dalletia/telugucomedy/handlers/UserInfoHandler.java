/*
 * Reads a login response into a UserDO. The ServiceMethods value given to the constructor picks
 * where the user object sits, and CHECK_LOGIN reads it from "login". When that object exists, its
 * fields fill a new UserDO and executionStatus becomes true; otherwise the top-level "error"
 * string becomes errorMessage. getData returns that UserDO, or null until a parse has filled it.
 */
package com.dalletia.telugucomedy.handlers;

import com.dalletia.telugucomedy.dataobjects.UserDO;
import com.dalletia.telugucomedy.utilities.LogUtils;
import com.dalletia.telugucomedy.webaccess.ServiceMethods;

import java.io.InputStream;

/**
 * Login parser 
 *
 */
public class UserInfoHandler extends BaseHandler{
	public UserInfoHandler(ServiceMethods wsMethod) {
		method = wsMethod;
	}

	private ServiceMethods method;
	
	@Override
	public void parse(InputStream isResponse) {
		try {
			
			CustomJSONObject objJsonMain = new CustomJSONObject(isResponse, className);
			CustomJSONObject objJsonLoginUser =  null ;
			if(method == ServiceMethods.CHECK_LOGIN){
				objJsonLoginUser = new CustomJSONObject(objJsonMain.getJSONObject("login"), className);
			}

			if(objJsonLoginUser.getJSONObject() != null){
				objUserDO = new UserDO();
				
					objUserDO.id = objJsonLoginUser.getString("user_id");
					objUserDO.fullName = objJsonLoginUser.getString("user_fullname");
					// The response's user_name value is stored as the email.
					objUserDO.email = objJsonLoginUser.getString("user_name");
					objUserDO.password = objJsonLoginUser.getString("user_password");
					objUserDO.phone = objJsonLoginUser.getString("user_phone");
				
				executionStatus = true;
			}
			else{
				executionStatus = false;
				errorMessage = objJsonMain.getString("error");
			}
			
		} catch (Exception e) {
			LogUtils.error(className, e.toString());
		}
	
		
	}

	UserDO objUserDO;
	
	
	@Override
	public Object getData() {
		return objUserDO;
	}
}
