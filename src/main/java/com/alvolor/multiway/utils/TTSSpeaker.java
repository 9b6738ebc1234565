/*
 * Speaks TransData messages one utterance at a time with the platform TextToSpeech engine, through
 * a lazily created singleton. The engine starts asynchronously in the constructor and is set to US
 * English once ready, and each speakTTS switches to the message's own locale before speaking.
 * repeatTTS loads a playlist and speaks its head. The completion listener then removes the
 * finished head and speaks the next item, so the list drains in order. stop shuts the engine down
 * and drops the singleton.
 */
package com.alvolor.multiway.utils;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import com.alvolor.multiway.R;
import com.alvolor.multiway.data.CommonData;
import com.alvolor.multiway.data.TransData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/*
 * 
 * 음성을 재생하기 위한 class
 * 
 * */
public class TTSSpeaker {
    private TextToSpeech mTTS;
    /**
     * Pending items, where index 0 is the one being spoken; null until repeatTTS runs.
     */
    private ArrayList<TransData> mPlayList;
    private static TTSSpeaker instance;
    private Context mContext;

    private TTSSpeaker() {
    }

    private TTSSpeaker(Context context) {
        mContext = context;
        initTextToSpeach();
    }

    /**
     * The context is used only when the first instance is built; later calls return that instance
     * whatever context they pass.
     */
    public static TTSSpeaker getInstance(Context context) {
        if (instance == null) {
            synchronized (TTSSpeaker.class) {
                if (instance == null) {
                    instance = new TTSSpeaker(context);
                }
            }
        }
        return instance;
    }

    private void initTextToSpeach() {
        mTTS = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // This return code is only logged; speakTTS sets the language again for every
                    // message.
                    int result = mTTS.setLanguage(Locale.US);

                    Log.e("LOG", "result = " + result);
                }
            }
        });

        setCompleteListener();
    }

    private void setCompleteListener() {
        // API 15 and above use UtteranceProgressListener, and older devices use the older
        // completion listener; both branches advance the playlist the same way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            mTTS.setOnUtteranceProgressListener(new UtteranceProgressListener() {

                @Override
                public void onStart(String utteranceId) {

                }

                @Deprecated
                @Override
                public void onError(String utteranceId) {
                }

                @Override
                public void onDone(String utteranceId) {
                    // onError does nothing, so an utterance that fails never advances the list.
                    // Any utterance spoken through speakTTS also pops the current playlist head
                    // when it finishes, since every one carries an utterance id.
                    if (mPlayList != null && !mPlayList.isEmpty()) {
                        mPlayList.remove(0);
                        if (!mPlayList.isEmpty()) {
                            speakTTS(mPlayList.get(0));
                        }
                    }
                }
            });

        } else {
            mTTS.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
                public void onUtteranceCompleted(String utteranceId) {
                    if (mPlayList != null && !mPlayList.isEmpty()) {
                        mPlayList.remove(0);
                        if (!mPlayList.isEmpty()) {
                            speakTTS(mPlayList.get(0));
                        }
                    }
                }
            });
        }
    }

    public void repeatTTS(HashMap<String, TransData> dataMap) {
        if (dataMap == null || dataMap.isEmpty()) {
            return;
        }

        // Playlist order follows HashMap iteration, not insertion order. A new call replaces any
        // list still playing, and QUEUE_FLUSH in speakTTS cuts off the current utterance.
        mPlayList = new ArrayList();
        Iterator iterator = dataMap.keySet().iterator();
        while (iterator.hasNext()) {
            mPlayList.add(dataMap.get(iterator.next()));
        }

        speakTTS(mPlayList.get(0));
    }

    public void speakTTS(TransData transData) {
        if (mTTS != null) {
            Log.e("LOG", "LANG_AVAILABLE = " + TextToSpeech.LANG_AVAILABLE);
            Log.e("LOG", "LANG_COUNTRY_AVAILABLE = " + TextToSpeech.LANG_COUNTRY_AVAILABLE);
            Log.e("LOG", "LANG_COUNTRY_VAR_AVAILABLE = " + TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE);
            Log.e("LOG", "LANG_MISSING_DATA = " + TextToSpeech.LANG_MISSING_DATA);
            Log.e("LOG", "LANG_NOT_SUPPORTED = " + TextToSpeech.LANG_NOT_SUPPORTED);

            Log.e("LOG", "getISO3Country = " + new Locale(transData.getLocale()).getISO3Country());
            Log.e("LOG", "getISO3Language = " + new Locale(transData.getLocale()).getISO3Language());

            // The whole locale string becomes the language part of the Locale, so "ko" gives
            // Korean with no country.
            int result = mTTS.setLanguage(new Locale(transData.getLocale()));
            Log.e("LOG", "result = " + result);

            // A missing or unsupported language only shows a toast and nothing is spoken, so no
            // completion arrives and the playlist stops here.
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("LOG", "11111111111111111111111111111111111111");
                Util.showToast(mContext, mContext.getString(R.string.lang_not_supported));
            } else {
                Log.e("LOG", "22222222222222222222222222222222");
                // QUEUE_FLUSH drops anything the engine is still saying. sIsPlaying is set only on
                // this path. The utterance id makes the engine report onDone, which plays the next.
                HashMap<String, String> params = new HashMap<String, String>();
                // The locale doubles as the utterance id; the completion listeners ignore the id.
                params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, transData.getLocale());
                mTTS.speak(transData.getMessage(), TextToSpeech.QUEUE_FLUSH, params);
                CommonData.sIsPlaying = true;
            }
        }
    }


    public boolean isSpeaking() {
        if (mTTS != null) {
            return mTTS.isSpeaking();
        }
        return false;
    }

    public void stop() {
        // shutdown releases the engine, so the singleton is dropped and the next getInstance
        // builds a new one with a new engine.
        if (mTTS != null) {
            mTTS.stop();
            mTTS.shutdown();
        }
        instance = null;
    }
}
