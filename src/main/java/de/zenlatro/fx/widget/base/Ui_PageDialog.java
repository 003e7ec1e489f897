/*
 * FXML controller for a page dialog with a content area, a toolbar grid and OK, Cancel and Help
 * buttons. Pages are placed in a single Group inside the content pane and clipped to it. Column 3
 * of the toolbar grid holds either the hint label or a custom component, swapped by
 * SetToolbarComponent and SetHinweisComponent. The hint text is styled as normal or as a warning.
 */
package de.zenlatro.fx.widget.base;

import de.zenlatro.fx.control.ButtonControl;
import de.zenlatro.fx.control.ComponentControl;
import de.zenlatro.fx.control.LabelControl;

import javafx.fxml.FXML;
import javafx.scene.Group;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;

public class Ui_PageDialog
{
  private ComponentControl m_tool_component = null;
  private Group m_clip_group = null;
  
  /**
   * The two styles differ only in text color: black for normal hints and red for warnings.
   */
  public static final String NORMAL_CSS = "-fx-effect: dropshadow( one-pass-box , rgba(255,255,255,0.3) , 0, 0.0 , 0 , 1 );-fx-text-fill:rgb(0,0,0);";
  public static final String WARNING_CSS = "-fx-effect: dropshadow( one-pass-box , rgba(255,255,255,0.3) , 0, 0.0 , 0 , 1 );-fx-text-fill:rgb(200,0,0);";
  @FXML
  private Pane FxContentPane;
  @FXML
  private AnchorPane FxToolbar;
  @FXML
  private GridPane FxToolbarGrid;
  @FXML
  private Label FxHinweisLabel;
  @FXML
  private AnchorPane FxBottomPane;
  @FXML
  private Button FxHelpButton;
  @FXML
  private Button FxCancelButton;
  @FXML
  private Button FxOkButton;
  
  public void SetHinweis(String hinweis)
  {
    m_HinweisLabel.SetText(hinweis);
    
    m_HinweisLabel.GetComponent().setStyle(NORMAL_CSS);
  }
  
  public void SetWarnHinweis(String hinweis) {
    m_HinweisLabel.SetText(hinweis);
    
    m_HinweisLabel.GetComponent().setStyle(WARNING_CSS);
  }
  
  /**
   * Replaces the hint label in column 3, row 0 with the component; SetHinweisComponent undoes
   * this.
   */
  public void SetToolbarComponent(ComponentControl component) {
    m_tool_component = component;
    
    FxToolbarGrid.getChildren().remove(FxHinweisLabel);
    FxToolbarGrid.add(component.GetComponent(), 3, 0);
  }
  
  public void SetToolbarHeight(double height)
  {
    FxToolbar.setPrefHeight(height);
    FxToolbar.setMinHeight(height);
  }
  
  /**
   * Removes any custom toolbar component and puts the hint label back into column 3, row 0.
   */
  public void SetHinweisComponent() {
    if (m_tool_component != null)
    {
      FxToolbarGrid.getChildren().remove(m_tool_component.GetComponent());
      
      m_tool_component = null;
    }
    
    FxToolbarGrid.add(FxHinweisLabel, 3, 0);
  }
  
  /**
   * The disabled state is set before the add, from whether the group already has children, so the
   * first page added is enabled and every later one starts disabled. New pages go to index 0,
   * behind earlier ones, and their preferred size is bound to the content pane so they fill it.
   */
  public void AddPage(Pane page) {
    InitClipGroup();
    
    page.setDisable(!m_clip_group.getChildren().isEmpty());
    
    if (!m_clip_group.getChildren().contains(page))
    {
      m_clip_group.getChildren().add(0, page);
      
      page.setStyle("-fx-background-color:#fafcff;");
      
      page.prefHeightProperty().bind(FxContentPane.heightProperty());
      page.prefWidthProperty().bind(FxContentPane.widthProperty());
      
      page.setLayoutX(0.0);
      page.setLayoutY(0.0);
    }
  }
  
  /**
   * Creates the page group once, adds it to the content pane and clips it to that pane's area.
   */
  protected void InitClipGroup() {
    if (m_clip_group == null)
    {
      m_clip_group = new Group();
      
      FxContentPane.getChildren().add(m_clip_group);
      

      FxHelper.ClipNode(m_clip_group, FxContentPane);
    }
  }
  
  private void customInit() {
    





  }
  
  @FXML
  void initialize()
  {
    m_ContentPane = new ComponentControl(FxContentPane);
    m_Toolbar = new ComponentControl(FxToolbar);
    m_ToolbarGrid = new ComponentControl(FxToolbarGrid);
    m_HinweisLabel = new LabelControl(FxHinweisLabel);
    m_BottomPane = new ComponentControl(FxBottomPane);
    m_HelpButton = new ButtonControl(FxHelpButton);
    m_CancelButton = new ButtonControl(FxCancelButton);
    m_OkButton = new ButtonControl(FxOkButton);
    
    customInit();
  }
  
  public ComponentControl m_ContentPane = null;
  public ComponentControl m_Toolbar = null;
  public ComponentControl m_ToolbarGrid = null;
  public LabelControl m_HinweisLabel = null;
  public ComponentControl m_BottomPane = null;
  public ButtonControl m_HelpButton = null;
  public ButtonControl m_CancelButton = null;
  public ButtonControl m_OkButton = null;
}
