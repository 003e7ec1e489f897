package de.zenlatro.core.helper;

/**
 * Sperre fehlgeschlagen, ohne Meldung an den Anwender
 */
public class ZenlatroSilentLockException extends ZenlatroLockException
{
	private static final long serialVersionUID = 1L;

	public ZenlatroSilentLockException(String lock_failed_object)
	{
		super(lock_failed_object);
	}
}
