/*
 * Each constant names one web service call; BaseWA passes it to RestClient and
 * BaseHandler.getHandler to pick the request and parser.
 */
package com.dalletia.telugucomedy.webaccess;

public enum ServiceMethods {
	SYNC_SERVICE,
	ADD_ABBREVIATIONS,
	CHECK_LOGIN,
	DO_USER_REGISTRATION,
	FB_USER_REGISTRATION,
	FORGOT_PASSWORD,
	GET_TOP_SUBMITTERS,
	GET_ABRRIVATIONS_FROM_DB,
	GET_QUESTIONS_FROM_DB,
	GET_VIDEOS_FROM_DB,
	GET_PICTURES_FROM_DB	
}
