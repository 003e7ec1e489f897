package de.zenlatro.core.persistent.hilfsklassen;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.Icon;

/**
 * Icon aus einem oder mehreren Bildern (Namen durch ';' getrennt) unter /icons/ im Classpath,
 * oder mit absolutem Pfad. Ein fehlendes oder nicht lesbares Bild ergibt ein leeres Bild.
 */
public class ZenlatroIcon implements Icon
{
	private final List<String> m_image_list = new LinkedList<String>();
	private int m_size = 16;
	private BufferedImage m_icon_image = null;

	/**
	 * Blank entries are dropped and names are trimmed, so "a.png; ;b.png" yields two images. A
	 * null argument throws.
	 */
	public ZenlatroIcon(String names)
	{
		for (String name : names.split(";"))
			if (!name.isBlank())
				m_image_list.add(name.trim());
	}

	public ZenlatroIcon Copy()
	{
		// The cache is not carried over, so the copy reads its images again at the same size.
		return new ZenlatroIcon(String.join(";", m_image_list)).SetPresentationSize(m_size);
	}

	public ZenlatroIcon SetPresentationSize(int size)
	{
		m_size = size;
		// Clearing the cache makes the next paint read the images at the new size.
		m_icon_image = null;
		return this;
	}

	public boolean IsEmpty()
	{
		return m_image_list.isEmpty();
	}

	public List<String> GetIconImageList()
	{
		return m_image_list;
	}

	public String GetFirstImage()
	{
		return IsEmpty() ? "" : m_image_list.get(0);
	}

	/** Das Bild wird einmal je Größe gelesen, nicht bei jedem Zeichnen */
	public BufferedImage GetIconImage()
	{
		// The cached image is returned until the size changes.
		if (m_icon_image != null)
			return m_icon_image;
		BufferedImage icon_image = new BufferedImage(m_size, m_size, BufferedImage.TYPE_INT_ARGB);
		// mehrere Bilder liegen übereinander, das erste zuunterst
		for (String name : m_image_list)
		{
			// A leading slash means a full classpath path. Any other name is looked up under
			// /icons/.
			String path = name.startsWith("/") ? name : "/icons/" + name;
			try (InputStream in = ZenlatroIcon.class.getResourceAsStream(path))
			{
				// A missing resource or an unreadable format leaves that layer transparent.
				BufferedImage image = (in == null) ? null : ImageIO.read(in);
				if (image != null)
					icon_image.getGraphics().drawImage(image.getScaledInstance(m_size, m_size, Image.SCALE_SMOOTH), 0, 0, null);
			}
			catch (Exception e)
			{
			}
		}
		m_icon_image = icon_image;
		return icon_image;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		g.drawImage(GetIconImage(), x, y, c);
	}

	@Override
	public int getIconWidth()
	{
		return m_size;
	}

	@Override
	public int getIconHeight()
	{
		return m_size;
	}
}
