/*
 * Wraps a JavaFX Menu and builds it from item controls, recording every appended item control and
 * every submenu it creates so that ClearItemsAndDisconnect can empty the menu and drop action
 * connections down the whole submenu tree. The static copy helpers build separate JavaFX menus
 * that repeat the text, state and handlers of an existing one without moving the original items.
 */
package de.zenlatro.fx.control;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.image.ImageView;

public class MenuControl extends MenuItemControl
{
	/**
	 * Item controls added by Append; Remove takes them out again. Being a HashSet, it holds each
	 * control once however often it is appended.
	 */
	HashSet<MenuItemControl> menu_item_control_list = new HashSet<>();
	/**
	 * Submenus created by AppendSubMenu, emptied recursively by ClearItemsAndDisconnect.
	 */
	HashSet<MenuControl> menu_control_list = new HashSet<>();

	public MenuControl(Menu menu)
	{
		super(menu);
	}

	public MenuControl(String anzeigename)
	{
		this(new Menu(anzeigename));
	}

	@Override
	public Menu GetComponent()
	{
		return (Menu)m_menu_item;
	}
	
	public MenuItemControl Append(String menu_text, Object receiver, String slot)
	{
		MenuItemControl menu_item = new MenuItemControl(menu_text);
		menu_item.ConnectClicked(receiver,slot);
		Append(menu_item);
		return menu_item;
	}
	
	public MenuItemControl Append(String menu_text, Runnable call)
	{
		MenuItemControl menu_item = new MenuItemControl(menu_text);
		menu_item.ConnectClicked(call);
		Append(menu_item);
		return menu_item;
	}

	public MenuItemControl Append(MenuItemControl menu_item)
	{
		GetComponent().getItems().add(menu_item.GetComponent());
		menu_item_control_list.add(menu_item);
		return menu_item;
	}

	public MenuItemControl Append(MenuItemControl menu_item, int index)
	{
		GetComponent().getItems().add(index, menu_item.GetComponent());
		menu_item_control_list.add(menu_item);
		return menu_item;
	}

	public MenuItemControl AppendAfter(MenuItemControl menu_item, MenuItemControl after_item)
	{
		List<MenuItem> menu_item_list = GetComponent().getItems();
		// A null after_item looks up null, which gives -1 and so appends at the end, as does an
		// item not in this menu. With items A, B, C and after_item B, the index is 1 and the new
		// item goes to position 2.
		int index = menu_item_list.indexOf(after_item == null ? null : after_item.GetComponent());
		if (index < 0 || index == menu_item_list.size())
		{
			Append(menu_item);
		}
		else
		{
			Append(menu_item,index+1);
		}
		return menu_item;
	}
	
	public MenuControl AppendSubMenu(String submenu)
	{
		MenuControl submenu_control = new MenuControl(submenu);
		GetComponent().getItems().add(submenu_control.GetComponent());
		menu_control_list.add(submenu_control);
		return submenu_control;
	}

	public void Remove(MenuItemControl menu_item)
	{
		GetComponent().getItems().remove(menu_item.GetComponent());
		menu_item_control_list.remove(menu_item);
	}

	public void ClearItemsAndDisconnect()
	{
		// The JavaFX items go first, then each recorded control is disconnected, and the sets are
		// cleared only after the loops so that no set changes while it is iterated.
		GetComponent().getItems().clear();
		for (MenuItemControl item_control : menu_item_control_list)
		{
			item_control.Disconnect();
		}
		menu_item_control_list.clear();

		for (MenuControl submenu : menu_control_list)
		{
			submenu.ClearItemsAndDisconnect();
		}
		menu_control_list.clear();
	}
	
	private static void copyMenuItemProperties(MenuItem original, MenuItem copy)
	{
		// The graphic is rebuilt rather than shared because a scene-graph node can have only one
		// parent; cloneNode handles only ImageView graphics, so any other graphic is left off the
		// copy. The action handler is the same object, so clicking a copy runs the original item's
		// handler.
		copy.setGraphic(cloneNode(original.getGraphic()));
		copy.setDisable(original.isDisable());
		copy.setVisible(original.isVisible());
		copy.setMnemonicParsing(original.isMnemonicParsing());
		copy.setAccelerator(original.getAccelerator());
		copy.setOnAction(original.getOnAction());
		copy.setOnMenuValidation(original.getOnMenuValidation());
		copy.setId(original.getId());
		copy.setStyle(original.getStyle());
	}

	public List<MenuItem> copyMenuItems()
	{
		List<MenuItem> copy_list =  new LinkedList<>();
		for (MenuItem item : GetComponent().getItems())
		{
			if (item instanceof Menu menu)
			{
				copy_list.add(copyMenu(menu));
			}
			else if (item instanceof SeparatorMenuItem)
			{
				copy_list.add(new SeparatorMenuItem());
			}
			else
			{
				MenuItem newItem = new MenuItem(item.getText());
				copyMenuItemProperties(item, newItem);
				copy_list.add(newItem);
			}
		}
		return copy_list;
	}
	
	public Menu CopyMenu()
	{
		return copyMenu(GetComponent());
	}
	
	public static Menu copyMenu(Menu originalMenu)
	{
		// Recurses through nested Menu children, so the whole submenu tree is copied; separators
		// are recreated empty.
		Menu newMenu = new Menu(originalMenu.getText());
		copyMenuItemProperties(originalMenu, newMenu);

		for (MenuItem item : originalMenu.getItems())
		{
			if (item instanceof Menu menu)
			{
				newMenu.getItems().add(copyMenu(menu));
			}
			else if (item instanceof SeparatorMenuItem)
			{
				newMenu.getItems().add(new SeparatorMenuItem());
			}
			else
			{
				MenuItem newItem = new MenuItem(item.getText());
				copyMenuItemProperties(item, newItem);
				newMenu.getItems().add(newItem);
			}
		}
		return newMenu;
	}

	private static Node cloneNode(Node node)
	{
		if (node == null)
		{
			return null;
		}

		if (node instanceof ImageView originalImageView)
		{
			ImageView newImageView = new ImageView(originalImageView.getImage());
			newImageView.setFitWidth(originalImageView.getFitWidth());
			newImageView.setFitHeight(originalImageView.getFitHeight());
			return newImageView;
		}
		else
		{
			return null;
		}
	}
}
