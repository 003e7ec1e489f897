/*
 * Loads JavaFX images from classpath resources, files or AWT images, and keeps classpath loads in
 * one static map keyed by the name passed in. GetPngImage, GetImage and GetIconFromPath share that
 * map, so whichever method loads a name first decides what later calls get for that name. Failed
 * lookups are not cached and return a blank image instead.
 */
package de.zenlatro.fx.util;

import de.zenlatro.core.helper.StringHelper;
import de.zenlatro.core.persistent.hilfsklassen.ZenlatroIcon;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.HashMap;

import javafx.embed.swing.SwingFXUtils;
import javafx.scene.image.Image;
import javafx.scene.image.WritableImage;

public class ImageCache {

    /**
     * Shared blank image returned by GetPngImage and GetLeerIcon; it is created once in the static
     * initializer.
     */
    static Image m_leer_image = null;
    public static HashMap<String, Image> m_image_cache = new HashMap<>();
    
    static {
        m_leer_image = GetLeerImage();
    }
    
    public static Image GetPngImage(String name) {
        if (StringHelper.IsEmpty(name)) {
            return GetLeerIcon();
        }
        var path_name = name;
        // Names without a leading slash resolve under /icons/, e.g. a.png becomes /icons/a.png,
        // while the cache key stays the unprefixed name.
        if (!path_name.startsWith("/")) {
            path_name = "/icons/" + name;
        }
        
        if (m_image_cache.containsKey(name)) {
            return m_image_cache.get(name);
        }
        
        try {
            var icon = new Image(ImageCache.class.getResourceAsStream(path_name));
            m_image_cache.put(name, icon);
            return icon;
        } catch (Exception e) {
            e.printStackTrace();
            return GetLeerIcon();
        }
    }
    
    public static Image GetLeerIcon() {
        return m_leer_image;
    }

    public static Image GetImage(String name) {
        if (m_image_cache.containsKey(name)) {
            return m_image_cache.get(name);
        }

        final URL imageURL = ImageCache.class.getResource("/icons/" + name);
        if (imageURL != null) {
            try {
            	// Passing false requests synchronous loading, so the image is complete when it is
            	// returned.
            	var icon = new Image(imageURL.toExternalForm(), false);
                m_image_cache.put(name, icon);
                return icon;
            } catch (Exception e) {
            	e.printStackTrace();
                // Unlike GetPngImage, failures here return a fresh 16x16 blank rather than the
                // shared one.
                return GetLeerImage();
            }
        } else {
            return GetLeerImage();
        }
    }

    public static Image GetIconFromPath(String name) {
        if (m_image_cache.containsKey(name)) {
            return m_image_cache.get(name);
        }

        return GetImageFromPathIntern(name);
    }

    private static Image GetImageFromPathIntern(String name) {
        // Class.getResource resolves names without a leading slash relative to this class's
        // package.
        final URL imageURL = ImageCache.class.getResource(name);
        if (imageURL != null) {
            try {
            	var icon = new Image(imageURL.toExternalForm());
                m_image_cache.put(name, icon);
                return icon;
            } catch (Exception e) {
            	e.printStackTrace();
                return GetLeerImage();
            }
        } else {
            return GetLeerImage();
        }
    }

    public static Image GetLeerImage() {        
    	return new WritableImage(16, 16);
    }

    public static Image LoadFromFile(String filename) {
    	// The result is not cached, so each call reads the file again.
    	return new Image(new File(filename).toURI().toString());
    }

    public static Image GetImage(final ZenlatroIcon icon) {
   		return AwtImageToJavaFX(icon.GetIconImage());
    }
    
    public static Image AwtImageToJavaFX(BufferedImage awtImage) {
        // Passing null lets SwingFXUtils allocate a new writable image sized to the source.
        return SwingFXUtils.toFXImage(awtImage, null);
    }
}
