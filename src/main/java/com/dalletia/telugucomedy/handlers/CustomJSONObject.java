package com.dalletia.telugucomedy.handlers;

import com.dalletia.telugucomedy.utilities.LogUtils;

import java.io.InputStream;

import twitter4j.internal.org.json.JSONArray;
import twitter4j.internal.org.json.JSONException;
import twitter4j.internal.org.json.JSONObject;
import twitter4j.internal.org.json.JSONTokener;

/**
 * This is a wrapper class for JSONOBJECT. This inturn uses twitter4j's JSONObject
 * parser. Here we don't need to worry about NullPointer exceptions for accessing 
 * the methods.
 * 
 */
public class CustomJSONObject {

	/** JSONObject - It holds current JSON data object */
	private JSONObject jsonObj;

	/**
	 * Parser name - This has the current parser name.
	 * Useful or any exceptions/for debugging purpose
	 */
	private String parserName;
	
	/**
	 * This will be called from anywhere where string representation of the JSON is
	 * available and object creation of CustomJSONObject is required.
	 * 
	 * @param strResponse JSON data in string format
	 * @param parserName To identify the caller of CustomJSONObject
	 */
	public CustomJSONObject(String strResponse, String parserName){
		// If the text is not valid JSON, jsonObj stays null and every accessor then returns its
		// default instead of throwing.
		try {
			this.parserName = parserName;
			jsonObj = new JSONObject(strResponse);			
		} catch (JSONException e) {
			LogUtils.error(parserName, " Error occured while creating JSONObject"+e.toString());
		}
	}
	
	/**
	 * This will be called from anywhere where JSON stream is available and object 
	 * creation of CustomJSONObject is required.
	 * 
	 * @param isResponse Input stream that contains JSON
	 * @param parserName To identify the caller of CustomJSONObject
	 */
	public CustomJSONObject(InputStream isResponse, String parserName){
		// A failed parse of the stream leaves jsonObj null, so the accessors return defaults.
		try {
			this.parserName = parserName;
			jsonObj = new JSONObject(new JSONTokener(isResponse));			
		} catch (JSONException e) {
			LogUtils.error(parserName, " Error occured while creating JSONObject"+e.toString());
		}
	}
	
	/**
	 * This constructor is used when JSONObject is already available. This object will
	 * have the reference of the JSONObject received from the external module and uses it
	 * for processing.
	 * 
	 * @param objJson JSONObject that is to be used by the CustomJSONObject
	 * @param parserName To identify the caller of CustomJSONObject
	 */
	public CustomJSONObject(JSONObject objJson, String parserName){
		// The given object is used as is. Passing null behaves like a failed parse.
		this.jsonObj = objJson;
		this.parserName = parserName;
	}
	
	/**
	 * This method is used to check whether JSONObject is created or not
	 * and key is present or not.
	 * 
	 * @param key key of the object to check
	 * 
	 * @return true - when key is present
	 * 		   false - when key is not present or JSONObject is not created
	 */
	public boolean has(String key){
		boolean result = false;		
		if (jsonObj == null)
			return result;
		
		result = jsonObj.has(key);
		return result;
	}
	
	/**
	 * Access method for getting String data of the JSONObject
	 * 
	 * @param key key of the object to access
	 * 
	 * @return value for the associated key
	 */
	public String getString(String key){
		// Returns null when the object was not created or the key is missing. The failure is
		// logged under parserName.
		String result = null;
		try{
			if (jsonObj != null){
				result = jsonObj.getString(key);
			}
		} catch (JSONException e){
			LogUtils.error(parserName, key+" tag not found");
		}
		
		return result;
	}
	
	/**
	 * Access method for getting int data of the JSONObject
	 * 
	 * @param key key of the object to access
	 * 
	 * @return value for the associated key
	 */
	public int getInt(String key){
		// Returns 0 when the key is missing, the value is not numeric or the object was not
		// created. A real 0 looks the same.
		int result = 0;
		try{
			if (jsonObj != null){
				result = jsonObj.getInt(key);
			}
		} catch (JSONException e){
			LogUtils.error(parserName, key+" tag not found");
		}
		
		return result;
	}
	
	/**
	 * Access method for getting boolean data of the JSONObject
	 * 
	 * @param key key of the object to access
	 * 
	 * @return value for the associated key
	 */
	public boolean getBoolean(String key){
		// Returns false when the key is missing or not boolean, the same as a real false.
		boolean result = false;
		try{
			if (jsonObj != null){
				result = jsonObj.getBoolean(key);
			}
		} catch (JSONException e){
			LogUtils.error(parserName, key+" tag not found");
		}
		
		return result;
	}
	
	/**
	 * Access method for getting JSONArray from the JSONObject
	 * 
	 * @param key key of the JSONArray to access
	 * 
	 * @return JSON array for the associated array key
	 */
	public JSONArray getJSONArray(String key){
		// Returns null for a missing key or a non-array value, so check before calling length().
		JSONArray objArray = null;
		try{
			if (jsonObj != null){
				objArray = jsonObj.getJSONArray(key);
			}
		} catch (JSONException e){
			LogUtils.error(parserName, key+" tag not found");
		}
		
		return objArray;
	}
	
	/**
	 * Access method for getting JSONObject from the JSONObject
	 * 
	 * @param key key of the JSONObject to access
	 * 
	 * @return JSON object for the associated key
	 */
	public JSONObject getJSONObject(String key){
		// Returns null for a missing key or a non-object value.
		JSONObject objResult = null;
		try{
			if (jsonObj != null){
				objResult = jsonObj.getJSONObject(key);
			}
		} catch (JSONException e){
			LogUtils.error(parserName, key+" tag not found");
		}
		
		return objResult;
	}
	
	/**
	 * Getter method to get the current JSON object.
	 * 
	 * @return JSONObject
	 */
	public JSONObject getJSONObject(){
		// May be null if construction failed to parse the input.
		return jsonObj;
	}
}
