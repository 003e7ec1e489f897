package de.zenlatro.core.helper;

/**
 * null-Behandlung für Comparatoren: null steht vor jedem Objekt
 */
public interface ICompareHelper
{
	default <T> boolean isNull(T a, T b)
	{
		return a == null || b == null;
	}

	default <T> int compareNull(T a, T b)
	{
		if (a == null)
			return (b == null) ? 0 : -1;
		return (b == null) ? 1 : 0;
	}
}
