/*
 * Turns the sync service's JSON reply into one SyncAllDataDO, which getData returns. The reply's
 * currenttime, topmovies, questions and videos become Current_time and the abbreviation, question
 * and video lists; alPictures is never filled here and stays null. A missing or empty array leaves
 * its list null. executionStatus becomes true only when all three arrays are read without an
 * exception; a throw part-way keeps the lists built so far, logs the error and leaves the status
 * unchanged.
 */
package com.dalletia.telugucomedy.handlers;

import com.dalletia.telugucomedy.common.AppConstants;
import com.dalletia.telugucomedy.dataobjects.AbbrivationsDO;
import com.dalletia.telugucomedy.dataobjects.QuestionDO;
import com.dalletia.telugucomedy.dataobjects.SyncAllDataDO;
import com.dalletia.telugucomedy.dataobjects.VideoDO;
import com.dalletia.telugucomedy.utilities.ImageLazyLoader;
import com.dalletia.telugucomedy.utilities.LogUtils;

import java.io.InputStream;
import java.util.ArrayList;

import twitter4j.internal.org.json.JSONArray;

public class SyncDataHandler extends BaseHandler {

	/**
	 * Created once per handler, so a second parse call writes into the same object.
	 */
	SyncAllDataDO objSync = new SyncAllDataDO();

	@Override
	public void parse(InputStream isResponse) {
		try {
			CustomJSONObject objMain = new CustomJSONObject(isResponse, className);
			CustomJSONObject jsonObject = null;
			JSONArray jsonArrayAbrivations = null;
			JSONArray jsonArrayQuestions = null;
			JSONArray jsonArrayVideos = null;

			objSync.Current_time = objMain.getString("currenttime");

			// Parse abbreviations data
			jsonArrayAbrivations = objMain.getJSONArray("topmovies");
			if (jsonArrayAbrivations != null && jsonArrayAbrivations.length() > 0) {
				objSync.alAbbrivations = new ArrayList<AbbrivationsDO>();
				for (int i = 0; i < jsonArrayAbrivations.length(); i++) {
					// JSONArray.getJSONObject throws if an element is not an object, which ends
					// the whole parse in the catch below.
					jsonObject = new CustomJSONObject(jsonArrayAbrivations.getJSONObject(i), className);

					AbbrivationsDO objAbbrivations = new AbbrivationsDO();
					objAbbrivations.id = jsonObject.getString("movie_id");
					objAbbrivations.title = jsonObject.getString("movie_abrevation");
					objAbbrivations.description = jsonObject.getString("movie_desc");
					objAbbrivations.movieName = jsonObject.getString("movie_name");
					objAbbrivations.movieActors = jsonObject.getString("movie_actors");
					objAbbrivations.authorName = jsonObject.getString("emp_name");
					objAbbrivations.status = jsonObject.getString("movie_status");

					objSync.alAbbrivations.add(objAbbrivations);
				}
			}

			// Parse Quiz's(Question) data
			jsonArrayQuestions = objMain.getJSONArray("questions");
			if (jsonArrayQuestions != null && jsonArrayQuestions.length() > 0) {
				objSync.alQuestions = new ArrayList<QuestionDO>();
				// The loader is built from AppConstants.curContext once per parse, and only when
				// there is at least one question.
				ImageLazyLoader imgLoader = new ImageLazyLoader(AppConstants.curContext);
				for (int i = 0; i < jsonArrayQuestions.length(); i++) {
					jsonObject = new CustomJSONObject(jsonArrayQuestions.getJSONObject(i), className);

					QuestionDO objQuizDo = new QuestionDO();
					objQuizDo.question_id = jsonObject.getString("question_id");
					objQuizDo.question = jsonObject.getString("question");
					objQuizDo.question_pic = jsonObject.getString("question_pic");
					
					// Each question picture is requested as soon as its URL is read, before the
					// rest of the question is parsed.
					imgLoader.loadAndDisplayImage(objQuizDo.question_pic, null, null, 100, 100, false, false);						
					
					objQuizDo.answer1 = jsonObject.getString("answer1");
					objQuizDo.answer2 = jsonObject.getString("answer2");
					objQuizDo.answer3 = jsonObject.getString("answer3");
					objQuizDo.answer4 = jsonObject.getString("answer4");
					objQuizDo.correct_answer = jsonObject.getString("correct_answer");
					// An empty status makes QuizDA.saveData insert every synced question.
					objQuizDo.question_status = "";

					objSync.alQuestions.add(objQuizDo);
				}
			}

			// Parse Videos data
			jsonArrayVideos = objMain.getJSONArray("videos");
			if (jsonArrayVideos != null && jsonArrayVideos.length() > 0) {
				objSync.alVideos = new ArrayList<VideoDO>();
				for (int i = 0; i < jsonArrayVideos.length(); i++) {
					jsonObject = new CustomJSONObject(jsonArrayVideos.getJSONObject(i), className);

					VideoDO objVideos = new VideoDO();
					objVideos.video_id = jsonObject.getString("video_id");
					objVideos.video_ytubeid = jsonObject.getString("video_ytubeid");
					objVideos.video_name = jsonObject.getString("video_name");
					// The status is kept as received, so VideoDA.saveData picks update, delete or
					// insert from it.
					objVideos.video_status = jsonObject.getString("video_status");

					objSync.alVideos.add(objVideos);
				}
			}

			executionStatus = true;

		} catch (Exception e) {
			LogUtils.error(className, e.toString());
		}
	}

	@Override
	public Object getData() {
		return objSync;
	}

}
