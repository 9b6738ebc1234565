/*
 * Lets the user edit the message of one TransData entry, by typing or by dictating through the
 * platform speech recognizer, and hands the edited entry back through the callback. newInstance
 * keeps a single current instance and dismisses any earlier one still on screen. initData must be
 * called before the view is created, because onCreateView reads the display name and message from
 * that data. Tapping the action button writes the text into that same TransData object, passes it
 * to the callback and dismisses the dialog; a speech result only fills the edit box.
 */
package com.alvolor.multiway.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alvolor.multiway.R;
import com.alvolor.multiway.base.BaseDialogFragment;
import com.alvolor.multiway.data.TransData;
import com.alvolor.multiway.utils.Util;

import java.util.ArrayList;

public class TransActionDialog extends BaseDialogFragment<TransData> implements View.OnClickListener {

	/**
	 * Holds the most recent instance so that a new request replaces it; it is only changed inside
	 * the class lock in newInstance.
	 */
	private static TransActionDialog sDialog = null;
	private TransData transData;
	private EditText messageEdit;
	
	public static TransActionDialog newInstance(Context context) {
		return newInstance(context, null);
	}
	
	/**
	 * Runs under the class lock so two callers cannot both keep a live instance. A null callback
	 * leaves the inherited callback field untouched.
	 */
	public static TransActionDialog newInstance(Context context, OnDialogResult<TransData> callback) {
		synchronized (TransActionDialog.class) {
			if (sDialog != null) {
				if (sDialog.isVisible()) {
					sDialog.dismiss();
				}
				sDialog = null;
			}

			sDialog = new TransActionDialog();
			sDialog.mContext = context;
			if (callback != null) {
				sDialog.callback = callback;
			}

			return sDialog;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_input_message, container, false);
		TextView countryText = (TextView) view.findViewById(R.id.transCountry);
		messageEdit = (EditText) view.findViewById(R.id.transMessage);
		view.findViewById(R.id.transVoice).setOnClickListener(this);
		view.findViewById(R.id.transAction).setOnClickListener(this);
		view.findViewById(R.id.btnClear).setOnClickListener(this);

		countryText.setText(transData.getDisplayName());
		messageEdit.setText(transData.getMessage());
		// Puts the cursor after the last character so that typing continues the existing message.
		messageEdit.setSelection(messageEdit.length());
		
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnClear:
			messageEdit.setText("");
			break;
		case R.id.transVoice:
			requestSpeechToText(transData);
			break;
		case R.id.transAction:
			// Empty input is rejected with a toast and the dialog stays open; a single space
			// passes, since only the length is checked.
			if(messageEdit.length() > 0) {
				String message = messageEdit.getText().toString();
				// Changes the TransData given to initData in place, so the caller sees the new
				// message on the object it already holds.
				transData.setMessage(message);
				callback.handleDialogResult(transData);
				dismiss();
			} else {
				Util.showToast(mContext, R.string.error_input_empty);
			}
			break;
		default:
			break;
		}
	}
	
	public void initData(TransData transData) {
		this.transData = transData;
	}
	
	/**
	 * Request code for the speech recognition activity started below.
	 */
	private static final int GOOGLE_STT = 200;
	private void requestSpeechToText(TransData tdata) {
		// Returns quietly when the device has no recognition service, so the voice button then
		// does nothing.
		if (!SpeechRecognizer.isRecognitionAvailable(mContext)) {
			return;
		}
		
		try {
			String locale = tdata.getLocale();
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, mContext.getPackageName());
			// The recognizer language comes from the entry's locale, not its language code; only
			// one result is asked for, and the three silence and length limits are each 1500 ms.
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, locale);
			intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
			intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 1500);
			intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS, 1500);
			intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS, 1500);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			startActivityForResult(intent, GOOGLE_STT);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful result carrying at least one transcript changes the text; the first
		// match then overwrites whatever was typed.
		if (resultCode == Activity.RESULT_OK && data != null) {
			if (data.hasExtra(RecognizerIntent.EXTRA_RESULTS)) {
				ArrayList<String> mResult = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				if (mResult != null && !mResult.isEmpty()) {
					String msg = mResult.get(0);
					messageEdit.setText(msg);
				}
			}
		}
	}
}
