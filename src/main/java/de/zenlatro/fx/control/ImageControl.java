/*
 * Wraps an ImageView and sets its image either directly or through ImageCache lookups by PNG icon
 * name, by path or by ZenlatroIcon. The ZenlatroIcon overload resolves through ImageCache.GetImage
 * and then hands the result to the Image overload.
 */
package de.zenlatro.fx.control;

import de.zenlatro.core.persistent.hilfsklassen.ZenlatroIcon;
import de.zenlatro.fx.util.ImageCache;

import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public class ImageControl extends ComponentControl 
{
	public ImageControl(ImageView component)
	{
		super(component);
	}
	public ImageView GetComponent()
	{
		return (ImageView) super.GetComponent();
	}
	public void SetIcon(String icon_name)
	{
		GetComponent().setImage(ImageCache.GetPngImage(icon_name));
	}
	public void SetImage(String full_image_path)
	{
		GetComponent().setImage(ImageCache.GetIconFromPath(full_image_path));
	}
	public void SetImage(ZenlatroIcon icon)
	{
		SetImage(ImageCache.GetImage(icon));
	}
	public void SetImage(Image image)
	{
		GetComponent().setImage(image);
	}
}
