package com.dalletia.telugucomedy.businesslayer;

import android.content.Context;

import com.dalletia.telugucomedy.dataaccess.QuizDA;
import com.dalletia.telugucomedy.webaccess.ServiceMethods;

/*
 * Business class for Quiz
 * This handles all the Quiz related data from the server/local
 */
public class QuizBL extends BaseBL {

	public QuizBL(Context mContext, BL2PLDataListener listener) {
		super(mContext, listener);
	}
	
	/* 
	 * Loads Questions from the db and retreives through DA2BL listener
	 */
	public boolean loadQuestions() {
		// False means the database could not be opened; the questions arrive later through
		// dataRetrieved.
		return new QuizDA(mContext, this).retrieveData(ServiceMethods.GET_QUESTIONS_FROM_DB);
	}

}
