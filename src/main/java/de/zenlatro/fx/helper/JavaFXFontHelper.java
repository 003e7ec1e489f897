/*
 * Loads the bundled TTF fonts from the classpath into JavaFX, skipping the loading once a full
 * pass has succeeded.
 */
package de.zenlatro.fx.helper;

import java.io.InputStream;

import javafx.scene.text.Font;

public class JavaFXFontHelper
{
	private static boolean m_init = false;

	public static void RegisterFonts()
	{
		// This is set before the early return, so every call sets the text property, even after
		// the fonts are loaded.
		System.setProperty("prism.text", "hb");
		if (m_init)
			return;
		try
		{
			RegisterFont("font/Nunito-Regular.ttf");
			RegisterFont("font/Nunito-Bold.ttf");
			RegisterFont("font/Nunito-Light.ttf");

			RegisterFont("font/SourceSansPro-Regular.ttf");
			RegisterFont("font/SourceSansPro-SemiBold.ttf");

			RegisterFont("font/RobotoMono-Regular.ttf");
			RegisterFont("font/Roboto-Regular.ttf");
			RegisterFont("font/RobotoMono-Bold.ttf");
			RegisterFont("font/RobotoMono-Italic.ttf");

			// Set only after all fonts load. Any failure prints the trace and leaves it false, so
			// the next call retries the whole list, including fonts that already loaded.
			m_init = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static Font RegisterFont(String fontName) throws Exception
	{
		// Load the font from the resources directory
		InputStream fontStream = JavaFXFontHelper.class.getClassLoader().getResourceAsStream(fontName);
		if (fontStream == null)
		{
			throw new Exception("Font file not found: " + fontName);
		}
		// Load the font into JavaFX
		Font font = Font.loadFont(fontStream, 12); // Load with a default size (e.g., 12)
		if (font == null)
		{
			throw new Exception("Failed to load font: " + fontName);
		}
		System.out.println("Font registered: " + font.getName());
		return font;
	}
}
