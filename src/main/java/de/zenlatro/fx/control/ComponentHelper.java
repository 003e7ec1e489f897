/*
 * Static tooltip and icon helpers for JavaFX controls. The tooltip methods accept a null control
 * and return "" or do nothing; blank text removes the tooltip instead of showing an empty one.
 */
package de.zenlatro.fx.control;

import de.zenlatro.core.persistent.hilfsklassen.ZenlatroIcon;
import de.zenlatro.fx.util.ImageCache;

import javafx.scene.control.ButtonBase;
import javafx.scene.control.Control;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public class ComponentHelper
{
	public static String GetToolTip(Control control)
	{
		if(control==null)
			return "";
		
		Tooltip tip = control.getTooltip();
		if(tip!=null)
			return tip.getText();
		
		return "";
	}
	
	public static void SetToolTip(Control control,String text)
	{
		if(control==null) return;
		
		// Whitespace-only text such as "  " counts as blank and clears the tooltip.
		if(text==null || text.trim().isEmpty())
    	{
			control.setTooltip(null);
    	}
    	else
    	{
    		// An existing Tooltip is reused; a new one is created only when none is set.
    		if(control.getTooltip()==null)
    			control.setTooltip( new Tooltip() );
    		
    		control.getTooltip().setText(text);
    	}
	}
	
	public static void ClearToolTip(Control control)
	{
		if(control==null) return;
		
    	control.setTooltip(null);
	}
	
	public static void SetIcon(ButtonBase button,ZenlatroIcon icon)
	{
    	// The image comes from the shared cache, but each call wraps it in a fresh ImageView.
    	Image image= ImageCache.GetImage(icon);
    	button.setGraphic( new ImageView(image) );
	}
}
