/*
 * Wraps one JavaFX ContextMenu and offers helpers that append entries to its item list: action
 * items with an icon and description, text items wired to a receiver and slot, label and hint
 * items, separators and submenus. It then shows the menu at the mouse pointer or at an offset from
 * a node. A static set records each menu shown through ShowPopup. CloseOldContextMenu hides and
 * forgets all of them, and it runs before every ShowPopup and whenever a wrapped menu auto-hides,
 * so a new popup replaces those opened earlier through this class.
 */
package de.zenlatro.fx.control;

import de.zenlatro.core.persistent.hilfsklassen.ZenlatroIcon;
import de.zenlatro.fx.components.ItemNode;
import de.zenlatro.fx.helper.MenuHelper;
import de.zenlatro.util.WeakHashSet;

import java.awt.MouseInfo;
import java.awt.Point;
import java.util.List;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.geometry.Bounds;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Control;
import javafx.scene.control.CustomMenuItem;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;

public class PopmenuControl {

	/**
	 * Shared by every instance; filled by ShowPopup through AddContextMenu and emptied only by
	 * CloseOldContextMenu.
	 */
	static WeakHashSet<ContextMenu> m_weak_old_controlset = new WeakHashSet<ContextMenu>();
	
	/**
	 * Called right after each show, so the next ShowPopup or auto-hide can close this menu.
	 */
	static void AddContextMenu(ContextMenu menu)
	{
		m_weak_old_controlset.add(menu);
	}
	
	/**
	 * Hides every recorded menu and then empties the set, so each menu is hidden once per
	 * registration.
	 */
	public static void CloseOldContextMenu()
	{
		for (ContextMenu contextMenu : m_weak_old_controlset) {
			contextMenu.hide();
		}
		
		m_weak_old_controlset.clear();
	}
	
	/**
	 * The wrapped menu; every Add method appends to or inserts into its item list, and the submenu
	 * variants append to the given MenuControl instead.
	 */
	ContextMenu m_context_menu = null;

	/**
	 * Auto-hide lets the menu close on its own. The auto-hide handler also closes every other menu
	 * recorded by ShowPopup, so closing one popup tears down the rest as well.
	 */
	public PopmenuControl(ContextMenu context_menu) {
		m_context_menu = context_menu;
		m_context_menu.setAutoHide(true);
		m_context_menu.setStyle("-fx-font-weight:normal");
	
        m_context_menu.setOnAutoHide(new EventHandler<Event>() {
            @Override
            public void handle(Event event) {
            	CloseOldContextMenu();
            }
        });
	}

	public PopmenuControl()
	{
		this(new ContextMenu());
	}
	
	/**
	 * Attaches the menu as the control's regular context menu, so JavaFX opens it on its own. Such
	 * openings bypass ShowPopup and are not recorded in the static set.
	 */
	public PopmenuControl(Control control)
	{
		this();
		control.setContextMenu(m_context_menu);
	}
	
	/**
	 * Builds an ItemNode showing the action's text as title, a fixed link icon and the action's
	 * description, and uses it as the graphic of a MenuItem whose text is null, so only the node
	 * is visible. MenuItemControl binds the action to that item.
	 */
	public void AddAction(FxAction action)
	{

		ItemNode.ItemNodeDisplayParam display_param = new ItemNode.ItemNodeDisplayParam();
		display_param.m_fixed_cell_height = false;
		display_param.m_item_pos = ItemNode.ItemPos.Top;
		display_param.m_icon_gap = 2;
		display_param.m_titel_content_gap = 2;
		display_param.m_content_color = Color.color(0.55, 0.6, 0.65);
		
		ItemNode node = new ItemNode(display_param);
		MenuItem custom_item = new MenuItem();
		custom_item.setText(null);
		custom_item.setGraphic(node);
		
		MenuItemControl menu_item_control =  new MenuItemControl(custom_item);
		menu_item_control.SetAction(action) ;
		
		node.SetTitel(action.GetText());
		node.SetIcon(new ZenlatroIcon("/de/zenlatro/fx/util/image/menu_link.png"));
		node.SetContent(action.GetDiscription());
		
		node.setPrefWidth(200);
		// The preferred height comes from ItemNode's own calculation for a content width of 184
		// (200 − 2·8), while the node itself is 200 wide.
		node.CalcPrefHeightForWidth(200-2*8);
		node.setPrefHeight(node.GetCalculatedNodeHeight());
		
		node.layout();
		// Mouse-transparent, so presses fall through the node to the menu item that carries the
		// action.
		node.setMouseTransparent(true);
			
		m_context_menu.getItems().add(custom_item);
		// Set again on every AddAction call. Auto-fix keeps the menu inside the screen, and Escape
		// closes it.
		m_context_menu.setAutoFix(true);
		m_context_menu.setHideOnEscape(true);
	}
	
	public void AddMenuItem(MenuItemControl item)
	{
		m_context_menu.getItems().add(item.GetComponent());
	}
	
	/**
	 * Creates an item that calls slot on receiver when clicked, appends it to the top level, and
	 * returns it for further setup.
	 */
	public MenuItemControl AddMenuItem(String menuitemtext, Object receiver, String slot) {
		
		MenuItemControl menu_item = new MenuItemControl(menuitemtext);
		menu_item.ConnectClicked(receiver, slot);
		AddMenuItem(menu_item);
		return menu_item;
	}

	/**
	 * Passes bold_item straight to SetHinweisItem; the overload without it passes -1 instead.
	 */
	public MenuItemControl AddHinweisItem(int bold_item, String ... einträge) 
	{
		MenuItemControl menu_item = new MenuItemControl();
		menu_item.SetHinweisItem(bold_item, einträge);
		AddMenuItem(menu_item);
		return menu_item;
	}

	public MenuItemControl AddLabelItem(String eintrag) 
	{
		return AddLabelItem(eintrag, Color.BLACK, Color.WHITE );
	}
	
	/**
	 * Puts a wrapping Label into a CustomMenuItem and colours it through inline CSS.
	 * Color.toString gives a form like "0x000000ff" for black, and replacing "0x" makes it the CSS
	 * hex "#000000ff". Each block appends to the label's current style with a leading "; ", so the
	 * first rule follows an empty style.
	 */
	public MenuItemControl AddLabelItem(String eintrag, Color foreground_color, Color background_color) 
	{
		CustomMenuItem item = new CustomMenuItem();
		Label label = new Label(eintrag);
		label.setWrapText(true);
		item.setContent(label);
		
		{
			String previousStyle = label.getStyle();
			label.setStyle(previousStyle + "; -fx-text-fill: " + foreground_color.toString().replace("0x", "#") + ";");
		}

		{
			String previousStyle = label.getStyle();
			label.setStyle(previousStyle + "; -fx-background-color: " + background_color.toString().replace("0x", "#") + ";");
		}
		
		MenuItemControl menu_item = new MenuItemControl(item);
		AddMenuItem(menu_item);
		return menu_item;
	}

	public MenuItemControl AddHinweisItem(String ... einträge) 
	{
		MenuItemControl menu_item = new MenuItemControl();
		menu_item.SetHinweisItem(-1, einträge);
		AddMenuItem(menu_item);
		return menu_item;
	}

	/**
	 * Uses MenuMapControl, which carries a data value. The slot is connected with an Object
	 * parameter type and data is stored as the item's param, which GetData reads back.
	 */
	public MenuItemControl AddMenuItem(String menuitemtext,  Object receiver, String slot, Object data) {
		
		MenuMapControl menu_item = new MenuMapControl(menuitemtext);
		menu_item.ConnectClicked(receiver, slot, Object.class );
		menu_item.SetParam(data);
		AddMenuItem(menu_item);
		
		return menu_item;
	}
	
	public void AddSeparator() {
		m_context_menu.getItems().add(new SeparatorMenuItem());
	}
	
	public MenuControl AddMenu(String menutext) 
	{
		MenuControl menu = new MenuControl(menutext);
		m_context_menu.getItems().add(menu.GetComponent());
		return menu;
	}

	
	/**
	 * Same as the receiver/slot overload, but appends to the given menu instead of the top level.
	 */
	public MenuItemControl AddMenuItem(MenuControl menu, String menuitemtext,  Object receiver, String slot) {
		
		MenuItemControl menu_item = new MenuItemControl(menuitemtext).ConnectClicked(receiver, slot);
		menu.Append(menu_item);
		return menu_item;
	}

	
	/**
	 * MenuHelper builds the item that runs runnable. It returns the raw MenuItem rather than a
	 * MenuItemControl wrapper.
	 */
	public MenuItem AddMenuItem(String text, Runnable runnable) {
		
		MenuItem item = MenuHelper.GetItem(text, runnable);
		m_context_menu.getItems().add(item);

		return item;
	}
	

	public MenuItemControl AddMenuItem(MenuControl menu, String menuitemtext,  Object receiver, String slot, Object data) {
		
		MenuMapControl menu_item = new MenuMapControl(menuitemtext);
		menu_item.ConnectClicked(receiver, slot, Object.class );
		menu_item.SetParam(data);
		menu.Append(menu_item);
		
		return menu_item;
	}
	
	public void AddSeparator(MenuControl menu) {
		menu.GetComponent().getItems().add(new SeparatorMenuItem());
	}
	
	
	public MenuControl AddSubmenu(MenuControl menu, String submenutext) {
		return AddSubmenu(menu, submenutext, null, null);
	}


	/**
	 * A hover connection is made only when hoover_slot is non-null. The two-argument overload
	 * passes nulls, so it never connects one.
	 */
	public MenuControl AddSubmenu(MenuControl menu, String submenutext, Object hoover_receiver, String hoover_slot) {
		
		MenuControl submenu_item = new MenuControl(submenutext);
		menu.Append(submenu_item);
		if (hoover_slot != null)
			submenu_item.ConnectHoover(hoover_receiver, hoover_slot);

		return submenu_item;
	}

	
	public void ClearSubmenu(MenuControl submenu) {
		
		submenu.ClearItemsAndDisconnect();
	}

	public void ConnectPressed(MenuItemControl menuitem, Object receiver, String slot) {
		menuitem.ConnectClicked(receiver, slot);
	}

	private void ConnectHoover(MenuItemControl menuitem, Object receiver, String slot) {

		menuitem.ConnectHoover(receiver, slot);
	}


	public void Disconnect(MenuItemControl menuitem) {

		menuitem.Disconnect();
	}



	
	public void ShowPopup(ComponentControl component)
	{
		ShowPopup(component.GetComponent());
	}

	public void ShowPopup(ComponentControl component, double x_off, double y_off)
	{
		ShowPopup(component.GetComponent(), x_off, y_off);
	}
	
	/**
	 * Closes earlier popups, then shows the menu at the screen position of the AWT mouse pointer.
	 * A Control gets the exact pointer position and has its context menu property cleared
	 * afterwards, so a menu attached by the Control constructor is no longer opened by the control
	 * itself. Any other node is shown 5 px left of and 9 px above the pointer.
	 */
	public void ShowPopup(Node component)
	{
		CloseOldContextMenu();
		
		Point pos =MouseInfo.getPointerInfo().getLocation();
		
		if(component instanceof Control)
		{
			Control control = (Control) component;
			m_context_menu.show(control, pos.getX(), pos.getY());
			control.setContextMenu(null);
			
		} else {
			
			m_context_menu.show(component, pos.getX() -5, pos.getY() -9);
		}
		
		AddContextMenu(m_context_menu);
		
		// hide the menu on a mouse press outside of it
        Scene scene = component.getScene();
        // Filter on the owner scene for every mouse press. If the menu has already closed, the
        // filter only removes itself. Otherwise it maps the press into the menu skin's local
        // coordinates and hides the menu when the press lies outside it, removing the filter as
        // well.
        EventHandler<MouseEvent> clickOutsideHandler = new EventHandler<MouseEvent>()
        {
            @Override
			public void handle(MouseEvent event) 
            {
                if (!m_context_menu.isShowing())
                {
                    // anders geschlossen (Auswahl, Escape): Filter trotzdem entfernen
                    scene.removeEventFilter(MouseEvent.MOUSE_PRESSED, this);
                    return;
                }

                Point2D mouse_pos = new Point2D(event.getSceneX(), event.getSceneY());
                Point2D  local_pos = m_context_menu.getSkin().getNode().sceneToLocal(mouse_pos);
                if (!m_context_menu.getSkin().getNode().contains(local_pos)) 
                {
                    m_context_menu.hide();
                    scene.removeEventFilter(MouseEvent.MOUSE_PRESSED, this);
                }
            }
        };
        
       scene.addEventFilter(MouseEvent.MOUSE_PRESSED, clickOutsideHandler);
	}
	

	/**
	 * Positions the menu at the node's top-left screen corner plus the offsets; a node at screen
	 * (100, 50) with offsets (0, 20) shows the menu at (100, 70). A ContextMenu kept in the node's
	 * user data is hidden first. Unlike the pointer variant, this one installs no outside-press
	 * filter.
	 */
	public void ShowPopup(Node component, double x_off, double y_off)
	{
		CloseOldContextMenu();

		Bounds bounds = component.getBoundsInLocal();
		Bounds screenBounds = component.localToScreen(bounds);

		if(component.getUserData() instanceof ContextMenu)
		{
			ContextMenu menu = (ContextMenu) component.getUserData();
			menu.hide();
		}
		
		if(component instanceof Control)
		{
			Control control = (Control) component;
			m_context_menu.show(control, screenBounds.getMinX()+x_off, screenBounds.getMinY()+y_off);
			control.setContextMenu(null);
			
		} else {
			m_context_menu.show(component, screenBounds.getMinX()+x_off, screenBounds.getMinY()+y_off);
		}
		
		AddContextMenu(m_context_menu);
	}

	public ContextMenu GetComponent() {
		return m_context_menu;
	}
	
	public void SetData(MenuMapControl item, Object data) {
		item.SetParam(data);
	}

	public Object GetData(MenuMapControl item) {
		return item.GetParam();
	}

	/**
	 * The raw-item methods below bypass the wrappers. Index variants follow List.add(index, …),
	 * which throws if index exceeds the item count.
	 */
	public void AddItems(List<MenuItem> items) {
		m_context_menu.getItems().addAll(items);
		
	}
	
	public void AddItem(MenuItem item) {
		m_context_menu.getItems().add(item);
		
	}

	public void AddItem(int index, MenuItem item) {
		m_context_menu.getItems().add(index, item);
		
	}


	public void AddMenu(Menu item) {
		m_context_menu.getItems().add(item);
		
	}

	public void AddMenu(int index, Menu item) {
		m_context_menu.getItems().add(index, item);
		
	}
}
