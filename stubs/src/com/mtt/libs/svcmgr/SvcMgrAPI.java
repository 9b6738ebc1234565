/*
 * Working replacement for the service manager client com.mtt.libs.svcmgr, which can not be had.
 * It asks the server at the address that the setting ADDRESS_PROPERTY gives, over HTTP, reads its
 * JSON with Gson and answers on the main thread. No setting, an error status or an I/O error
 * answers failure with a message.
 */
package com.mtt.libs.svcmgr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.mtt.libs.svcmgr.data.RegistMemberAPIData;
import com.mtt.libs.svcmgr.data.ServiceData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class SvcMgrAPI {
	/** The system property that holds the service manager's address, such as http://127.0.0.1:8080/svcmgr. */
	public static final String ADDRESS_PROPERTY = "svcmgr.address";

	private final OnSvcMgrAPI mListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public SvcMgrAPI(Context context, OnSvcMgrAPI listener) {
		mListener = listener;
	}

	public void requestRetrieveServiceInfo() {
		request("/service", null, ServiceData.class, new Answer<ServiceData>() {
			@Override
			public void deliver(boolean failure, String failMsg, ServiceData data) {
				mListener.onResultForService(failure, failMsg, data);
			}
		});
	}

	public void requestRegistMember(String gcmId) {
		String body;
		try {
			body = "gcmId=" + URLEncoder.encode(gcmId == null ? "" : gcmId, "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		request("/member", body, RegistMemberAPIData.class, new Answer<RegistMemberAPIData>() {
			@Override
			public void deliver(boolean failure, String failMsg, RegistMemberAPIData data) {
				mListener.onResultForRegistMember(failure, failMsg, data);
			}
		});
	}

	private interface Answer<T> {
		void deliver(boolean failure, String failMsg, T data);
	}

	/**
	 * GET the path, or POST the form body when there is one, off the main thread, and read the
	 * JSON answer as the given type.
	 */
	private <T> void request(final String path, final String body, final Class<T> type, final Answer<T> answer) {
		final String address = System.getProperty(ADDRESS_PROPERTY);
		if (address == null || address.isEmpty()) {
			post(answer, true, "no service manager address set (" + ADDRESS_PROPERTY + ")", null);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(address + path).openConnection();
					if (body != null) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						OutputStream out = conn.getOutputStream();
						out.write(body.getBytes("UTF-8"));
						out.close();
					}
					int status = conn.getResponseCode();
					if (status != HttpURLConnection.HTTP_OK) {
						post(answer, true, "service manager answered " + status, null);
						return;
					}
					post(answer, false, null, new Gson().fromJson(read(conn.getInputStream()), type));
				} catch (Exception e) {
					post(answer, true, e.toString(), null);
				}
			}
		}).start();
	}

	private <T> void post(final Answer<T> answer, final boolean failure, final String failMsg, final T data) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				answer.deliver(failure, failMsg, data);
			}
		});
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
