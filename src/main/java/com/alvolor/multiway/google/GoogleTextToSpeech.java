/*
 * Fetches spoken audio for a message from the Google Translate speech endpoint, saves it to a
 * local file and stores the file path back into the request. getTransData builds a GET URL from
 * the message and language and streams the response body into a file made by Util.makeFile. It
 * then writes the file's absolute path into the same TransData object. Any failure is logged and
 * swallowed, leaving the speech path unchanged.
 */
package com.alvolor.multiway.google;

import android.content.Context;
import android.util.Log;

import com.alvolor.multiway.data.TransData;
import com.alvolor.multiway.utils.Logger;
import com.alvolor.multiway.utils.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class GoogleTextToSpeech {
	
	private final String TTS_FILE_NAME = "TTS";
	private Context mContext;
	
	public GoogleTextToSpeech(Context mContext) {
		this.mContext = mContext;
	}
	
	/**
	 * Returns the very object it received, so a caller can tell that a request failed only because
	 * the speech path did not change.
	 */
	public TransData getTransData(TransData reqData) {
		
		try {
			String speechPath = requestTranslateTTS(reqData);
			reqData.setSpeechPath(speechPath);
			Logger.debug("[GoogleTextToSpeech] REQUEST API RESULT : " + speechPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return reqData;
	}
	
	private String requestTranslateTTS(TransData reqData) throws Exception {
		// The message is URL-encoded as UTF-8 so spaces and non-ASCII text survive in the query
		// string; the language code is appended as it is.
		String msg = URLEncoder.encode(reqData.getMessage(), "UTF-8");
		String host = "http://translate.google.com/translate_tts?";
		StringBuffer params = new StringBuffer();
		params.append("tl=").append(reqData.getLanguage()).append("&");
		params.append("client=").append("t").append("&");
		params.append("q=").append(msg);

		URL url = new URL(host + params.toString());
		Logger.debug("[GoogleTextToSpeech] REQUEST API : " + url.toString());

		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		conn.setUseCaches(false);
		conn.setRequestProperty("Host", "translate.google.com");
		conn.setRequestProperty("Connection", "keep-alive");
		conn.setRequestProperty("User-Agent", "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0");
		conn.setRequestProperty("Accept-Charset", "UTF-8");
		conn.connect();

		// The status code is only logged. For error statuses getInputStream throws an IOException
		// before writeFileFromStream is called, so no file is made.
		int responseCode = conn.getResponseCode();
		Logger.debug("[requestTranslateTTS] responseCode : " + responseCode);

		// Every call passes the same name, "Temp", to the file helper.
		File f = writeFileFromStream("Temp", conn.getInputStream());
		Log.e("LOG", "FILE PATH = " + f.getAbsolutePath());
		return f.getAbsolutePath();
	}

	/** 
	 * InputStream 으로부터 File 을 만들어 준다.
	 * 
	 * @param id 아이디
	 * @param inputStream InputStream
	 * @return 생성한 파일
	 * @exception IOException, Exception
	 */
	private File writeFileFromStream(String id, InputStream inputStream) throws IOException, Exception {
		
		byte[] buffer = new byte[1024];
		int bufferLength = 0;
		
		BufferedInputStream br = null;
		FileOutputStream out = null;
		File file = null;
		InputStream input = inputStream;

		try {
			file = Util.makeFile(mContext, TTS_FILE_NAME+"_"+id);
			br = new BufferedInputStream(input);
			out = new FileOutputStream(file);
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            while ((bufferLength = br.read(buffer)) > -1) {
            	out.write(buffer, 0, bufferLength);
            }
		} catch (IOException e) {
			Logger.error(e.getMessage());
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			Logger.error(e.getMessage());
			e.printStackTrace();
			throw e;
		} finally {
			if (out != null) {
				try {
					out.flush();
					out.close();
				} catch (IOException ignore) {}
				out = null;
			}
			if (br != null) {
				try {
					br.close();
				} catch (IOException ignore) {}
				br = null;
			}
			if (input != null) {
				try {
					input.close();
				} catch (IOException ignore) {}
				input = null;
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ignore) {}
				inputStream = null;
			}
		}
		
		return file;
	}

}
