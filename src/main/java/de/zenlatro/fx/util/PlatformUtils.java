/*
 * Maps a window button kind (close, maximize, iconify) and a ButtonState to a button image, with
 * one set of methods for Windows-style images and one for Mac-style images. Each method is a
 * switch that picks a classpath resource path under /de/zenlatro/fx/util/image/, passes it to
 * ImageCache.GetIconFromPath and returns that result unchanged. The regular state has no case of
 * its own, so it reaches the default branch, which loads the plain image without a state suffix.
 */
package de.zenlatro.fx.util;

import javafx.scene.image.Image;

/**
 * Diese Klasse stellt die "nativen" Icons für Maximieren, Schließen und Minimieren für
 * verschiedene Plattformen bereit.
 * 
 */
public class PlatformUtils {

	/**
	 * Visual states a caller passes in to choose an image variant. Each getter has its own case
	 * for hoover, pressed and disabled, and regular is served by the default branch. Passing null
	 * instead of a constant makes the switch throw a NullPointerException.
	 */
	public enum ButtonState
	{
		regular,
		hoover,
		pressed,
		disabled
	}

	/**
	 * Example: GetWinCloseImage(ButtonState.pressed) loads win_closebutton_pressed.png, while
	 * ButtonState.regular falls to default and loads win_closebutton.png.
	 */
	public static Image GetWinCloseImage(ButtonState btnstate)
	{
		switch (btnstate)
		{
			case hoover:
				return ImageCache.GetIconFromPath("/de/zenlatro/fx/util/image/win_closebutton_hoover.png");

			case pressed:
				return ImageCache.GetIconFromPath("/de/zenlatro/fx/util/image/win_closebutton_pressed.png");

			case disabled:
				return ImageCache.GetIconFromPath("/de/zenlatro/fx/util/image/win_closebutton_disabled.png");

			default:
				return ImageCache.GetIconFromPath("/de/zenlatro/fx/util/image/win_closebutton.png");
		}
	}

	public static Image GetWinMaximizeImage(ButtonState btnstate)
	{
		switch (btnstate)
		{
			case hoover:
				return ImageCache.GetIconFromPath("/de/zenlatro/fx/util/image/win_maxbutton_hoover.png");

			case pressed:
				return ImageCache.GetIconFromPath("/de/zenlatro/fx/util/image/win_maxbutton_pressed.png");

			case disabled:
				return ImageCache.GetIconFromPath("/de/zenlatro/fx/util/image/win_closebutton_disabled.png");

			default:
				return ImageCache.GetIconFromPath("/de/zenlatro/fx/util/image/win_maxbutton.png");
		}
	}

	public static Image GetWinIconifyImage(ButtonState btnstate)
	{
		switch (btnstate)
		{
			case hoover:
				return ImageCache.GetIconFromPath("/de/zenlatro/fx/util/image/win_iconbutton_hoover.png");

			case pressed:
				return ImageCache.GetIconFromPath("/de/zenlatro/fx/util/image/win_iconbutton_pressed.png");

			case disabled:
				return ImageCache.GetIconFromPath("/de/zenlatro/fx/util/image/win_closebutton_disabled.png");

			default:
				return ImageCache.GetIconFromPath("/de/zenlatro/fx/util/image/win_iconbutton.png");
		}
	}

	/**
	 * The Mac getters follow the same state-to-suffix scheme as the Windows ones, with file names
	 * starting with mac_ instead of win_.
	 */
	public static Image GetMacCloseImage(ButtonState btnstate)
	{		
		switch (btnstate)
		{
			case hoover:
				return ImageCache.GetIconFromPath("/de/zenlatro/fx/util/image/mac_closebutton_hoover.png");

			case pressed:
				return ImageCache.GetIconFromPath("/de/zenlatro/fx/util/image/mac_closebutton_pressed.png");

			case disabled:
				return ImageCache.GetIconFromPath("/de/zenlatro/fx/util/image/mac_closebutton_disabled.png");

			default:
				return ImageCache.GetIconFromPath("/de/zenlatro/fx/util/image/mac_closebutton.png");
		}
	}

	public static Image GetMacMaximizeImage(ButtonState btnstate)
	{		
		switch (btnstate)
		{
			case hoover:
				return ImageCache.GetIconFromPath("/de/zenlatro/fx/util/image/mac_maxbutton_hoover.png");

			case pressed:
				return ImageCache.GetIconFromPath("/de/zenlatro/fx/util/image/mac_maxbutton_pressed.png");

			case disabled:
				return ImageCache.GetIconFromPath("/de/zenlatro/fx/util/image/mac_closebutton_disabled.png");

			default:
				return ImageCache.GetIconFromPath("/de/zenlatro/fx/util/image/mac_maxbutton.png");
		}
	}

	public static Image GetMacIconifyImage(ButtonState btnstate)
	{		
		switch (btnstate)
		{
			case hoover:
				return ImageCache.GetIconFromPath("/de/zenlatro/fx/util/image/mac_iconbutton_hoover.png");

			case pressed:
				return ImageCache.GetIconFromPath("/de/zenlatro/fx/util/image/mac_iconbutton_pressed.png");

			case disabled:
				return ImageCache.GetIconFromPath("/de/zenlatro/fx/util/image/mac_closebutton_disabled.png");

			default:
				return ImageCache.GetIconFromPath("/de/zenlatro/fx/util/image/mac_iconbutton.png");
		}
	}	
}
