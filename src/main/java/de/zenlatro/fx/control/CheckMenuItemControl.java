/*
 * Wraps a CheckMenuItem so that choosing it runs an FxAction and hovering over it emits a signal.
 * The main constructor routes the item's action events to the action's OnAction and copies the
 * item's text into the action's button text and text. It then hooks the hover signal through
 * MenuItemControl.EmitHover. The other constructors create the item themselves and delegate to it,
 * so every instance is set up the same way.
 */
package de.zenlatro.fx.control;

import de.zenlatro.fx.util.signal.Signal;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.MenuItem;

public class CheckMenuItemControl
{
    CheckMenuItem m_menu_item = null;
    /**
     * Action run on every click. SetAction can replace it, and the event handler reads this field
     * each time.
     */
    FxAction m_click_action = new FxAction();
    Signal m_signal_hover = new Signal();
    
    public CheckMenuItemControl(CheckMenuItem menu_item)
    {
        m_menu_item = menu_item;
        
        m_menu_item.setOnAction(new EventHandler<ActionEvent>()
        {
            
            @Override
            public void handle(ActionEvent e)
            {
                // The field is read when the event arrives, so an action installed later by
                // SetAction receives the clicks.
                m_click_action.OnAction();
            }
            
        });
        m_click_action.SetButtonText(menu_item.getText());
        m_click_action.SetText(menu_item.getText());
        MenuItemControl.EmitHover(m_menu_item, m_signal_hover);
    }
    
    public CheckMenuItemControl()
    {
        this(new CheckMenuItem());
    }
    
    public CheckMenuItemControl(String anzeigetext)
    {
        this(new CheckMenuItem(anzeigetext));
    }
    
    /**
     * The description is set after delegation, so it goes to the action that the main constructor
     * configured.
     */
    public CheckMenuItemControl(String anzeigetext, String description)
    {
        this(new CheckMenuItem(anzeigetext));	
        m_click_action.SetDescription( description);
    }
    
    public void SetVisible(boolean visible)
    {
        m_menu_item.setVisible(visible);
    }
    
    public CheckMenuItemControl ConnectClicked(Object from, String slot)
    {
        m_click_action.ConnectAction(from, slot);
        return this;
    }
    
    public CheckMenuItemControl ConnectClicked(Runnable call)
    {
        m_click_action.ConnectLambda(call);
        return this;
    }
    
    public void ConnectHoover(Object hoover_from, String hoover_slot)
    {
        m_signal_hover.Connect(hoover_from, hoover_slot);
    }
    
    
    public FxAction GetAction() 
    {
        return m_click_action;
    }
    
    /**
     * The old action loses all its connections. The new action is used as given, and the menu text
     * is not copied into it.
     */
    public void SetAction(FxAction action)
    {
        m_click_action.DisconnectAll();
        m_click_action = action;
    }
    
    /**
     * Keeps the action's button text, the action's text and the menu label the same.
     */
    public void SetText(String menu_text)
    {
        m_click_action.SetButtonText(menu_text);
        m_click_action.SetText(menu_text);
        GetComponent().setText(menu_text);    
    }
    
    public boolean IsVisible()
    {
        return m_menu_item.isVisible();
    }
    
    /**
     * Both the item and the action get the new state. IsEnabled reads only the item.
     */
    public void SetEnabled(boolean enabled)
    {
        m_menu_item.setDisable(false == enabled);
        m_click_action.SetEnabled(enabled);
    }
    
    public boolean IsEnabled()
    {
        return false == m_menu_item.isDisable();
    }
    
    public MenuItem GetComponent()
    {
        return m_menu_item;
    }
    
    public void Disconnect()
    {
        m_click_action.DisconnectAll();
    }
    
    /**
     * Abfragen, ob ein CheckMenuItem ausgewählt ist
     * @return True, falls ausgewählt
     */
    public boolean IsChecked()
    {
        // Reads the item's own selection, which JavaFX toggles on each user click.
        return m_menu_item.isSelected();
    }
    
    /**
     * Den Auswahlstatus eines CheckMenuItem setzen
     */
    public void SetChecked(boolean checked)
    {
        m_menu_item.setSelected(checked);
    }
}
