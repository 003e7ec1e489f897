/*
 * Holds one Properties object, loaded lazily from the settings file on first access and then
 * cached. GetKey turns a key that is not set into "". SetKey updates the cache and then rewrites
 * the whole file. Loading and writing are both synchronized on the class.
 */
package de.zenlatro.core.config;

import de.zenlatro.config.local.Config;
import de.zenlatro.config.local.LogHelper;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Properties;

/**
 * Die Einstellungsdatei des Clients: ~/.zenlatro/zenlatro.properties,
 * oder die Datei der System-Property zenlatro.config. Fehlt Datei oder Schlüssel, gilt "".
 */
public class LocalConfig
{
	private static Properties m_properties = null;

	public static File GetConfigFile()
	{
		// A blank system property falls back to the file under Config.GetHomeDir().
		String path = System.getProperty("zenlatro.config", "");
		if (path.isBlank())
			return new File(Config.GetHomeDir(), ".zenlatro/zenlatro.properties");
		return new File(path);
	}

	static synchronized Properties GetProperties()
	{
		if (m_properties == null)
		{
			m_properties = new Properties();
			File file = GetConfigFile();
			// Without a file the cache stays an empty Properties, so every key reads as "".
			if (file.isFile())
			{
				try (Reader reader = new FileReader(file, java.nio.charset.StandardCharsets.UTF_8))
				{
					m_properties.load(reader);
				}
				catch (IOException e)
				{
					LogHelper.Error("Einstellungen nicht lesbar: ", e);
				}
			}
		}
		return m_properties;
	}

	static synchronized void SetKey(String key, String value)
	{
		// GetProperties runs first so that the file's existing keys are loaded and written back
		// together with the new one.
		GetProperties().setProperty(key, value);
		File file = GetConfigFile();
		// Creates absent parent directories before FileWriter opens the file.
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (Writer writer = new FileWriter(file, java.nio.charset.StandardCharsets.UTF_8))
		{
			m_properties.store(writer, "zenlatro");
		}
		catch (IOException e)
		{
			LogHelper.Error("Einstellungen nicht schreibbar: ", e);
		}
	}

	public static String GetKey(String key)
	{
		return GetProperties().getProperty(key, "");
	}

	public static String GetText(String key)
	{
		return GetKey(key);
	}

	public static boolean IsMausKontext()
	{
		// A key that is not set counts as enabled; only the exact text NEIN disables it.
		return !GetKey("MAUS_KONTEXT").equals("NEIN");
	}

	public static boolean IsNoDialogDelay()
	{
		return GetKey("NO_DIALOG_DELAY").equals("JA");
	}
}
