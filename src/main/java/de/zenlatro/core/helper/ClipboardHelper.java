/*
 * Copies the system clipboard's text into a ClipInfo, or returns an empty ClipInfo when no string
 * flavour is offered.
 */
package de.zenlatro.core.helper;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;

/**
 * Liest die Zwischenablage des Systems (blockierend, daher nicht im FX-Thread aufrufen)
 */
public class ClipboardHelper
{
	public static class ClipInfo
	{
		private final String m_text;

		public ClipInfo(String text)
		{
			m_text = text;
		}

		public static ClipInfo empty()
		{
			return new ClipInfo("");
		}

		public String GetText()
		{
			return m_text;
		}
	}

	public static ClipInfo GetClipboardInfo() throws Exception
	{
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		// Without this check, getData would throw UnsupportedFlavorException for content that has
		// no text.
		if (!clipboard.isDataFlavorAvailable(DataFlavor.stringFlavor))
			return ClipInfo.empty();
		// An UnsupportedFlavorException or IOException from getData reaches the caller through
		// throws Exception.
		return new ClipInfo((String) clipboard.getData(DataFlavor.stringFlavor));
	}
}
