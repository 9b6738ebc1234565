package com.alvolor.multiway.xml;

import java.util.ArrayList;
import java.util.Map;

/**
 * A list of rows, each a map from a key to its value, as XmlData.setList fills it.
 */
public class DataList {
	protected ArrayList<Map<String, Object>> m_oList = null;

	public int size() {
		return (m_oList == null ? 0 : m_oList.size());
	}

	public Object getObject(int a_nIndex, String a_sKey) {
		return m_oList.get(a_nIndex).get(a_sKey);
	}

	/**
	 * Returns "" when the row has no value under the key.
	 */
	public String get(int a_nIndex, String a_sKey) {
		Object oValue = getObject(a_nIndex, a_sKey);
		return (oValue == null ? "" : oValue.toString());
	}
}
