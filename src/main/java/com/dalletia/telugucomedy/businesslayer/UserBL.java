/*
 * Starts the user-account server calls: login, registration, Facebook login, password reset and
 * the top-submitters list. Each method builds a new BaseWA with this object as its listener,
 * passes a ServiceMethods key and its arguments in a fixed order, and returns what
 * startDataDownload returns. The reply comes back through BaseBL.dataDownloaded.
 */
package com.dalletia.telugucomedy.businesslayer;

import android.content.Context;

import com.dalletia.telugucomedy.webaccess.BaseWA;
import com.dalletia.telugucomedy.webaccess.ServiceMethods;

public class UserBL extends BaseBL {

	public UserBL(Context mContext, BL2PLDataListener listener) {
		super(mContext, listener);
	}

	public boolean checkLogin(String email, String password) {
		return new BaseWA(mContext, this).startDataDownload(ServiceMethods.CHECK_LOGIN, new Object[] { email, password });
	}

	public boolean doRegistration(String userName, String email, String password, String phoneNumber, String imagePath) {
		// The image path goes as a separate argument, not inside the array.
		return new BaseWA(mContext, this).startDataDownload(ServiceMethods.DO_USER_REGISTRATION, new Object[] { userName, email, password, phoneNumber}, imagePath);
	}
	
	public boolean forgotPassword(String emailId){
		return new BaseWA(mContext, this).startDataDownload(ServiceMethods.FORGOT_PASSWORD, new Object[] { emailId });
	}
	
	public boolean getTopSubmitters(){
		return new BaseWA(mContext, this).startDataDownload(ServiceMethods.GET_TOP_SUBMITTERS, new Object[] {});
	}
	
	public boolean checkLoginThroughFB(String name, String email, String imagePath) {
		return new BaseWA(mContext, this).startDataDownload(ServiceMethods.FB_USER_REGISTRATION, new Object[] { name, email}, imagePath);
	}
}
