/*
 * Button control that tags its button with the PictureButton style class so stylesheets can target
 * it; SetImage only delegates to ButtonControl.
 */
package de.zenlatro.fx.control;

import javafx.scene.control.ButtonBase;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public class PictureButtonControl extends ButtonControl
{	
	private final ImageView m_hoover_image = null;

	public PictureButtonControl(ButtonBase buttonBase)
	{
		super(buttonBase);
		buttonBase.getStyleClass().add("PictureButton");
	}

	@Override
	public ButtonControl SetImage(Image image)
	{
		super.SetImage(image);
		return this;
	}
}
