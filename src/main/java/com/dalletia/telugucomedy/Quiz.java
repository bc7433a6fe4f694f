/*
 * Runs a timed multiple-choice quiz over the shared AppConstants.alQuestions list, one question at
 * a time, and opens QuizResult when the user submits or the clock runs out. Questions come either
 * from the list already in memory or from QuizBL, which reports back through dataRetreived; each
 * list is shuffled before the first question is shown. The radio choice for the current question
 * is written into its QuestionDO by getAnsweredQuestion before the index moves, and
 * displayQuestion checks it again when the user comes back. A Handler tick every second drives
 * elaspingTime, and skipTimeoutAlert decides whether the timeout dialog appears. Finishing
 * QuizResult (request code 11) also finishes this screen.
 */
package com.dalletia.telugucomedy;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalletia.telugucomedy.businesslayer.BL2PLDataListener;
import com.dalletia.telugucomedy.businesslayer.QuizBL;
import com.dalletia.telugucomedy.common.AppConstants;
import com.dalletia.telugucomedy.dataobjects.QuestionDO;
import com.dalletia.telugucomedy.utilities.ImageLazyLoader;
import com.dalletia.telugucomedy.webaccess.Response;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

public class Quiz extends Base implements BL2PLDataListener, View.OnClickListener {

	private QuestionDO quizDO;

	private LinearLayout llQuiz, llContent;
	private ImageLazyLoader imageLoader;
	private RadioGroup rGroup;
	private RadioButton rbOpt1, rbOpt2, rbOpt3, rbOpt4;

	private TextView tvTime, tvQuestn, tvQuestnPos;
	private Button btnPrev, btnNext;
	private ImageView ivImg;

	/**
	 * curQtnPos indexes AppConstants.alQuestions; min and sec hold the clock, which starts at
	 * 01:00.
	 */
	private int curQtnPos = 0, sec = 0, min = 1;

	/**
	 * skipTimeoutAlert is true once a submit, alert or back path has been taken. While it is true,
	 * callResultActivity shows no timeout dialog.
	 */
	private boolean isRunning, isResult = true, skipTimeoutAlert;
	private Handler handler;
	private Runnable runnable;
	/**
	 * Seconds loaded into sec when a minute rolls over, so 01:00 is followed by 00:45, not 00:59.
	 */
	private int QUIZTIMEOUT = 45;

	@Override
	public void initializeCurrentView() {
		llQuiz = (LinearLayout) inflater.inflate(R.layout.activity_quiz, null);
		llMiddle.addView(llQuiz, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		rlHeader.setVisibility(View.VISIBLE);
		tvHeader.setText("Quiz");
		tvHeader.setTypeface(AppConstants.HEADER_FONT);
		ivHome.setVisibility(ImageView.VISIBLE);
		ivHome.setBackgroundResource(R.drawable.home_icon);
		ivDone.setVisibility(View.INVISIBLE);
		initializeControls();

		// Countdown tick, rescheduled every second while the quiz is running
		runnable = new Runnable() {
			public void run() {
				if (isRunning) {
					// The next tick is posted before the work, and only while isRunning holds. A
					// tick that finds isRunning false ends the chain, and setting it true again in
					// onResume does not post a new one.
					handler.postDelayed(runnable, 1000);
					elaspingTime();
				}
			}
		};
		handler = new Handler();
		// The first tick comes after 500 ms; it only continues the chain if onResume has set
		// isRunning by then.
		handler.postDelayed(runnable, 500);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isRunning = true;
	}

	private void initializeControls() {

		tvTime = (TextView) llQuiz.findViewById(R.id.tvtime);
		tvQuestn = (TextView) llQuiz.findViewById(R.id.tvQuestn);
		tvQuestnPos = (TextView) llQuiz.findViewById(R.id.tvQuestnPos);

		rGroup = (RadioGroup) llQuiz.findViewById(R.id.rg_options);
		rbOpt1 = (RadioButton) llQuiz.findViewById(R.id.rbAns1);
		rbOpt2 = (RadioButton) llQuiz.findViewById(R.id.rbAns2);
		rbOpt3 = (RadioButton) llQuiz.findViewById(R.id.rbAns3);
		rbOpt4 = (RadioButton) llQuiz.findViewById(R.id.rbAns4);

		ivImg = (ImageView) llQuiz.findViewById(R.id.ivImg);

		btnPrev = (Button) llQuiz.findViewById(R.id.btnPrev);
		btnNext = (Button) llQuiz.findViewById(R.id.btnNext);
		llContent = (LinearLayout) llQuiz.findViewById(R.id.llContent);

		btnPrev.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		btnPrev.setBackgroundResource(R.drawable.backward_btn_disable);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnPrev: {
				// Prev saves whatever is checked but, unlike Next, does not require a choice
				// before moving back.
				getAnsweredQuestion();
				curQtnPos--;
				displayQuestion(AppConstants.alQuestions, curQtnPos);
			}
				break;
			case R.id.btnNext: {
				// The tag is set by displayQuestion: "Submit" once the last question is shown,
				// otherwise "next".
				if (!btnNext.getTag().toString().equalsIgnoreCase("Submit")) {
					if (rbOpt1.isChecked() || rbOpt2.isChecked() || rbOpt3.isChecked()
							|| rbOpt4.isChecked()) {
						getAnsweredQuestion();
						curQtnPos++;
						// The check is cleared before the next question is drawn, so
						// displayQuestion only re-checks an answer saved earlier.
						rGroup.clearCheck();
						displayQuestion(AppConstants.alQuestions, curQtnPos);
					} else {
						Toast.makeText(getApplicationContext(), "Please select atleast one answer",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					// Set before the confirm dialog opens, so a timeout while it is showing raises
					// no second dialog.
					skipTimeoutAlert = true;
					showDialog(Quiz.this, inflater, getResources().getString(R.string.Alert),
							getResources().getString(R.string.context_completed), getResources()
									.getString(R.string.ok), getResources().getString(R.string.cancel),
							new View.OnClickListener() {
								public void onClick(View v) {
									skipTimeoutAlert = true;
									getAnsweredQuestion();
									Intent in_results = new Intent(Quiz.this, QuizResult.class);
									startActivityForResult(in_results, 11);
								}
							}, new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Cancel lets the timeout dialog show again. If the clock has
									// already reached 00:00, the timeout has passed with no
									// dialog, so results are opened here instead.
									skipTimeoutAlert = false;
									if (tvTime.getText().toString().equalsIgnoreCase("00:00")) {
										Intent in_results = new Intent(Quiz.this, QuizResult.class);
										startActivityForResult(in_results, 11);
									}

								}
							}, false);
				}

			}
				break;

		}

	}

	@Override
	public void loadData() {
		super.loadData();
		// With questions already in memory, they are reshuffled and shown at once, and
		// loadQuestions is still called. The loader appears only when loadQuestions returns true.
		if (AppConstants.alQuestions != null && AppConstants.alQuestions.size() != 0) {
			QuizBL quizBL = new QuizBL(this, this);
			if (quizBL.loadQuestions()) {
				showLoader();
			}

			Collections.shuffle(AppConstants.alQuestions);
			displayQuestion(AppConstants.alQuestions, curQtnPos);
		} else {
			QuizBL quizBL = new QuizBL(this, this);
			if (quizBL.loadQuestions()) {
				showLoader();
			}
		}
	}

	@Override
	public void dataRetreived(Response data) {
		switch (data.method) {
			case GET_QUESTIONS_FROM_DB:
				if (data.data != null) {
					// The retrieved list replaces the shared one that QuizResult later scores, and
					// the new list is shuffled before display.
					AppConstants.alQuestions = (ArrayList<QuestionDO>) data.data;
					Collections.shuffle(AppConstants.alQuestions);
					displayQuestion(AppConstants.alQuestions, curQtnPos);
				} else {
					tvTime.setVisibility(View.INVISIBLE);
					llContent.setVisibility(View.INVISIBLE);
					// With no questions the quiz content is hidden, and this flag keeps a later
					// timeout from showing its dialog over the alert.
					skipTimeoutAlert = true;
					showDialog(Quiz.this, inflater, getResources().getString(R.string.Alert),
							getResources().getString(R.string.notinstallpropely), getResources()
									.getString(R.string.ok), null, false);
				}
				hideLoader();
				break;
			default:
				break;
		}
	}

	void getAnsweredQuestion() {
		int selectedId = rGroup.getCheckedRadioButtonId();
		if (selectedId != -1) {
			// The saved answer is the button's text, so displayQuestion and QuizResult match
			// answers by text, not by option number.
			RadioButton radioButton = (RadioButton) llQuiz.findViewById(selectedId);
			String selectedAnswer = radioButton.getText().toString();
			quizDO.selected_answer = selectedAnswer;
		}
	}

	void displayQuestion(ArrayList<QuestionDO> alQuestnsdata, int pos) {
		// Counter and button state follow the curQtnPos field, while pos only picks the question;
		// callers pass curQtnPos, so both agree. The counter's total is always 15, not the list
		// size.
		if (curQtnPos <= 0) {
			tvQuestnPos.setText("1/" + 15);
			btnPrev.setBackgroundResource(R.drawable.backward_btn_disable);
			btnPrev.setEnabled(false);
		}
		else {
			tvQuestnPos.setText((curQtnPos + 1) + "/" + 15);
			btnPrev.setBackgroundResource(R.drawable.backward_btn);
			btnPrev.setEnabled(true);
		}
		// With 15 questions, index 14 gives 15 >= 15, so Next becomes Submit on the last question.
		if (curQtnPos + 1 >= AppConstants.alQuestions.size()) {
			btnNext.setTag("Submit");
		}
		else {
			btnNext.setVisibility(View.VISIBLE);
			btnNext.setTag("next");
		}
		if (alQuestnsdata != null && alQuestnsdata.size() > pos) {
			quizDO = alQuestnsdata.get(pos);

			tvQuestn.setText(quizDO.question);
			rbOpt1.setText(quizDO.answer1);
			rbOpt2.setText(quizDO.answer2);
			rbOpt3.setText(quizDO.answer3);
			rbOpt4.setText(quizDO.answer4);

			imageLoader = new ImageLazyLoader(this);
			ivImg.setTag(quizDO.question_pic);
			imageLoader.loadAndDisplayImage(quizDO.question_pic, this, ivImg, AppConstants.DEVICE_DISPLAY_WIDTH,
					150, true, true);

			// The saved text is compared with the options in order, and the first equal one is
			// checked; with no saved answer the group is cleared.
			if (quizDO.selected_answer != null && quizDO.selected_answer.length() > 0) {
				if (quizDO.answer1.equals(quizDO.selected_answer)) {
					rbOpt1.setChecked(true);
				}
				else if (quizDO.answer2.equals(quizDO.selected_answer)) {
					rbOpt2.setChecked(true);
				}
				else if (quizDO.answer3.equals(quizDO.selected_answer)) {
					rbOpt3.setChecked(true);
				}
				else if (quizDO.answer4.equals(quizDO.selected_answer)) {
					rbOpt4.setChecked(true);
				}
			}
			else
				rGroup.clearCheck();
		}
	}

	void elaspingTime() {
		// At 00:00 the clock stops and, while isResult holds, saves the current choice and tries
		// the timeout dialog. Otherwise it counts down; at sec 0 it takes a minute and reloads
		// QUIZTIMEOUT, so 01:00 becomes 00:45, then 00:44, and so on.
		if (min == 0 && sec == 0) {
			isRunning = false;
			if (isResult) {
				getAnsweredQuestion();
				callResultActivity();
			}
		}
		else {
			if (sec == 0) {
				min--;
				sec = QUIZTIMEOUT;
			}
			else
				sec--;
		}

		DecimalFormat df = new DecimalFormat("00");
		String time = df.format(min) + ":" + df.format(sec);

		tvTime.setText(time);
		Typeface tf = Typeface.createFromAsset(getAssets(), "DS-DIGIB.TTF");
		tvTime.setTypeface(tf);

	}

	void callResultActivity() {
		isRunning = false;
		// With skipTimeoutAlert set, nothing is shown here; results are then opened through the
		// submit dialog.
		if (!skipTimeoutAlert) {
			showDialog(Quiz.this, inflater, getResources().getString(R.string.Alert),
					getResources().getString(R.string.sorry_time_out),
					getResources().getString(R.string.ok), null, new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							Intent in_results = new Intent(Quiz.this, QuizResult.class);
							startActivityForResult(in_results, 11);

						}
					}, null, false);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result from QuizResult, whatever its code, closes the quiz as well.
		if (requestCode == 11) {
			finish();
		}
	}

	public void onBackPressed() {
		super.onBackPressed();
		// Set after the base back handling so a tick still pending at the timeout shows no dialog.
		skipTimeoutAlert = true;
	}
}
