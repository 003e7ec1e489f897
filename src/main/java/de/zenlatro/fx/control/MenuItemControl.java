/*
 * Connects a JavaFX MenuItem to an FxAction: clicks are forwarded to the action's OnAction, and
 * the item text is mirrored into the action's button text and text, both at construction and in
 * SetText. A separate Signal fires when the mouse enters the item's row, and Disconnect drops the
 * action's connections.
 */
package de.zenlatro.fx.control;

import de.zenlatro.core.helper.StringHelper;
import de.zenlatro.fx.util.signal.Signal;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.CustomMenuItem;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.VBox;
import javafx.stage.WindowEvent;

public class MenuItemControl
{
	MenuItem 				m_menu_item           = null;
	FxAction m_action = new FxAction();
	Signal m_signal_hover = new Signal();

	public MenuItemControl(MenuItem menu_item)
	{
		m_menu_item = menu_item;
		// The handler reads the m_action field at click time, so an action installed later by
		// SetAction receives the clicks.
		m_menu_item.setOnAction(new EventHandler<ActionEvent>()
		{
			@Override
			public void handle(ActionEvent e)
			{
				m_action.OnAction();
			}
		});
		m_action.SetButtonText(menu_item.getText());
		m_action.SetText(menu_item.getText());
		EmitHover(m_menu_item, m_signal_hover);
	}

	/** emittiert signal, wenn die Maus auf den Eintrag zeigt, auch bei einem leeren Untermenü (es zeigt kein ON_SHOWING) */
	static void EmitHover(MenuItem menu_item, Signal signal)
	{
		// The row node exists only once the popup has been shown, so the filter is attached on
		// WINDOW_SHOWN of each new parent popup.
		menu_item.parentPopupProperty().addListener((observable, alt, popup) -> {
			if (popup != null)
				popup.addEventHandler(WindowEvent.WINDOW_SHOWN, event -> {
					Node zeile = menu_item.getStyleableNode();
					// The node's property map serves as a marker: put returns null only the first
					// time this signal is stored, so repeated showings add the filter once.
					if (zeile != null && zeile.getProperties().put(signal, signal) == null)
						zeile.addEventFilter(MouseEvent.MOUSE_ENTERED, enter -> signal.Emit());
				});
		});
	}

	public MenuItemControl()
	{
		this(new MenuItem());
	}

	public MenuItemControl(String anzeigetext)
	{
		this(new MenuItem(anzeigetext));
	}

	public MenuItemControl(String anzeigetext, String description)
	{
		this(new MenuItem(anzeigetext));
		m_action.SetDescription(description);
	}
	
	public void SetHinweisItem(int bold_item, String ... einträge)
	{
		CustomMenuItem custom = new CustomMenuItem();
		VBox vbox = new VBox();
		// Replaces the wrapped item, so this must run before GetComponent is added to a menu; the
		// click handler and hover listener from the constructor stay on the old item. bold_item
		// counts from 1, so 0 makes no line bold.
		m_menu_item = custom;
		custom.setContent(vbox);
		custom.getStyleClass().add("display-menu-item");
		int nummer = 1;
		for (String eintrag : einträge)
		{
			Label label = new Label(eintrag);
			vbox.getChildren().add(label);
			if (nummer == bold_item)
			{
				label.setStyle("-fx-font-weight:bold;");
			}
			nummer++;
		}
	}

	public void SetVisible(boolean visible)
	{
		m_menu_item.setVisible(visible);
	}

	public MenuItemControl ConnectClicked(Object receiver, String slot)
	{
		m_action.ConnectAction(receiver,slot);
		return this;
	}
	
	public MenuItemControl ConnectClicked(Runnable call)
	{
		m_action.ConnectLambda(call);
		return this;
	}
	
	public void ConnectHoover(Object hoover_receiver, String hoover_slot)
	{
		m_signal_hover.Connect(hoover_receiver, hoover_slot);
	}
	
	public FxAction GetAction()
	{
		return m_action;
	}
	
	public void SetAction(FxAction action)
	{
		m_action.DisconnectAll();
		m_action = action;
	}

	public void SetText(String menu_text)
	{
		m_action.SetButtonText(menu_text);
		m_action.SetText(menu_text);
		GetComponent().setText(menu_text);
	}

	public boolean IsVisible()
	{
		return m_menu_item.isVisible();
	}
	
	public MenuItemControl SetEnabled(boolean enabled)
	{
		m_menu_item.setDisable(!enabled);
		// IsEnabled reads only the item's disable flag, not the action.
		m_action.SetEnabled(enabled);
		return this;
	}

	public boolean IsEnabled()
	{
		return !m_menu_item.isDisable();
	}

	public MenuItem GetComponent()
	{
		return m_menu_item;
	}
	
	public void Disconnect()
	{
		m_action.DisconnectAll();
	}
	
	// Moves the item text into a label graphic so that a tooltip can be attached
	public MenuItemControl SetTooltip(String tooltip)
	{
		tooltip = StringHelper.UmbruchAnWortgrenze(tooltip, 38, "\n");
		Label label = new Label(m_menu_item.getText());
		if (!tooltip.isBlank())
		{
			Tooltip tip = new Tooltip(tooltip);
			label.setTooltip(tip);
		}
		// After this the item text is empty, so a second call builds its label from that empty
		// text.
		m_menu_item.setText("");
		m_menu_item.setGraphic(label);
		return this;
	}

}
