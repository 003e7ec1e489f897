/*
 * A string key/value pair; Long arguments are turned into text through StringHelper.Long.
 */
package de.zenlatro.fx.util;

import de.zenlatro.core.helper.StringHelper;

public class KeyValue {

	public String m_key = "";
	public String m_value = "";

	public KeyValue(String key, String value) {
		m_key = key;
		m_value = value;
	}

	public KeyValue(Long key, String value) {
		m_key = StringHelper.Long(key);
		m_value = value;
	}

	public KeyValue(String key, Long value) {
		m_key = key;
		m_value = StringHelper.Long(value);
	}

	public KeyValue(Long key, Long value) {
		m_key = StringHelper.Long(key);
		m_value = StringHelper.Long(value);
	}

	public boolean IsEmpty() {
		// Returns true only when both parts are blank after trimming, e.g. a key of " " and a
		// value of "".
		return m_key.trim().isEmpty() && m_value.trim().isEmpty();
	}
	
}
