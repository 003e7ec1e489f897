/*
 * Static helper that detects the host operating system, applies a per-platform window-decoration
 * setting, keeps a process-wide map of look-and-feel properties, loads images and icons from the
 * classpath, and moves work onto the JavaFX Application Thread. Init is the entry point: it runs
 * once, sets the OS flags from the os.name system property, then calls one of InitMac, InitLinux
 * or InitWindows, which may switch on FXWindow.WORKAROUND_DECORATED; IsAnimation reads that flag
 * later. Every Is* query returns false until InitOperatingSystem has run. PutProperty fills the
 * shared map, and the typed getters only cast what they read back. When JavaFX is hosted inside
 * Swing, InitPlatformScreenParam and InitInSwing prepare the runtime and ExitInSwing stops it.
 */
package de.zenlatro.fx.helper;

import de.zenlatro.config.database.ServerConfig;
import de.zenlatro.config.local.LogHelper;
import de.zenlatro.core.config.LocalConfig;
import de.zenlatro.fx.util.ImageCache;
import de.zenlatro.fx.widget.base.FXWindow;

import java.awt.Color;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.text.Font;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * All members are static, so the OS flags, the init guard, the cached font and the property map
 * are shared by every caller in the process.
 */
public class FxBasic {
	//----------------------------------------------------------------------------------------------
	// Operation System
	//----------------------------------------------------------------------------------------------
	
	// Windows
	public static final String TEXT_WINDOWS_XP = "Windows XP";
	/**
	 * InitOperatingSystem compares these names with os.name. XP, 2000 and NT must match exactly.
	 * VISTA is compared ignoring case, so "Windows Vista" matches it. TEXT_WINDOWS is only used as
	 * a prefix test.
	 */
	public static final String TEXT_WINDOWS_NT = "Windows NT";
	public static final String TEXT_WINDOWS_VISTA = "Windows VISTA";
	public static final String TEXT_WINDOWS_2000 = "Windows 2000";
	public static final String TEXT_WINDOWS_7 = "Windows 7";
	public static final String TEXT_WINDOWS = "Windows";
	
	// MAC
	public static final String TEXT_MAC_OSX = "Mac OS X";
	/**
	 * The Mac names are compared with equals, not as a prefix. An os.name of "Mac OS X" sets the
	 * OS X flag and nothing else.
	 */
	public static final String TEXT_MAC = "Mac";
	
	// Linux
	public static final String TEXT_LINUX = "Linux";

	/**
	 * At most one of the detail flags is set per run, together with m_windows on Windows. They
	 * start false and nothing in this class resets them.
	 */
	private static boolean m_windows = false;
	private static boolean m_windows_nt = false;
	private static boolean m_windows_xp = false;
	private static boolean m_windows_2000 = false;
	private static boolean m_windows_vista = false;
	private static boolean m_windows_7 = false;
	private static boolean m_mac_osx = false;
	private static boolean m_mac = false;
	private static boolean m_linux = false;
	
	/**
	 * Call this before any Is* query. Init calls it first for that reason. The branches are
	 * checked in order: Windows prefix, then Linux prefix, then exact Mac names. An os.name that
	 * matches none of them leaves every flag false.
	 */
	public static void InitOperatingSystem() {
		String os_name = System.getProperty("os.name");
		
		if (os_name.startsWith(TEXT_WINDOWS)) {
			m_windows = true;

			// Once the name starts with "Windows", the remaining cases fall through to the Windows
			// 7 flag. For example, "Windows 10" sets m_windows and m_windows_7.
			if (os_name.equals(TEXT_WINDOWS_XP))
				m_windows_xp = true;
			else if (os_name.equals(TEXT_WINDOWS_2000))
				m_windows_2000 = true;
			else if (os_name.equals(TEXT_WINDOWS_NT))
				m_windows_nt = true;
			else if (os_name.equalsIgnoreCase(TEXT_WINDOWS_VISTA))
				m_windows_vista = true;
			else
				m_windows_7 = true;
		} else if (os_name.startsWith(TEXT_LINUX))
			m_linux = true;
		else if (os_name.equals(TEXT_MAC))
			m_mac = true;
		else if (os_name.equals(TEXT_MAC_OSX))
			m_mac_osx = true;
	}
	
	/**
	 * Betriebssystem MAC OS X gestartet
	 * @return
	 */
	public static boolean IsMac() {
		// This reads only the OS X flag. A local config key HIDE_MAC equal to "JA" makes the code
		// treat the Mac as another platform. Init then falls through to InitWindows, and
		// GetDefaultFont skips the Mac font.
		return m_mac_osx && !LocalConfig.GetKey("HIDE_MAC").equals("JA");
	}
	
	/**
	 * This returns the raw os.version property. The version checks below match it as a string
	 * prefix, not as a number.
	 */
	public static String GetOsVersion() {
		return System.getProperty("os.version");
	}

	public static boolean IsLeopard() {
		// This is true for a Mac reporting a version such as "10.6.8": "10.6" matches the second
		// prefix. Like the checks below, it inherits the HIDE_MAC override from IsMac.
		return IsMac() && (GetOsVersion().startsWith("10.5") || GetOsVersion().startsWith("10.6"));
	}

	public static boolean IsLion() {
		// An os.version of "10.7.5" gives true. "10.70" would also match, because this is a plain
		// prefix test.
		return IsMac() && (GetOsVersion().startsWith("10.7"));
	}

	public static boolean IsMountainLion() {
		return IsMac() && (GetOsVersion().startsWith("10.8"));
	}

	/**
	 * Menü ist in Window (ja - nur für mac)
	 * @return
	 */
	public static boolean IsMacMenu() {
		// This always returns false, whatever platform was detected.
		return false;
	}

	/**
	 * Betriebssystem WINDOWS gestartet
	 * @return
	 */
	public static boolean IsWin() {
		// This is set for any os.name starting with "Windows", independent of which detail flag
		// was chosen.
		return m_windows;
	}

	/**
	 * Betriebssystem WINDOWS XP gestartet
	 * @return
	 */
	public static boolean IsWinXP() {
		return m_windows_xp;
	}

	/**
	 * Betriebssystem WINDOWS 2000 gestartet
	 * @return
	 */
	public static boolean IsWin2000() {
		return m_windows_2000;
	}

	/**
	 *  Betriebssystem WINDOWS NT gestartet
	 * @return
	 */
	public static boolean IsWinNT() {
		return m_windows_nt;
	}

	/**
	 *  Betriebssystem WINDOWS VISTA gestartet
	 * @return
	 */
	public static boolean IsWinVista() {
		return m_windows_vista;
	}

	/**
	 *  Betriebssystem WINDOWS 7 gestartet
	 * @return
	 */
	public static boolean IsWin7() {
		return m_windows_7;
	}

	/**
	 * Betriebssystem Linux gestartet
	 * @return
	 */
	public static boolean IsLinux() {
		// This is true for any os.name that starts with "Linux". Init uses it to choose InitLinux.
		return m_linux;
	}
	
	//----------------------------------------------------------------------------------------------
	// Swing Basic Setttings
	//----------------------------------------------------------------------------------------------
	private static boolean m_is_init = false;
	/**
	 * This is a single shared store, keyed by the PROP_ and UI_ style strings below. A second
	 * PutProperty with the same key replaces the earlier value. The map is a plain HashMap with no
	 * synchronisation.
	 */
	private static final HashMap<String, Object> m_property_map = new HashMap<>();

	// JButton
	public static final String VALUE_JBUTTON_SEGMENTED_CAPSULE = "segmentedCapsule";
	/**
	 * These are plain value strings. Nothing in this class reads them, so their meaning comes from
	 * the code that stores or compares them.
	 */
	public static final String VALUE_JBUTTON_SEGMENTED_TEXTURED = "segmentedTextured";
	public static final String VALUE_JBUTTON_TEXTURED = "textured";
	public static final String VALUE_JBUTTON_SEGMENTED_FIRST = "first";
	public static final String VALUE_JBUTTON_SEGMENTED_MIDDLE = "middle";
	public static final String VALUE_JBUTTON_SEGMENTED_LAST = "last";
	public static final String VALUE_JBUTTON_SEGMENTED_ALONE = "alone";
	public static final String VALUE_JBUTTON_STARTBUTTON = "startbutton";
	public static final String VALUE_JBUTTON_HELP = "help";

	public static final String VALUE_TRUE = "true";
	public static final String VALUE_FALSE = "false";

	public static final String VALUE_POPMENU_ACTIONSCRIPT = "actionscript";
	public static final String VALUE_POPMENU_POPUPBUTTON = "popupbutton";

	public static final String VALUE_TOOLBAR_SELECTBUTTON = "toolbar.selectbutton";

	/**
	 * These two are typed as Object although they hold strings, so they are compared as Objects,
	 * not through String methods.
	 */
	public static final Object VALUE_TAB_LEFT = "Button.tabpane.left";
	public static final Object VALUE_TAB_RIGHT = "Button.tabpane.right";

	// Größenordnung Komponente
	public static final String VALUE_REGULAR = "regular";
	public static final String VALUE_SMALL = "small";
	public static final String VALUE_MINI = "mini";
	public static final String VALUE_FREE = "free";

	/**
	 * These are key names. PutProperty and GetProperty accept any String, so nothing here checks
	 * that a key belongs to this list.
	 */
	public static final String UI_JCOMPONENT_SIZEVARIANT = "JComponent.sizeVariant";
	public static final String UI_JCOMPONENT_TOOLBAR = "JComponent.toolbar";
	public static final String UI_JBUTTON_BUTTONTYPE = "JButton.buttonType";
	public static final String UI_JBUTTON_SEGMENTED_POSITION = "JButton.segmentPosition";
	public static final String UI_ZENLATRO_TOOLBAR_IGNORE = "Zenlatro.Toolbar.ignore";
	public static final String UI_POPUP_POPMENU_TYPE = "Popup.popmenuType";
	public static final String UI_TREE_SELECTION_FLAT = "Tree.selection.flat";

	// PROPERTIES:
	public static final String PROP_BUTTON_TOOLBAR_SELECT_COLOR = "Button.toolbar.select.color";
	/**
	 * The property getters only cast, so each key must be stored with the type its reader expects.
	 * For example, a colour key read through GetPropertyColor must hold a java.awt.Color, or the
	 * cast throws ClassCastException.
	 */
	public static final String PROP_BUTTON_TOOLBAR_UNSELECT_COLOR = "Button.toolbar.unselect.color";

	// Button
	public static final String PROP_BUTTON_IMAGE_REGULAR = "Button.image.regular";
	public static final String PROP_BUTTON_IMAGE_HOOVER = "Button.image.hoover";
	public static final String PROP_BUTTON_IMAGE_PRESSED = "Button.image.pressed";
	public static final String PROP_BUTTON_IMAGE_DISABLED = "Button.image.disabled";

	public static final String PROP_BUTTON_IMAGE_DEFAULT_1 = "Button.image.default.1";
	public static final String PROP_BUTTON_IMAGE_DEFAULT_2 = "Button.image.default.2";

	public static final String PROP_BUTTON_IMAGE_FOCUS = "Button.image.focus";

	public static final String PROP_BUTTON_IMAGE_INSETS = "Button.image.insets";
	public static final String PROP_BUTTON_IMAGE_DEFAULT_TIME = "Button.image.default.time";

	/**
	 * A missing key such as this one makes GetPropertyInt return null. Unboxing that result into
	 * an int would throw NullPointerException.
	 */
	public static final String PROP_BUTTON_MIN_WIDTH = "Button.width.min";

	// Help Button
	public static final String PROP_HELPBUTTON_IMAGE_REGULAR = "Helpbutton.image.regular";
	public static final String PROP_HELPBUTTON_IMAGE_HOOVER = "Helpbutton.image.hoover";
	public static final String PROP_HELPBUTTON_IMAGE_PRESSED = "Helpbutton.image.pressed";
	public static final String PROP_HELPBUTTON_IMAGE_DISABLED = "Helpbutton.image.disabled";

	public static final String PROP_HELPBUTTON_IMAGE_INSETS = "Helpbutton.image.insets";

	// Capsule Button
	public static final String PROP_CAPSULEBUTTON_IMAGE_LEFT_REGULAR = "Capsulebutton.image.left.regular";
	public static final String PROP_CAPSULEBUTTON_IMAGE_LEFT_HOOVER = "Capsulebutton.image.left.hoover";
	public static final String PROP_CAPSULEBUTTON_IMAGE_LEFT_PRESSED = "Capsulebutton.image.left.pressed";
	public static final String PROP_CAPSULEBUTTON_IMAGE_LEFT_DISABLED = "Capsulebutton.image.left.disabled";
	public static final String PROP_CAPSULEBUTTON_IMAGE_LEFT_SELECTED = "Capsulebutton.image.left.selected";

	public static final String PROP_CAPSULEBUTTON_IMAGE_LEFT_INSETS = "Capsulebutton.image.left.insets";

	public static final String PROP_CAPSULEBUTTON_IMAGE_MIDDLE_REGULAR = "Capsulebutton.image.middle.regular";
	public static final String PROP_CAPSULEBUTTON_IMAGE_MIDDLE_HOOVER = "Capsulebutton.image.middle.hoover";
	public static final String PROP_CAPSULEBUTTON_IMAGE_MIDDLE_PRESSED = "Capsulebutton.image.middle.pressed";
	public static final String PROP_CAPSULEBUTTON_IMAGE_MIDDLE_DISABLED = "Capsulebutton.image.middle.disabled";
	public static final String PROP_CAPSULEBUTTON_IMAGE_MIDDLE_SELECTED = "Capsulebutton.image.middle.selected";

	public static final String PROP_CAPSULEBUTTON_IMAGE_MIDDLE_INSETS = "Capsulebutton.image.middle.insets";

	public static final String PROP_CAPSULEBUTTON_IMAGE_RIGHT_REGULAR = "Capsulebutton.image.right.regular";
	public static final String PROP_CAPSULEBUTTON_IMAGE_RIGHT_HOOVER = "Capsulebutton.image.right.hoover";
	public static final String PROP_CAPSULEBUTTON_IMAGE_RIGHT_PRESSED = "Capsulebutton.image.right.pressed";
	public static final String PROP_CAPSULEBUTTON_IMAGE_RIGHT_DISABLED = "Capsulebutton.image.right.disabled";
	public static final String PROP_CAPSULEBUTTON_IMAGE_RIGHT_SELECTED = "Capsulebutton.image.right.selected";

	public static final String PROP_CAPSULEBUTTON_IMAGE_RIGHT_INSETS = "Capsulebutton.image.right.insets";

	public static final String PROP_CAPSULEBUTTON_IMAGE_ALONE_REGULAR = "Capsulebutton.image.alone.regular";
	public static final String PROP_CAPSULEBUTTON_IMAGE_ALONE_HOOVER = "Capsulebutton.image.alone.hoover";
	public static final String PROP_CAPSULEBUTTON_IMAGE_ALONE_PRESSED = "Capsulebutton.image.alone.pressed";
	public static final String PROP_CAPSULEBUTTON_IMAGE_ALONE_DISABLED = "Capsulebutton.image.alone.disabled";
	public static final String PROP_CAPSULEBUTTON_IMAGE_ALONE_SELECTED = "Capsulebutton.image.alone.selected";

	public static final String PROP_CAPSULEBUTTON_IMAGE_ALONE_INSETS = "Capsulebutton.image.alone.insets";

	// Textured Button

	public static final String PROP_TEXTURED_BUTTON_IMAGE_LEFT_REGULAR = "Texturedbutton.image.left.regular";
	public static final String PROP_TEXTURED_BUTTON_IMAGE_LEFT_PRESSED = "Texturedbutton.image.left.pressed";
	public static final String PROP_TEXTURED_BUTTON_IMAGE_LEFT_DISABLED = "Texturedbutton.image.left.disabled";
	public static final String PROP_TEXTURED_BUTTON_IMAGE_LEFT_SELECTED = "Texturedbutton.image.left.selected";

	public static final String PROP_TEXTURED_BUTTON_IMAGE_LEFT_INSETS = "Texturedbutton.image.left.insets";

	public static final String PROP_TEXTURED_BUTTON_IMAGE_MIDDLE_REGULAR = "Texturedbutton.image.middle.regular";
	public static final String PROP_TEXTURED_BUTTON_IMAGE_MIDDLE_PRESSED = "Texturedbutton.image.middle.pressed";
	public static final String PROP_TEXTURED_BUTTON_IMAGE_MIDDLE_DISABLED = "Texturedbutton.image.middle.disabled";
	public static final String PROP_TEXTURED_BUTTON_IMAGE_MIDDLE_SELECTED = "Texturedbutton.image.middle.selected";

	public static final String PROP_TEXTURED_BUTTON_IMAGE_MIDDLE_INSETS = "Texturedbutton.image.middle.insets";

	public static final String PROP_TEXTURED_BUTTON_IMAGE_RIGHT_REGULAR = "Texturedbutton.image.right.regular";
	public static final String PROP_TEXTURED_BUTTON_IMAGE_RIGHT_PRESSED = "Texturedbutton.image.right.pressed";
	public static final String PROP_TEXTURED_BUTTON_IMAGE_RIGHT_DISABLED = "Texturedbutton.image.right.disabled";
	public static final String PROP_TEXTURED_BUTTON_IMAGE_RIGHT_SELECTED = "Texturedbutton.image.right.selected";

	public static final String PROP_TEXTURED_BUTTON_IMAGE_RIGHT_INSETS = "Texturedbutton.image.right.insets";

	public static final String PROP_TEXTURED_BUTTON_IMAGE_REGULAR = "Texturedbutton.image.regular";
	public static final String PROP_TEXTURED_BUTTON_IMAGE_REGULAR_HOOVER = "Texturedbutton.image.regular.hoover";
	public static final String PROP_TEXTURED_BUTTON_IMAGE_SELECTED_HOOVER = "Texturedbutton.image.selected.hoover";
	public static final String PROP_TEXTURED_BUTTON_IMAGE_PRESSED = "Texturedbutton.image.pressed";
	public static final String PROP_TEXTURED_BUTTON_IMAGE_DISABLED = "Texturedbutton.image.disabled";
	public static final String PROP_TEXTURED_BUTTON_IMAGE_SELECTED = "Texturedbutton.image.selected";
	public static final String PROP_TEXTURED_BUTTON_IMAGE_INSETS = "Texturedbutton.image.insets";

	public static final String PROP_BACKGROUND_TOOLBAR_SELECTED_IMAGE = "Background.image.toolbar.selected";
	/**
	 * Insets keys are read through GetPropertyInsets, which casts to java.awt.Insets, not to the
	 * JavaFX Insets type.
	 */
	public static final String PROP_BACKGROUND_TOOLBAR_SELECTED_INSETS = "Background.image.toolbar.selected.insets";

	// Startbutton Mainpanel
	public static final String PROP_MAINPANEL_STARTBUTTON_IMAGE_REGULAR = "Button.mainpanel.image.regular";
	public static final String PROP_MAINPANEL_STARTBUTTON_IMAGE_PRESSED = "Button.mainpanel.image.pressed";
	public static final String PROP_MAINPANEL_STARTBUTTON_IMAGE_DISABLED = "Button.mainpanel.image.disabled";
	public static final String PROP_MAINPANEL_STARTBUTTON_IMAGE_HOOVER = "Button.mainpanel.image.hoover";
	public static final String PROP_MAINPANEL_STARTBUTTON_INSETS = "Button.mainpanel.insets";

	// Dialog Buttons
	public static final String PROP_PULSELABEL_MESSAGEDIALOG_QUESTION_1 = "Pulselabel.messagedialog.question1";
	public static final String PROP_PULSELABEL_MESSAGEDIALOG_QUESTION_2 = "Pulselabel.messagedialog.question2";
	public static final String PROP_PULSELABEL_MESSAGEDIALOG_QUESTION_TIME = "Pulselabel.messagedialog.question.time";
	public static final String PROP_PULSELABEL_MESSAGEDIALOG_INFO_1 = "Pulselabel.messagedialog.info1";
	public static final String PROP_PULSELABEL_MESSAGEDIALOG_INFO_2 = "Pulselabel.messagedialog.info2";
	public static final String PROP_PULSELABEL_MESSAGEDIALOG_INFO_TIME = "Pulselabel.messagedialog.info.time";
	public static final String PROP_PULSELABEL_MESSAGEDIALOG_WARNING_1 = "Pulselabel.messagedialog.warning1";
	public static final String PROP_PULSELABEL_MESSAGEDIALOG_WARNING_2 = "Pulselabel.messagedialog.warning2";
	public static final String PROP_PULSELABEL_MESSAGEDIALOG_WARNING_TIME = "Pulselabel.messagedialog.warning.time";
	public static final String PROP_PULSELABEL_MESSAGEDIALOG_URGENT_WARNING_1 = "Pulselabel.messagedialog.urgentwarning1";
	public static final String PROP_PULSELABEL_MESSAGEDIALOG_URGENT_WARNING_2 = "Pulselabel.messagedialog.urgentwarning2";
	public static final String PROP_PULSELABEL_MESSAGEDIALOG_URGENT_WARNING_TIME = "Pulselabel.messagedialog.urgentwarning.time";
	public static final String PROP_PULSELABEL_MESSAGEDIALOG_ERROR_1 = "Pulselabel.messagedialog.error1";
	public static final String PROP_PULSELABEL_MESSAGEDIALOG_ERROR_2 = "Pulselabel.messagedialog.error2";
	public static final String PROP_PULSELABEL_MESSAGEDIALOG_ERROR_TIME = "Pulselabel.messagedialog.error.time";

	// Actionlist
	public static final String PROP_ACTIONLIST_SELECTION_BACKGROUND_INACTIVE_COLOR = "Actionlist.selection.background.inactive.color";
	public static final String PROP_ACTIONLIST_SELECTION_BACKGROUND_ACTIVE_COLOR = "Actionlist.selection.background.active.color";

	// Toolbar
	public static final String PROP_ACTIVE_TOOLBAR_TOP_COLOR = "Active.toolbar.top.color";
	public static final String PROP_ACTIVE_TOOLBAR_BOTTOM_COLOR = "Active.toolbar.bottom.color";

	public static final String PROP_INACTIVE_TOOLBAR_TOP_COLOR = "Inactive.toolbar.bottom.color";
	/**
	 * These are key strings only. A reader must use the exact text stored in the constant, not a
	 * spelling inferred from the constant's name.
	 */
	public static final String PROP_INACTIVE_TOOLBAR_BOTTOM_COLOR = "Inative.toolbar.bottom.color";

	public static final String PROP_ACTIVE_TOOLBAR_BOTTOMLINE_COLOR = "Active.toolbar.bottomline.color";
	public static final String PROP_INACTIVE_TOOLBAR_BOTTOMLINE_COLOR = "Inactive.toolbar.bottomline.color";

	// TitelPane
	public static final String PROP_ACTIVE_TITELPANE_TOP_COLOR = "Active.titelpane.top.color";
	public static final String PROP_ACTIVE_TITELPANE_BOTTOM_COLOR = "Active.titelpane.bottom.color";

	public static final String PROP_INACTIVE_TITELPANE_TOP_COLOR = "Inactive.titelpane.top.color";
	public static final String PROP_INACTIVE_TITELPANE_BOTTOM_COLOR = "Inactive.titelpane.bottom.color";

	public static final String PROP_ACTIVE_TITELPANE_TOPLINE_COLOR = "Active.titelpane.topline.color";
	public static final String PROP_INACTIVE_TITELPANE_TOPLINE_COLOR = "Inactive.titelpane.topline.color";

	// Liste
	public static final String PROP_LIST_MESSAGEPANE_FONT_COLOR = "List.messagepane.font.color";
	public static final String PROP_LIST_MESSAGEPANE_FONT = "List.messagepane.font";
	public static final String PROP_LIST_MESSAGEPANE_FONT_SMALL = "List.messagepane.font.small";

	// Table
	public static final String PROP_TABLE_MESSAGEPANE_FONT_COLOR = "Table.messagepane.font.color";
	public static final String PROP_TABLE_MESSAGEPANE_FONT = "Table.messagepane.font";

	public static final String PROP_TABLE_SELECTION_COLOR = "Table.selection.color";
	public static final String PROP_TABLE_ALTERNATE_COLOR = "Table.alternate.color";

	// Background
	public static final String PROP_MAINPANEL_GRADIENT_DARK_COLOR = "Mainpanel.gradient.dark.color";
	public static final String PROP_MAINPANEL_GRADIENT_LIGHT_COLOR = "Mainpanel.gradient.light.color";
	public static final String PROP_MAINPANEL_FONT_COLOR = "Mainpanel.font.color";
	public static final String PROP_DIALOG_WARNING_TEXTCOLOR = "Dialog.warning.text.color";
	public static final String PROP_DIALOG_BACKGROUND_COLOR = "Dialog.background.color";
	public static final String PROP_DIALOG_BACKGROUND_DARK_COLOR = "Dialog.background.dark.color";
	public static final String PROP_WIZARD_BACKGROUND_COLOR = "Wizard.background.color";
	public static final String PROP_WIZARD_BACKGROUND_DARK_COLOR = "Wizard.background.dark.color";
	public static final String PROP_MESSAGEDIALOG_BACKGROUND_COLOR = "Messagedialog.background.color";
	public static final String PROP_MESSAGEDIALOG_BACKGROUND_DARK_COLOR = "Messagedialog.background.dark.color";
	public static final String PROP_PRINTDIALOG_BACKGROUND_COLOR = "Printdialog.background.color";
	public static final String PROP_PRINTDIALOG_SHADOW_COLOR = "Printdialog.shadow.color";
	public static final String PROP_POPUP_BACKGROUND_COLOR = "Popup.background.color";
	public static final String PROP_POPUP_FORERGROUND_COLOR = "Popup.foreground.color";
	public static final String PROP_POPUP_BORDER_COLOR = "Popup.border.color";
	public static final String PROP_DIVIDER_HANDLE_COLOR = "Dialog.divider.handle.color";

	// Popup
	public static final String PROP_POPUP_TOOLTIP_DELAY = "Popup.tooltip.delay";
	public static final String PROP_POPUP_TOOLTIP_DELAY_FADIN_TIME = "Popup.tooltip.delay.fadin.time";
	public static final String PROP_POPUP_TOOLTIP_DELAY_FADEOUT_TIME = "Popup.tooltip.delay.fadeout.time";

	public static final String PROP_POPUP_ACTIONSCRIPT_DELAY = "Popup.tooltip.actionscript.delay";
	public static final String PROP_POPUP_ACTIONSCRIPT_DELAY_FADEIN_TIME = "Popup.tooltip.actionscript.delay.fadin.time";
	public static final String PROP_POPUP_ACTIONSCRIPT_DELAY_FADEOUT_TIME = "Popup.tooltip.actionscript.delay.fadout.time";

	public static final String PROP_POPUP_POPBUTTON_DELAY = "Popup.tooltip.popbutton.delay";
	public static final String PROP_POPUP_POPBUTTON_DELAY_FADIN_TIME = "Popup.tooltip.popbutton.delay.fadin.time";
	public static final String PROP_POPUP_POPBUTTON_DELAY_FADOUT_TIME = "Popup.tooltip.popbutton.delay.fadout.time";

	// Validator

	// Property: Warning image
	public static final String PROP_VALIDATOR_WARNING_COMPONENT = "Validator.warning.component";
	public static final String PROP_VALIDATOR_WARNING_TAB = "Validator.warning.tab";
	public static final String PROP_VALIDATOR_WARNING_SMALL = "Validator.warning.small";

	// Property: down, up Arrow
	public static final String PROP_VALIDATOR_WARNING_UP = "Validator.warning.up";
	public static final String PROP_VALIDATOR_WARNING_DOWN = "Validator.warning.down";

	// Wizard PAGES

	// Property: Pulslabel Conter
	public static final String PROP_WIZARD_PAGE_OK = "Wizard.page.ok";
	public static final String PROP_WIZARD_PAGE_FAILED = "Wizard.page.failed";
	public static final String PROP_WIZARD_PAGE_OTHER = "Wizard.page.other";

	// TABS

	// Property Tab PNG or Image
	public static final String PROP_TAB_MIDDLE_IMAGE = "TabbedPane.image.middle";
	public static final String PROP_TAB_FIRST_IMAGE = "TabbedPane.image.first";
	public static final String PROP_TAB_LAST_IMAGE = "TabbedPane.image.last";
	public static final String PROP_TAB_SINGLE_IMAGE = "TabbedPane.image.single";

	public static final String PROP_TAB_MIDDLE_IMAGE_SELECTED = "TabbedPane.image.middle.selected";
	public static final String PROP_TAB_FIRST_IMAGE_SELECTED = "TabbedPane.image.first.selected";
	public static final String PROP_TAB_LAST_IMAGE_SELECTED = "TabbedPane.image.last.selected";
	public static final String PROP_TAB_SINGLE_IMAGE_SELECTED = "TabbedPane.image.single.selected";

	public static final String PROP_TAB_MIDDLE_IMAGE_DISABLED = "TabbedPane.image.middle.disabled";
	public static final String PROP_TAB_FIRST_IMAGE_DISABLED = "TabbedPane.image.first.disabled";
	public static final String PROP_TAB_LAST_IMAGE_DISABLED = "TabbedPane.image.last.disabled";
	public static final String PROP_TAB_SINGLE_IMAGE_DISABLED = "TabbedPane.image.single.disabled";

	// Property Tab Space
	public static final String PROP_TAB_MIDDLE_INSETS = "TabbedPane.insets.middle";
	public static final String PROP_TAB_FIRST_INSETS = "TabbedPane.insets.first";
	public static final String PROP_TAB_LAST_INSETS = "TabbedPane.insets.last";
	public static final String PROP_TAB_SINGLE_INSETS = "TabbedPane.insets.single";

	// RACHTS / LINKS Pfeile Icon
	public static final String PROP_TAB_LEFT_ICON = "TabbedPane.image.right.arrow";
	/**
	 * Callers must use the constant itself, since the key text is what the map is searched with.
	 */
	public static final String PROP_TAB_RIGHT_ICON = "TabbedPane.image.left.arrow";

	// Pfeile GEDRÜCKTE
	public static final String PROP_TAB_LEFT_PRESSED_ICON = "TabbedPane.image.right.pressed.arrow";
	public static final String PROP_TAB_RIGHT_PRESSED_ICON = "TabbedPane.image.left.pressed.arrow";

	// Eigenschaften für jeden Text
	public static final String PROP_TEXT_DISABLED = "Text.disabled";

	// KALENDER
	// FREMDE MONATE
	public static final String PROP_KALENDER_FREMD_SELECTED_BACKGROUND_COLOR = "Kalender.fremd.selected.background.color";
	public static final String PROP_KALENDER_FREMD_RAND_COLOR = "Kalender.fremd.rand.color";
	public static final String PROP_KALENDER_FREMD_SELECTED_RAND_COLOR = "Kalender.fremd.selected.rand.color";
	public static final String PROP_KALENDER_FREMD_SCHRAFFUR_COLOR = "Kalender.fremd.schraffur.color";
	public static final String PROP_KALENDER_FREMD_SELECTED_SCHRAFFUR_COLOR = "Kalender.fremd.selected.schraffur.color";

	// FUNTESNTILE FÜR TITEL
	public static final String PROP_KALENDER_SELECTED_TITELFONT_COLOR = "Kalender.selected.titelfont.color";
	public static final String PROP_KALENDER_SELECTED_FREMD_TITELFONT_COLOR = "Kalender.fremd.selected.titelfont.color";
	public static final String PROP_KALENDER_TITELFONT_COLOR = "Kalender.titelfont.color";
	public static final String PROP_KALENDER_FREMD_TITELFONT_COLOR = "Kalender.fremd.titelfont.color";

	// Shadow Color
	public static final String PROP_KALENDER_SHADOW_COLOR = "Kalender.shadow.color";

	//----------------------------------------------------------------------------------------------
	// DEFAULT FONT
	//----------------------------------------------------------------------------------------------
	static Font font = null;

	/**
	 * GETTER: Default Font
	 * @return
	 */
	protected static Font GetDefaultFont() {
		// On a Mac, each call builds a new 13-point Lucida Grande font and overwrites the cached
		// field. On other platforms the Dialog font is created on the first call and reused
		// afterwards.
		if (IsMac())
			font = new Font("Lucida Grande", 13.0);

		// The null check makes the field act as a lazy cache. The Mac branch above has already
		// filled it, so the Dialog font is only created when IsMac was false.
		if (font == null)
			font = new Font("Dialog", 13.0);

		if (font == null)
			font = new Font("SansSerif", 13.0);

		// The result is a JavaFX Font, not an AWT font. It can be stored under the font keys and
		// read through GetPropertyFont.
		return font;
	}
	
	/**
	 * INITIALISIERUNG
	 */
	public static void Init() {
		// The guard is set before any work runs. A second call therefore returns at once, even if
		// the first call failed partway.
		if (m_is_init)
			return;

		// After InitOperatingSystem has set the flags, exactly one platform routine runs. Both a
		// detected Windows and an unknown OS end in InitWindows.
		m_is_init = true;
		
		// OPERATING SYSTEM
		InitOperatingSystem();

		// OPERATING SYSTEM
		if (IsMac())
			InitMac();
		else if (IsLinux())
			InitLinux();
		else if (IsWin())
			InitWindows();
		else
			InitWindows();
	}
	
	/**
	 * This does nothing. m_is_init stays true afterwards, so a later Init call still returns
	 * early.
	 */
	public static void Exit() {
	}
	
	//----------------------------------------------------------------------------------------------
	// Resource Helper
	//----------------------------------------------------------------------------------------------
	
	public static BufferedImage ReadImage(String path) {
		// A null or empty path is logged and gives null, without touching the classpath.
		if ((path == null) || path.isEmpty()) {
			LogHelper.LogError("SwingBasic.ReadImage: path is empty: " + path);
			return null;
		}

		try {
			// getResource resolves a relative path against this class's package, and a leading
			// slash against the classpath root. A missing resource yields a null URL, ImageIO.read
			// rejects it, and the catch returns null. ImageIO.read can also return null itself
			// when no image reader accepts the data.
			return ImageIO.read(FxBasic.class.getResource(path));
		} catch (Exception e) {
			System.err.println("----> SwingBasic.ReadImage() " + path);
			return null;
		}
	}
	
	public static Icon ReadIcon(String path) {
		// This has the same empty-path rule as ReadImage. Here the error is logged and null is
		// returned.
		if ((path == null) || path.isEmpty()) {
			LogHelper.LogError("SwingBasic.ReadIcon: path is empty: " + path);
			return null;
		}

		try {
			// Unlike ReadImage, a relative path is resolved against ImageCache's package, so the
			// same relative string can find a different file or none. A missing resource gives a
			// null URL, the ImageIcon constructor fails, and the catch returns null.
			URL imageURL = ImageCache.class.getResource(path);
			return new ImageIcon(imageURL);
		} catch (Exception e) {
			System.err.println("SwingBasic.ReadIcon() " + path + ": " + e);
			return null;
		}
	}

	//----------------------------------------------------------------------------------------------
	// WORKAROUNDS / DEFAULT
	//----------------------------------------------------------------------------------------------
	
	static void InitMac() {
		// The literal comes first, so a missing config value is simply not equal. Only the exact
		// value "FORCE" switches decorated windows on for Mac.
		if ("FORCE".equals(LocalConfig.GetKey("FX_DECORATED"))) {
			LogHelper.Log("Fx Window Decorated: true");
			FXWindow.WORKAROUND_DECORATED = true;
		}
	}

	static void InitLinux() {
		// Linux uses a different trigger value from Mac and Windows: "JA", not "FORCE". Each
		// routine can only set WORKAROUND_DECORATED to true, never back to false.
		if ("JA".equals(LocalConfig.GetKey("FX_DECORATED"))) {
			LogHelper.Log("Fx Window Decorated: true");
			FXWindow.WORKAROUND_DECORATED = true;
		}
	}

	static void InitWindows() {
		// This also runs for an OS that was not recognised, because Init falls back to
		// InitWindows.
		if ("FORCE".equals(LocalConfig.GetKey("FX_DECORATED"))) {
			LogHelper.Log("Fx Window Decorated: true");
			FXWindow.WORKAROUND_DECORATED = true;
		}
	}
	
	//----------------------------------------------------------------------------------------------
	// PROPERTIES
	//----------------------------------------------------------------------------------------------
	
	public static void PutProperty(String property_key, Object object) {
		// Any Object is accepted under any key, so type safety depends on the reader using the
		// matching getter.
		m_property_map.put(property_key, object);
	}

	/**
	 * This returns null both for a key that was never stored and for a key stored with a null
	 * value.
	 */
	public static Object GetProperty(String property_key) {
		return m_property_map.get(property_key);
	}

	/**
	 * Each typed getter below casts the raw map value. A null passes through as null, and a value
	 * of another type throws ClassCastException at this call.
	 */
	public static Color GetPropertyColor(String property_key) {
		return (Color) GetProperty(property_key);
	}

	/**
	 * This expects a JavaFX Font, the type GetDefaultFont returns.
	 */
	public static Font GetPropertyFont(String property_key) {
		return (Font) GetProperty(property_key);
	}

	public static BufferedImage GetPropertyImage(String property_key) {
		return (BufferedImage) GetProperty(property_key);
	}

	public static Icon GetPropertyIcon(String property_key) {
		return (Icon) GetProperty(property_key);
	}

	public static Insets GetPropertyInsets(String property_key) {
		return (Insets) GetProperty(property_key);
	}

	/**
	 * The cast does no numeric conversion. A Double stored under the key makes this throw instead
	 * of rounding.
	 */
	public static Integer GetPropertyInt(String property_key) {
		return (Integer) GetProperty(property_key);
	}
	
	/**
	 * Likewise, an Integer stored under the key fails here rather than widening to Double.
	 */
	public static Double GetPropertyDouble(String property_key) {
		return (Double) GetProperty(property_key);
	}

	//----------------------------------------------------------------------------------------------
	// Fx Workaround for OPTIMIZE
	//----------------------------------------------------------------------------------------------
	/**
	* Executes the specified <code>runnable</code> on the JavaFX Application
	* Thread: directly when already on it, otherwise at some unspecified time
	* in the future.
	*
	* @param runnable
	*            the <code>Runnable</code> whose <code>run</code> method will be
	*            executed on the JavaFX Application Thread
	* @throws NullPointerException
	*             if <code>runnable</code> is <code>null</code>.
	*/
	public static void Run(Runnable runnable) {
		// The explicit check makes a null fail on the calling thread. Otherwise the
		// NullPointerException would surface later, on the FX thread.
		if (runnable == null)
			throw new NullPointerException("runnable");

		// On the FX thread the task runs inline, before this method returns. From any other thread
		// it is only queued, so the caller must not depend on its effects right after the call.
		if (Platform.isFxApplicationThread())
			runnable.run();
		else
			Platform.runLater(runnable);
	}
	
	/**
	 * This has the same routing as Run(Runnable), but there is no null check. A null consumer
	 * fails inline on the FX thread, or later inside the queued task.
	 */
	public static <T> void Run(final Consumer<T> consumer, final T param) {
		if (Platform.isFxApplicationThread())
			consumer.accept(param);
		else
			Platform.runLater(new Runnable() {
				// param is captured by the anonymous class. The consumer receives this exact
				// reference when the queued task runs, even if the caller changes the object
				// first.
				public void run() {
					consumer.accept(param);
				}
			});
	}

	/**
	 * Executes the specified <code>runnable</code> on the JavaFX Application
	 * Thread and waits for completion.
	 *
	 * @param runnable
	 *            the <code>Runnable</code> whose <code>run</code> method will be
	 *            executed on the JavaFX Application Thread
	 * @throws NullPointerException
	 *             if <code>runnable</code> is <code>null</code>.
	 */
	public static void RunAndWait(Runnable runnable) {
		// The caller blocks until the task has finished. It must therefore not hold anything the
		// FX thread needs to reach this task, or neither thread can proceed.
		if (runnable == null) {
			throw new NullPointerException("runnable");
		}

		// run synchronously on JavaFX thread
		if (Platform.isFxApplicationThread()) {
			// Running inline on the FX thread avoids queuing a task behind the current one.
			// Waiting for it from this thread could never finish.
			runnable.run();
			return;
		}

		// queue on JavaFX thread and and wait for completion
		final CountDownLatch doneLatch = new CountDownLatch(1);

		// The latch is released in finally, so a runnable that throws still wakes the waiting
		// caller. The exception itself is raised on the FX thread and not passed back to the
		// caller.
		Platform.runLater(() -> {
			try {
				runnable.run();
			} finally {
				doneLatch.countDown();
			}
		});

		// bis zum Ende warten; eine Unterbrechung bleibt dem Aufrufer erhalten
		boolean unterbrochen = false;
		// An interrupt does not end the wait. The loop keeps awaiting until the count reaches
		// zero, so the method always returns after the task has finished.
		while (doneLatch.getCount() > 0) {
			try {
				doneLatch.await();
			} catch (InterruptedException e) {
				unterbrochen = true;
			}
		}
		// The interrupt swallowed during the wait is restored here, so code after this call still
		// sees the thread as interrupted.
		if (unterbrochen)
			Thread.currentThread().interrupt();
	}

	/**
	 * This returns a new, editable list of installed JavaFX font families. Each call builds the
	 * list again from Font.getFamilies.
	 */
	public static List<String> GetSimpleFontList() {
		// The families are copied into a LinkedList so that the iterator can remove entries as it
		// goes.
		List<String> font_list = new LinkedList<String>(Font.getFamilies());
		Iterator<String> font_it = font_list.iterator();

		while (font_it.hasNext()) {
			// Families whose names contain a dot or an underscore are dropped, and all others are
			// kept. For example, ".Hidden Face" and "My_Font" are removed, while "Serif" stays.
			String fontfamily = font_it.next();

			// SUPRESS ALSO . and _
			if (fontfamily.contains("."))
				font_it.remove();
			else if (fontfamily.contains("_"))
				font_it.remove();
		}

		// Filtering can leave an empty list, which is returned as it is.
		return font_list;
	}

	/**
	 * Animation is on by default. It turns off only after an Init platform routine has set
	 * FXWindow.WORKAROUND_DECORATED to true.
	 */
	public static boolean IsAnimation() {
		// IF WINDOW NOT DECORATED: DISABLE fade ANIMATION
		return !FXWindow.WORKAROUND_DECORATED;
	}

	//----------------------------------------------------------------------------------------------
	// U/I in SWING base
	//----------------------------------------------------------------------------------------------
	
	public static void InitInSwing() {
		// -> Platform Init
		new JFXPanel();

		// IF JFXPanel -> DON'T EXIT AUTOMATIC
		Platform.setImplicitExit(false);
	}

	/**
	 * This pairs with InitInSwing. Creating a JFXPanel there starts the JavaFX runtime, and
	 * implicit exit is switched off, so the FX thread outlives its last window. After
	 * Platform.exit, tasks queued through Run or RunAndWait are no longer processed.
	 */
	public static void ExitInSwing() {
		Platform.exit();
	}
	
	/**
	 * JavaFX reads the prism.* system properties when its graphics pipeline starts, so this must
	 * run before the toolkit is started, for example before InitInSwing.
	 */
	public static void InitPlatformScreenParam() {
		// This reads os.name directly, lowercased, and does not use the flags from
		// InitOperatingSystem or the HIDE_MAC override.
		String os = System.getProperty("os.name").toLowerCase();

		// A server config value of "JA" for FX_NO_OPT leaves all prism properties untouched.
		if (ServerConfig.GetConfig().GetKeyText("FX_NO_OPT").equals("JA"))
			return;

		// The tests run in order on the lowercased name. "windows 11" contains "win" and takes
		// this branch. An os.name matching none of the three branches sets nothing.
		if (os.contains("win")) {
			// prism.order lists rendering pipelines to try in sequence. Here Direct3D is tried
			// first and the software renderer is the fallback. LCD subpixel text is turned off.
			System.setProperty("prism.order", "d3d,sw");
			System.setProperty("prism.lcdtext", "false");
		} else if (os.contains("mac")) {
			// Mac tries the es2 pipeline first, with the software renderer as fallback, and also
			// turns LCD text off.
			System.setProperty("prism.order", "es2,sw");
			System.setProperty("prism.lcdtext", "false");
		} else if (os.contains("nix") || os.contains("nux")) {
			// "nix" and "nux" catch Unix and Linux names. These use the same pipeline order as Mac
			// but keep LCD text on.
			System.setProperty("prism.order", "es2,sw");
			System.setProperty("prism.lcdtext", "true");
		}
	}
}
