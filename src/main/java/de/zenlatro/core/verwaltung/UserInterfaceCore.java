/*
 * Prints HTML text on the default print service. When no default printer exists, or printing
 * fails, this is logged and not thrown.
 */
package de.zenlatro.core.verwaltung;

import de.zenlatro.config.local.LogHelper;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.JEditorPane;

public class UserInterfaceCore
{
	/** Druckt einen (HTML-)Text ohne Rückfrage auf dem Standarddrucker */
	public static void PrintText(String text)
	{
		PrintService drucker = PrintServiceLookup.lookupDefaultPrintService();
		if (drucker == null)
		{
			LogHelper.Log("Kein Drucker eingerichtet, der Text wird nicht gedruckt");
			return;
		}
		try
		{
			// No header, no footer, no print dialog, no attributes and a non-interactive job, so
			// the text goes straight to drucker.
			new JEditorPane("text/html", text).print(null, null, false, drucker, null, false);
		}
		catch (Exception e)
		{
			LogHelper.Error("Drucken fehlgeschlagen: ", e);
		}
	}
}
