/*
 * Reads the user's home and temp directories from JVM system properties.
 */
package de.zenlatro.config.local;

public class Config
{
	public static String GetHomeDir()
	{
		return System.getProperty("user.home");
	}

	public static String GetTempDir()
	{
		return System.getProperty("java.io.tmpdir");
	}
}
