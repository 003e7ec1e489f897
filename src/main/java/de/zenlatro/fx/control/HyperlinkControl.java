/*
 * Wraps a JavaFX Hyperlink and installs itself as its handler for mouse press, release, enter and
 * exit, turning those events into the hover and clicked signals plus the IsHoover and IsClicked
 * flags. Up to four images (regular, hover, pressed, disabled) are kept in fields. After a mouse
 * event, handle picks one of them for an ImageView graphic that GetImageView creates on first use,
 * and SetEnabled swaps in the disabled image. Receivers subscribe through ConnectClicked and
 * ConnectHoover, and DisconnectAll drops both groups at once. The remaining methods pass text,
 * focus, tooltip, icon and style settings on to the Hyperlink or the base class.
 */
package de.zenlatro.fx.control;

import de.zenlatro.core.persistent.hilfsklassen.ZenlatroIcon;
import de.zenlatro.fx.util.signal.Signal;
import de.zenlatro.fx.util.signal.Signal1;

import javafx.event.EventHandler;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.ToggleButton;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;

/**
 * Url-Hyperlinks.
 *
 */

public class HyperlinkControl extends ComponentControl implements EventHandler<MouseEvent>{
	/**
	 * Emitted on both mouse enter and mouse exit with this control as argument; receivers read
	 * IsHoover to tell which one happened.
	 */
	Signal1<HyperlinkControl> m_signal_hoover=new Signal1<HyperlinkControl>();
	/**
	 * Emitted on mouse press only, not on release and not when DoKlick fires the link.
	 */
	Signal1<HyperlinkControl> m_signal_clicked=new Signal1<HyperlinkControl>();
	Object m_refobject=null;
	/**
	 * m_clicked and m_hoover mirror the latest press/release and enter/exit events seen by handle;
	 * nothing else sets them.
	 */
	boolean m_clicked=false;
	boolean m_hoover=false;

	public HyperlinkControl(Hyperlink hyperlink)
	{
		super(hyperlink);
		InitButtonBase(hyperlink);
	}
	// Handler für alle Call-Back des übergebenen Hyperlinks
	private void InitButtonBase(Hyperlink hyperlink)
	{
		// Each setOnMouse call replaces whatever handler was set earlier through that property on
		// this Hyperlink, so code that sets these handlers later cuts this control off from its
		// events.
		GetComponent().setOnMousePressed(this);
		GetComponent().setOnMouseReleased(this);
		GetComponent().setOnMouseEntered(this);
		GetComponent().setOnMouseExited(this);
	}
	public Signal ConnectClicked(Object receiver, String slot)
	{
		return m_signal_clicked.Connect(receiver, slot);
	}
	public Signal ConnectClicked(Object receiver, String slot, Class<HyperlinkControl> klasse)
	{
		return m_signal_clicked.Connect(receiver, slot, klasse);
	}
	public void SetEnabled(boolean on)
	{
		super.SetEnabled(on);
		// Without a disabled image the look is left to the base SetEnabled; enabling restores the
		// regular image, even while the mouse is over the link.
		if(m_disabled_image!=null)
		{
			if(on==false)
				GetImageView().setImage(m_disabled_image);
			else
				GetImageView().setImage(m_image);
		}

	}
	public void DisconnectAll()
	{
		m_signal_clicked.DisconnectAll();
		m_signal_hoover.DisconnectAll();
	}
	public boolean IsClicked()
	{
		return m_clicked;
	}
	public boolean IsHoover()
	{
		return m_hoover;
	}
	public void SetFocus()
	{
		GetComponent().requestFocus();
	}
	public void SetRefObject(Object refobject)
	{
		m_refobject=refobject;
	}
	public Object GetRefObject() {
		return m_refobject;
	}
	public Hyperlink GetComponent()
	{
		return (Hyperlink)super.GetComponent();
	}
	public void SetText(String text)
	{
		GetComponent().setText(text);
	}
	public void SetToolTip(String tool_tip)
	{
		super.SetToolTip(tool_tip);
	}
	public boolean IsSelected()
	{
		return IsSelectedToggleButton(GetComponent());
	}
	/**
	 * Returns false for any ButtonBase that is not a ToggleButton; SetSelectedToggleButton
	 * likewise does nothing for such buttons.
	 */
	public static boolean IsSelectedToggleButton(ButtonBase button)
	{
		if(button instanceof ToggleButton)
		{
			return ((ToggleButton)(button)).isSelected();
		}
		return false;
	}
	
	public void SetSelected(boolean selected)
	{
		SetSelectedToggleButton(GetComponent(),selected);
	}
	
	public static void SetSelectedToggleButton(ButtonBase button,boolean selected)
	{
		if(button instanceof ToggleButton)
		{
			((ToggleButton)(button)).setSelected(selected);
		}
	}
	
	/**
	 * fire() raises an action event rather than a mouse event, so handle does not run and neither
	 * signal is emitted.
	 */
	public void DoKlick()
	{
		GetComponent().fire();
	}
	public void SetPaintModus()
	{
		// wird prinzipiell nicht benötigt
	}
	public void ConnectHoover(Object receiver,String slot)
	{
		m_signal_hoover.Connect(receiver, slot);
	}
	public void ConnectHoover(Object receiver,String slot,Class<HyperlinkControl> klasse)
	{
		m_signal_hoover.Connect(receiver, slot, klasse);
	}
	public void SetIcon(ZenlatroIcon icon)
	{
		ComponentHelper.SetIcon(GetComponent(), icon);
	}
	public void SetImage(Image image)
	{
		m_image=image;
		// Stores the image as the regular image and shows it at once, whereas SetRegularImage only
		// stores it until the next mouse event redraws.
		GetImageView().setImage(image);
	}
	public void SetImageIfEnabled(Image image)
	{
		// Skipping while disabled keeps a shown disabled image from being overwritten; in that
		// case the regular image is not stored either.
		if(IsEnabled())
			SetImage(image);
	}
	public void SetImageGap(double gap)
	{
		GetComponent().setGraphicTextGap(gap);
	}
	public void SetRegularImage(Image image)
	{
		m_image=image;
	}
	public void SetHooverImage(Image image)
	{
		m_hoover_image=image;
	}
	public void SetPressedImage(Image image)
	{
		m_pressed_image=image;
	}
	public void SetDisabledImage(Image image)
	{
		m_disabled_image=image;
		// With a disabled image, an inline opacity of 1 overrides the stylesheet's disabled
		// opacity so that only the image shows the state. Passing null clears the whole inline
		// style, including the transparent background set by SetPictureButton.
		if(image==null)
			GetComponent().setStyle("");
		else
			GetComponent().setStyle("-fx-opacity:1");
	}
	private ImageView GetImageView()
	{
		// Creates the graphic lazily at the image's natural size (a fit size of -1 turns off
		// scaling). It then casts whatever graphic is set, so the graphic must be an ImageView.
		if(GetComponent().getGraphic()==null)
		{
			ImageView imageview=new ImageView();
			imageview.setSmooth(true);
			imageview.setFitWidth(-1);
			imageview.setFitHeight(-1);
			imageview.setPreserveRatio(true); 
			GetComponent().setGraphic(imageview);
		}
		return (ImageView) GetComponent().getGraphic();
	}
	private Image m_image=null;
	private Image m_hoover_image=null;
	private Image m_pressed_image=null;
	private Image m_disabled_image=null;

	@Override
	public void handle(MouseEvent event) 
	{
		if(event.getEventType()==MouseEvent.MOUSE_ENTERED)
		{
			m_hoover=true;
			m_signal_hoover.Emit(this);
		}
		else if(event.getEventType()==MouseEvent.MOUSE_EXITED)
		{
			m_hoover=false;
			m_signal_hoover.Emit(this);
		}
		else if(event.getEventType()==MouseEvent.MOUSE_PRESSED)
		{
			m_clicked=true;
			m_signal_clicked.Emit(this);
		}
		else if(event.getEventType()==MouseEvent.MOUSE_RELEASED)
		{
			m_clicked=false;
		}
		// Image switching is skipped when no regular, hover or pressed image is set, and while
		// disabled, so that a disabled image stays visible.
		if(m_pressed_image==null&&m_hoover_image==null&&m_image==null)
			return;
		if(GetComponent().isDisable())
			return;
		// Bild passend zum aktuellen Maus-Zustand setzen
		Image pressed_image=GetGenericPressedImage();
		// Priority is pressed-while-hovered, then hovered, then regular. With only regular and
		// hover images set, hovering shows the hover image, pressing while hovering shows the
		// regular one through GetGenericPressedImage, and leaving shows the regular one.
		if(pressed_image!=null&&GetComponent().isPressed()&&GetComponent().isHover())
		{
			GetImageView().setImage(pressed_image);
		}
		else if(m_hoover_image!=null&&GetComponent().isHover())
		{
			GetImageView().setImage(m_hoover_image);
		}
		else 
		{
			GetImageView().setImage(m_image);
		}
			
	} 
	private Image GetGenericPressedImage()
	{
		if(m_pressed_image!=null)
			return m_pressed_image;
		// Without a pressed image, the regular image serves as press feedback only when a hover
		// image exists to contrast with; otherwise null leaves pressing to the hover and regular
		// branches.
		if(m_hoover_image!=null&&m_image!=null)
			return m_image;
		return null;
	}
	public void SetHelpButton(String text_to_hilfe)
	{
	}
	public void SetPictureButton()
	{
		m_component.setStyle("-fx-background-color:transparent;");
	}
}
