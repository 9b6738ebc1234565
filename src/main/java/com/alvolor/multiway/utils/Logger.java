package com.alvolor.multiway.utils;

import android.util.Log;

import com.alvolor.multiway.data.CommonData;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Logger {

    public static void info(String msg) {
        info(CommonData.LOGGER_TAG, msg);
    }

    public static void info(String tag, String msg) {
        if (msg != null) {
            Log.i(tag, msg);
        }
    }

    public static void error(String msg) {
        error(CommonData.LOGGER_TAG, msg);
    }

    public static void error(String tag, String msg) {
        if (msg != null) {
            Log.e(tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (msg != null) {
            Log.e(tag, msg, tr);
        }
    }

    public static void errorBox(String title, String... items) {
        errorBox(CommonData.LOGGER_TAG, title, items);
    }

    public static void errorBox(String tag, String title, String... items) {
        int maxLen = 0;
        int i = 0;
        // Every item must be non-null. The widest item sets the box width, or the title when it is
        // wider.
        for (i = 0; i < items.length; ++i) {
            if (items[i].length() > maxLen) {
                maxLen = items[i].length();
            }
        }

        // Dashes split the leftover width around the title, with the odd one going on the right.
        // Example: widest item 20 and title "ERR" give len 15, so seven dashes per side plus one,
        // and ss is 20 wide. A title wider than every item gets no dashes.
        int len = Math.max(0, maxLen - ("[" + title + "]").length());

        char [] topLine = new char[len / 2];
        for (i = 0; i < topLine.length; ++i) {
            topLine[i] = '-';
        }

        String ss = new String(topLine) + "[" + title + "]" + new String(topLine)
                + (len % 2 == 0 ? "" : "-");
        Log.e(tag, "+-" + ss + "-+");

        maxLen = ss.length();
        for (i = 0; i < items.length; ++i) {
            String sd = String.format("| %-" + maxLen + "s |", items[i]);
            Log.e(tag, sd);
        }

        char [] sBottomLine = new char[maxLen];
        for (i = 0; i < maxLen; ++i) {
            sBottomLine[i] = '-';
        }

        String sb = "+-" + new String(sBottomLine) + "-+";
        Log.e(tag, sb);
    }

    public static void verbose(String msg) {
        verbose(CommonData.LOGGER_TAG, msg);
    }

    public static void verbose(String tag, String msg) {
        if (msg != null) {
            Log.v(tag, msg);
        }
    }

    public static void debug(String msg) {
        debug(CommonData.LOGGER_TAG, msg);
    }

    public static void debug(String tag, String msg) {

        //Loop할 사이즈 정하기 위한 부분

        if(msg != null){
            // Long messages go out in 4000-character pieces so that each fits one logcat entry.
            // Example: 9000 chars gives 3 pieces, covering 0-4000, 4000-8000 and 8000-9000.
            if(msg.length() > 4000 ){
                String [] log = new String [msg.length() / 4000+1];

                for (int i = 0; i < log.length; i++) {
                    if(i == log.length -1){
                        Log.d(tag, msg.substring(i * 4000, msg.length()));
                    }else{
                        Log.d(tag, msg.substring(i * 4000, (i+1) * 4000));
                    }
                }
            }else{
                Log.d(tag, msg);
            }
        }

    }

    public static void debugMap(String msg, Map<String, String> map) {
        debugMap(CommonData.LOGGER_TAG, msg, map);
    }

    public static void debugMap(String tag, String msg, Map<String, String> map) {

        // map must be non-null whenever msg is. A null msg logs nothing.
        if (msg != null) {
            Set<String> s = map.keySet();
            Iterator<String> k = s.iterator();
            String skey;
            String skeyFormat;

            Log.d(tag, "_______(" + msg + ") >>>>>>>>>>>>>");

            while (k.hasNext()) {
                skey = k.next();
                skeyFormat = String.format("|%1$15s", skey);
                Log.d(tag, "_______(" + msg + ") " + skeyFormat + " | " + map.get(skey));
            }

            Log.d(tag, "_______(" + msg + ") <<<<<<<<<<<<<");
        }
    }

    public static void debugTrace(String msg) {
        debugTrace(CommonData.LOGGER_TAG, msg);
    }

    public static void debugTrace(String tag, String msg) {
        // Frame 0 is this method and frame 1 is its direct caller. When called through the
        // one-argument overload, frame 1 is that overload and frame 2 is the real caller.
        StackTraceElement[] stack = new Throwable().fillInStackTrace().getStackTrace();
        StackTraceElement element =
                stack[Logger.class.getName().equals(stack[1].getClassName()) ? 2 : 1];
        String trace = "[TRACE] " + element.getClassName()
                + "." + element.getMethodName()
                + "(" + element.getLineNumber() + ")\t"
                + msg;

        debug(tag, trace);
    }
}
