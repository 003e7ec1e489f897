/*
 * FXML controller for a custom window frame made of a title bar with two sets of window buttons, a
 * toolbar area and a stack of content panes. ReadFXML either loads the layout or, in
 * WORKAROUND_DECORATED mode, creates only a bare content StackPane as the root, and GetRoot
 * returns the root that matches the mode. initialize wraps each injected node in a control object
 * and then clears the title. ShowContent and HideContent reorder the content stack so that one
 * pane is on top.
 */
package de.zenlatro.fx.widget.base;

import de.zenlatro.fx.control.ButtonControl;
import de.zenlatro.fx.control.ComponentControl;
import de.zenlatro.fx.control.LabelControl;
import de.zenlatro.fx.control.StackControl;

import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

public class Ui_FxWindow
{
  @FXML
  private VBox FxWindowPane;
  @FXML
  private AnchorPane FxWindowTitlePane;
  @FXML
  private Button FxMacClose;
  @FXML
  private Button FxMacMinimize;
  @FXML
  private Button FxMacMaximize;
  @FXML
  private Label FxWindowTitel;
  @FXML
  private Button FxWinMinimize;
  @FXML
  private Button FxWinMaximize;
  @FXML
  private Button FxWinClose;
  @FXML
  private AnchorPane FxWindowToolPane;
  @FXML
  private VBox FxToolbarVBox;
  @FXML
  private StackPane FxContantStack;
  public void AddContent(Node content)
  {
    FxContantStack.getChildren().add(content);
  }
  




  /**
   * StackPane paints later children above earlier ones, so the pane is moved to index 0, the
   * bottom, and hidden. Panes that are not in the stack are ignored.
   */
  public void HideContent(Pane pane)
  {
    if (FxContantStack.getChildren().contains(pane))
    {
      FxContantStack.getChildren().remove(pane);
      
      FxContantStack.getChildren().add(0, pane);
      
      pane.setVisible(false);
    }
  }
  
  /**
   * Moves the pane to the end of the child list, which is the top of the stack, and makes it
   * visible. Panes that are not already in the stack are ignored.
   */
  public void ShowContent(Pane pane) {
    if (FxContantStack.getChildren().contains(pane))
    {
      FxContantStack.getChildren().remove(pane);
      
      FxContantStack.getChildren().add(pane);
      
      pane.setVisible(true);
    }
  }
  

  VBox GetWindowPane()
  {
    return FxWindowPane;
  }
  
  public Parent GetWindowTitelPane()
  {
    return FxWindowTitlePane;
  }
  
  public Parent GetWindowToolPane()
  {
    return FxWindowToolPane;
  }
  
  public void AddToolbarContent(Node content) {
    FxToolbarVBox.getChildren().add(content);
  }
  
  /**
   * Relies on initialize having created m_WindowTitel first.
   */
  private void customInit() {
    m_WindowTitel.SetText("");
  }
  
  @FXML
  void initialize()
  {
    m_WindowPane = new ComponentControl(FxWindowPane);
    m_WindowTitlePane = new ComponentControl(FxWindowTitlePane);
    m_MacClose = new ButtonControl(FxMacClose);
    m_MacMinimize = new ButtonControl(FxMacMinimize);
    m_MacMaximize = new ButtonControl(FxMacMaximize);
    m_WindowTitel = new LabelControl(FxWindowTitel);
    m_WinMinimize = new ButtonControl(FxWinMinimize);
    m_WinMaximize = new ButtonControl(FxWinMaximize);
    m_WinClose = new ButtonControl(FxWinClose);
    m_WindowToolPane = new ComponentControl(FxWindowToolPane);
    m_ToolbarVBox = new ComponentControl(FxToolbarVBox);
    m_ContantStack = new StackControl(FxContantStack);
    
    customInit();
  }
  
  public ComponentControl m_WindowPane = null;
  public ComponentControl m_WindowTitlePane = null;
  public ButtonControl m_MacClose = null;
  public ButtonControl m_MacMinimize = null;
  public ButtonControl m_MacMaximize = null;
  public LabelControl m_WindowTitel = null;
  public ButtonControl m_WinMinimize = null;
  public ButtonControl m_WinMaximize = null;
  public ButtonControl m_WinClose = null;
  public ComponentControl m_WindowToolPane = null;
  public ComponentControl m_ToolbarVBox = null;
  public StackControl m_ContantStack = null;
  
  public Pane m_root = null;
  
  /**
   * In WORKAROUND_DECORATED mode, only the content stack is created here and none of the other
   * injected nodes exist. The style class and zero border stand in for the frame that the layout
   * would otherwise provide.
   */
  public void ReadFXML() throws Exception {
    if (FXWindow.WORKAROUND_DECORATED)
    {


      FxContantStack = new StackPane();
      FxContantStack.getStyleClass().add("content");
      FxContantStack.setStyle("-fx-border-width: 0;");
      
      m_root = FxContantStack;
    }
    else {
      m_root = (Pane)FXWindow.ReadFXML(this);
    }
  }
  
  public Pane GetRoot() {
    if (FXWindow.WORKAROUND_DECORATED) {
      return FxContantStack;
    }
    return FxWindowPane;
  }
  
  public Pane GetStackPane()
  {
    return FxContantStack;
  }
}
