/*
 * Thrown for unreadable input; passes its title and reason unchanged to ZenlatroException.
 */
package de.zenlatro.core.helper;

public class ZenlatroParseException extends ZenlatroException
{
	private static final long serialVersionUID = 1L;

	public ZenlatroParseException(String titel, String grund)
	{
		super(titel, grund);
	}
}
