/*
 * question_status picks the QuizDA.saveData action; selected_answer is filled by neither sync nor
 * QuizDA.
 */
package com.dalletia.telugucomedy.dataobjects;

public class QuestionDO extends BaseDO {
	public String question_id;
	public String question;
	public String question_pic;
	public String answer1;
	public String answer2;
	public String answer3;
	public String answer4;
	public String correct_answer;
	public String selected_answer;
	public String question_status;
}
