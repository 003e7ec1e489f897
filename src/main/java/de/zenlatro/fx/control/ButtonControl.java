/*
 * Wraps a JavaFX ButtonBase so that clicks run through an FxAction and the button's graphic
 * switches between a regular, hover, pressed and disabled image. The constructor copies the
 * button's existing text and tooltip into the action, connects OnAction so that a fired action
 * records a click, and registers this object as the handler for mouse press, release, enter and
 * exit. On each of these mouse events handle emits the hover signal and then picks an image from
 * the stored images and the button's current pressed and hover state. The image fields are shared
 * by the setters, SetEnabled and handle, so an image set by one is the one the others restore.
 */
package de.zenlatro.fx.control;

import de.zenlatro.core.persistent.hilfsklassen.ZenlatroIcon;
import de.zenlatro.fx.helper.SwingHilfe;
import de.zenlatro.fx.util.ImageCache;
import de.zenlatro.fx.util.signal.Signal;
import de.zenlatro.fx.util.signal.Signal1;

import javafx.event.EventHandler;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ToggleButton;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;

public class ButtonControl extends ComponentControl implements EventHandler<MouseEvent>
{
    /**
     * Action bound to the button. SetAction replaces it and RemoveAction sets it to null.
     */
    FxAction m_action = new FxAction();
    Signal1<Boolean> m_signal_hoover = new Signal1<Boolean>();
    /**
     * Set to true by OnAction and never reset in this class, so IsClicked reports whether the
     * action fired at any time since construction.
     */
    boolean m_clicked = false;
    /**
     * True once SetAction has installed an action supplied from outside. From then on
     * DisconnectAll leaves that action's connections in place.
     */
    boolean m_fremd_action = false;
    
    /**
     * Regular image. It is shown again when the pointer is neither hovering nor pressing, and when
     * the button is enabled again.
     */
    private Image m_image = null;
    private Image m_hoover_image = null;
    private Image m_pressed_image = null;
    /**
     * When this is non-null, SetEnabled switches between it and m_image. When it is null, enabling
     * and disabling leave the graphic unchanged.
     */
    private Image m_disabled_image =null;
    
    public ButtonControl(ButtonBase button) 
    {
        super(button);
        InitButtonBase(button);
    }
    
    /**
     * Text and tooltip are copied only when they are non-empty, so blank values never overwrite
     * the action's own text. The setOnMouse calls replace any handler that was set the same way
     * before.
     */
    private void InitButtonBase(ButtonBase button)
    {
        String current_text = button.getText();
        String current_tooltip = ComponentHelper.GetToolTip(button);
        
        m_action.AddButton(button);
        
        if (false == current_text.isEmpty())
        {
            m_action.SetButtonText(current_text);
        }
        
        if (false == current_tooltip.isEmpty())
        {
            m_action.SetDescription(current_tooltip);
        }
        
        // Connecting the slot by name means that whenever this action fires, OnAction sets
        // m_clicked.
        m_action.ConnectAction(this, "OnAction");
        
        GetComponent().setOnMousePressed(this);
        GetComponent().setOnMouseReleased(this);
        GetComponent().setOnMouseEntered(this);
        GetComponent().setOnMouseExited(this);
        
    }
    
    /**
     * The old action first loses the button and, unless it came from outside, its connections.
     * Only then is the new action attached. DisconnectAll runs before m_fremd_action is set to
     * true, so the check applies to the previous action.
     */
    public void SetAction(FxAction action)
    {
        if (null != m_action)
        {
            m_action.RemoveButton(GetComponent());
            
            DisconnectAll();
            m_action = action;
            m_action.AddButton(GetComponent());
            m_fremd_action = true;
        }
    }
    
    public void RemoveAction()
    {
        if (null != m_action)
        {
            GetComponent().removeEventHandler(MouseEvent.ANY, this);
            m_action.RemoveButton(GetComponent());
            DisconnectAll();
            m_action = null;
        }
    }
    
    /**
     * Returns the Signal produced by ConnectAction, so the caller can keep the connection.
     */
    public Signal ConnectClicked(Object from, String slot)
    {
        return m_action.ConnectAction(from,slot);
    }
    
    public ButtonControl ConnectClicked(Runnable call)
    {
        m_action.ConnectLambda(call);
        return this;
    }
    
    public ButtonControl SetConsume(boolean consume)
    {
        m_action.SetConsume(consume);
        return this;
    }
    
    /**
     * Without a disabled image, only the enabled state changes and the current graphic stays as it
     * is.
     */
    @Override	
    public void SetEnabled(boolean on)
    {
        super.SetEnabled(on);
        if (null != m_disabled_image)
        {
            if (false == on)
            {
                GetImageView().setImage(m_disabled_image);
            }
            else
            {
                GetImageView().setImage(m_image);
            }
        }
    }
    
    public void DisconnectAll()
    {
        if (false == m_fremd_action)
        {
            m_action.DisconnectAll();
        }
    }
    
    public void OnAction()
    {
        m_clicked = true;
    }

    public boolean IsClicked()
    {
        return m_clicked;
    }

    @Override
    public ButtonBase GetComponent()
    {
        return (ButtonBase)super.GetComponent();
    }
    
    public FxAction GetAction()
    {
        return m_action;
    }
    
    /**
     * Keeps the action's button text and the visible label the same.
     */
    public void SetText(String text)
    {
        m_action.SetButtonText(text);
        GetComponent().setText(text);
    }
    
    
    @Override
    public void SetToolTip(String tool_tip)
    {
        m_action.SetDescription(tool_tip);
        super.SetToolTip(tool_tip);
    }
    
    public boolean IsSelected()
    {
        return IsSelectedToggleButton(GetComponent());
    }
    
    /**
     * Any button that is not a ToggleButton reports false.
     */
    public static boolean IsSelectedToggleButton(ButtonBase button)
    {
        if (button instanceof ToggleButton)
        {
            return ((ToggleButton)button).isSelected();
        }
        
        return false;
    }
    
    public void SetSelected(boolean selected)
    {
        SetSelectedToggleButton(GetComponent(), selected);
    }
    
    /**
     * Does nothing for buttons that are not a ToggleButton.
     */
    public static void SetSelectedToggleButton(ButtonBase button, boolean selected)
    {
        if (button instanceof ToggleButton)
        {
            ((ToggleButton)button).setSelected(selected);
        }
    }
    
    /**
     * ButtonBase.fire produces the same action event as a user click.
     */
    public void DoKlick()
    {
        GetComponent().fire();
    }
    
    public void SetPaintModus()
    {
        
    }
    
    public void ConnectHoover(Object from, String slot)
    {
        m_signal_hoover.Connect(from, slot);
    }
    
    public void ConnectHoover(Object from, String slot, Class<Boolean> klasse)
    {
        m_signal_hoover.Connect(from, slot,klasse);
    }
    
    public void SetIcon(ZenlatroIcon icon)
    {
        ComponentHelper.SetIcon(GetComponent(), icon);
    }
    
    public ButtonControl SetImage(ZenlatroIcon icon)
    {
        SetImage(ImageCache.GetImage(icon));
        return this;
    }
    
    /**
     * Stores the image as the regular one and shows it immediately. The ImageView is created first
     * if there is none.
     */
    public ButtonControl SetImage(Image image)
    {
        m_image = image;
        GetImageView().setImage(image);
        return this;
    }
    
    /**
     * While the button is disabled, neither the stored image nor the shown image changes.
     */
    public ButtonControl SetImageIfEnabled(Image image)
    {
        if (IsEnabled())
        {
            SetImage(image);
        }
        return this; 
    }
    
    public ButtonControl SetImageSize(double width, double height)
    {
        GetImageView().setFitWidth(width);
        GetImageView().setFitHeight(height);
        return this; 
    }
    
    /**
     * Only stores the image. It appears at the next mouse event handled by handle, or when
     * SetEnabled re-enables the button with a disabled image set.
     */
    public ButtonControl SetRegularImage(Image image)
    {
        m_image = image;
        return this; 
    }
    
    public ButtonControl SetHooverImage(ZenlatroIcon icon)
    {
        SetHooverImage(ImageCache.GetImage(icon));
        return this; 
    }
    
    public ButtonControl SetHooverImage(Image image)
    {
        m_hoover_image = image;
        return this; 
    }
    
    public ButtonControl SetPressedImage(ZenlatroIcon icon)
    {
        SetPressedImage(ImageCache.GetImage(icon));
        return this; 
    }
    
    public ButtonControl SetPressedImage(Image image)
    {
        m_pressed_image = image;
        return this; 
    }
    
    public ButtonControl SetDisabledImage(ZenlatroIcon icon)
    {
        SetDisabledImage(ImageCache.GetImage(icon));  
        return this; 
    }
    
    /**
     * An opacity of 1 keeps JavaFX from dimming the disabled button, so the disabled image shows
     * at full strength. Passing null clears the whole inline style.
     */
    public ButtonControl SetDisabledImage(Image image)
    {
        m_disabled_image = image; 
        if (null == image) 
        {
            GetComponent().setStyle("");
        }
        else
        {
            GetComponent().setStyle("-fx-opacity:1");
        }
        return this;
    }
    
    /**
     * Creates the ImageView lazily. A fit size of -1 (not positive) makes it use the image's own
     * size, scaled with its ratio kept. An existing graphic is returned cast to ImageView.
     */
    private ImageView GetImageView()
    {
        if (null == GetComponent().getGraphic())
        {
            ImageView imageview = new ImageView();
            
            imageview.setSmooth(true);
            imageview.setFitWidth(-1);
            imageview.setFitHeight(-1);
            imageview.setPreserveRatio(true);
            
            GetComponent().setGraphic(imageview);
        }
        
        return (ImageView)GetComponent().getGraphic();
    }

    /**
     * The hover signal is emitted before the early returns. Listeners therefore get enter and exit
     * even when no images are set or the button is disabled.
     */
    @Override
    public void handle(MouseEvent event)
    {
        if (event.getEventType() == MouseEvent.MOUSE_ENTERED)
        {
            m_signal_hoover.Emit(true);
        }
        else if (event.getEventType() == MouseEvent.MOUSE_EXITED)
        {
            m_signal_hoover.Emit(false);
        }
        
        // With no regular, hover or pressed image, the graphic is never touched, so a plain text
        // button keeps whatever graphic it has.
        if (null == m_pressed_image && null == m_hoover_image && null == m_image)
        {
            return;
        }
        
        // A disabled button keeps the image that SetEnabled chose.
        if (GetComponent().isDisable())
        {
            return;
        }
        
        // Example: a hover and a regular image are set but no pressed image. The generic pressed
        // image is then the regular image, so pressing while hovering swaps the hover image back
        // to the regular one as visual feedback.
        Image pressed_image = GetGenericPressedImage();
        
        // The pressed image also requires hover. Dragging off the button while the mouse is held
        // falls through to the regular image.
        if (null != pressed_image && GetComponent().isPressed() && GetComponent().isHover())
        {
            GetImageView().setImage(pressed_image);
        }
        else if (null != m_hoover_image && GetComponent().isHover())
        {
            GetImageView().setImage(m_hoover_image);
        }
        else
        {
            GetImageView().setImage(m_image);
        }
    }
    
    /**
     * Returns the explicit pressed image if one is set. Otherwise it returns the regular image,
     * but only when a hover image is also set. Otherwise it returns null, and no pressed state is
     * shown.
     */
    private Image GetGenericPressedImage()
    {
        if (null != m_pressed_image)
        {
            return m_pressed_image;
        }
        else if (null != m_hoover_image && null != m_image)
        {
            return m_image;
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Each click opens help through SwingHilfe with the given text. Calling this again adds
     * another connection.
     */
    public void SetHelpButton(String text_to_hilfe)
    {
        ConnectClicked(() -> SwingHilfe.ShowHilfe(text_to_hilfe));
    }
    
    /**
     * Removes the button background so that only the graphic or text remains visible.
     */
    public void SetPictureButton()
    {
        m_component.setStyle("-fx-background-color:transparent;");
    }
}
