/*
 * Shows one translation result per locale and handles each row's speak, share and dictionary
 * buttons. The base adapter calls putIntoHolder, setUpIcon and updateValues for each row.
 * setUpIcon tags every button with the row's TransData so onClick knows which translation was
 * pressed. Two fields carry state between calls: requestTransData, the source text set by
 * requestData, and changedLocaled, set by refreshData, which makes the matching row play a scale
 * animation once. Speech and dictionary lookups run asynchronously and return through the two
 * onTranslateResult overloads.
 */
package com.alvolor.multiway.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvolor.multiway.R;
import com.alvolor.multiway.base.AsyncRequest;
import com.alvolor.multiway.base.BaseActivity;
import com.alvolor.multiway.base.BaseListAdapter;
import com.alvolor.multiway.base.ViewHolder;
import com.alvolor.multiway.data.TransData;
import com.alvolor.multiway.dialog.TransDictDialog;
import com.alvolor.multiway.network.AsyncTextToSpeech;
import com.alvolor.multiway.network.AsyncTranslateDict;
import com.alvolor.multiway.network.NetConst;
import com.alvolor.multiway.utils.TTSPlayer;
import com.alvolor.multiway.utils.Util;

import java.util.ArrayList;

public class MainListAdapter extends BaseListAdapter<TransData> implements View.OnClickListener, AsyncRequest.CallBack, AsyncTranslateDict.CallBack {
	/**
	 * Locale of the row to animate on its next setUpIcon; the empty string means none.
	 */
	private String changedLocaled = "";
	/**
	 * Stays null until requestData runs. While it is null, sharing shows the empty-translation
	 * toast.
	 */
	private TransData requestTransData = null;
	public MainListAdapter(Context context, ArrayList<TransData> items) {
		super(context, items, R.layout.item_trans_list);
	}
	
	@Override
	public void updateValues(ViewHolder holder, int position) {
		TransData transData = getItem(position);
		
		String message = transData.getMessage();
		String phonetics = transData.getPhonetics();

		holder.countryText.setText(transData.getDisplayName());
		
		holder.message.setText(message);
		if (!TextUtils.isEmpty(phonetics)) {
			holder.phonetics.setText(phonetics);
		} else {
			// The text is cleared explicitly so a recycled row does not keep the previous item's
			// phonetics.
			holder.phonetics.setText("");
		}
		
		// A row with no translated text cannot be spoken, shared or looked up.
		boolean canView = !TextUtils.isEmpty(message);
		holder.buttonPlay.setEnabled(canView);
		holder.buttonShare.setEnabled(canView);
		holder.buttonDetail.setEnabled(canView);
		
		// The row in the same locale as the source text gets no dictionary lookup; the locales are
		// compared ignoring case.
		if (requestTransData != null && requestTransData.getLocale().equalsIgnoreCase(transData.getLocale())) {
			holder.buttonDetail.setEnabled(false);
		}
	}
	
	@Override
	public void setUpIcon(View convertView, ViewHolder holder, int position) {
		TransData transData = getItem(position);
		
		holder.countryFlag.setImageResource(transData.getDisplayImage());
		
		holder.buttonPlay.setTag(transData);
		holder.buttonShare.setTag(transData);
		holder.buttonDetail.setTag(transData);

		holder.buttonPlay.setOnClickListener(this);
		holder.buttonShare.setOnClickListener(this);
		holder.buttonDetail.setOnClickListener(this);
		
		if (changedLocaled.equalsIgnoreCase(transData.getLocale())) {
			// Cleared on the first match, so the animation plays once rather than on every later
			// rebind of that row.
			changedLocaled = "";
			Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.scale);
			convertView.startAnimation(anim);
		}
	}
	
	@Override
	public void putIntoHolder(View convertView, ViewHolder holder) {
		holder.countryFlag = (ImageView)convertView.findViewById(R.id.countryFlag);
		holder.countryText = (TextView)convertView.findViewById(R.id.countryName);
		holder.message = (TextView)convertView.findViewById(R.id.message);
		holder.phonetics = (TextView)convertView.findViewById(R.id.phonetics);
		holder.buttonPlay = (ImageButton)convertView.findViewById(R.id.btnSpeak);
		holder.buttonShare = (ImageButton)convertView.findViewById(R.id.btnShare);
		holder.buttonDetail = (ImageButton)convertView.findViewById(R.id.btnDetail);

		holder.buttonPlay.setFocusable(false);
		holder.buttonShare.setFocusable(false);
		holder.buttonDetail.setFocusable(false);
	}

	@Override
	public void onClick(View v) {
		TransData transData = (TransData)v.getTag();
		
		switch (v.getId()) {
			case R.id.btnSpeak: {
				if (transData == null || TextUtils.isEmpty(transData.getMessage())) {
					Util.showToast(mContext, R.string.error_empty_trans);
				} else {
					AsyncTextToSpeech async = new AsyncTextToSpeech(mContext, this);
					async.executeTTS(transData);
				}
				
				break;
			}

			case R.id.btnShare : {
				shareOtherApps(transData);
				break;
			}
			
			case R.id.btnDetail: {
				// Returns with no toast when the connectivity check yields NETWORK_CONECTIVITY_NOT.
				if(Util.checkNetworkConncetion(mContext) == NetConst.NETWORK_CONECTIVITY_NOT ) return;
				
				if (transData == null || TextUtils.isEmpty(transData.getMessage())) {
					Util.showToast(mContext, R.string.error_empty_trans);
				} else {
					AsyncTranslateDict dict = new AsyncTranslateDict(mContext, this);
					// Sends both the source data and the pressed translation to the dictionary
					// task.
					dict.execute(requestTransData, transData);
				}
				break;
			}
		}
	}
	
	@Override
	public void onTranslateResult(TransData result) {
		try {
			TTSPlayer player = TTSPlayer.getInstance();
			player.play(result.getSpeechPath());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTranslateResult(String result) {
		// Dictionary callback: a null or empty result shows a toast instead of a dialog.
		if (TextUtils.isEmpty(result)) {
			Util.showToast(mContext, R.string.error_empty_dict);
		} else {
			try {
				// The cast needs the adapter's context to be a BaseActivity; otherwise the
				// ClassCastException is caught below and printed.
				BaseActivity act = (BaseActivity) mContext;
				// Skips the dialog while the activity is finishing, since showing a fragment at
				// that point can fail.
				if (!act.isFinishing()) {
					TransDictDialog dictDialog = TransDictDialog.newInstance(mContext);
					dictDialog.initData(result);
					dictDialog.show(act.getSupportFragmentManager(), null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void refreshData(ArrayList<TransData> items, String changedLocale) {
		// Set before delegating, so rows bound after the refresh can see which locale to animate.
		changedLocaled = changedLocale;
		refreshData(items);
	}
	
	private void shareOtherApps(TransData transData) {
        if (requestTransData == null || transData == null
                || TextUtils.isEmpty(transData.getMessage())) {
			Util.showToast(mContext, R.string.error_empty_trans);
        } else {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // For example, the source "Hello" and the translation "Hola" are shared as "Hello >
            // Hola".
            sendIntent.putExtra(Intent.EXTRA_TEXT, requestTransData.getMessage() + " > " + transData.getMessage());
            sendIntent.setType("text/plain");
            // The chooser lets the user pick the receiving app each time.
            mContext.startActivity(Intent.createChooser(sendIntent, mContext.getString(R.string.title_share_to)));
        }
	}

    public void requestData(TransData trans) {
    		requestTransData = trans;
    }
}
