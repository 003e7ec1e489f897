/*
 * Static scrolling helpers for ScrollPane that set the vertical value as a fraction from 0 to 1,
 * and find the nearest enclosing ScrollPane.
 */
package de.zenlatro.fx.helper;

import javafx.scene.Node;
import javafx.scene.control.ScrollPane;

public class ScrollHelper
{
	public static void EnsureVisible(ScrollPane scrollpane, Node node)
	{
		if ((scrollpane != null) && (node != null))
		{
			double height = scrollpane.getContent().getBoundsInLocal().getHeight();

			double viewport_height = scrollpane.getViewportBounds().getHeight();
			double viewport_y = scrollpane.getViewportBounds().getMinY();
			double y_max = node.getBoundsInParent().getMaxY();
			// Scrolls by the node's bottom edge as a fraction of the content height: a y_max of
			// 600 in content 1000 high gives 0.6.
			if (y_max > viewport_height)
			{
				scrollpane.setVvalue(y_max / height);
			}
			else
				if (y_max < -viewport_y)
				{
					scrollpane.setVvalue(y_max / height);
				}
		}
	}
	
	public static void ScrollToAnfang(ScrollPane scrollpane)
	{
		if (scrollpane!=null)
			scrollpane.setVvalue(0.0);
	}
	
	public static void ScrollToEnde(ScrollPane scrollpane)
	{
		if (scrollpane!=null)
			scrollpane.setVvalue(1.0);
	}
	
	public static ScrollPane GetScrollpaneParent(Node node)
	{
		Node parent = node;
		// Starts at the node itself and returns null when no ancestor is a ScrollPane.
		while ((parent!=null) && (parent instanceof ScrollPane == false) )
		{
			parent = parent.getParent();
		}
		return (ScrollPane)parent;
	}
}
