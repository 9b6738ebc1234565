/*
 * Part of the working replacement for the service manager client com.mtt.libs.svcmgr, which can
 * not be had: only the members that the app calls.
 */
package com.mtt.libs.svcmgr.data;

/**
 * A notice for the app: type 1201 asks for an update from packageName's store page, 1203 only
 * informs.
 */
public class NoticeData {
	public String type;
	public String engMessage;
	public String korMessage;
	public String packageName;
}
