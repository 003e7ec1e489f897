/*
 * Binds the nodes of a message dialog layout injected by FXMLLoader to wrapper controls and gives
 * the dialog its icon set. After injection, initialize wraps each node in an ImageControl,
 * LabelControl, TextFlowControl or ButtonControl, then runs customInit, which gives the print
 * button four state images. The public wrapper fields stay null until that has happened, so
 * callers may use them only after the layout is loaded.
 */
package de.zenlatro.fx.widget;

import de.zenlatro.core.persistent.hilfsklassen.ZenlatroIcon;
import de.zenlatro.fx.control.ButtonControl;
import de.zenlatro.fx.control.ImageControl;
import de.zenlatro.fx.control.LabelControl;
import de.zenlatro.fx.control.TextFlowControl;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.text.TextFlow;

public class Ui_FxMessageDialog {
  /**
   * The four printer icons share presentation size 24, one for each button state (regular, hover,
   * pressed, disabled); the message icons below are created without a presentation size.
   */
  public static final ZenlatroIcon DRUCKER_REGULAR_ICON = 
      new ZenlatroIcon("tool/DruckerRegular.svg").SetPresentationSize(24);
  public static final ZenlatroIcon DRUCKER_HOVER_ICON = 
      new ZenlatroIcon("tool/DruckerHover.svg").SetPresentationSize(24);
  public static final ZenlatroIcon DRUCKER_PRESSED_ICON = 
      new ZenlatroIcon("tool/DruckerPressed.svg").SetPresentationSize(24);
  public static final ZenlatroIcon DRUCKER_DISABLED_ICON = 
      new ZenlatroIcon("tool/DruckerDisabled.svg").SetPresentationSize(24);
  public static final ZenlatroIcon FRAGE_ICON = 
      new ZenlatroIcon("FrageMessage.svg");
  public static final ZenlatroIcon INFO_ICON = 
      new ZenlatroIcon("InfoMessage.svg");
  public static final ZenlatroIcon WARNING_ICON = 
      new ZenlatroIcon("WarningMessage.svg");
  public static final ZenlatroIcon WARNING_DRINGEND_ICON = 
      new ZenlatroIcon("WarningDringendMessage.svg");
  public static final ZenlatroIcon FEHLER_ICON = 
      new ZenlatroIcon("FehlerMessage.svg");

  @FXML
  private ImageView FxHinweisImage;

  @FXML
  private Label FxTitelLabel;

  @FXML
  private TextFlow FxMessageFlow;

  @FXML
  private Button FxPrintButton;
  
  @FXML
  private Button FxButtonDrei;

  @FXML
  private Button FxButtonZwei;

  @FXML
  private Button FxButtonEins;
  
  /**
   * Must run after the wrappers are built in initialize, because it reads m_PrintButton, which is
   * still null before that.
   */
  private void customInit() {
    m_PrintButton.SetImage(DRUCKER_REGULAR_ICON);
    m_PrintButton.SetHooverImage(DRUCKER_HOVER_ICON);
    m_PrintButton.SetPressedImage(DRUCKER_PRESSED_ICON);
    m_PrintButton.SetDisabledImage(DRUCKER_DISABLED_ICON);
  }

  @FXML
  void initialize() {
    m_HinweisImage= new ImageControl(FxHinweisImage);
    m_TitelLabel=new LabelControl(FxTitelLabel);
    m_MessageFlow= new TextFlowControl(FxMessageFlow);
    m_PrintButton=new ButtonControl(FxPrintButton);
    m_ButtonDrei=new ButtonControl(FxButtonDrei);
    m_ButtonZwei=new ButtonControl(FxButtonZwei);
    m_ButtonEins=new ButtonControl(FxButtonEins);
    
    customInit();
  }
  
  /**
   * These public wrappers are the only way other code reaches the dialog's nodes, since the
   * injected Fx fields above are private.
   */
  public ImageControl m_HinweisImage=null;
  public LabelControl m_TitelLabel=null;
  public TextFlowControl m_MessageFlow=null;
  public ButtonControl m_PrintButton=null;
  public ButtonControl m_ButtonDrei=null;
  public ButtonControl m_ButtonZwei=null;
  public ButtonControl m_ButtonEins=null;
}
