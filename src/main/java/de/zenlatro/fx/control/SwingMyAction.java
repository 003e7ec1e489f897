/*
 * Describes one user action, with its texts, description, icon, and enabled, visible and selected
 * state, and binds it to menu items and buttons by registering itself as their action handler.
 * CheckControlStatus pushes that state to every bound control. The enabled, visible and selected
 * setters and the add methods call it, but the text, description and icon setters do not, so those
 * changes reach controls only at the next such call. Triggering any bound control runs OnAction,
 * which emits the action signal, then the button-list signal, then the class-wide show-component
 * signal.
 */
package de.zenlatro.fx.control;

import de.zenlatro.core.helper.ICompareHelper;
import de.zenlatro.core.persistent.hilfsklassen.ZenlatroIcon;
import de.zenlatro.fx.util.signal.Signal;
import de.zenlatro.fx.util.signal.Signal1;
import de.zenlatro.util.WeakHashSet;

import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Tooltip;
import javafx.scene.input.KeyCombination;

public class SwingMyAction implements EventHandler<ActionEvent>
{
	/**
	 * Orders actions by text with String.compareTo, so case-sensitively. Nulls go to compareNull.
	 */
	public static class ActionComparator implements Comparator<SwingMyAction>, ICompareHelper
	{
		@Override
		public int compare(SwingMyAction action1, SwingMyAction action2)
		{
			if (isNull(action1, action2))
				return compareNull(action1, action2);

			return action1.GetText().compareTo(action2.GetText());
		}
	}

	enum Separator
	{
		No_Separator, Menu_Separator, Component_Separator
	}

	/**
	 * Shared by every instance, so a receiver connected here hears about the associated component
	 * of whichever action fires.
	 */
	private static final Signal1<Node> m_show_component_signal = new Signal1<>();

	public static void ConnectShowCompnentSignal(Object receiver, String slot, Class<Node> klasse)
	{
		m_show_component_signal.Connect(receiver, slot, klasse);
	}

	public static void ConnectShowCompnentSignal(Object receiver, String slot)
	{
		m_show_component_signal.Connect(receiver, slot);
	}

	public static void DisconnectShowSignal(Object receiver)
	{
		m_show_component_signal.Disconnect(receiver);
	}

	/**
	 * Separators are plain instances with default state, and only m_separator marks them.
	 */
	public static SwingMyAction GetMenuSeparator()
	{
		SwingMyAction separator = new SwingMyAction();
		separator.m_separator = Separator.Menu_Separator;

		return separator;
	}

	public static SwingMyAction GetComponentSeparator()
	{
		SwingMyAction separator = new SwingMyAction();
		separator.m_separator = Separator.Component_Separator;

		return separator;
	}

	Separator m_separator = Separator.No_Separator;
	boolean m_enabled = true;
	boolean m_visible = true;
	boolean m_selected = false;
	/**
	 * When true, OnAction also emits m_action_param_signal.
	 */
	boolean m_toggle = true;
	/**
	 * When true, m_text stands in for missing button and menu texts and takes over a button text
	 * while it is empty.
	 */
	boolean m_text_sync = true;
	int m_action_id = 0;

	List<MenuItem> m_menuitem_list = new LinkedList<>();
	WeakHashSet<ButtonBase> m_button_list = new WeakHashSet<>();

	String m_text = "";
	String m_button_text = "";
	String m_menu_text = "";
	String m_description = "";
	ZenlatroIcon m_icon = null;

	Signal m_action_signal = new Signal();
	Signal1<LinkedList> m_action_param_signal = new Signal1<>();

	private String m_disable_grund = "";
	private Node m_action_component = null;
	private boolean m_favorit = false;

	public SwingMyAction()
	{
	}

	public SwingMyAction(String titel, String description, Object receiver, String slot)
	{
		SetText(titel);
		SetDescription(description);
		m_action_signal.Connect(receiver, slot);
	}

	public void SetText(String text)
	{
		m_text = text;
	}

	public void SetIcon(ZenlatroIcon icon)
	{
		m_icon = icon;
	}

	public void SetToggle(boolean toggle)
	{
		m_toggle = toggle;
	}

	public boolean IsToggle()
	{
		return m_toggle;
	}

	public void SetMenuText(String text)
	{
		m_menu_text = text;
	}

	/**
	 * While syncing, an empty main text takes the button text, so an action built only with
	 * SetButtonText still has a text for sorting and for GetTextAndDescription.
	 */
	public void SetButtonText(String text)
	{
		m_button_text = text;
		if (m_text_sync && m_text.isEmpty())
			m_text = m_button_text;
	}

	public void SetDescription(String description)
	{
		m_description = description;
	}

	public void SetTextSync(boolean sync)
	{
		m_text_sync = sync;
	}

	/**
	 * Makes this action the item's handler, replacing any earlier one, and applies the current
	 * state at once.
	 */
	public void AddMenuItem(MenuItem menuitem)
	{
		m_menuitem_list.add(menuitem);
		menuitem.setOnAction(this);
		CheckControlStatus();
	}

	public void AddButton(ButtonBase button)
	{
		m_button_list.add(button);
		button.setOnAction(this);
		CheckControlStatus();
	}

	/**
	 * Clears the handler so the button no longer triggers this action.
	 */
	public void RemoveButton(ButtonBase button)
	{
		m_button_list.remove(button);
		button.setOnAction(null);
	}

	/**
	 * A button gets the button text, or else the main text when syncing and non-empty. A menu item
	 * gets the menu text, or else the main text whenever syncing, even if that text is empty. A
	 * tooltip is created only once a description exists, and it shows the description without <br>
	 * tags. Only CheckMenuItem entries reflect the selected state.
	 */
	public void CheckControlStatus()
	{
		for (Iterator<ButtonBase> button_it = m_button_list.iterator(); button_it.hasNext();)
		{
			ButtonBase button = button_it.next();

			button.setDisable(!m_enabled);
			button.setVisible(m_visible);

			if (!m_button_text.isEmpty())
				button.setText(m_button_text);
			else if (m_text_sync && !m_text.isEmpty())
				button.setText(m_text);

			if (!m_description.isEmpty())
			{
				if (button.getTooltip() == null)
					button.setTooltip(new Tooltip(""));

				button.getTooltip().setText(GetToolTip());
			}
		}

		for (Iterator<MenuItem> menu_it = m_menuitem_list.iterator(); menu_it.hasNext();)
		{
			MenuItem menuitem = menu_it.next();
			menuitem.setDisable(!m_enabled);
			menuitem.setVisible(m_visible);

			if (menuitem instanceof CheckMenuItem)
			{
				CheckMenuItem checkmenuitem = (CheckMenuItem) menuitem;
				checkmenuitem.setSelected(m_selected);
			}

			if (!m_menu_text.isEmpty())
				menuitem.setText(m_menu_text);
			else if (m_text_sync)
				menuitem.setText(m_text);

			if (!m_description.isEmpty())
			{
			}
		}
	}

	public void ConnectAction(Object receiver, String slot)
	{
		m_action_signal.Connect(receiver, slot);
	}

	public void ConnectActionFirst(Object receiver, String slot)
	{
		m_action_signal.ConnectFirst(receiver, slot);
	}

	public void DisconnectAction(Object receiver)
	{
		m_action_signal.Disconnect(receiver);
		m_action_param_signal.Disconnect(receiver);
	}

	public void DisconnectAll()
	{
		m_action_signal.DisconnectAll();
		m_action_param_signal.DisconnectAll();
	}

	/**
	 * The parameter signal receives a new LinkedList built from the bound buttons, so receivers
	 * cannot change m_button_list through it. The show-component step is skipped when no component
	 * is associated.
	 */
	public void OnAction()
	{
		m_action_signal.Emit();

		if (m_toggle)
			m_action_param_signal.Emit(new LinkedList(m_button_list));

		if (m_action_component != null)
			m_show_component_signal.Emit(m_action_component);
	}

	/**
	 * Stores a reason that GetTextAndDescription shows while the action is disabled.
	 */
	public void SetDisabled(String grund)
	{
		m_enabled = false;
		m_disable_grund = grund;
		CheckControlStatus();
	}

	/**
	 * Clears any disable reason, even when passed false.
	 */
	public void SetEnabled(boolean enabled)
	{
		m_enabled = enabled;
		m_disable_grund = "";
		CheckControlStatus();
	}

	public void SetVisibe(boolean visible)
	{
		m_visible = visible;
		CheckControlStatus();
	}

	public void SetAssociatedComponent(Node component)
	{
		m_action_component = component;
	}

	static String TEXT_DESCRIPTION = "<html><body style=\"width:160px\"><b>%s</b><br><small><font color=gray>%s</font></small></html>";
	static String TEXT_ONLY = "<html><body style=\"width:160px\"><b>%s</b><br><small><font color=gray>Keine weiteren Angaben</small></font></html>";
	static String TEXT_DISABLED = "<html><body style=\"width:160px\"><font color=gray><b>%s</b> (inaktiv)<br><small>Derzeit nicht aktiv</small></font></html>";
	static String TEXT_DISABLED_GRUND = "<html><body style=\"width:160px\"><font color=gray><b>%s</b> (inaktiv)<br><small>%s</small></font></html>";

	/**
	 * Picks one of the four HTML templates: disabled with a reason, disabled without one, enabled
	 * with a description, or text only. For example, text Save disabled with reason Read-only
	 * fills the reason template with both strings.
	 */
	public String GetTextAndDescription()
	{
		if (!m_enabled)
		{
			if (!m_disable_grund.isEmpty())
				return String.format(TEXT_DISABLED_GRUND, m_text, m_disable_grund);

			return String.format(TEXT_DISABLED, m_text);
		}
		else if (!m_description.isEmpty())
		{
			return String.format(TEXT_DESCRIPTION, m_text, m_description);
		}

		return String.format(TEXT_ONLY, m_text);
	}

	public String GetDiscription()
	{
		return m_description;
	}

	/**
	 * An explicit icon wins. Otherwise a new icon is built on every call from the enabled state.
	 */
	public ZenlatroIcon GetIcon()
	{
		if (m_icon != null)
			return m_icon;
		if (IsEnabled())
			return new ZenlatroIcon("link_ok16.png");

		return new ZenlatroIcon("link_inaktive16.png");
	}

	public String GetText()
	{
		return m_text;
	}

	/**
	 * Strips <br> tags and leaves any other markup in place.
	 */
	public String GetToolTip()
	{
		return m_description.replace("<br>", "");
	}

	public boolean IsEnabled()
	{
		return m_enabled;
	}

	public boolean IsVisible()
	{
		return m_visible;
	}

	public boolean IsMenuSeparator()
	{
		return m_separator == Separator.Menu_Separator;
	}

	public boolean IsComponentSeparator()
	{
		return m_separator == Separator.Component_Separator;
	}

	public boolean IsSeparator()
	{
		return IsMenuSeparator() || IsComponentSeparator();
	}

	@Override
	public String toString()
	{
		return GetTextAndDescription();
	}

	/**
	 * Connects to the parameter signal, which OnAction emits with the list of bound buttons only
	 * while this action is a toggle.
	 */
	public void ConnectAction(ButtonBarControl receiver, String slot, Class<LinkedList> klasse)
	{
		m_action_param_signal.Connect(receiver, slot, klasse);
	}

	public boolean IsSelected()
	{
		return m_selected;
	}

	public void SetSelected(boolean selected)
	{
		m_selected = selected;
		CheckControlStatus();
	}

	/**
	 * Applies only to menu items bound so far. Items added later keep their own accelerator.
	 */
	public void SetAccelerator(KeyCombination keyStroke)
	{
		for (Iterator<MenuItem> menuitem_it = m_menuitem_list.iterator(); menuitem_it.hasNext();)
		{
			MenuItem menuitem = menuitem_it.next();
			menuitem.setAccelerator(keyStroke);
		}
	}

	public void RemoveAccelarator()
	{
		for (Iterator<MenuItem> menuitem_it = m_menuitem_list.iterator(); menuitem_it.hasNext();)
		{
			MenuItem menuitem = menuitem_it.next();
			menuitem.setAccelerator(null);
		}
	}

	/**
	 * Returns the accelerator of the first bound menu item, or null when there are no menu items.
	 */
	public KeyCombination GetKeyStroke()
	{
		for (Iterator<MenuItem> menuitem_it = m_menuitem_list.iterator(); menuitem_it.hasNext();)
		{
			MenuItem menuitem = menuitem_it.next();
			return menuitem.getAccelerator();
		}

		return null;
	}

	public void SetFavorit(boolean favorit)
	{
		m_favorit = favorit;
	}

	public boolean IsFavorit()
	{
		return m_favorit;
	}

	public boolean HasMenuItem()
	{
		return !m_menuitem_list.isEmpty();
	}

	public boolean IsShortCut()
	{
		return HasMenuItem();
	}

	public SwingMyAction SetShortcut()
	{
		return this;
	}

	public void SetActionID(int action_id)
	{
		m_action_id = action_id;
	}

	public int GetActionID()
	{
		return m_action_id;
	}

	/**
	 * Every bound menu item and button routes its action here.
	 */
	@Override
	public void handle(ActionEvent event)
	{
		OnAction();
	}

}
