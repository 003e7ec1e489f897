package de.zenlatro.core.helper;

import de.zenlatro.config.local.LogHelper;

import java.awt.Desktop;
import java.io.File;

public class ZenlatroDesktopHelper
{
	/** Öffnet die Datei mit dem Programm des Systems; fehlt es, steht das im Log */
	public static void Open(File file)
	{
		try
		{
			Desktop.getDesktop().open(file);
		}
		catch (Exception e)
		{
			LogHelper.LogError("Kein Programm zum Öffnen von " + file.getPath() + ": " + e.getLocalizedMessage());
		}
	}
}
