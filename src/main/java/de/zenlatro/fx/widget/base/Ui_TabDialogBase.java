/*
 * Controller base for an FXML tab dialog, with a tab pane, a toolbar that holds a hint label, and
 * a bottom bar of help, cancel, extra and OK buttons. FXMLLoader injects the Fx* nodes, and
 * initialize then wraps each node in a control wrapper that it publishes as a public m_ field.
 * Callers work only through these wrappers and the hint and toolbar helpers. The m_ fields stay
 * null until initialize has run, so SetHinweis and SetWarnHinweis need the FXML to be loaded
 * first.
 */
package de.zenlatro.fx.widget.base;

import de.zenlatro.fx.control.ButtonControl;
import de.zenlatro.fx.control.ComponentControl;
import de.zenlatro.fx.control.LabelControl;
import de.zenlatro.fx.control.TabPaneControl;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TabPane;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;

public class Ui_TabDialogBase {

    private ComponentControl               m_tool_component = null;

    /**
     * Both styles use the same faint white drop shadow and differ only in text colour: black for a
     * normal hint and red (200,0,0) for a warning. The whole inline style string is replaced each
     * time, so any other inline style set on the label is lost.
     */
    public static final String             NORMAL_CSS      = "-fx-effect: dropshadow( one-pass-box , rgba(255,255,255,0.3) , 0, 0.0 , 0 , 1 );-fx-text-fill:rgb(0,0,0);";
    public static final String             WARNING_CSS     = "-fx-effect: dropshadow( one-pass-box , rgba(255,255,255,0.3) , 0, 0.0 , 0 , 1 );-fx-text-fill:rgb(200,0,0);";


    @FXML
    private BorderPane                     FxBorderPane;

    @FXML
    private TabPane                        FxTabPane;

    @FXML
    private AnchorPane                     FxToolbar;

    @FXML
    private GridPane                       FxToolbarGrid;

    @FXML
    private Label                          FxHinweisLabel;

    @FXML
    private AnchorPane                     FxBottomPane;

    @FXML
    private Button                         FxHelpButton;

    @FXML
    private Button                         FxCancelButton;

    @FXML
    private Button                         FxExtraButton;

    @FXML
    private Button                         FxOkButton;

    /**
     * Sets the text through the wrapper, then restyles the underlying label, so the colour depends
     * on which of the two setters ran last.
     */
    public void SetHinweis(String hinweis) {
        m_HinweisLabel.SetText(hinweis);
        m_HinweisLabel.GetComponent().setStyle(NORMAL_CSS);
    }

    public void SetWarnHinweis(String hinweis) {
        m_HinweisLabel.SetText(hinweis);
        m_HinweisLabel.GetComponent().setStyle(WARNING_CSS);
    }

    /**
     * Puts the hint label into column 3, row 0 of the toolbar grid, first clearing any stored
     * toolbar component reference.
     */
    public void SetHinweisComponent() {
        if (m_tool_component != null) {
            FxToolbarGrid.getChildren().remove(m_tool_component);
            m_tool_component = null;
        }
        FxToolbarGrid.add(FxHinweisLabel, 3, 0);
    }

    /**
     * Preferred and minimum height are both set, so the layout cannot shrink the toolbar below the
     * given height.
     */
    public void SetToolbarHeight(final double height) {
        FxToolbar.setPrefHeight(height);
        FxToolbar.setMinHeight(height);
    }

    private void customInit() {
    }

    @FXML
    void initialize() {
        m_BorderPane = new ComponentControl(FxBorderPane);
        m_TabPane = new TabPaneControl(FxTabPane);
        m_Toolbar = new ComponentControl(FxToolbar);
        m_ToolbarGrid = new ComponentControl(FxToolbarGrid);
        m_HinweisLabel = new LabelControl(FxHinweisLabel);
        m_BottomPane = new ComponentControl(FxBottomPane);
        m_HelpButton = new ButtonControl(FxHelpButton);
        m_CancelButton = new ButtonControl(FxCancelButton);
        m_ExtraButton = new ButtonControl(FxExtraButton);
        m_OkButton = new ButtonControl(FxOkButton);
        customInit();
    }

    /**
     * Public wrappers around the injected nodes for callers; each one is null until initialize has
     * run.
     */
    public ComponentControl m_BorderPane     = null;
    public TabPaneControl   m_TabPane        = null;
    public ComponentControl m_Toolbar        = null;
    public ComponentControl m_ToolbarGrid    = null;
    public LabelControl     m_HinweisLabel   = null;
    public ComponentControl m_BottomPane     = null;
    public ButtonControl    m_HelpButton     = null;
    public ButtonControl    m_CancelButton   = null;
    public ButtonControl    m_ExtraButton    = null;
    public ButtonControl    m_OkButton       = null;
}
