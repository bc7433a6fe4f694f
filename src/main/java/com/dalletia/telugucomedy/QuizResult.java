/*
 * Scores the shared AppConstants.alQuestions list after a quiz and shows the score with a wow
 * image or a "Best Try" label. The score is worked out inside the text built in onCreate, and that
 * same call also sets the image and label.
 */
package com.dalletia.telugucomedy;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalletia.telugucomedy.common.AppConstants;
import com.dalletia.telugucomedy.dataobjects.QuestionDO;

public class QuizResult extends Activity {
	private TextView tvScore, tvScoreTest;
	private ImageView ivScoreImg, ivClose;
	private Typeface tf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_quizresult);
		tvScore = (TextView) findViewById(R.id.tvScoreResult);
		tvScoreTest = (TextView) findViewById(R.id.tvScoreTest);
		ivScoreImg = (ImageView) findViewById(R.id.ivScoreImg);
		ivClose = (ImageView) findViewById(R.id.ivClose);
		ivClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		// showScore runs while this string is built, so the image and label are set here too; the
		// result reads as score/question count.
		tvScore.setText(Html.fromHtml("Your Quiz Score is : " + "<font color='#ED008C'><b>"
				+ showScore() + "/" + AppConstants.alQuestions.size() + "<b></font>"));
	}

	int showScore() {
		int score = 0;
		for (QuestionDO dobj : AppConstants.alQuestions) {
			// A question counts when its correct answer equals the saved one, ignoring case; a
			// question never answered has a null selected_answer and does not count.
			if (dobj.correct_answer.equalsIgnoreCase(dobj.selected_answer)) {
				score++;
			}

		}
		if (AppConstants.alQuestions != null && AppConstants.alQuestions.size() > 0) {
			// The cutoff is 85% of the question count; with 15 questions it is 12.75, so 13
			// correct are needed for the wow image.
			if (score >= (0.85 * AppConstants.alQuestions.size())) {
				ivScoreImg.setImageResource(R.drawable.wow);
				tvScoreTest.setVisibility(View.GONE);
			}
			else {
				tf = Typeface.createFromAsset(getAssets(), "arcanum_b.ttf");
				tvScoreTest.setTypeface(tf);
				tvScoreTest.setText("Best Try");
				ivScoreImg.setVisibility(View.GONE);
			}
		}
		return score;
	}

	@Override
	public void onBackPressed() {
		// Set before the base handler finishes, since finish sends the result.
		this.setResult(RESULT_OK);
		super.onBackPressed();
	}
}
