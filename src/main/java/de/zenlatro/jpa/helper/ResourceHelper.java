/*
 * Copies a classpath resource into a file and replaces any existing file. A missing resource
 * raises FileNotFoundException with the resolved path.
 */
package de.zenlatro.jpa.helper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class ResourceHelper
{
	/** Kopiert eine Ressource (classpath:pfad) in eine Datei */
	public static void ExportFromClasspath(String resource, File file) throws IOException
	{
		// The leading slash makes the lookup absolute, so "classpath:/a/b.txt" and "a/b.txt" both
		// become "/a/b.txt".
		String pfad = "/" + resource.replaceFirst("^classpath:/?", "");
		try (InputStream in = ResourceHelper.class.getResourceAsStream(pfad))
		{
			if (in == null)
				throw new FileNotFoundException(pfad);
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
