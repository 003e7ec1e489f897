/*
 * Creates context menu items whose click runs a given Runnable, ignoring the action event.
 */
package de.zenlatro.fx.helper;

import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;

public class MenuHelper
{
	static ContextMenu current_context = null;

	public static MenuItem GetItem(String name, Runnable action)
	{
		MenuItem item = new MenuItem(name);

		item.setOnAction(e ->
		{
			action.run();
		});
		return item;
	}
}
