/*
 * Wraps a ColorPicker, emitting a signal on each picker action and converting colours between the
 * JavaFX, AWT and HTML-string forms through ColorHelper. The getters read the picker's current
 * value and the setters write it.
 */
package de.zenlatro.fx.control;

import de.zenlatro.core.helper.ColorHelper;
import de.zenlatro.fx.util.signal.Signal;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ColorPicker;
import javafx.scene.paint.Color;

public class ColorPickerControl extends ComponentControl
{
    /**
     * Emitted each time the picker fires its action event.
     */
    Signal m_changed_emit = new Signal();
    
    public ColorPickerControl(ColorPicker component)
    {
        super(component);
        InitColorPicker();
    }
    

    
    private void InitColorPicker()
    {
        this.GetComponent().setOnAction(new EventHandler<ActionEvent>()
        {
            @Override
            public void handle(ActionEvent event)
            {
                // ColorPicker fires its action whenever its value changes, so SetColor and the
                // other setters also trigger this signal, not just user choices.
                m_changed_emit.Emit();
            }

        });
    }
    
    @Override
    public ColorPicker GetComponent()
    {
        return (ColorPicker)super.GetComponent();
    }
    
    public void ConnectColorChanged(Object from, String slot)
    {
        m_changed_emit.Connect(from, slot);
    }

    public Color GetColor()
    {
        return GetComponent().getValue();
    }
    
    /**
     * Converts the current JavaFX colour to AWT through ColorHelper.
     */
    public java.awt.Color GetAwtColor()
    {
        return ColorHelper.GetAwtColor(GetColor());
    }

    public String GetColorString()
    {
        return ColorHelper.ColorToHtmlString(GetColor());
    }

    public void SetColor(Color color)
    {
        GetComponent().setValue(color);
    }
    
    public void SetAwtColor(java.awt.Color color)
    {
        GetComponent().setValue(ColorHelper.GetFxColor(color));
    }
    
    /**
     * The string is converted by ColorHelper before setting, so this also goes through SetColor
     * and emits the changed signal.
     */
    public void SetColorString(String html_color)
    {
        Color color =  ColorHelper.HtmlStringToFxColor(html_color);
        
        SetColor(color);
    }
    
    /**
     * Writes the inverted flag to the component's disable property.
     */
    public void setEnabled(boolean enabled)
    {
        this.m_component.setDisable(false == enabled);
    }
}
