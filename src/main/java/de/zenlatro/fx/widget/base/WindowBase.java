/*
 * Abstract base for application windows that wrap an FXWindow and track how a dialog ended with a
 * ReturnCode. A subclass must call InitPrimaryWindow or InitWindow before anything else, because
 * nearly every method uses m_window. Exec runs the window modally and returns the code that
 * OnAccept or OnReject set, while Show opens it without modality or brings it to the front. Before
 * each opening, the position and size are read from AnsichtConfig under the location name, and
 * they are saved again when the window reports that it is closing.
 */
package de.zenlatro.fx.widget.base;

import de.zenlatro.config.local.LogHelper;
import de.zenlatro.core.config.AnsichtConfig;

import java.io.IOException;

import javafx.event.EventHandler;
import javafx.scene.Parent;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

public abstract class WindowBase implements IWindowInterface {

    protected FXWindow           m_window                 = null;
    /**
     * Starts as cancel, so closing a dialog without OnAccept yields cancel.
     */
    private ReturnCode           m_return_code           = ReturnCode.cancel;
    private String               m_location_name         = "";
    /**
     * When true, the window position and size are neither read from nor saved to the config.
     */
    protected boolean            m_location_scip         = false;
    private EventHandler<WindowEvent> m_shown_handler    = null;

    public WindowBase() throws IOException {
        super();
    }

    /**
     * The first title becomes the location name only if none is set yet. SetFrameTitel("Orders")
     * followed by SetFrameTitel("Orders 12") keeps "Orders" as the name.
     */
    public void SetFrameTitel(String titel) {
        m_window.SetFrameTitel(titel);
        if( m_location_name.isEmpty() ) {
            m_location_name = titel;
        }
    }

    public void SetFrameTitel(String titel, String locationname ) {
        m_window.SetFrameTitel(titel);
        m_location_name = locationname;
    }

    public void SetLocationName(String name ) {
        m_location_name = name;
    }

    /**
     * The primary window gets all three title buttons enabled and is registered with
     * FxDialogHelper as the primary stage. Its closing is routed to OnIsClosing through the slot
     * name.
     */
    protected void InitPrimaryWindow(Object controller, Stage primary_stage) throws Exception {
        m_window = new FXWindow( primary_stage );
        m_window.InitFXML(controller);
        FxDialogHelper.InitPrimaryStage(this);
        m_window.SetTitelButtons(true, true, true);
        ConnectOnClosing(this, SlotOnIsClosing);
        SetMinSize(10, 10);
    }

    /**
     * Same as the primary setup, but with the second title button disabled and no primary-stage
     * registration.
     */
    protected void InitWindow(Object controller) throws Exception {
        m_window = new FXWindow();
        m_window.InitFXML(controller);
        m_window.SetTitelButtons(true, false, true);
        ConnectOnClosing(this, SlotOnIsClosing);
        SetMinSize(10, 10);
    }

    public Parent GetPageNode() {
        return m_window.GetContentPanel();
    }

    /**
     * Each Slot string matches the name of the method below it, and these strings are handed to
     * ConnectOnClosing. A method and its string must therefore be renamed together.
     */
    public static String SlotOnClose = "OnClose";

    public void OnClose() {
        m_window.OnClose();
    }

    public static String SlotOnAccept = "OnAccept";

    /**
     * The code is set before closing so that Exec, which returns m_return_code after
     * m_window.Exec, reports ok.
     */
    public void OnAccept() {
        m_return_code = ReturnCode.ok;
        OnClose();
    }

    public static String SlotOnReject = "OnReject";

    public void OnReject() {
        m_return_code = ReturnCode.cancel;
        OnClose();
    }

    public static String SlotOnIsClosing = "OnIsClosing";

    /**
     * Connected in both Init methods, so the window position is saved whenever the window closes.
     */
    public void OnIsClosing( FXWindow window ) {
        SaveConfigSize();
    }

    /**
     * A null window runs the dialog without a parent stage.
     */
    public ReturnCode Exec(FXWindow window) {

        if( window != null ) {
            return Exec( window.GetStage() );
        }
        else {
            return Exec();
        }
    }

    /**
     * Steps run in order: restore the saved position, make the window modal over the parent,
     * notify FxDialogHelper, attach the shown handler, then run the window. Any exception is
     * logged and turned into cancel. The finally block calls ExitDialog and OnDialogClosed on
     * every path.
     */
    public ReturnCode Exec(Stage parent) {

        ReadConfigSize();
        try {
            InitModalWindow(parent);
            FxDialogHelper.OnDialogOpen(this);
            InitWindowHandler();
            m_window.Exec();
            return m_return_code;
        }
        catch (Exception e) {
            LogHelper.Error(e);
            return ReturnCode.cancel;
        }
        finally {
            ExitDialog();
            FxDialogHelper.OnDialogClosed(this);
        }
    }

    @Override
    public ReturnCode Exec() {
        // The cast is required because a bare null would be ambiguous between Exec(FXWindow) and
        // Exec(Stage).
        return Exec( (Stage) null );
    }

    /**
     * Reattaches the shown handler on each call; a window that is already showing is only brought
     * to the front. Errors are logged, not thrown.
     */
    @Override
    public void Show() {
        ReadConfigSize();
        try {
            InitWindowHandler();
            if( IsShowing() == false ) {
                m_window.Show();
            } else {
                m_window.ToFront();
            }
        }
        catch( Exception e) {
            LogHelper.Error(e);
        }
    }

    /**
     * Empty hook that Exec calls in its finally block, whether the dialog succeeded or failed.
     */
    protected void ExitDialog() {
    }

    public void InitWindowHandler() {
        // Show und Exec rufen dies bei jedem Öffnen: den Handler des letzten Öffnens ersetzen
        if( m_shown_handler != null ) {
            GetFXWindow().GetStage().removeEventHandler( WindowEvent.WINDOW_SHOWN, m_shown_handler );
        }
        m_shown_handler = new EventHandler<WindowEvent>() {

                               @Override
                               public void handle(WindowEvent event) {
                                   OnWindowIsShown();
                               }
                           };
        // On each WINDOW_SHOWN event of the stage, the handler calls OnWindowIsShown.
        GetFXWindow().GetStage().addEventHandler( WindowEvent.WINDOW_SHOWN, m_shown_handler );
    }

    private void InitModalWindow(Stage parent) {
        FxDialogHelper.InitModal( GetFXWindow(), parent );
    }

    public boolean IsShowing() {
        return GetFXWindow().GetStage().isShowing();
    }

    public void ConnectOnClosing(Object reciver, String slot) {
        m_window.ConnectOnClosing(reciver, slot);
    }

    public double GetWidth() {
        return m_window.GetStage().getWidth();
    }

    public double GetHeight() {
        return m_window.GetStage().getHeight();
    }

    public double GetX() {
        return m_window.GetStage().getX();
    }

    public double GetY() {
        return m_window.GetStage().getY();
    }

    @Override
    public FXWindow GetFXWindow() {
        return m_window;
    }

    /**
     * Closes the window and notifies FxDialogHelper directly, without going through Exec.
     */
    public void FreeAll() {
        OnClose();
        FxDialogHelper.OnDialogClosed(this);
    }

    public void SetMinSize(double width, double height) {
        m_window.SetMinSize(width, height);
    }

    public void SetWidth(double width) {
        m_window.SetWidth(width);
    }

    public void SetHeight(double height) {
        m_window.SetHeight(height);
    }

    public void SetPos(double x, double y) {
        m_window.SetPos(x, y);
    }

    /**
     * Empty hook that the shown handler calls once the stage has been shown.
     */
    public void OnWindowIsShown() {
    }

    /**
     * Uses m_location_name, which is still "" if neither a title nor a name has been set.
     */
    protected void ReadConfigSize() {
        if( m_location_scip == false ) {
            AnsichtConfig.GetAnsichtConfig().ReadFxFensterPos(GetFXWindow(), m_location_name);
        }
    }

    protected void SaveConfigSize() {
        if( m_location_scip == false ) {
            AnsichtConfig.GetAnsichtConfig().RememberFxFensterPos(GetFXWindow(), m_location_name);
        }
    }
}
