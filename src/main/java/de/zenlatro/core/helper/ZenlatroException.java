package de.zenlatro.core.helper;

/**
 * Fehler der Anwendung mit Titel und Grund für den Anwender
 */
public class ZenlatroException extends Exception
{
	private static final long serialVersionUID = 1L;
	private final String m_titel;

	public ZenlatroException(String titel, String grund)
	{
		super(grund);
		m_titel = titel;
	}

	public String getTitel()
	{
		return m_titel;
	}

	public String GetGrund()
	{
		return getMessage();
	}
}
