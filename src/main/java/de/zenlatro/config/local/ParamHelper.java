/*
 * Parses arguments into a map, split at the first '=': "a=b=c" gives key "a" with value "b=c". A
 * later duplicate key overwrites an earlier one, and an unknown key reads as "".
 */
package de.zenlatro.config.local;

import java.util.HashMap;
import java.util.Map;

/**
 * Liest die Programmparameter in der Form key=value
 */
public class ParamHelper
{
	private Map<String, String> m_param_map = new HashMap<String, String>();

	public ParamHelper(String[] args)
	{
		for (String arg : args)
		{
			int index = arg.indexOf('=');
			// Index 0 (a leading '=') or -1 (no '=') skips the argument.
			if (index > 0)
				m_param_map.put(arg.substring(0, index), arg.substring(index + 1));
		}
	}

	public String GetKeyParam(String key)
	{
		return m_param_map.getOrDefault(key, "");
	}
}
