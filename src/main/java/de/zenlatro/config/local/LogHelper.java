/*
 * Writes client messages to the shared "de.zenlatro" logger: Log uses INFO, Log1 uses FINE,
 * LogDebug uses FINEST, and LogError and both Error methods use SEVERE. The Error methods append
 * the exception's localized message to the given text and attach its stack.
 */
package de.zenlatro.config.local;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Protokoll des Clients über java.util.logging (Logger "de.zenlatro")
 */
public class LogHelper
{
	public static final Logger LOGGER = Logger.getLogger("de.zenlatro");

	public static void Log(String text)
	{
		LOGGER.info(text);
	}

	public static void Log1(String text)
	{
		LOGGER.fine(text);
	}

	public static void LogDebug(String text)
	{
		LOGGER.finest(text);
	}

	public static void LogError(String text)
	{
		LOGGER.severe(text);
	}

	public static void Error(Exception e)
	{
		Error("", e);
	}

	public static void Error(String text, Exception e)
	{
		LOGGER.log(Level.SEVERE, text + e.getLocalizedMessage(), e);
	}

	public static void PrintErrorStackTrace()
	{
		// A new Throwable records the caller's stack without any error being thrown.
		LOGGER.log(Level.SEVERE, "Aufrufstapel", new Throwable());
	}
}
