/*
 * Checks the quiz: questions shown one at a time from AppConstants.alQuestions, answers kept when
 * moving back and forth, the countdown, the completion popup and QuizResult's scoring. answer
 * finds the question on screen from the "n/15" position label and ticks the option whose text
 * equals, or differs from, its correct answer. takeQuiz answers all fifteen, submits, confirms the
 * popup and starts QuizResult from the request that the quiz made for a result. It keeps quiz and
 * resultIntent in fields so a test can hand the result back to the quiz afterwards.
 */
package com.dalletia.telugucomedy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalletia.telugucomedy.common.AppConstants;
import com.dalletia.telugucomedy.dataobjects.QuestionDO;
import com.dalletia.telugucomedy.utilities.ScalingUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class QuizTest extends AppTest {

	private static final int[] OPTIONS = { R.id.rbAns1, R.id.rbAns2, R.id.rbAns3, R.id.rbAns4 };

	private static Quiz openQuiz() throws Exception {
		final Quiz quiz = open(launchApp(), R.id.ivQuiz, Quiz.class);
		// The quiz counts as ready once the question text is filled.
		waitFor(() -> ((TextView) quiz.findViewById(R.id.tvQuestn)).getText().length() > 0);
		return quiz;
	}

	/** Chooses the correct answer, or else a wrong one, of the question shown. */
	private static void answer(Quiz quiz, boolean correctly) {
		// The label's number is 1-based, so "2/15" picks alQuestions index 1.
		QuestionDO question = AppConstants.alQuestions.get(Integer.parseInt(text(quiz, R.id.tvQuestnPos).split("/")[0]) - 1);
		for (int id : OPTIONS) {
			RadioButton option = (RadioButton) quiz.findViewById(id);
			// With correctly false, the first option whose text differs from the correct answer is
			// ticked; if no option meets the condition, nothing is ticked.
			if (option.getText().toString().equals(question.correct_answer) == correctly) {
				option.setChecked(true);
				return;
			}
		}
	}

	/**
	 * Set by takeQuiz for tests that need the quiz after the result screen closes.
	 */
	private Quiz quiz;
	private Intent resultIntent;

	/** Answers every question, the first `correct` of them correctly, submits and opens the result. */
	private QuizResult takeQuiz(int correct) throws Exception {
		quiz = openQuiz();
		// Next is clicked fourteen times; on the last question the same button is the submit
		// button, as its tag shows.
		for (int i = 0; i < 15; i++) {
			answer(quiz, i < correct);
			if (i < 14)
				quiz.findViewById(R.id.btnNext).performClick();
		}
		assertEquals("Submit", quiz.findViewById(R.id.btnNext).getTag());
		assertEquals(quiz.getString(R.string.context_completed), popupAfter(click(quiz.findViewById(R.id.btnNext))));
		// Confirming the completion popup starts the result screen for a result.
		ShadowActivity.IntentForResult result = startedForResult(quiz, () -> clickPopup(R.id.btnPositive));
		assertEquals(11, result.requestCode);
		resultIntent = result.intent;
		return start(QuizResult.class, result.intent);
	}

	@Test
	public void questionsShowOneAtATimeAndKeepTheirAnswers() throws Exception {
		Quiz quiz = openQuiz();
		QuestionDO first = AppConstants.alQuestions.get(0);
		assertEquals("1/15", text(quiz, R.id.tvQuestnPos));
		assertEquals(first.question, text(quiz, R.id.tvQuestn));
		for (int i = 0; i < 4; i++)
			assertEquals(new String[] { first.answer1, first.answer2, first.answer3, first.answer4 }[i], text(quiz, OPTIONS[i]));
		// The picture's address is kept in the image view's tag.
		assertEquals(first.question_pic, quiz.findViewById(R.id.ivImg).getTag());
		// The picture that the sync fetched, at the screen's width.
		final ImageView picture = (ImageView) quiz.findViewById(R.id.ivImg);
		waitFor(() -> ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == AppConstants.DEVICE_DISPLAY_WIDTH);
		// Prev is disabled on the first question.
		assertFalse(quiz.findViewById(R.id.btnPrev).isEnabled());

		quiz.findViewById(R.id.btnNext).performClick();
		// Next without an answer warns and stays on question 1.
		assertEquals("Please select atleast one answer", ShadowToast.getTextOfLatestToast());
		assertEquals("1/15", text(quiz, R.id.tvQuestnPos));

		((RadioButton) quiz.findViewById(R.id.rbAns3)).setChecked(true);
		quiz.findViewById(R.id.btnNext).performClick();
		assertEquals("2/15", text(quiz, R.id.tvQuestnPos));
		assertEquals(AppConstants.alQuestions.get(1).question, text(quiz, R.id.tvQuestn));
		// A new question starts with no option ticked.
		assertFalse(((RadioButton) quiz.findViewById(R.id.rbAns3)).isChecked());
		((RadioButton) quiz.findViewById(R.id.rbAns2)).setChecked(true);

		quiz.findViewById(R.id.btnPrev).performClick();
		assertEquals("1/15", text(quiz, R.id.tvQuestnPos));
		assertTrue(((RadioButton) quiz.findViewById(R.id.rbAns3)).isChecked());
		// The choice is stored in the question's selected_answer, which is how it is restored on
		// return.
		assertEquals(first.answer3, first.selected_answer);
		quiz.findViewById(R.id.btnNext).performClick();
		// Moving forward again restores question 2's answer.
		assertTrue(((RadioButton) quiz.findViewById(R.id.rbAns2)).isChecked());
	}

	@Test
	public void loadingAPictureFileClosesIt() throws Exception {
		File file = File.createTempFile("picture", ".png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// /proc/self/fd lists this process's open descriptors, so its size tracks streams left
		// open; this needs Linux.
		File descriptors = new File("/proc/self/fd");
		int open = descriptors.list().length;
		for (int i = 0; i < 40; i++)
			new ScalingUtility().createScaledBitmap(context(), file, 20, 20, false, true);
		// Forty loads that each left a descriptor open would add 40, and under 20 leaves room for
		// unrelated descriptors.
		assertTrue(descriptors.list().length - open < 20);
	}

	@Test
	public void timeOutOpensTheResult() throws Exception {
		Quiz quiz = openQuiz();
		// After 30 s of looper time, the clock reads under a minute but has not run out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertTrue(text(quiz, R.id.tvtime).startsWith("00:"));
		// Another 20 s, 50 in all, runs the timer out and brings up the time-out popup.
		String message = popupAfter(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20)));
		assertEquals(quiz.getString(R.string.sorry_time_out), message);
		assertEquals("00:00", text(quiz, R.id.tvtime));
		// Confirming the time-out popup also opens the result screen.
		ShadowActivity.IntentForResult result = startedForResult(quiz, () -> clickPopup(R.id.btnPositive));
		assertEquals(QuizResult.class.getName(), result.intent.getComponent().getClassName());
	}

	@Test
	public void emptyQuestionTableShowsTheAlert() throws Exception {
		// Offline, the splash sync can't fill the question table, so opening the quiz shows the
		// alert.
		disconnectNetwork();
		Home home = launchApp();
		assertEquals(home.getString(R.string.notinstallpropely), popupAfter(() -> open(home, R.id.ivQuiz, Quiz.class)));
	}

	@Test
	public void resultAtEightyFivePercentShowsWow() throws Exception {
		// 13 of 15 is about 86.7%, at least 85%, so the picture shows and the "Best Try" text is
		// gone.
		QuizResult result = takeQuiz(13);
		assertTrue(text(result, R.id.tvScoreResult).contains("13/15"));
		assertNotNull(((ImageView) result.findViewById(R.id.ivScoreImg)).getDrawable());
		assertEquals(View.GONE, result.findViewById(R.id.tvScoreTest).getVisibility());
		result.findViewById(R.id.ivClose).performClick();
		assertTrue(result.isFinishing());
	}

	@Test
	public void resultBelowEightyFivePercentIsBestTryAndBackClosesTheQuiz() throws Exception {
		// 12 of 15 is 80%, below 85%.
		QuizResult result = takeQuiz(12);
		assertTrue(text(result, R.id.tvScoreResult).contains("12/15"));
		assertEquals("Best Try", text(result, R.id.tvScoreTest));
		assertEquals(View.GONE, result.findViewById(R.id.ivScoreImg).getVisibility());
		result.onBackPressed();
		assertTrue(result.isFinishing());
		// Handing the result's code back to the quiz makes it finish, so going back from the
		// result leaves the quiz as well.
		shadowOf(quiz).receiveResult(resultIntent, shadowOf(result).getResultCode(), null);
		assertTrue(quiz.isFinishing());
	}

	@Test
	public void scoreIgnoresCaseAndSkipsUnanswered() throws Exception {
		Quiz quiz = openQuiz();
		for (QuestionDO question : AppConstants.alQuestions)
			question.selected_answer = question.correct_answer.toUpperCase();
		// A null answer counts as unanswered instead of failing, which gives 14/15.
		AppConstants.alQuestions.get(0).selected_answer = null;
		// QuizResult scores from alQuestions, so a plain intent is enough.
		QuizResult result = start(QuizResult.class, new Intent(quiz, QuizResult.class));
		assertTrue(text(result, R.id.tvScoreResult).contains("14/15"));
	}
}
