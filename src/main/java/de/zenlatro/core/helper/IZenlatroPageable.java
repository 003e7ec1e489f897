/*
 * Content that reports its page count and renders each page as an image.
 */
package de.zenlatro.core.helper;

import java.awt.image.BufferedImage;

public interface IZenlatroPageable
{
	int getNumberOfPages();

	BufferedImage getImage(int pageindex);
}
