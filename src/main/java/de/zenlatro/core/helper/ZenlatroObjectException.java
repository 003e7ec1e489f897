/*
 * Subtype of ZenlatroException that passes its title and reason unchanged to the superclass.
 */
package de.zenlatro.core.helper;

public class ZenlatroObjectException extends ZenlatroException
{
	private static final long serialVersionUID = 1L;

	public ZenlatroObjectException(String titel, String grund)
	{
		super(titel, grund);
	}
}
