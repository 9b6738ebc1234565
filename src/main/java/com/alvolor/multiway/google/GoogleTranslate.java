/*
 * Translates text through the Google Translate web endpoint and pulls the translation, phonetics
 * and dictionary entries out of the raw response by string splitting and JSON parsing.
 * getTransData sends the source message from one TransData and writes the translated text and
 * phonetics into the second. getTransDict requests an English lookup and flattens the dictionary
 * part into indented text. Both go through requestTranslate, which returns only the first line of
 * a 200 response. Both log and swallow errors, returning the request object or an empty string.
 */
package com.alvolor.multiway.google;

import android.text.TextUtils;

import com.alvolor.multiway.data.TransData;
import com.alvolor.multiway.utils.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class GoogleTranslate {
	
	/**
	 * On any error, reqData's message and phonetics keep their old values, and the same object is
	 * returned.
	 */
	public TransData getTransData(TransData orignData, TransData reqData) {
		try {
			String origin = orignData.getMessage();
			String resultJson = requestTranslate(origin, orignData.getLanguage(), reqData.getLanguage());
			reqData.setMessage(getParsingTrans(resultJson));
			reqData.setPhonetics(getParsingPhonetics(resultJson));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return reqData;
	}
	
	/**
	 * Google Json parsing
	 */
	private String getParsingTrans(String jsonText) {
		StringBuilder sb = new StringBuilder();

		// Splits the response at each ],[ boundary. Each chunk starts with a quoted translated
		// segment, and segments are joined in order until a chunk whose first comma field is
		// empty.
		String[] splitTransObjects = jsonText.split("\\],\\[");
		
		for (String trans : splitTransObjects) {
			String[] tArr = trans.split(",");
			if(TextUtils.isEmpty(tArr[0])) {
				break;
			}
			// Takes the text after the first quote, up to the first quote followed by a comma. For
			// example, the chunk [["Hello","Hola" yields Hello.
			String[] splitTransObject = trans.split("\",");
			String transText = splitTransObject[0];
			int idxTransStart = transText.indexOf("\"") + 1;
			int idxTransEnd = transText.length();
			String testText = transText.substring(idxTransStart, idxTransEnd);
			if(TextUtils.isEmpty(testText)) {
				break;
			}
			// Turns each escaped \n sequence in the raw text into a real line break.
			String result = transText.substring(idxTransStart, idxTransEnd).replaceAll("\\\\n", "\\\n");
			sb.append(result);
		}

		return sb.toString();
	}
	
	private String getParsingPhonetics(String jsonText) {
		String result = "";
		String[] splitTransObjects = jsonText.split("\\],\\[");
		for (String trans : splitTransObjects) {
			String[] tArr = trans.split(",");
			// Phonetics come from the first chunk whose first field is empty, using its third
			// comma field; semicolons and escaped \n become line breaks.
			if(TextUtils.isEmpty(tArr[0])) {
				result = tArr[2];
				if(!TextUtils.isEmpty(result)) {
					result = result.replaceAll("\\\\n", "\\\n").replaceAll("; ", "\\\n").replaceAll(";", "\\\n");
				}
				break;
			}
		}
		
		return result;
	}
	
	public String getTransDict(TransData orignData, TransData reqData) {
		String result = "";

		try {
			// When the target locale is en_US, the source message is looked up; otherwise the
			// target message is. Either way English is the target language, and the dictionary
			// block is found by the language of the text sent.
			if(reqData.getLocale().equalsIgnoreCase(Locale.US.toString()))  {
				String resultJson = requestTranslate(orignData.getMessage(), orignData.getLanguage(), "en");
				result = getParsingDic(resultJson, orignData.getLanguage());
			} else {
				String resultJson = requestTranslate(reqData.getMessage(), reqData.getLanguage(), "en");
				result = getParsingDic(resultJson, reqData.getLanguage());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}	
	
	private String getParsingDic(String jsonText, String nation) {
		StringBuilder dicArr = new StringBuilder();
		// The dictionary array is taken to start right after the sent language code in quotes
		// followed by three commas, e.g. "de",,, for de. If that marker is absent, indexOf gives
		// -1 and the cut starts at the marker's length minus one.
		String tempString = "\""+nation+"\",,,";
		int idxstart = jsonText.indexOf(tempString) + tempString.length();
		int idxEnd = jsonText.length();
		jsonText = jsonText.substring(idxstart, idxEnd);

		try {
			JSONArray arrayNode = new JSONArray(jsonText);
			for (int i=0; i<arrayNode.length(); i++) {
				StringBuilder sb = new StringBuilder();
				JSONArray innerNode = arrayNode.getJSONArray(i);
				String type = innerNode.getString(0);
				// Each entry holds a part-of-speech heading at index 0 and a word list at index 2.
				// Headings equal to a newline or ? are skipped along with their words.
				if(type.equalsIgnoreCase("\n") || type.equals("?")) continue;
				sb.append(type);
				sb.append("\n");
				JSONArray innerNode1 = innerNode.getJSONArray(2);
				for (int j=0; j<innerNode1.length(); j++) {
					JSONArray innerNode2 = innerNode1.getJSONArray(j);
					String word = innerNode2.getString(0);
					// Each non-empty word gets a tab and a dash, so the heading noun with house
					// and home yields noun, \t-house and \t-home on separate lines.
					if(!TextUtils.isEmpty(word)) {
						sb.append("\t");
						sb.append("-");
						sb.append(word);
						sb.append("\n");
					}
				}
				dicArr.append(sb.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return dicArr.toString();
	}

	private String requestTranslate(String message, String nativeCode, String translateCode) throws Exception {

		String msg = URLEncoder.encode(message, "UTF-8");
		String host = "http://translate.google.com/translate_a/single";

		StringBuffer params = new StringBuffer();
		params.append("?client=").append("t").append("&");
		params.append("ssel=").append("0").append("&");
		params.append("tsel=").append("0").append("&");
		params.append("ie=").append("UTF-8").append("&");
		params.append("oe=").append("UTF-8").append("&");
		params.append("sl=").append(nativeCode).append("&");
		params.append("tl=").append(translateCode).append("&");
		params.append("hl=").append(translateCode).append("&");
		params.append("dt=").append("bd").append("&");
		params.append("dt=").append("ex").append("&");
		params.append("dt=").append("ld").append("&");
		params.append("dt=").append("md").append("&");
		params.append("dt=").append("qca").append("&");
		params.append("dt=").append("rw").append("&");
		params.append("dt=").append("rm").append("&");
		params.append("dt=").append("ss").append("&");
		params.append("dt=").append("t").append("&");
		params.append("dt=").append("at").append("&");
		params.append("q=").append(msg);

		URL url = new URL(host + params.toString());
		Logger.debug("[GoogleTranslate] REQUEST API : " + url.toString());

		HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
		httpURLConnection.setRequestMethod("GET");
		httpURLConnection.setUseCaches(false);
		httpURLConnection.setRequestProperty("Host", "translate.google.com");
		httpURLConnection.setRequestProperty("Connection", "keep-alive");
		httpURLConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0");
		httpURLConnection.setRequestProperty("Accept-Charset", "UTF-8");

		int responseCode = httpURLConnection.getResponseCode();
		Logger.debug("[GoogleTranslate] responseCode : " + responseCode);

		String responseLine = null;
		// Any status other than 200 returns null, and the exception this causes in the parsers is
		// caught by the public methods. Only the first line of the body is read, so the whole
		// response is expected on one line.
		if(responseCode == HttpURLConnection.HTTP_OK) {
			InputStreamReader reader = new InputStreamReader(httpURLConnection.getInputStream());
			BufferedReader bufferReader = new BufferedReader(reader);
			responseLine = bufferReader.readLine();
			bufferReader.close();
		}

		Logger.debug("[GoogleTranslate] responseLine : " + responseLine);
		return responseLine;
	}
}
