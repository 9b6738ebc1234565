/*
 * Part of the working replacement for the service manager client com.mtt.libs.svcmgr, which can
 * not be had: only the members that the app calls.
 */
package com.mtt.libs.svcmgr.data;

/**
 * Another app of the service, advertised by its package name.
 */
public class ServiceAdData {
	public String packageName;
}
