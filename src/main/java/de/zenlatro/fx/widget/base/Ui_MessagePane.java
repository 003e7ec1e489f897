/*
 * FXML controller for a message pane with a message label, a progress bar and an escape hint
 * label. initialize wraps each node in a control object. InitProgressControl and
 * GetProgressHandler use m_ProgressBar, so they must run after initialize has created it.
 */
package de.zenlatro.fx.widget.base;

import de.zenlatro.core.helper.IProgressHandler;
import de.zenlatro.fx.control.ComponentControl;
import de.zenlatro.fx.control.LabelControl;
import de.zenlatro.fx.control.ProgressbarControl;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.layout.AnchorPane;

public class Ui_MessagePane
{
  @FXML
  private Label FxMessageLabel;
  @FXML
  private AnchorPane FxProgressParent;
  @FXML
  private ProgressBar FxProgressBar;
  @FXML
  private Label FxEscLabel;
  
  /**
   * Ties the message label to the progress bar control so that progress reporting can update the
   * text.
   */
  public void InitProgressControl()
  {
    m_ProgressBar.InitLabel(FxMessageLabel);
  }
  
  public IProgressHandler GetProgressHandler() {
    return m_ProgressBar.GetProgressHandler();
  }
  
  private void customInit()
  {
    





  }
  
  @FXML
  void initialize()
  {
    m_MessageLabel = new LabelControl(FxMessageLabel);
    m_ProgressParent = new ComponentControl(FxProgressParent);
    m_ProgressBar = new ProgressbarControl(FxProgressBar);
    m_EscLabel = new LabelControl(FxEscLabel);
    
    customInit();
  }
  
  public LabelControl m_MessageLabel = null;
  public ComponentControl m_ProgressParent = null;
  public ProgressbarControl m_ProgressBar = null;
  public LabelControl m_EscLabel = null;
}
