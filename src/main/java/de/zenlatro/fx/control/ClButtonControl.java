/*
 * Turns a button into a two-part button whose graphic is an HBox holding an icon and a TextFlow of
 * formatted text. The constructor runs the base ButtonControl setup, then builds the layout and
 * its helper controls, then adds press and release handlers, and finally sets default arrow icons.
 * Pressing shows the pressed icon and releasing restores the regular one. The title and body text
 * reach the TextFlow as qualified text built by QualifiedTextHelper.
 */
package de.zenlatro.fx.control;

import de.zenlatro.fx.helper.QualifiedTextHelper;

import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.control.ButtonBase;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.text.TextFlow;

public class ClButtonControl extends  ButtonControl
{
    private HBox m_hbox;
    private TextFlow m_text_flow;
    private TextFlowControl m_textflow_control;
    private ImageView m_image;
    private ImageControl m_image_control;
    /**
     * Icon restored on mouse release.
     */
    private String m_icon = null;
    private String m_pressed_icon = null;
    
    public ClButtonControl(ButtonBase button)
    {
        super(button);
        InitClButton();
        InitHoverListener();
        
        SetIcon("clbutton_pfeil32.png");
        SetPressedIcon("clbutton_pfeil32_hover.png");
    }
    
    private void InitHoverListener()
    {
        // addEventHandler runs these handlers in addition to the press and release handlers set by
        // ButtonControl, instead of replacing them.
        this.GetComponent().addEventHandler(MouseEvent.MOUSE_PRESSED, new EventHandler<MouseEvent>()
                {
                    @Override
                    public void handle(MouseEvent e)
                    {
                        if (null != m_pressed_icon)
                        {
                            m_image_control.SetIcon(m_pressed_icon);
                        }
                    }
                });
        
        this.GetComponent().addEventHandler(MouseEvent.MOUSE_RELEASED, new EventHandler<MouseEvent>()
        {
            @Override
            public void handle(MouseEvent e)
            {
                // The regular icon is restored only when a pressed icon exists, matching the press
                // handler, which swaps only in that case.
                if (null != m_pressed_icon)
                {
                    m_image_control.SetIcon(m_icon);
                }
            }
        });
    }
    
    
    private void InitClButton()
    {
        
        // Clears the plain label, and through ButtonControl the action text too, so only the
        // TextFlow in the graphic shows text.
        this.SetText("");
        
        m_hbox = new HBox();
        m_text_flow = new TextFlow();
        m_image = new ImageView();

        m_textflow_control = new TextFlowControl(m_text_flow);
        m_image_control = new ImageControl(m_image);
        
        // Replaces any earlier graphic with the HBox layout.
        this.GetComponent().setGraphic(m_hbox);
        
        m_hbox.setSpacing(12);
        // With fill height off, the icon and the text keep their preferred heights and are centred
        // vertically, not stretched.
        m_hbox.setFillHeight(false);
        m_hbox.getChildren().add(0, m_image);
        m_hbox.getChildren().add(1, m_text_flow);
        
        // Extra width goes to the text block, and the icon keeps its size.
        HBox.setHgrow(m_image, Priority.NEVER);
        HBox.setHgrow(m_text_flow, Priority.ALWAYS);
        
        m_hbox.setPrefHeight(Double.NEGATIVE_INFINITY);
        
        m_hbox.setAlignment(Pos.CENTER_LEFT);
        m_text_flow.setPrefHeight(Region.USE_COMPUTED_SIZE);
        // NEGATIVE_INFINITY equals Region.USE_PREF_SIZE, so the minimum and maximum heights are
        // tied to the computed preferred height and the text block neither stretches nor shrinks
        // vertically.
        m_text_flow.setMaxHeight(Double.NEGATIVE_INFINITY);
        m_text_flow.setMinHeight(Double.NEGATIVE_INFINITY);
        
    }
    
    /**
     * Shows the icon immediately and records it as the one to restore after a press.
     */
    public void SetIcon(String icon)
    {
        m_icon = icon;
        m_image_control.SetIcon(icon);
    }

    /**
     * Only stores the icon. It appears at the next mouse press.
     */
    public void SetPressedIcon(String icon)
    {
        m_pressed_icon = icon;
    }
    
    public void SetQualifiedText(String text)
    {
        m_textflow_control.SetQualifiedText(text);
    }
    
    /**
     * Builds a bold title at 1.1 times the size in one colour, a paragraph gap of 4, then the body
     * at normal size in a second colour, and passes the result to the TextFlow.
     */
    public void SetText(String titel, String text)
    {
        QualifiedTextHelper helper = new QualifiedTextHelper();
        
        
        helper
        .AddSizeOn(1.1)
        .AddColorOn("#44494e")
        .AddBoldText(titel)
        .AddColorOff()
        .AddParagraph(4)
        .AddSizeOn(1.0)
        .AddColorText(text, "#8190a2");
        SetQualifiedText(helper.GetText());
    }
}
