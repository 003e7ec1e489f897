package de.zenlatro.core.helper;

/**
 * Ein Element einer Xml-Datei ist nicht gültig
 */
public class ZenlatroXmlMemberException extends ZenlatroXmlException
{
	private static final long serialVersionUID = 1L;

	/**
	 * The file name goes first and the reason second, as in the superclass.
	 */
	public ZenlatroXmlMemberException(String dateiname, String grund)
	{
		super(dateiname, grund);
	}
}
