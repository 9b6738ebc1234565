/*
 * Part of the working replacement for the service manager client com.mtt.libs.svcmgr, which can
 * not be had: only the members that the app calls.
 */
package com.mtt.libs.svcmgr;

import com.mtt.libs.svcmgr.data.RegistMemberAPIData;
import com.mtt.libs.svcmgr.data.ServiceData;
import com.mtt.libs.svcmgr.data.UpdateMemberAPIData;

/**
 * The answers of SvcMgrAPI, on the main thread. With failure set, failMsg says why and the data
 * is null.
 */
public interface OnSvcMgrAPI {
	void onResultForService(boolean failure, String failMsg, ServiceData retValue);

	void onResultForRegistMember(boolean failure, String failMsg, RegistMemberAPIData retValue);

	void onResultForUpdateMember(boolean failure, String failMsg, UpdateMemberAPIData retValue);
}
