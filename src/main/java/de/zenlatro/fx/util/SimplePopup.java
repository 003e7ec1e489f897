package de.zenlatro.fx.util;

import de.zenlatro.fx.helper.FxBasic;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.Popup;
import javax.swing.border.Border;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Implementiert ein Popup das immer ganz vorne liegt.
 * Es ist immer nur ein Popup gleichzeitig offen.
 *
 */
public class SimplePopup extends Popup implements PopupMenuListener {

	/**
	 * Only one popup exists at a time. These statics hold it and the component it is shown on, and
	 * ClearCurrentReferences resets both.
	 */
	private static SimplePopup m_current_popup = null;
	private static Component m_invoker = null;

	protected JPopupMenu m_popupWindow = null;
	protected int m_x = 0;
	protected int m_y = 0;

	/**
	 * contents must be a JComponent, otherwise the cast throws ClassCastException. The popup-menu
	 * type property is copied so the JPopupMenu carries the same marker as its contents.
	 */
	SimplePopup(Component contents, int ownerX, int ownerY, boolean focus)
	{
		JComponent j_component = (JComponent)contents;
		m_popupWindow = new JPopupMenu();
		m_popupWindow.putClientProperty
		( FxBasic.UI_POPUP_POPMENU_TYPE , j_component.getClientProperty(FxBasic.UI_POPUP_POPMENU_TYPE) );
		
		// Kept because show() passes the position to JPopupMenu.show, relative to the invoker.
		m_x = ownerX;
		m_y = ownerY;
		m_popupWindow.setLocation(ownerX, ownerY);
		m_popupWindow.setFocusable(focus);
		m_popupWindow.insert(contents,0);
		contents.requestFocusInWindow();
        Border border = BorderFactory.createEmptyBorder();
		m_popupWindow.setBorder( border );
		m_popupWindow.addPopupMenuListener(this);
	}

	@Override
	public void show() 
	{
		// m_invoker must be set before this runs, so ShowPopup assigns it first. A null invoker
		// throws NullPointerException here. An invoker that is not showing gives no popup at all.
		if ( m_invoker.isShowing() )
		{
			m_popupWindow.show(m_invoker, m_x, m_y);
			m_popupWindow.pack();
		}
	}

	@Override
	public void hide() 
	{
		m_popupWindow.setVisible(false);
		// The menu is emptied and the statics are dropped, so IsPopup() returns false afterwards.
		m_popupWindow.removeAll();
		ClearCurrentReferences();
	}	

	@Override
	public void popupMenuCanceled(PopupMenuEvent e) 
	{
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) 
	{		
		// Runs when Swing closes the menu on its own, which keeps IsPopup() in step with what is
		// visible.
		ClearCurrentReferences();
	}

	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) 
	{
	}
	
	
	/**
	 * Zeigt das Popup. Achtung: Invoker ist required, sonst erscheint es unsichtbar.
	 * 
	 * @param invoker
	 * @param contents
	 * @param x
	 * @param y
	 * @return das angezeigte Popup
	 */
	public static Popup ShowPopup(Component invoker, Component contents, int x, int y) throws IllegalArgumentException
	{
		// Closes any open popup first, so that only one is ever open.
		HidePopup();
		
		m_current_popup = new SimplePopup(contents, x, y, true);
		m_invoker = invoker;
		
		m_current_popup.show();

		return m_current_popup;
	}

	/**
	 * Zeigt das Popup. Achtung: Invoker ist required, sonst erscheint es unsichtbar.
	 * Das Popup ist nicht fokusbar.
	 * 
	 * @param invoker
	 * @param contents
	 * @param x
	 * @param y
	 * @return das angezeigte Popup
	 */
	public static Popup ShowPopupWithoutFocus(Component invoker, Component contents, int x, int y) throws IllegalArgumentException
	{
		HidePopup();
		
		m_current_popup = new SimplePopup(contents, x, y, false);
		m_invoker = invoker;		
		m_current_popup.show();
		return m_current_popup;
	}	
	
	public static void HidePopup()
	{
		if ( m_current_popup != null )
		{
			m_current_popup.hide();
		}
	}
	
	public static void SetSize(Dimension pref_size) 
	{
		if( m_current_popup != null)
		{
			// das Popup selbst, nicht das Fenster, in dem ein leichtgewichtiges Popup liegt
			m_current_popup.m_popupWindow.setPopupSize(pref_size);
		}
	}

	public static void SetHeight(int height) 
	{
		if( m_current_popup != null)
		{
			// Skips the resize when the height is unchanged.
			if ( height != m_current_popup.m_popupWindow.getHeight() )
			{
				m_current_popup.m_popupWindow.setPopupSize(m_current_popup.m_popupWindow.getWidth(), height);
			}			
		}
	}

	public static boolean IsPopup() 
	{
		return m_current_popup != null;
	}

	private static void ClearCurrentReferences() 
	{
		m_current_popup = null;
		m_invoker = null;
	}

	public static void Pack() 
	{
		if ( m_current_popup != null )
		{
			m_current_popup.PackPopup();
		}
	}
	
	private void PackPopup()
	{
		// Packs only a popup that exists and is visible.
		if ( m_popupWindow != null && m_popupWindow.isVisible() )
		{
			m_popupWindow.pack();
		}
	}
}
