/*
 * Shows IObjectInfo entries in a ChoiceBox. Each entry is labelled by its item text for the
 * inherited text flag.
 */
package de.zenlatro.fx.control;

import javafx.scene.control.ChoiceBox;

import persistent.IObjectInfo;

public class ChoiceControl extends AbstractChoiceControl<IObjectInfo>
{

    public ChoiceControl(ChoiceBox<?> combo)
    {
        super(combo);
    }

    @Override
    public String GetDisplayString(IObjectInfo objekt)
    {
        // A null entry is shown as an empty label.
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
