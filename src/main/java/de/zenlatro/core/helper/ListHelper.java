/*
 * Static list utilities that return null or -1 instead of throwing on empty lists or bad indexes.
 */
package de.zenlatro.core.helper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

public class ListHelper
{
	@SuppressWarnings("unchecked")
	public static <T> List<T> CastList(List<?> list)
	{
		// Unchecked cast: the same list object comes back, and a wrongly typed element fails only
		// later, when it is read as T.
		return (List<T>) list;
	}

	public static <T> List<T> CopyList(Collection<T> list)
	{
		return new ArrayList<T>(list);
	}

	public static <T> T GetFirstElement(Collection<T> list)
	{
		// An empty collection also gives null, so a null first element cannot be told apart from
		// an empty collection.
		return list.isEmpty() ? null : list.iterator().next();
	}

	public static <T> T GetLastElement(List<T> list)
	{
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	public static <T> T GetIndex(List<T> list, int index)
	{
		return (ValidateIndex(list, index) < 0) ? null : list.get(index);
	}

	public static int ValidateIndex(List<?> list, int index)
	{
		return (index >= 0 && index < list.size()) ? index : -1;
	}

	public static <T> List<T> GetMaxList(List<T> list, int max)
	{
		// Copies at most max leading elements: a list of five with max 3 gives the first three,
		// and max 10 gives all five.
		return new ArrayList<T>(list.subList(0, Math.min(max, list.size())));
	}

	public static <T> void RemoveNull(Collection<T> list)
	{
		list.removeIf(Objects::isNull);
	}
}
