/*
 * Lock failure with a fixed title. The object description serves as both the reason text and the
 * GetLockFailedObject value.
 */
package de.zenlatro.core.helper;

/**
 * Ein Objekt ist von einem anderen Anwender gesperrt
 */
public class ZenlatroLockException extends ZenlatroException
{
	private static final long serialVersionUID = 1L;
	private final String m_lock_failed_object;

	public ZenlatroLockException(String lock_failed_object)
	{
		super("Gleichzeitiger Zugriff", lock_failed_object);
		m_lock_failed_object = lock_failed_object;
	}

	public String GetLockFailedObject()
	{
		return m_lock_failed_object;
	}
}
