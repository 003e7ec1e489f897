/*
 * Splits a path string: "akten/brief.txt" gives name "brief.txt" and path "akten". A path with no
 * parent gives "".
 */
package de.zenlatro.core.helper;

import java.io.File;

public class FileHelper
{
	public static String GetName(String name_pfad)
	{
		return new File(name_pfad).getName();
	}

	public static String GetPath(String name_pfad)
	{
		String pfad = new File(name_pfad).getParent();
		return (pfad == null) ? "" : pfad;
	}
}
