/*
 * Adds JavaFX window helpers on top of WidgetHelperCore. They cover screen geometry lookups,
 * centering a stage over a parent or over the registered main stage, and preset warning and
 * information dialogs. The main stage is a static field shared by all callers. It is set through
 * SetMainFrame, and until then centering on the main frame falls back to centering on the screen.
 */
package de.zenlatro.fx.helper;

import de.zenlatro.core.helper.WidgetHelperCore;
import de.zenlatro.core.message.MessageInfo;
import de.zenlatro.core.message.Modus;
import de.zenlatro.fx.widget.FxMessageDialog;

import javafx.collections.ObservableList;
import javafx.geometry.Bounds;
import javafx.geometry.Insets;
import javafx.geometry.Rectangle2D;
import javafx.scene.Node;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.Window;

public class WidgetHelper extends WidgetHelperCore {

  /**
   * Shared by every static method here; stays null until SetMainFrame is called.
   */
  private static Stage m_main_stage = null;


  /**
   * The cast selects the Window overload rather than calling this method again.
   */
  public static Rectangle2D GetVisibleScreenRect(Stage stage) {
    return GetVisibleScreenRect((Window) stage);
  }


  /**
   * Geometrie des Bildschirms an dem das Fenster window anliegt.
   * 
   * @param window
   * @return Rectangle2D
   */
  public static Rectangle2D GetVisibleScreenRect(Window window) {
    Screen screen;
    // Queries the screens that intersect a 1x1 rectangle at the window's top-left corner.
    ObservableList<Screen> screens =
        Screen.getScreensForRectangle(window.getX(), window.getY(), 1, 1);
    // If that corner lies on no screen, the lookup falls back to the screen containing the origin
    // (0,0).
    if (screens.size() > 0)
      screen = screens.get(0);
    else
      screen = Screen.getScreensForRectangle(0, 0, 1, 1).get(0);
    // Visual bounds exclude areas the OS reserves, such as a taskbar.
    return screen.getVisualBounds();
  }


  /**
   * Rechteck vergroessern im Hinblick auf insets
   * 
   * @param rect
   * @param insets
   */
  public static Rectangle2D AddInsets(Rectangle2D rect, Insets insets) {
    // Example: rect (10,20,100,50) with insets top 5, right 3, bottom 7, left 2 gives
    // (8,15,105,62).
    return new Rectangle2D(rect.getMinX() - insets.getLeft(), rect.getMinY() - insets.getTop(),
        rect.getWidth() + insets.getLeft() + insets.getRight(),
        rect.getHeight() + insets.getTop() + insets.getBottom());
  }

  public static void Center(Stage window) {
    window.centerOnScreen();
  }


  /**
   * Falls back to screen centering when there is no parent or the window has no scene.
   */
  public static void Center(Stage window, Stage parent) {
    if (parent != null && window.getScene() != null) {
      System.out.println("parent x + w/2: " + (parent.getX() + parent.getWidth() / 2.0));
      System.out.println("window w/2 " + window.getWidth() / 2.0);
      // Example: parent x=100, width 800, window width 200 gives x = 100 + 400 - 100 = 400.
      window.setX(parent.getX() + parent.getWidth() / 2.0 - window.getWidth() / 2.0);
      window.setY(parent.getY() + parent.getHeight() / 2.0 - window.getHeight() / 2.0);
    } else {
      window.centerOnScreen();
    }
  }


  /**
   * Fensterzentrierung auf das Hauptfenster.
   * 
   * @param message
   */
  public static void CenterMainFrame(FxMessageDialog message) {
    // If SetMainFrame was never called, the parent is null and Center centers on the screen
    // instead.
    Center(message.GetFXWindow().GetStage(), GetMainWindow());
  }


  /**
   * Uses the main stage only while it is showing; otherwise it returns the full bounds of the
   * primary screen, not its visual bounds.
   */
  private static Rectangle2D GetMainFrameRect() {
    if (m_main_stage != null && m_main_stage.isShowing())
      return new Rectangle2D(m_main_stage.getX(), m_main_stage.getY(), m_main_stage.getWidth(),
          m_main_stage.getHeight());
    else
      return Screen.getPrimary().getBounds();
  }


  /**
   * Ganzer Bildschirm
   */
  public static Rectangle2D GetFullScreen() {
    return Screen.getPrimary().getVisualBounds();
  }


  public static void SetMainFrame(Stage main_frame) {
    m_main_stage = main_frame;
  }


  public static Stage GetMainWindow() {
    return m_main_stage;
  }


  /**
   * Warning dialog whose only button reads "Abbruch".
   */
  public static void ShowLockHinweis(String hinweis) {
    MessageInfo message = new MessageInfo("Gleichzeitiger Zugriff", hinweis, "Abbruch",
        Modus.Warnung);
    FxMessageDialog.Do(message);
  }


  public static void ShowHinweis(String hinweis) {
    MessageInfo message = new MessageInfo("Information", hinweis, "OK", Modus.Hinweis);
    FxMessageDialog.Do(message);
  }


  public static Bounds GetPosOnScreen(Node ownerNode) {
    return ownerNode.localToScreen(ownerNode.getBoundsInLocal());
  }


}
