package de.zenlatro.core.network.helper;

/**
 * Kennung eines Objekts; NullID steht für kein Objekt
 */
public class ZenlatroUID
{
	private final long m_id;

	public ZenlatroUID(long id)
	{
		m_id = id;
	}

	public static ZenlatroUID NullID()
	{
		return new ZenlatroUID(0);
	}
}
