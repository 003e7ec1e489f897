/*
 * Dialog that hosts one PageBase with OK, Cancel and help buttons and a hint line. Installing a
 * page embeds its node, connects its change and forward signals, and runs CheckButtonState, which
 * asks the page for a NextInfo. A valid state enables OK and shows the page title; an invalid one
 * disables OK and shows the reason as tooltip and warning. Accepting requires CanFinish and
 * deactivates the page, while Show and Exec activate it first. OnExtraSpace enlarges the window
 * once, and OnNormalSpace restores the saved bounds.
 */
package de.zenlatro.fx.widget.base;

import de.zenlatro.fx.control.ButtonControl;
import de.zenlatro.fx.control.ComponentControl;
import de.zenlatro.fx.helper.SwingHilfe;
import de.zenlatro.fx.widget.util.NextInfo;

import java.util.Collection;

import javafx.geometry.Dimension2D;
import javafx.geometry.Point2D;
import javafx.scene.shape.Rectangle;
import javafx.stage.Stage;

import javax.swing.Icon;

public class PageDialog extends WindowBase {
	protected Ui_PageDialog m_ui = new Ui_PageDialog();
	protected PageBase m_page_base = null;

	private Point2D m_normal_pos = new Point2D(0, 0);
	private Dimension2D m_normal_size = new Dimension2D(0, 0);
	/**
	 * True while the window is enlarged; it stops OnExtraSpace from saving already enlarged bounds
	 * as the normal ones.
	 */
	private boolean m_is_extra_size = false;
	private final boolean m_no_message = false;

	protected ReturnCode m_return_code = ReturnCode.cancel;

	protected SwingHilfe m_hilfe = new SwingHilfe();
	private ComponentControl m_toolbar_component = null;

	public PageDialog(PageBase page_base) throws Exception {
		InitWindow(m_ui);
		InitDialog();
		InstallPage(page_base);
	}

	public PageDialog(Stage primarystage, PageBase page_base) throws Exception {
		InitPrimaryWindow(m_ui, primarystage);
		InitDialog();
		InstallPage(page_base);
	}

	private void InitDialog() throws Exception {
		AddValidateLayer();

		// connects
		m_ui.m_OkButton.ConnectClicked(this, "OnAccept");
		m_ui.m_CancelButton.ConnectClicked(this, "OnReject");

		m_ui.m_HelpButton.SetHelpButton("SWING.TEST");
		m_ui.m_HinweisLabel.SetText("");

	}

	private void AddValidateLayer() {
	}

	protected ButtonControl GetOkButton() {
		return m_ui.m_OkButton;
	}

	protected ButtonControl GetCancelButton() {
		return m_ui.m_CancelButton;
	}

	protected ButtonControl GetHelpButton() {
		return m_ui.m_HelpButton;
	}

	public void Show() {
		m_page_base.OnPageActivate();
		super.Show();
	}

	protected void InstallPage(PageBase page) {
		// A null page is ignored, and no signals are connected.
		if (page == null)
			return;
		m_page_base = page;

		// set page into gui
		m_ui.AddPage(page.GetPageNode());

		page.SetNewContent();

		page.ConnectPageChanged(this, "OnPageChanged", IMyPage.class);
		page.ConnectWeiter(this, "OnWeiterClicked", IMyPage.class);

		// Sets the initial button state from the page's current validity.
		CheckButtonState();
	}

	protected void CheckButtonState() {

		NextInfo next_info = GetCurrentNextInfo();

		if (next_info.IsWeiter()) {

			RemoveInvalidComponent();

			GetOkButton().SetEnabled(true);
			GetOkButton().SetToolTip("");
			m_ui.SetHinweis(m_page_base.GetTitel());
		} else {

			SetInvalidComponent(next_info);

			SetInvalidRectangles(next_info.GetFrameScreenRect(),
					next_info.GetInvalidRectArray());

			GetOkButton().SetEnabled(false);
			GetOkButton().SetToolTip(next_info.GetInvalidGrund());

			m_ui.SetWarnHinweis(next_info.GetInvalidGrund());
		}

		// A page-supplied button text replaces the OK label in both the valid and the invalid
		// case.
		if (next_info.IsButtonText())
			GetOkButton().SetText(next_info.GetButtonText());

	}

	/**
	 * Builds a fresh NextInfo on each call; with no page it is returned as constructed.
	 */
	public NextInfo GetCurrentNextInfo() {
		NextInfo next_info = new NextInfo();

		if (m_page_base != null)
			m_page_base.GetNextInfo(next_info);

		return next_info;
	}

	private void SetInvalidComponent(NextInfo next_info) {
	}

	private void SetInvalidRectangles(Rectangle frame_rect,
			Collection<Rectangle> invalid_rect) {
	}

	private void RemoveInvalidComponent() {
	}

	public void SetIcon(Icon icon) {

	}

	public void SetToolbarComponent(ComponentControl component) {
		m_toolbar_component = component;
		m_ui.SetToolbarComponent(m_toolbar_component);
	}

	public void SetToolbarHeight(double height) {
		m_ui.SetToolbarHeight(height);
	}

	public void RemoveToolbarComponent() {
		if (m_toolbar_component != null) {
			m_ui.SetHinweisComponent();
			m_toolbar_component = null;
		}
	}

	public void SetDefaultIcon() {
	}

	public void OnAccept() {
		if (m_page_base != null) {
			// If the page cannot finish, the dialog stays open and the page stays active.
			if (!m_page_base.CanFinish())
				return;

			m_page_base.OnPageDeactivate();
		}

		super.OnAccept();
	}

	public void OnPageChanged(IMyPage page) {
		CheckButtonState();

	}

	public void OnWeiterClicked(IMyPage page) {
		CheckButtonState();
		// The button state is refreshed first, but OnAccept still closes the dialog only when
		// CanFinish holds.
		OnAccept();
	}

	public void OnDefaultOk() {
	}

	public void OnExtraSpace(int x_off, int y_off, int width, int height) {
		if (m_no_message)
			return;

		// Example: a window at (100, 80) sized 400x300, with x_off 20, y_off 10, width 40 and
		// height 30, moves to (80, 70) and becomes 440x330; further calls while enlarged change
		// nothing.
		if (m_is_extra_size == false) {
			m_is_extra_size = true;

			m_normal_pos = GetFXWindow().GetLocation();
			m_normal_size = GetFXWindow().GetSize();

			Dimension2D newsize = new Dimension2D(m_normal_size.getWidth()
					+ width, m_normal_size.getHeight() + height);

			Point2D newpos = new Point2D(m_normal_pos.getX() - x_off,
					m_normal_pos.getY() - y_off);
			GetFXWindow().SetLocation(newpos);
			GetFXWindow().SetSize(newsize);

		}
	}

	public void OnNormalSpace() {
		if (m_no_message)
			return;

		// Restores the bounds saved by the first OnExtraSpace; without a prior enlargement it does
		// nothing.
		if (m_is_extra_size == true) {
			m_is_extra_size = false;

			GetFXWindow().SetLocation(m_normal_pos);
			GetFXWindow().SetSize(m_normal_size);
		}
	}

	boolean extra = false;

	public WindowBase.ReturnCode Exec(Stage parent) {
		m_page_base.OnPageActivate();
		return super.Exec(parent);
	}

	public void FreeAll() {
		// Base cleanup runs first, while m_ui and m_window are still set.
		super.FreeAll();
		m_ui = null;
		m_window = null;
	}

}
