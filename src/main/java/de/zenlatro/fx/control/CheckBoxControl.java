package de.zenlatro.fx.control;

import de.zenlatro.fx.util.signal.Signal;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.CheckBox;

/**
 * Wraps a CheckBox. Only user clicks mark it modified and emit the clicked signal; SetChecked does
 * neither.
 */
public class CheckBoxControl
{
    Signal m_signal_button_clicked = new Signal();
    
    CheckBox m_check_box = null;
    boolean  m_modified = false;
    private String m_wahr_text = null;
    private String m_falsch_text = null;
    
    protected boolean m_nomessage = false; 
    
    public CheckBoxControl(CheckBox box)
    {
        InitButton(box);	
    }
    
    private void InitButton(CheckBox box)
    {
        m_check_box = box;
        
        m_check_box.setOnAction(new EventHandler<ActionEvent>()
        {
            @Override
            public void handle(ActionEvent event)
            {
                // Suppressed while SetChecked runs.
                if (false == m_nomessage)
                {
                    m_modified = true;
                    CheckText();
                    m_signal_button_clicked.Emit();
                }
            }
            
        });
    }
    
    /**
     * Swaps the label only when both texts are set. If either is null, the current text stays.
     */
    protected void CheckText()
    {
        if (null != m_falsch_text && null != m_wahr_text)
        {
            if (IsChecked())
            {
                SetText(m_wahr_text);
            }
            else
            {
                SetText(m_falsch_text);
            }
        }
    }
    
    /**
     * Ermöglicht Verbindungen zur Klickaktion der Schaltfläche.
     * @param from Objekt, für das ein Callback initiiert werden soll.
     * @param slot Name der Slot-Methode, die auf den Signalausbruch reagieren soll.
     */
    public void ConnectChecked(Object from, String slot)
    {
        m_signal_button_clicked.Connect(from,slot);
    }
    
    /**
     * Fragt ab, ob auf dieser CheckBox bereits eine Modifikation durch Klick bzw.
     * Statuswechsel vorgenommen wurde.
     * @return True, falls Status durch Klick geändert wurde, ansonsten False.
     */
    public boolean IsModified()
    {
        return m_modified;
    }
    
    
    /**
     * Fokussiert diese CheckBox-Option.
     */
    public void SetFocus()
    {
        m_check_box.requestFocus();
    }
    
    /**
     * Ruft die eingekapselte CheckBox ab.
     * @return eingekapselte CheckBox.
     */
    public ButtonBase GetComponent()
    {
        return this.m_check_box;
    }
    
    public void SetVisible(boolean visible)
    {
        m_check_box.setVisible(visible);
    }
    
    
    /**
     * m_nomessage keeps the action handler silent during the change. m_modified is reset, so this
     * also clears an earlier user modification, and the label is updated to the new state.
     */
    public void SetChecked(boolean checked)
    {
        m_nomessage = true;
        m_check_box.setSelected(checked);
        CheckText();
        m_modified = false;
        m_nomessage = false;
    }
    
    public void SetEnabled(boolean enabled)
    {
        m_check_box.setDisable(false == enabled);
    }
    
    public boolean IsEnabled()
    {
        return false == m_check_box.isDisabled();
    }
    
    public void SetToolTip(String tip)
    {
        ComponentHelper.SetToolTip(m_check_box, tip);
    }
    
    public void SetText(String text)
    {
        m_check_box.setText(text);
    }
    
    public boolean IsChecked()
    {
        return m_check_box.isSelected();
    }
    
    /**
     * Erlaubt, zusätzlich zum eigentlichen Text der Schaltfläche einen Text
     * für den ausgewählten bzw. nicht ausgewählten Status zu vergeben.
     *
     * @param wahr Text für den gewählt-Status
     * @param falsch Text für den nicht-gewählt-Status
     */
    public void SetWahrFalschText(String wahr, String falsch)
    {
        m_wahr_text = wahr;
        m_falsch_text = falsch;
    }
    
    
    /**
     * Liefert den Anzeigetext dieser CheckBox-Option.
     *
     * @return Anzeigetext
     */
    public String GetText()
    {
        return m_check_box.getText();
    }
}
