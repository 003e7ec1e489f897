/*
 * Converts between color types. JavaFX colors go through AWT, and the HTML form keeps only red,
 * green and blue.
 */
package de.zenlatro.core.helper;

import javafx.scene.paint.Color;

/**
 * Umwandlung zwischen JavaFX-, AWT- und HTML-Farben (#rrggbb)
 */
public class ColorHelper
{
	public static String ColorToHtmlString(java.awt.Color color)
	{
		// Alpha is dropped: AWT (255, 128, 0) gives "#ff8000".
		return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
	}

	public static String ColorToHtmlString(Color color)
	{
		return ColorToHtmlString(GetAwtColor(color));
	}

	public static java.awt.Color GetAwtColor(Color color)
	{
		// JavaFX components lie in 0..1, which matches AWT's float constructor: red 1.0, green
		// 0.5, blue 0 becomes (255, 128, 0).
		return new java.awt.Color((float) color.getRed(), (float) color.getGreen(), (float) color.getBlue(),
				(float) color.getOpacity());
	}

	public static Color GetFxColor(java.awt.Color color)
	{
		// AWT alpha 0..255 is scaled to JavaFX opacity 0..1, so 255 gives 1.0.
		return Color.rgb(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha() / 255.0);
	}

	public static Color HtmlStringToFxColor(String html_color)
	{
		return Color.web(html_color);
	}
}
