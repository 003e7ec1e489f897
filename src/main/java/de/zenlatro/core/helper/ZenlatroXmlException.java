/*
 * XML error with a fixed title. It keeps the file name apart from the reason, which get_grund
 * returns through GetGrund.
 */
package de.zenlatro.core.helper;

/**
 * Eine Xml-Datei ist nicht gültig
 */
public class ZenlatroXmlException extends ZenlatroException
{
	private static final long serialVersionUID = 1L;
	private final String m_dateiname;

	public ZenlatroXmlException(String dateiname, String grund)
	{
		super("Fehlerhafte XML-Datei", grund);
		m_dateiname = dateiname;
	}

	public String get_dateiname()
	{
		return m_dateiname;
	}

	public String get_grund()
	{
		return GetGrund();
	}
}
