/*
 * Stores and restores a window's position and size through LocalConfig, using the window's name as
 * the key suffix. RememberFxFensterPos writes the four numbers, and ReadFxFensterPos reads them
 * back and applies them.
 */
package de.zenlatro.core.config;

import javafx.geometry.Dimension2D;
import javafx.geometry.Point2D;

/**
 * Merkt sich Lage und Größe eines Fensters unter seinem Namen (Schlüssel FENSTER.name = x;y;breite;höhe), eines ohne Namen nicht
 */
public class AnsichtConfig
{
	private static final AnsichtConfig m_config = new AnsichtConfig();

	public static AnsichtConfig GetAnsichtConfig()
	{
		return m_config;
	}

	public void ReadFxFensterPos(IFXScreenRectangle window, String name)
	{
		if (name.isEmpty())
			return;
		String[] werte = LocalConfig.GetKey("FENSTER." + name).split(";");
		// A key that is not set reads as "", which splits into one element, so it stops here like
		// any malformed entry.
		if (werte.length != 4)
			return;
		try
		{
			Dimension2D min = window.GetMinimumSize();
			window.SetLocation(new Point2D(Double.parseDouble(werte[0]), Double.parseDouble(werte[1])));
			// A stored size below the window's minimum is raised to that minimum: a stored width
			// of 200 with a minimum of 400 gives 400.
			window.SetSize(new Dimension2D(Math.max(min.getWidth(), Double.parseDouble(werte[2])),
					Math.max(min.getHeight(), Double.parseDouble(werte[3]))));
		}
		catch (NumberFormatException e)
		{
		}
	}

	public void RememberFxFensterPos(IFXScreenRectangle window, String name)
	{
		if (name.isEmpty())
			return;
		Point2D pos = window.GetLocation();
		Dimension2D size = window.GetSize();
		LocalConfig.SetKey("FENSTER." + name,
				pos.getX() + ";" + pos.getY() + ";" + size.getWidth() + ";" + size.getHeight());
	}
}
