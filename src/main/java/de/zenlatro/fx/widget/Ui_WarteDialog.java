/*
 * Wraps the injected cancel button and waiting text label in controls once FXMLLoader calls
 * initialize; the public fields stay null until then.
 */
package de.zenlatro.fx.widget;

import de.zenlatro.fx.control.ButtonControl;
import de.zenlatro.fx.control.LabelControl;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;

public class Ui_WarteDialog {
  @FXML
  private Button FxAbbruchButton;
  
  @FXML
  private Label FxWarteText;
  
  private void customInit() {}
  
  @FXML
  void initialize() {
    m_AbbruchButton= new ButtonControl(FxAbbruchButton);
    m_WarteText= new LabelControl(FxWarteText);
    customInit();
  }
  
  public ButtonControl m_AbbruchButton=null;
  public LabelControl m_WarteText= null;
  
}
