package de.zenlatro.jpa.network.helper;

/**
 * Daten einer Nachricht an ein Objekt
 */
public class DataInfo
{
	private final String m_daten;

	public DataInfo(String daten)
	{
		m_daten = daten;
	}

	public static DataInfo EMPTY()
	{
		return new DataInfo("");
	}
}
