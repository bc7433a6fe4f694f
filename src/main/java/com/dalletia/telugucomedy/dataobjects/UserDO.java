/*
 * Plain holder for a user's id, name, email, password and phone.
 */
package com.dalletia.telugucomedy.dataobjects;

public class UserDO extends BaseDO {
	public String id;
	public String fullName;
	public String email;
	public String password;
	public String phone;
}
