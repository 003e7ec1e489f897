package de.zenlatro.util;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.WeakHashMap;

/**
 * Menge, die ihre Elemente nur schwach hält: was sonst niemand mehr kennt, fällt heraus
 */
public class WeakHashSet<E> extends AbstractSet<E>
{
	private final WeakHashMap<E, Boolean> m_map = new WeakHashMap<E, Boolean>();

	@Override
	public boolean add(E element)
	{
		return m_map.put(element, Boolean.TRUE) == null;
	}

	@Override
	public boolean remove(Object element)
	{
		return m_map.remove(element) != null;
	}

	@Override
	public Iterator<E> iterator()
	{
		return m_map.keySet().iterator();
	}

	@Override
	public int size()
	{
		return m_map.size();
	}
}
