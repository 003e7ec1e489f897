package de.zenlatro.core.helper;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

public class ZenlatroDesktopHelper
{
	/** Öffnet die Datei mit dem Programm des Systems */
	public static void Open(File file) throws IOException
	{
		if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
			throw new IOException("Kein Desktop zum Öffnen von " + file.getName());
		Desktop.getDesktop().open(file);
	}
}
