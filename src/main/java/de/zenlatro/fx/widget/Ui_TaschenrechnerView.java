/*
 * Holds the calculator layout's nodes injected by FXMLLoader, the wrapper controls around them,
 * and the style strings TaschenrechnerView applies to its input. initialize wraps every injected
 * node (the text field in a TextEditControl, the layout and separator in ComponentControl, each
 * button in ButtonControl), then calls the empty customInit. TaschenrechnerView uses both sides:
 * raw nodes from the getters and public Fx fields for listeners and button actions, and the
 * wrappers m_DisplayText and m_ButtonOk for colour, edit signals and enabling.
 */
package de.zenlatro.fx.widget;

import de.zenlatro.fx.control.ButtonControl;
import de.zenlatro.fx.control.ComponentControl;
import de.zenlatro.fx.control.TextEditControl;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Separator;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;

public class Ui_TaschenrechnerView {
  /**
   * Inline CSS text colours that TaschenrechnerView switches between. DEFAULT_COLOR marks a
   * computed value, FEHLER_COLOR marks a failed evaluation and persists while the error flag is
   * set, and EDIT_COLOR marks edited text not yet recalculated. SetFehler and SetBerechnet pass
   * them to m_DisplayText.SetColor.
   */
  public final String DEFAULT_COLOR="-fx-text-fill:rgb(35,35,40);";
  public final String FEHLER_COLOR="-fx-text-fill:rgb(182,73,71);";
  public final String EDIT_COLOR="-fx-text-fill:rgb(62,100,160);";
  
  
  @FXML
  public VBox FxLayout;

  @FXML
  public TextField FxDisplayText;
  /**
   * In TaschenrechnerView this button sets the result to 0 and empties the display, whereas
   * FxButtonAbbruch rejects the whole dialog.
   */
  @FXML
  public Button FxButtonCancel;
  @FXML
  public Button FxButtonKlammerAuf;
  @FXML
  public Button FxButtonKlammerZu;
  @FXML
  public Button FxButtonDiv;
  @FXML
  public Button FxButtonMal;

  @FXML
  public Button FxButton1;

  @FXML
  public Button FxButton2;

  @FXML
  public Button FxButton3;

  @FXML
  public Button FxButtonMinus;

  @FXML
  public Button FxButton4;

  @FXML
  public Button FxButton5;

  @FXML
  public Button FxButton6;

  @FXML
  public Button FxButtonPlus;
  
  @FXML
  public Button FxButtonKomma;

  @FXML
  public Button FxButton9;

  @FXML
  public Button FxButton7;

  @FXML
  public Button FxButton8;

  @FXML
  public Button FxButtonGleich;

  @FXML
  public Button FxButton0;

  @FXML
  public Separator FxSeparator;

  @FXML
  public Button FxButtonOk;

  @FXML
  public Button FxButtonAbbruch;
  
  /**
   * TaschenrechnerView attaches its character filter listener and its Enter key handler to this
   * raw TextField; that handler fires the button returned by GetFxOkButton.
   */
  public TextField GetFxDisplayText() {
    return FxDisplayText;
  }
  
  public Button GetFxOkButton() {
    return FxButtonOk;
  }

  void customInit() {
    
  }

  /**
   * FXMLLoader calls this after injecting the Fx fields; until then every m_ wrapper field below
   * is null.
   */
  @FXML
  void initialize() {
    m_Layout=new ComponentControl(FxLayout);
    m_DisplayText=new TextEditControl(FxDisplayText);
    m_ButtonCancel=new ButtonControl(FxButtonCancel);
    m_ButtonKlammerAuf=new ButtonControl(FxButtonKlammerAuf);
    m_ButtonKlammerZu=new ButtonControl(FxButtonKlammerZu);
    m_ButtonDiv=new ButtonControl(FxButtonDiv);
    m_ButtonMal=new ButtonControl(FxButtonMal);
    m_Button1=new ButtonControl(FxButton1);
    m_Button2=new ButtonControl(FxButton2);
    m_Button3=new ButtonControl(FxButton3);
    m_ButtonMinus=new ButtonControl(FxButtonMinus);
    m_Button4=new ButtonControl(FxButton4);
    m_Button5=new ButtonControl(FxButton5);
    m_Button6=new ButtonControl(FxButton6);
    m_ButtonPlus=new ButtonControl(FxButtonPlus);
    m_ButtonKomma=new ButtonControl(FxButtonKomma);
    m_Button9=new ButtonControl(FxButton9);
    m_Button7=new ButtonControl(FxButton7);
    m_Button8=new ButtonControl(FxButton8);
    m_ButtonGleich=new ButtonControl(FxButtonGleich);
    m_Button0=new ButtonControl(FxButton0);
    m_Separator=new ComponentControl(FxSeparator);
    m_ButtonOk=new ButtonControl(FxButtonOk);
    m_ButtonAbbruch=new ButtonControl(FxButtonAbbruch);
    
    customInit();
  }
  
  
  public ComponentControl m_Layout=null;
  public TextEditControl m_DisplayText=null;
  public ButtonControl m_ButtonCancel=null;
  public ButtonControl m_ButtonKlammerAuf=null;
  public ButtonControl m_ButtonKlammerZu=null;
  public ButtonControl m_ButtonDiv=null;
  public ButtonControl m_ButtonMal=null;
  public ButtonControl m_Button1=null;
  public ButtonControl m_Button2=null;
  public ButtonControl m_Button3=null;
  public ButtonControl m_ButtonMinus=null;
  public ButtonControl m_Button4=null;
  public ButtonControl m_Button5=null;
  public ButtonControl m_Button6=null;
  public ButtonControl m_ButtonPlus=null;
  public ButtonControl m_ButtonKomma=null;
  public ButtonControl m_Button9=null;
  public ButtonControl m_Button7=null;
  public ButtonControl m_Button8=null;
  public ButtonControl m_ButtonGleich=null;
  public ButtonControl m_Button0=null;
  public ComponentControl m_Separator=null;
  public ButtonControl m_ButtonOk=null;
  public ButtonControl m_ButtonAbbruch=null;
}
