/*
 * Menu item that, on click, emits a one-argument signal carrying a stored parameter instead of
 * running the inherited FxAction, so several items can share one slot and be told apart by that
 * parameter.
 */
package de.zenlatro.fx.control;

import de.zenlatro.fx.util.signal.Signal1;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.MenuItem;

public class MenuMapControl extends MenuItemControl
{
	Object m_param = null;
	Signal1<Object> m_clicked_signal = new Signal1<>();
	
	public MenuMapControl(MenuItem menu_item)
	{
		super(menu_item);
		// Replaces the handler set by the MenuItemControl constructor, so clicks no longer reach
		// m_action.
		m_menu_item.setOnAction(new EventHandler<ActionEvent>()
		{
			@Override
			public void handle(ActionEvent e)
			{
				m_clicked_signal.Emit(m_param);
		}});
	}

	public MenuMapControl(String anzeigetext)
	{
		this(new MenuItem(anzeigetext));
	}

	@Override
	public MenuMapControl ConnectClicked(Object receiver, String slot)
	{
		m_clicked_signal.Connect(receiver,slot);
		return this;
	}
	
	public MenuMapControl ConnectClicked(Object receiver, String slot, Class<Object> klasse)
	{
		m_clicked_signal.Connect(receiver,slot,klasse);
		return this;
	}

	public MenuMapControl SetParam(Object param)
	{
		// Read at click time, so a later SetParam changes what the next click emits.
		m_param = param;
		return this;
	}
	
	public Object GetParam()
	{
		return m_param;
	}
	
	@Override
	public void Disconnect()
	{
		super.Disconnect();
		m_clicked_signal.DisconnectAll();
	}
}
