/*
 * Fills a ComboBox with IObjectInfo entries, labelling each by its item text for the inherited
 * text flag, and provides the flag-appending method of IComboInterface.
 */
package de.zenlatro.fx.control;

import de.zenlatro.jpa.helper.IComboInterface;

import javafx.scene.control.ComboBox;

import javax.swing.Icon;

import persistent.IObjectInfo;

public class ComboControl extends AbstractComboControl<IObjectInfo> implements IComboInterface
{
    public ComboControl(ComboBox<?> combo)
    {
        super(combo);
    }
    
    /**
     * Only the flag and text go to the base class.
     */
    public void AppendFlag(long flag, String item_text, Icon icon)
    {
        super.AppendFlag(flag, item_text);
    }
    
    @Override
    public String GetDisplayString(IObjectInfo objekt)
    {
        // A null entry is shown as an empty string.
        if (objekt != null)
        {
            return objekt.GetItemText(m_text_flag, 0);
        }
        else
        {
            return "";
        }
    }
}
