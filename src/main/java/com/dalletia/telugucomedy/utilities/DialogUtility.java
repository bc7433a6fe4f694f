/*
 * Builds and shows a popup from the custom_popup layout with a title, a message and up to two
 * buttons. The constructor only stores its arguments, and run does all the view and dialog work,
 * so run must execute on a thread that may touch Android views. Each button closes the dialog
 * before it hands the click to the caller's listener.
 */
package com.dalletia.telugucomedy.utilities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalletia.telugucomedy.R;
import com.dalletia.telugucomedy.common.AppConstants;
import com.dalletia.telugucomedy.controls.CustomDialog;

public class DialogUtility implements Runnable{

	private String strTitle, strMessage, strPositiveBtnText, strNegativeBtnText;
	private Context context;
	private LayoutInflater inflater;
	private OnClickListener positiveBtnClickListener, negativeBtnClickListener;
	private boolean isCancellable;
	
	public DialogUtility(Context context, LayoutInflater inflater,
			               String strTitle, String strMessage,
					String postiveBtnTest, String negativeBtnText,OnClickListener positiveBtnClickListener,
					OnClickListener negativeBtnClickListener, boolean isCancellable) {
		super();
		this.context = context;
		this.inflater = inflater;
		this.strTitle = strTitle;
		this.strMessage = strMessage;
		this.strPositiveBtnText = postiveBtnTest;
		this.strNegativeBtnText = negativeBtnText;
		this.positiveBtnClickListener = positiveBtnClickListener;
		this.negativeBtnClickListener = negativeBtnClickListener;
		this.isCancellable = isCancellable;
	}

	public void run() {
		try
		{
			View view = inflater.inflate(R.layout.custom_popup, null);
			// Width is the stored device display width minus 30 pixels, height wraps its content,
			// and isCancellable passes straight through to the dialog.
			final CustomDialog dialog = new CustomDialog(context, view, 
					AppConstants.DEVICE_DISPLAY_WIDTH-30, 
					LayoutParams.WRAP_CONTENT, isCancellable);
			TextView tvTitle = (TextView)view.findViewById(R.id.tvTitle);
			TextView tvMsg = (TextView)view.findViewById(R.id.tvText);
			LinearLayout llButtons = (LinearLayout)view.findViewById(R.id.llButtons);
			Button btnPositive = (Button)view.findViewById(R.id.btnPositive);
			Button btnNegative = (Button)view.findViewById(R.id.btnNegative);
			
			tvTitle.setText(strTitle);
			tvMsg.setText(strMessage);
			
			// A button appears only when its text is non-null and non-empty; llButtons becomes
			// visible if either button does.
			if(strPositiveBtnText != null && !strPositiveBtnText.equalsIgnoreCase("")){
				llButtons.setVisibility(View.VISIBLE);
				btnPositive.setText("");
				btnPositive.setVisibility(View.VISIBLE);
				// On click the dialog is dismissed first. If a listener was supplied, it is set on
				// the same view and a click is performed, so the caller's listener receives this
				// button as its view.
				btnPositive.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
						if(positiveBtnClickListener != null){
							v.setOnClickListener(positiveBtnClickListener);
							v.performClick();
						}
					}
				});
			}
			if(strNegativeBtnText != null && !strNegativeBtnText.equalsIgnoreCase("")){
				llButtons.setVisibility(View.VISIBLE);
				btnNegative.setText("");
				btnNegative.setVisibility(View.VISIBLE);
				// Works like the positive button: dismiss first, then forward the click to
				// negativeBtnClickListener when one is given.
				btnNegative.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
						if(negativeBtnClickListener != null){
							v.setOnClickListener(negativeBtnClickListener);
							v.performClick();
						}
					}
				});
			}
			
			// The dialog is shown only when it is not already showing.
			if (dialog != null && !dialog.isShowing()){
				dialog.show();
			}
		}
		catch(Exception e){
			
		}
	}
	
	
}
