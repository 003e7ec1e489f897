/*
 * The Swing-side image cache: ImageIcons are held in one static map and BufferedImages in another,
 * each keyed by the exact name passed in. Icon lookups resolve classpath resources under /icons/
 * or take the path as given, and image lookups can also read plain files. Misses are never cached,
 * so a missing name is looked up again on every call and yields a fresh empty ImageIcon or a 1x1
 * transparent image.
 */
package de.zenlatro.fx.util;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public class PixmapCache {

	/**
	 * Filled by GetIcon and GetIconFromPath, so the same name reaches the same entry through
	 * either method.
	 */
	public static HashMap<String, ImageIcon> m_icon_cache = new HashMap<String, ImageIcon>();

	/**
	 * Shared by GetImage, GetImageFromPath and GetImageFromFile, so an image loaded under a name
	 * by one of them is returned as is by the others.
	 */
	public static HashMap<String, BufferedImage> m_image_cache = new HashMap<String, BufferedImage>();

	public static ImageIcon GetIcon(String name) {
		if (m_icon_cache.containsKey(name)) {
			return m_icon_cache.get(name);
		}

		final URL imageURL = PixmapCache.class.getResource("/icons/" + name);
		if (imageURL != null) {
			try {
				final ImageIcon icon = new ImageIcon(imageURL);
				m_icon_cache.put(name, icon);
				return icon;
			} catch (Exception e) {
				e.printStackTrace();
				return GetLeerIcon();
			}
		} else {
			return GetLeerIcon();
		}
	}

	public static ImageIcon GetIconFromPath(String name) {
		if (m_icon_cache.containsKey(name)) {
			return m_icon_cache.get(name);
		}

		final URL imageURL = PixmapCache.class.getResource(name);
		if (imageURL != null) {
			try {
				final ImageIcon icon = new ImageIcon(imageURL);
				m_icon_cache.put(name, icon);
				return icon;
			} catch (Exception e) {
				e.printStackTrace();
				return GetLeerIcon();
			}
		} else {
			return GetLeerIcon();
		}
	}

	public static ImageIcon GetPixmap(String name) {
		return GetIcon(name);
	}

	public static ImageIcon GetLeerPixmap() {
		return new ImageIcon();
	}

	public static ImageIcon GetLeerIcon() {
		return new ImageIcon();
	}
	
	public static BufferedImage GetImage(String name) {
        // Null or empty names return null rather than the placeholder image.
        if ((name == null) || name.isEmpty()) {
            return null;
        }

        if (m_image_cache.containsKey(name)) {
            return m_image_cache.get(name);
        }

        try {
            // If the resource is missing, getResource yields null and ImageIO.read then throws,
            // which the catch below handles.
            BufferedImage image = ImageIO.read(PixmapCache.class.getResource("/icons/" + name));
            m_image_cache.put(name, image);
            return image;
        } catch (Exception e) {
            System.out.println(String.format("PixmapCache.GetImage: %s nicht gefunden", name));
            // The placeholder is one transparent ARGB pixel and is not cached.
            return new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        }

    }

	
	public static BufferedImage GetImageFromPath(String name) {
        if ((name == null) || name.isEmpty()) {
            return null;
        }

        if (m_image_cache.containsKey(name)) {
            return m_image_cache.get(name);
        }

        try {
            // The name is used as given, so it resolves relative to this package unless it starts
            // with a slash.
            BufferedImage image = ImageIO.read(PixmapCache.class.getResource(name));
            m_image_cache.put(name, image);
            return image;
        } catch (Exception e) {
            System.out.println(String.format("PixmapCache.GetImage: %s nicht gefunden", name));
            return new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        }

    }

	
	

	public static BufferedImage GetImageFromFile(String name) {
        if ((name == null) || name.isEmpty()) {
            return null;
        }

        if (m_image_cache.containsKey(name)) {
            return m_image_cache.get(name);
        }

        try {
            // A relative name is resolved against the working directory.
            BufferedImage image = ImageIO.read(new File(name));
            m_image_cache.put(name, image);
            return image;
        } catch (Exception e) {
            System.out.println(String.format("PixmapCache.GetImage: %s nicht gefunden", name));
            return new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        }

    }


}
