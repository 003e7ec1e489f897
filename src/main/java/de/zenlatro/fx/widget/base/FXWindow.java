/*
 * Wraps a JavaFX Stage in a custom transparent window frame with its own title bar,
 * platform-specific close, maximize and iconify buttons, maximize toggling and an optional message
 * pane laid over the content. The static WORKAROUND_DECORATED switch selects the native decorated
 * frame instead, and most frame methods then do nothing. A window is used in this order: construct
 * it (which fixes the stage style), call InitFXML with the content controller to build the frame,
 * make any adjustments, then call Exec to block or Show to return at once. Focus changes pass
 * through a 200 ms debounce before the title bar style classes are rewritten. The last applied
 * state is cached in m_last_active_state and cleared whenever the maximized state may have
 * changed. Closing goes through OnClose, which runs only once and emits m_on_closing_signal.
 */
package de.zenlatro.fx.widget.base;

import de.zenlatro.fx.helper.FxBasic;
import de.zenlatro.config.local.LogHelper;
import de.zenlatro.core.config.IFXScreenRectangle;
import de.zenlatro.core.config.LocalConfig;
import de.zenlatro.core.helper.ColorHelper;
import de.zenlatro.core.helper.EmptyProgressHandler;
import de.zenlatro.core.helper.IProgressHandler;
import de.zenlatro.core.helper.StringHelper;
import de.zenlatro.fx.control.FxAction;
import de.zenlatro.fx.helper.WidgetHelper;
import de.zenlatro.fx.util.ZenlatroStyleHelper;
import de.zenlatro.fx.util.ComponentDragger;
import de.zenlatro.fx.util.CssHelper;
import de.zenlatro.fx.util.PlatformUtils;
import de.zenlatro.fx.util.ResizeHelper;
import de.zenlatro.fx.util.signal.Signal1;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Dimension2D;
import javafx.geometry.Insets;
import javafx.geometry.Point2D;
import javafx.geometry.Rectangle2D;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.effect.ColorAdjust;
import javafx.scene.effect.GaussianBlur;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class FXWindow implements IFXScreenRectangle {

	/**
	 * Read by the constructor to choose the stage style and again by each frame method on every
	 * call, so changing it after a window exists leaves that window's style and its method
	 * behaviour out of step.
	 */
	public static boolean WORKAROUND_DECORATED = false;
	protected Stage m_stage = null;
	/**
	 * Stays null until Exec or Show creates the scene around the frame root.
	 */
	protected Scene m_scene = null;

	/**
	 * Stays null until InitMessagePane loads it; ShowMessagePane checks it for null.
	 */
	protected Pane m_messagepane = null;	
	
	/**
	 * Holds the frame's own FXML controls, which are loaded in InitFXML; its GetRoot is the node
	 * that Exec and Show turn into the scene.
	 */
	private final Ui_FxWindow m_ui_window_controller = new Ui_FxWindow();
	private Ui_MessagePane m_ui_messagepane_controller = null;
	/**
	 * Bounds restored when leaving the maximized state. It keeps the 0,0,100,100 default until
	 * OnMinMaxRectangle first maximizes, so un-maximizing a window that already fills the screen
	 * before that point shrinks it to 100×100 at the origin.
	 */
	private Rectangle2D m_remembered_rect = new Rectangle2D(0, 0, 100, 100);
	private Pane m_content_panel;
	/**
	 * Both flags become true only when the matching node is found and moved into the title area;
	 * either one makes IsUnifiedToolbar true.
	 */
	private boolean m_menubar = false;
	private boolean m_toolbar = false;
	
	private boolean m_is_closebutton = true;
	private boolean m_is_iconbutton = true;
	private boolean m_is_maxbutton = true;	
	/**
	 * Set by OnClose and never reset, so it blocks a second close and makes SetActiveWindow ignore
	 * focus changes from then on.
	 */
	private boolean m_about_to_close = false;
	
	/**
	 * Emitted with this window by OnClose, and with no argument by the stage close request handler
	 * that ConnectOnClosing installs.
	 */
	private final Signal1<FXWindow> m_on_closing_signal = new Signal1<>();
	
	/**
	 * Non-null only while the message pane is shown with an escape callback; the key handler runs
	 * it on Escape.
	 */
	private Runnable m_messagepane_escape_call = null;
	
	private boolean m_plain_titelbar = false;
	/**
	 * Null means no applied state is known, which forces the next debounced update to restyle even
	 * if the focus value is unchanged.
	 */
	private Boolean m_last_active_state = null;
	/**
	 * Created on the first SetActiveWindow call and reused afterwards, so every focus change
	 * shares one timer.
	 */
	private javafx.animation.PauseTransition m_focus_debounce = null;

	/**
	 * Used only in decorated mode. The flag stops ConnectOnClosing from replacing the exclusive
	 * close handler.
	 */
	FxAction m_decorated_close_action = new FxAction();
	AtomicBoolean m_is_exclusive_close_action = new AtomicBoolean(false);

	/**
	 * initStyle has to run before the stage is first shown, and it fixes the frame mode for this
	 * window. Escape is also made the full-screen exit key here, and OnFullscreen relies on that
	 * key.
	 */
	public FXWindow(final Stage stage) throws IOException {
		m_stage = stage;

		if (WORKAROUND_DECORATED) {
			m_stage.initStyle(StageStyle.DECORATED);
		} else {
			m_stage.initStyle(StageStyle.TRANSPARENT);
		}

		stage.setFullScreenExitHint("'Esc' beendet Fullscreen");
		stage.setFullScreenExitKeyCombination(
				new KeyCodeCombination(KeyCode.ESCAPE));

	}

	/**
	 * Creates its own Stage, so it has to run on the JavaFX application thread, as any Stage
	 * construction does.
	 */
	public FXWindow() throws IOException {
		this(new Stage());
	}

	public Pane GetWindowPanel() {
		return m_ui_window_controller.GetRoot();
	}

	public Pane GetContentPanel() {
		return m_content_panel;
	}

	public Stage GetStage() {
		return m_stage;
	}

	public Scene GetScene() {
		return m_scene;
	}

	/**
	 * The order matters. The frame FXML is loaded first so that AddContent has a target. The
	 * menubar and toolbar are moved before InitUnifiedTitelBackground, because that method reads
	 * m_menubar and m_toolbar to choose between unified and single title bar styling.
	 */
	public void InitFXML(Object controller) throws Exception {
		m_ui_window_controller.ReadFXML();
		m_content_panel = (Pane) ReadFXML(controller);
		m_ui_window_controller.AddContent(m_content_panel);

		InitMenubar();
		InitToolbar();
		InitButtons();
		InitListeners();
		InitUnifiedTitelBackground();
		InitDraggers();

		// Adds 25 for the frame around the content; a 300×200 content minimum gives a 325×225
		// stage minimum. When no minimum is set, getMinWidth returns -1 (USE_COMPUTED_SIZE), so
		// the stage minimum becomes 24.
		SetMinSize(m_content_panel.getMinWidth() + 25, m_content_panel.getMinHeight() + 25);

		// Lets the content take all spare vertical space in the frame's VBox, with a 1 px margin
		// on each side.
		VBox.setVgrow(m_content_panel, Priority.ALWAYS);
		VBox.setMargin(m_content_panel, new Insets(1.0, 1.0, 1.0, 1.0));

		FxHelper.ClipNode(m_content_panel);

		GetRootContent().applyCss();

	}

	Pane GetRootContent() {
		return m_ui_window_controller.GetRoot();
	}

	/**
	 * The title pane becomes the drag handle for the borderless window. The slot is passed by name
	 * as a string, so it has to match the method name OnCheckTitelbarForMaxrect. When a drag ends,
	 * the maximized styling is checked again, because moving the window can leave the maximized
	 * rectangle.
	 */
	protected void InitDraggers() {
		if (!WORKAROUND_DECORATED) {
			new ComponentDragger(m_ui_window_controller.GetWindowTitelPane())
					.ConnectFinished(this, "OnCheckTitelbarForMaxrect");
		}
	}

	private void InitListeners() {

		// Each stage focus change, both gaining and losing focus, goes into the debounced
		// SetActiveWindow.
		m_stage.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observableValue,
									Boolean oldValue,
									Boolean newValue) {

				LogHelper.LogDebug(StringHelper.Format(
						"FXWindow Focus Changed: %s -> %s",
						oldValue,
						newValue));
				SetActiveWindow(newValue);
			}
		});

		// Receives key presses that bubble up from focused descendants of the frame. Only Escape
		// does anything here, and only while ShowMessagePane has installed an escape callback.
		GetWindowPanel().setOnKeyPressed(new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				if (m_messagepane_escape_call != null) {
					if (event.getCode() == KeyCode.ESCAPE) {
						m_messagepane_escape_call.run();
					}
				}

			}
		});
	}

	@SuppressWarnings("unused")
	void SetActiveWindow(Boolean is_active) {
		if (m_about_to_close) {
			LogHelper.LogDebug("SetActiveWindow: about_to_close, skipping");
			return;
		}
		if (WORKAROUND_DECORATED) {
			LogHelper.LogDebug("SetActiveWindow: WORKAROUND_DECORATED, skipping");
			return;
		}

		LogHelper.LogDebug(StringHelper.Format(
				"SetActiveWindow called: %s (debouncing...)",
				is_active));

		// Debounce: Stop previous timer if still running
		if (m_focus_debounce == null) {
			m_focus_debounce = new javafx.animation.PauseTransition(javafx.util.Duration.millis(200));
		}

		m_focus_debounce.stop();
		m_focus_debounce.setOnFinished(event -> {
			// Only update if state actually changed
			if (is_active.equals(m_last_active_state)) {
				LogHelper.LogDebug(StringHelper.Format(
						"SetActiveWindow: state unchanged (%s), skipping UI update",
						is_active));
				return;
			}

			LogHelper.LogDebug(StringHelper.Format(
					"SetActiveWindow: EXECUTING UI update to %s",
					is_active));

			// The state is recorded before restyling, so later calls with the same value are
			// skipped until something clears it again.
			m_last_active_state = is_active;

			// Unified mode styles the title pane and the tool pane together; otherwise only the
			// title pane is restyled.
			if (IsUnifiedToolbar()) {
				SetActiveUnifiedTitelbar(is_active);
			} else {
				SetActiveTitelbar(is_active);
			}
			SetActiveTitelButtons(is_active);
		});

		m_focus_debounce.playFromStart();
	}

	private void SetActiveTitelButtons(Boolean is_active) {
		if (WORKAROUND_DECORATED) return;

		// Only the current platform's button set is updated; InitPlatformButtons hides the other
		// set.
		if (FxBasic.IsMac()) {
			SetMacActiveTitelButton(is_active);
		} else {
			SetWinActiveTitelButton(is_active);
		}
	}

	protected void SetMacActiveTitelButton(Boolean is_active) {
		// Active windows show the regular images and inactive ones show the disabled-state images,
		// for all three buttons.
		if (is_active) {
			m_ui_window_controller.m_MacClose.SetImageIfEnabled(PlatformUtils.GetMacCloseImage(PlatformUtils.ButtonState.regular));
			m_ui_window_controller.m_MacMaximize.SetImageIfEnabled(PlatformUtils.GetMacMaximizeImage(PlatformUtils.ButtonState.regular));
			m_ui_window_controller.m_MacMinimize.SetImageIfEnabled(PlatformUtils.GetMacIconifyImage(PlatformUtils.ButtonState.regular));
		} else {
			m_ui_window_controller.m_MacClose.SetImageIfEnabled(PlatformUtils.GetMacCloseImage(PlatformUtils.ButtonState.disabled));
			m_ui_window_controller.m_MacMaximize.SetImageIfEnabled(PlatformUtils.GetMacMaximizeImage(PlatformUtils.ButtonState.disabled));
			m_ui_window_controller.m_MacMinimize.SetImageIfEnabled(PlatformUtils.GetMacIconifyImage(PlatformUtils.ButtonState.disabled));
		}
	}

	protected void SetWinActiveTitelButton(Boolean is_active) {
		if (is_active) {
			m_ui_window_controller.m_WinClose.SetImageIfEnabled(PlatformUtils.GetWinCloseImage(PlatformUtils.ButtonState.regular));
			m_ui_window_controller.m_WinMaximize.SetImageIfEnabled(PlatformUtils.GetWinMaximizeImage(PlatformUtils.ButtonState.regular));
			m_ui_window_controller.m_WinMinimize.SetImageIfEnabled(PlatformUtils.GetWinIconifyImage(PlatformUtils.ButtonState.regular));
		} else {
			m_ui_window_controller.m_WinClose.SetImageIfEnabled(PlatformUtils.GetWinCloseImage(PlatformUtils.ButtonState.disabled));
			m_ui_window_controller.m_WinMaximize.SetImageIfEnabled(PlatformUtils.GetWinMaximizeImage(PlatformUtils.ButtonState.disabled));
			m_ui_window_controller.m_WinMinimize.SetImageIfEnabled(PlatformUtils.GetWinIconifyImage(PlatformUtils.ButtonState.disabled));
		}
	}

	@SuppressWarnings("unused")
	protected void SetActiveTitelbar(Boolean is_active) {
		if (!WORKAROUND_DECORATED) {
			// The chosen CSS class depends on three inputs: focus, whether the stage bounds
			// exactly match the maximized rectangle, and whether SetPlainTitelbar was called.
			boolean is_max_rect = IsMaxRect();
			// Clearing first replaces every style class on the title pane, including any added
			// elsewhere, with the single class computed below.
			m_ui_window_controller.GetWindowTitelPane().getStyleClass().clear();
			m_ui_window_controller.GetWindowTitelPane().getStyleClass()
					.add(CssHelper.GetSingleTitelBarCSS(is_active, is_max_rect, m_plain_titelbar));
		}
	}

	@SuppressWarnings("unused")
	protected void SetActiveUnifiedTitelbar(Boolean is_active) {
		if (!WORKAROUND_DECORATED) {
			boolean is_max_rect = IsMaxRect();
			// Both panes are cleared and restyled together so the title area and the tool area
			// always show the same active state.
			m_ui_window_controller.GetWindowTitelPane().getStyleClass().clear();
			m_ui_window_controller.GetWindowToolPane().getStyleClass().clear();

			m_ui_window_controller.GetWindowTitelPane().getStyleClass()
					.add(CssHelper.GetUnifiedTitelbarCSS(is_active, is_max_rect));

			m_ui_window_controller.GetWindowToolPane().getStyleClass()
					.add(CssHelper.GetUnifiedToolbarCSS(is_active));

		}
	}

	protected boolean IsUnifiedToolbar() {
		// True once a menubar or a toolbar node has been moved into the title area by InitFXML.
		return m_toolbar || m_menubar;
	}

	private void InitUnifiedTitelBackground() {
		if (!WORKAROUND_DECORATED) {
			// The initial styling assumes the window is active and not maximized; the first focus
			// event corrects this after the debounce.
			if (IsUnifiedToolbar()) {
				m_ui_window_controller.GetWindowTitelPane().getStyleClass().clear();
				m_ui_window_controller.GetWindowTitelPane().getStyleClass()
						.add(CssHelper.GetUnifiedTitelbarCSS(true, false));
			} else {
				m_ui_window_controller.GetWindowTitelPane().getStyleClass().clear();
				m_ui_window_controller.GetWindowTitelPane().getStyleClass()
						.add(CssHelper.GetSingleTitelBarCSS(true, false, m_plain_titelbar));
			}
		}
	}

	private void InitMenubar() {
		if (WORKAROUND_DECORATED) {
			return;
		}

		// Only direct children of the content root are searched, and the first one with id
		// "FxMenubar" is taken. A menubar nested deeper stays where it is and does not switch on
		// unified mode.
		final List<Node> node_list = m_content_panel.getChildrenUnmodifiable();

		Node menubar = null;
		for (final Node node : node_list) {
			if ("FxMenubar".equals(node.getId())) {
				menubar = node;
				break;
			}
		}

		if (menubar != null) {
			final Parent parent = menubar.getParent();
			// The node is moved only when its parent is a Pane. It is removed from the content
			// first, then added to the title tool area and made draggable like the title pane.
			if (parent instanceof Pane pane) {
				pane.getChildren().remove(menubar);
				m_ui_window_controller.AddToolbarContent(menubar);
				new ComponentDragger(menubar).ConnectFinished(this, "OnCheckTitelbarForMaxrect");
				m_menubar = true;
			}
		}

	}

	private void InitToolbar() {
		if (WORKAROUND_DECORATED) {
			return;
		}

		// Uses the same search as InitMenubar, but for id "FxToolbar". When both nodes exist, both
		// are moved, and the menubar is added first because InitMenubar runs earlier.
		final List<Node> node_list = m_content_panel.getChildrenUnmodifiable();

		Node toolbar = null;
		for (final Node node : node_list) {
			if ("FxToolbar".equals(node.getId())) {
				toolbar = node;
				break;
			}
		}

		if (toolbar != null) {

			final Parent parent = toolbar.getParent();
			if (parent instanceof Pane pane) {
				pane.getChildren().remove(toolbar);
				m_ui_window_controller.AddToolbarContent(toolbar);
				new ComponentDragger(toolbar).ConnectFinished(this, "OnCheckTitelbarForMaxrect");
				m_toolbar = true;
			}
		}
	}

	public void ConnectCloseButton(Object receiver, String slot) {
		// Adds the receiver next to the OnClose connection made by ConnectButtons, so a click runs
		// both.
		m_ui_window_controller.m_MacClose.ConnectClicked(receiver, slot);
		m_ui_window_controller.m_WinClose.ConnectClicked(receiver, slot);
	}

	public void ConnectExclusiveCloseButton(Object receiver, String slot) {
		// Frame mode: all earlier connections, including OnClose, are dropped, so a click runs
		// only the receiver, and OnClose runs only if the receiver calls it.
		if (!WORKAROUND_DECORATED) {
			m_ui_window_controller.m_MacClose.DisconnectAll();
			m_ui_window_controller.m_MacClose.ConnectClicked(receiver, slot);
			m_ui_window_controller.m_WinClose.DisconnectAll();
			m_ui_window_controller.m_WinClose.ConnectClicked(receiver, slot);
		} else {
			m_decorated_close_action.DisconnectAll();
			m_decorated_close_action.ConnectAction(receiver, slot);
			m_is_exclusive_close_action.set(true);
			// Decorated mode: the native close request is consumed, so the stage stays open and
			// only the receiver's action runs.
			m_stage.setOnCloseRequest(event -> {
				System.out.println("Request Close Event: " + event.toString());
				event.consume();
				m_decorated_close_action.OnAction();
			});
		}


	}

	public void ConnectOnClosing(Object receiver, String slot) {
		// Does nothing once an exclusive decorated close action is set, so that handler stays in
		// place.
		if (m_is_exclusive_close_action.get()) {
			return;
		}
		m_on_closing_signal.Connect(receiver, slot, FXWindow.class);
		// Each call installs a new close request handler on the stage, replacing the previous one,
		// while the signal keeps every connected receiver.
		m_stage.setOnCloseRequest(event -> {
			m_on_closing_signal.Emit();
			System.out.println("Das Fenster wird geschlossen.");
		});
	}

	public void Exec() throws Exception {
		// Each call builds a new Scene around the frame root, so calling Exec or Show a second
		// time fails, because that root is already the root of the first scene.
		m_scene = new Scene(GetRootContent());
		ZenlatroStyleHelper.InitStyleSheet(m_scene);
		
		m_stage.setResizable(true);
		m_stage.setScene(m_scene);

        if(LocalConfig.GetKey("SCENIC").equals("JA")) {
        }

        // Hinzufügen der Resize-Funktion, um Größenänderungen per Drag-and-Drop zu ermöglichen
		ResizeHelper.addResizeListener(m_stage);
		
		// The open animation is started before the stage is shown, because showAndWait does not
		// return until the window is hidden.
		FxHelper.OpenAnimation(this);

		m_stage.showAndWait();

	}

	/**
	 * Same setup as Exec, but it returns at once. The stage is brought to the front, and the open
	 * animation starts after showing.
	 */
	public void Show() throws Exception {
		m_scene = new Scene(GetRootContent());
		ZenlatroStyleHelper.InitStyleSheet(m_scene);

        if(LocalConfig.GetKey("SCENIC").equals("JA")) {
        }

		m_stage.setResizable(true);
		m_stage.setScene(m_scene);
		ResizeHelper.addResizeListener(m_stage);
		m_stage.show();
		m_stage.toFront();

		FxHelper.OpenAnimation(this);
	}

	public void ToFront() {
		m_stage.toFront();
	}

	/**
	 * Resolves "<SimpleName>.fxml" next to the controller class. A controller named MyDialog loads
	 * MyDialog.fxml from the same package. The controller is set in code, so the FXML must not
	 * declare fx:controller, or FXMLLoader rejects the file. A missing file leaves the location
	 * null, and load then fails.
	 */
	static public Node ReadFXML(Object controller) throws Exception {
		String fxml = controller.getClass().getSimpleName() + ".fxml";
		URL url = controller.getClass().getResource(fxml);
		FXMLLoader loader = new FXMLLoader();
		loader.setController(controller);
		loader.setLocation(url);
		return (Node) loader.load();
	}

	/**
	 * Loads the file and discards the tree. No controller is set, so any controller has to come
	 * from what the file itself declares.
	 */
	static public void PreLoad(Class<?> controller_class) throws Exception {

		String fxml = controller_class.getSimpleName() + ".fxml";
		URL url = controller_class.getResource(fxml);
		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(url);
		loader.load();
	}

	public void SetCSSFile(String css_file) {
		Pane root = GetRootContent();
		if (root != null) {
			// nach Exec oder Show ist das Panel selbst die Wurzel der Szene
			Parent parent = (root.getParent() != null) ? root.getParent() : root;
			// Removes every stylesheet already on that node, so afterwards only css_file applies
			// there.
			parent.getStylesheets().clear();
			parent.getStylesheets().add(css_file);
			parent.applyCss();
		}
	}

	public void SetFrameTitel(String titel) {
		// Frame mode writes the custom title label; decorated mode sets the native stage title.
		if (!WORKAROUND_DECORATED) {
			m_ui_window_controller.m_WindowTitel.SetText(titel);
		} else {
			m_stage.setTitle(titel);
		}

	}

	public void SetMinSize(double width, double height) {
		// Each dimension is raised to at least 10, so (4, 200) becomes a 10×200 minimum.
		m_stage.setMinWidth(Math.max(10.0, width));
		m_stage.setMinHeight(Math.max(10.0, height));
	}

	public void InitButtons() {
		// Connects the buttons first, then sets up the current platform's button set and hides the
		// other.
		if (!WORKAROUND_DECORATED) {
			ConnectButtons();
			InitPlatformButtons();
		}
	}

	public void InitPlatformButtons() {
		if (WORKAROUND_DECORATED) {
			return;
		}
		
		// Each visible button gets images for four states (regular, hover, pressed, disabled),
		// which SetActiveTitelButtons later switches between.
		if (FxBasic.IsMac()) {

			m_ui_window_controller.m_WinClose.SetVisible(false);
			m_ui_window_controller.m_WinMaximize.SetVisible(false);
			m_ui_window_controller.m_WinMinimize.SetVisible(false);

			// Set cursor for Mac buttons
			m_ui_window_controller.m_MacClose.SetDefaultCursor();
			m_ui_window_controller.m_MacMaximize.SetDefaultCursor();
			m_ui_window_controller.m_MacMinimize.SetDefaultCursor();

			m_ui_window_controller.m_MacClose.SetImage(PlatformUtils.GetMacCloseImage(PlatformUtils.ButtonState.regular));
			m_ui_window_controller.m_MacClose.SetHooverImage(PlatformUtils.GetMacCloseImage(PlatformUtils.ButtonState.hoover));
			m_ui_window_controller.m_MacClose.SetPressedImage(PlatformUtils.GetMacCloseImage(PlatformUtils.ButtonState.pressed));
			m_ui_window_controller.m_MacClose.SetDisabledImage(PlatformUtils.GetMacCloseImage(PlatformUtils.ButtonState.disabled));

			m_ui_window_controller.m_MacMaximize.SetImage(PlatformUtils.GetMacMaximizeImage(PlatformUtils.ButtonState.regular));
			m_ui_window_controller.m_MacMaximize.SetHooverImage(PlatformUtils.GetMacMaximizeImage(PlatformUtils.ButtonState.hoover));
			m_ui_window_controller.m_MacMaximize.SetPressedImage(PlatformUtils.GetMacMaximizeImage(PlatformUtils.ButtonState.pressed));
			m_ui_window_controller.m_MacMaximize.SetDisabledImage(PlatformUtils.GetMacMaximizeImage(PlatformUtils.ButtonState.disabled));

			m_ui_window_controller.m_MacMinimize.SetImage(PlatformUtils.GetMacIconifyImage(PlatformUtils.ButtonState.regular));
			m_ui_window_controller.m_MacMinimize.SetHooverImage(PlatformUtils.GetMacIconifyImage(PlatformUtils.ButtonState.hoover));
			m_ui_window_controller.m_MacMinimize.SetPressedImage(PlatformUtils.GetMacIconifyImage(PlatformUtils.ButtonState.pressed));
			m_ui_window_controller.m_MacMinimize.SetDisabledImage(PlatformUtils.GetMacIconifyImage(PlatformUtils.ButtonState.disabled));
		} else {
			m_ui_window_controller.m_MacClose.SetVisible(false);
			m_ui_window_controller.m_MacMaximize.SetVisible(false);
			m_ui_window_controller.m_MacMinimize.SetVisible(false);

			// Set cursor for Windows buttons
			m_ui_window_controller.m_WinClose.SetDefaultCursor();
			m_ui_window_controller.m_WinMaximize.SetDefaultCursor();
			m_ui_window_controller.m_WinMinimize.SetDefaultCursor();

			m_ui_window_controller.m_WinClose.SetImage(PlatformUtils.GetWinCloseImage(PlatformUtils.ButtonState.regular));
			m_ui_window_controller.m_WinClose.SetHooverImage(PlatformUtils.GetWinCloseImage(PlatformUtils.ButtonState.hoover));
			m_ui_window_controller.m_WinClose.SetPressedImage(PlatformUtils.GetWinCloseImage(PlatformUtils.ButtonState.pressed));
			m_ui_window_controller.m_WinClose.SetDisabledImage(PlatformUtils.GetWinCloseImage(PlatformUtils.ButtonState.disabled));

			m_ui_window_controller.m_WinMaximize.SetImage(PlatformUtils.GetWinMaximizeImage(PlatformUtils.ButtonState.regular));
			m_ui_window_controller.m_WinMaximize.SetHooverImage(PlatformUtils.GetWinMaximizeImage(PlatformUtils.ButtonState.hoover));
			m_ui_window_controller.m_WinMaximize.SetPressedImage(PlatformUtils.GetWinMaximizeImage(PlatformUtils.ButtonState.pressed));
			m_ui_window_controller.m_WinMaximize.SetDisabledImage(PlatformUtils.GetWinMaximizeImage(PlatformUtils.ButtonState.disabled));

			m_ui_window_controller.m_WinMinimize.SetImage(PlatformUtils.GetWinIconifyImage(PlatformUtils.ButtonState.regular));
			m_ui_window_controller.m_WinMinimize.SetHooverImage(PlatformUtils.GetWinIconifyImage(PlatformUtils.ButtonState.hoover));
			m_ui_window_controller.m_WinMinimize.SetPressedImage(PlatformUtils.GetWinIconifyImage(PlatformUtils.ButtonState.pressed));
			m_ui_window_controller.m_WinMinimize.SetDisabledImage(PlatformUtils.GetWinIconifyImage(PlatformUtils.ButtonState.disabled));
		}

	}

	public void ConnectButtons() {
		// Both platform sets are connected, whichever of them is visible. Slots are given by name,
		// so renaming OnClose, OnMinMax or OnIconify breaks these connections.
		if (!WORKAROUND_DECORATED) {
			m_ui_window_controller.m_WinClose.ConnectClicked(this, "OnClose");
			m_ui_window_controller.m_MacClose.ConnectClicked(this, "OnClose");

			m_ui_window_controller.m_WinMaximize.ConnectClicked(this, "OnMinMax");
			m_ui_window_controller.m_MacMaximize.ConnectClicked(this, "OnMinMax");

			m_ui_window_controller.m_WinMinimize.ConnectClicked(this, "OnIconify");
			m_ui_window_controller.m_MacMinimize.ConnectClicked(this, "OnIconify");
		}
	}

	public void OnClose() {
		// The guard makes repeated clicks or calls close only once; m_about_to_close also stops
		// focus restyling while the close animation runs.
		if (!m_about_to_close) {
			m_about_to_close = true;
			FxHelper.CloseAnimation(this);
			m_on_closing_signal.Emit(this);
		}
	}

	private boolean IsMaxRect() {
		if (!WORKAROUND_DECORATED) {
			// A window counts as maximized only when its bounds exactly equal the visible screen
			// area adjusted by the frame pane's insets. This is an exact double comparison, so a
			// window that differs by even one pixel is treated as not maximized.
			Rectangle2D max_rect = WidgetHelper.GetVisibleScreenRect(m_stage);
			Rectangle2D current_rect = new Rectangle2D(m_stage.getX(), m_stage.getY(), m_stage.getWidth(),
					m_stage.getHeight());
			max_rect = WidgetHelper.AddInsets(max_rect, m_ui_window_controller.GetWindowPane().getInsets());
			return (max_rect.equals(current_rect));
		}

		return false;
	}

	/**
	 * Toggles between the maximized rectangle and m_remembered_rect. The current bounds are saved
	 * only when maximizing, so restoring always returns to the size the window had just before the
	 * last maximize.
	 */
	private void OnMinMaxRectangle() {
		if (!WORKAROUND_DECORATED) {
			Rectangle2D max_rect = WidgetHelper.GetVisibleScreenRect(m_stage);
			Rectangle2D current_rect = new Rectangle2D(m_stage.getX(), m_stage.getY(), m_stage.getWidth(),
					m_stage.getHeight());

			max_rect = WidgetHelper.AddInsets(max_rect, m_ui_window_controller.GetWindowPane().getInsets());

			if (max_rect.equals(current_rect)) {
				m_stage.setX(m_remembered_rect.getMinX());
				m_stage.setY(m_remembered_rect.getMinY());
				m_stage.setWidth(m_remembered_rect.getWidth());
				m_stage.setHeight(m_remembered_rect.getHeight());

			} else {
				m_stage.setX(max_rect.getMinX());
				m_stage.setY(max_rect.getMinY());
				m_stage.setWidth(max_rect.getWidth());
				m_stage.setHeight(max_rect.getHeight());

				m_remembered_rect = current_rect;
			}

			// Maximizing changes the title bar CSS, so the styling is refreshed after the bounds
			// change.
			OnCheckTitelbarForMaxrect();
		}
	}

	public void OnCheckTitelbarForMaxrect() {
		// maximiert oder nicht hat sich geändert, auch wenn aktiv gleich bleibt
		m_last_active_state = null;
		// Always reports active, so after a drag or a toggle the title bar is restyled as active
		// whatever the real focus is; the update still goes through the 200 ms debounce.
		SetActiveWindow(true);
	}

	public void OnFullscreen() {
		// Esc also leaves full screen, through the exit key set in the constructor.
		m_stage.setFullScreen(!m_stage.isFullScreen());
	}

	public void OnMinMax() {
		if (!WORKAROUND_DECORATED) {
			OnMinMaxRectangle();
		}
	}

	public void OnIconify() {
		// Flips the iconified state.
		m_stage.setIconified(!m_stage.isIconified());
	}

	public void HideMaxButton() {
		// Frame mode only; the native frame's buttons are not affected.
		if (!WORKAROUND_DECORATED) {
			m_ui_window_controller.m_MacMaximize.SetVisible(false);
			m_ui_window_controller.m_WinMaximize.SetVisible(false);
		}
	}

	public void HideMinButton() {

		if (!WORKAROUND_DECORATED) {
			m_ui_window_controller.m_MacMinimize.SetVisible(false);
			m_ui_window_controller.m_WinMinimize.SetVisible(false);
		}
	}

	public void HideCloseButton() {

		if (!WORKAROUND_DECORATED) {
			m_ui_window_controller.m_MacClose.SetVisible(false);
			m_ui_window_controller.m_WinClose.SetVisible(false);
		}
	}

	public void SetPlainTitelbar() {

		if (!WORKAROUND_DECORATED) {
			// Only stores the flag. The plain CSS is used at the next title bar styling, in
			// InitUnifiedTitelBackground or SetActiveTitelbar, so calling this before InitFXML
			// styles the first frame correctly. Unified mode ignores the flag.
			m_plain_titelbar = true;
			m_ui_window_controller.m_WindowToolPane.SetVisible(false);
			m_ui_window_controller.m_ContantStack.GetComponent().getStyleClass().clear();
			m_ui_window_controller.m_ContantStack.GetComponent().getStyleClass().add("PlainContent");
		}
	}
	

	public void SetPlainTitelbarColor(Color color) {
		SetPlainTitelbarColor(ColorHelper.ColorToHtmlString(color));
	}

	public void SetPlainTitelbarColor(String colorstring) {

		if (!WORKAROUND_DECORATED) {
			// Inline style has priority over stylesheet rules and replaces any earlier inline
			// style on the title pane.
			m_ui_window_controller.m_WindowTitlePane.GetComponent().setStyle(
					StringHelper.Format("-fx-background-color:%s;", colorstring));
		}

	}

	public void InitMessagePane() throws Exception {
		// Runs only once; later calls reuse the loaded pane. The pane is added to the frame
		// hidden, next to the content.
		if (m_ui_messagepane_controller == null) {
			m_ui_messagepane_controller = new Ui_MessagePane();
			m_messagepane = (Pane) ReadFXML(m_ui_messagepane_controller);
			m_ui_window_controller.AddContent(m_messagepane);
			m_ui_window_controller.HideContent(m_messagepane);
			m_ui_messagepane_controller.InitProgressControl();
		}
	}

	public IProgressHandler GetProgressHandler() {
		if (m_ui_messagepane_controller != null) {
			return m_ui_messagepane_controller.GetProgressHandler();
		}
		// Before InitMessagePane, this returns a fresh handler that does nothing, so callers never
		// receive null.
		return new EmptyProgressHandler();
	}

	public void ShowMessagePane(boolean show) {
		ShowMessagePane(show, null);
	}

	public void ShowMessagePane(boolean show, Runnable escape_call) {
		if (m_messagepane != null) {
			if (show) {
				m_ui_window_controller.ShowContent(m_messagepane);
				// The content is darkened and desaturated, then blurred, because the ColorAdjust
				// feeds into the GaussianBlur; 0.6 opacity dims it further behind the message
				// pane.
				final ColorAdjust colorAdjust = new ColorAdjust();
				colorAdjust.setSaturation(-0.9);
				colorAdjust.setContrast(0.6);
				colorAdjust.setBrightness(-1.0);
				final GaussianBlur blur = new GaussianBlur();
				blur.setRadius(8.5);
				blur.setInput(colorAdjust);

				m_content_panel.setEffect(blur);
				m_content_panel.setOpacity(0.6);
				
				m_messagepane_escape_call = escape_call;
				// The Esc hint is shown only when a callback was given; calling show again
				// replaces the earlier callback.
				m_ui_messagepane_controller.m_EscLabel.SetVisible(m_messagepane_escape_call != null);

			} else {
				m_ui_window_controller.HideContent(m_messagepane);
				// Removes the effect and restores full opacity; clearing the callback makes Escape
				// do nothing again.
				m_content_panel.setEffect(null);
				m_content_panel.setOpacity(1.0);
				m_messagepane_escape_call = null;

			}
		} else {
			LogHelper.LogError("FxWindow: Message Pane nicht initialisert");
		}
	}

	@Override
	public void SetWidth(double width) {
		m_stage.setWidth(width);
	}

	@Override
	public void SetHeight(double height) {
		m_stage.setHeight(height);
	}

	@Override
	public void SetPos(double x, double y) {
		m_stage.setX(x);
		m_stage.setY(y);
	}

	public void SetTitelButtons(boolean close, boolean icon, boolean max) {
		if (!WORKAROUND_DECORATED) {
			// The stored flags decide which buttons are enabled on both platform sets, visible or
			// hidden.
			m_is_closebutton = close;
			m_is_iconbutton = icon;
			m_is_maxbutton = max;

			m_ui_window_controller.m_MacClose.SetPictureButton();
			m_ui_window_controller.m_MacMaximize.SetPictureButton();
			m_ui_window_controller.m_MacMinimize.SetPictureButton();

			m_ui_window_controller.m_WinMaximize.SetPictureButton();
			m_ui_window_controller.m_WinClose.SetPictureButton();
			m_ui_window_controller.m_WinMinimize.SetPictureButton();

			m_ui_window_controller.m_WinClose.SetEnabled(m_is_closebutton);
			m_ui_window_controller.m_MacClose.SetEnabled(m_is_closebutton);
			m_ui_window_controller.m_WinMaximize.SetEnabled(m_is_maxbutton);
			m_ui_window_controller.m_MacMaximize.SetEnabled(m_is_maxbutton);
			m_ui_window_controller.m_WinMinimize.SetEnabled(m_is_iconbutton);
			m_ui_window_controller.m_MacMinimize.SetEnabled(m_is_iconbutton);
		}

	}

	@Override
	public Point2D GetLocation() {
		return new Point2D(m_stage.getX(), m_stage.getY());
	}

	@Override
	public Dimension2D GetSize() {
		return new Dimension2D(m_stage.getWidth(), m_stage.getHeight());
	}

	@Override
	public void SetLocation(Point2D point) {
		m_stage.setX(point.getX());
		m_stage.setY(point.getY());
	}

	@Override
	public void SetSize(Dimension2D dim) {
		m_stage.setWidth(dim.getWidth());
		m_stage.setHeight(dim.getHeight());
	}

	@Override
	public Dimension2D GetMinimumSize() {
		// Applies the same lower limit of 10 as SetMinSize, so the result is never below 10×10.
		return new Dimension2D(Math.max(10.0, m_stage.getMinWidth()), Math.max(10.0, m_stage.getMinHeight()));
	}

	public String GetFrameTitelText() {
		return m_ui_window_controller.m_WindowTitel.GetText();
	}

	public void SetStyle(String style) {
		// The same inline style goes to both the title pane and the tool pane, so the two stay
		// consistent.
		ZenlatroStyleHelper.SetStyle(m_ui_window_controller.GetWindowTitelPane(), style);
		ZenlatroStyleHelper.SetStyle(m_ui_window_controller.GetWindowToolPane(), style);
	}
}
