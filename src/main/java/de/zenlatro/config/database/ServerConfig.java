package de.zenlatro.config.database;

import de.zenlatro.core.config.LocalConfig;

/**
 * Einstellungen des Servers; sie stehen in derselben Einstellungsdatei wie die lokalen
 */
public class ServerConfig
{
	private static final ServerConfig m_config = new ServerConfig();

	public static ServerConfig GetConfig()
	{
		return m_config;
	}

	public String GetKeyText(String key)
	{
		return LocalConfig.GetKey(key);
	}
}
