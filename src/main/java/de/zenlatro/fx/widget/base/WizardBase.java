/*
 * Drives a page-by-page wizard dialog on top of WindowBase. Pages are kept in an ordered list, and
 * the Next, Back and Cancel buttons are wired by handler name to methods that move the current
 * page forward or back, or close the window. Every page switch deactivates the old page, brings
 * the new page node to the top, activates it and can animate both nodes with translate
 * transitions. CheckButtonState then recomputes button visibility, enabled state, tooltips, labels
 * and the hint text from the page's NextInfo. The m_no_message flag makes the window-resize
 * handlers ignore calls while the page list is being changed.
 */
package de.zenlatro.fx.widget.base;

import de.zenlatro.fx.control.ButtonControl;
import de.zenlatro.fx.control.ComponentControl;
import de.zenlatro.fx.helper.FxBasic;
import de.zenlatro.fx.helper.SwingHilfe;
import de.zenlatro.fx.widget.util.NextInfo;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javafx.animation.TranslateTransition;
import javafx.geometry.Dimension2D;
import javafx.geometry.Point2D;
import javafx.scene.shape.Rectangle;
import javafx.stage.Stage;
import javafx.util.Duration;

import javax.swing.Icon;

/**
 * Basisklasse für die Wizard-Dialoge
 */
public abstract class WizardBase extends WindowBase
{
	/**
	 * Slide duration in milliseconds for forward switches in MoveToLeft; BACK_DELAY below is the
	 * same for MoveToRight.
	 */
	private static final int NEXT_DELAY = 250;
	private static final int BACK_DELAY = 250;
	protected Ui_WizardBase m_ui = new Ui_WizardBase();
	protected List<PageBase> m_pageList = new LinkedList<PageBase>();
	/**
	 * Pages on which CheckButtonState disables Back even though they are not the first page.
	 */
	protected List<PageBase> m_noback_list = new LinkedList<PageBase>();
	protected String m_finishToolTip = "Beendet diesen Assistenten und übernimmt alle Eingaben.";
	/**
	 * When set, ShowFirstPage starts on this page; null means it starts on the first page in the
	 * list.
	 */
	private PageBase m_firstShowPage = null;
	/**
	 * Window location and size saved by OnExtraSpace and restored by OnNormalSpace, together with
	 * m_is_extra_size.
	 */
	private Point2D m_normal_pos = new Point2D(0D, 0D);
	private Dimension2D m_normal_size = new Dimension2D(0D, 0D);
	private boolean m_is_extra_size = false;
	/**
	 * True while AddPage, RemovePage or RemoveAllPages change the list; OnExtraSpace and
	 * OnNormalSpace return at once while it is set.
	 */
	private boolean m_no_message = false;
	protected ReturnCode m_return_code = ReturnCode.cancel;
	/**
	 * Set to the first page ever added to an empty list by AddPage, then replaced by ShowPage,
	 * ShowNextPage and ShowBackPage.
	 */
	private PageBase m_current_page = null;
	protected SwingHilfe m_hilfe = new SwingHilfe();
	private ComponentControl m_toolbar_component = null;

	/**
	 * Konstruktor 
	 */
	public WizardBase() throws Exception
	{
		super();
		// The window is built from m_ui first, because InitWizard connects to controls that m_ui
		// holds.
		InitWindow(m_ui);
		InitWizard();
	}

	public WizardBase(Stage primarystage) throws Exception
	{
		// Uses the given stage as the window instead of creating a new one, then wires the wizard
		// in the same way.
		InitPrimaryWindow(m_ui,primarystage);
		InitWizard();
	}

	/**
	 * Initialisiert den Wizard
	 * 
	 * @throws Exception
	 */
	private void InitWizard() throws Exception
	{
		AddValidateLayer();

		// Handlers are connected by method name, so the Slot constants near the end must match the
		// handler method names exactly.
		m_ui.m_NextButton.ConnectClicked(this, SlotOnNextButtonClicked);
		m_ui.m_CancelButton.ConnectClicked(this, SlotOnCancelButtonClicked);
		m_ui.m_BackButton.ConnectClicked(this, SlotOnBackButtonClicked);

		m_ui.m_HelpButton.SetHelpButton("SWING.TEST");
		
		// The hint label stays empty and the help button hidden until CheckButtonState fills in
		// the current page's title or warning.
		m_ui.m_HinweisLabel.SetText("");
		m_ui.m_HelpButton.SetVisible(false);
	}



	private void AddValidateLayer()
	{

	}

	protected ButtonControl GetNextButton()
	{
		return m_ui.m_NextButton;
	}

	protected ButtonControl GetBackButton()
	{
		return m_ui.m_BackButton;
	}

	protected ButtonControl GetCancelButton()
	{
		return m_ui.m_CancelButton;
	}

	protected ButtonControl helpButton()
	{
		return m_ui.m_HelpButton;
	}

	protected PageBase currentPage()
	{
		return m_current_page;
	}

	protected PageBase lastPage()
	{
		return GetLastPage();
	}

	/**
	 * Zeigt den ersten Assistentendialog
	 */
	public void Show()
	{
		super.Show();

		ShowFirstPage();
	}

	protected void ShowFirstPage()
	{
		// Buttons are refreshed for the current page before switching; ShowPage refreshes them
		// again for the page actually shown.
		CheckButtonState();
		if (m_firstShowPage != null)
		{
			ShowPage(m_firstShowPage);
		} else
		{
			ShowPage(GetFirstPage());
		}
	}

	/**
	 * Installiert den Assistentendialog im aktuellen Fenster
	 * 
	 * @param page
	 * @param name
	 */
	protected void InstallPage(PageBase page, String name)
	{
		if (page == null)
		{
			return;
		}
		
		// Adds the page node to the UI and connects its signals, so edits on the page re-run
		// CheckButtonState and the page's Weiter request behaves like a Next click.
		m_ui.AddPage(page.GetPageNode());

		page.SetNewContent();
		page.ConnectPageChanged(this, "OnPageChanged", IMyPage.class);
		page.ConnectWeiter(this, "OnWeiterClicked", IMyPage.class);
	}

	/**
	 * Fügt einen PageBase-Objekt hinzu
	 * 
	 * @param page
	 * @param name
	 */
	public void AddPage(PageBase page, String name)
	{
		AddPage(page, name, true);
	}

	protected void AddPage(PageBase page, String name, boolean check)
	{
		m_no_message = true;

		// Only pages not yet in the list are installed, so adding the same page twice does not add
		// its node or its connections twice.
		if (!IsPage(page))
		{
			InstallPage(page, name);
		}

		// Checked before the page is appended, so the current page is set only when the list was
		// empty.
		if (m_pageList.isEmpty())
		{
			m_current_page = page;
		}

		if (!m_pageList.contains(page))
		{
			m_pageList.add(page);
		}

		// Passing false lets a caller add several pages and refresh the buttons only once at the
		// end.
		if (check)
		{
			CheckButtonState();
		}

		m_no_message = false;
	}

	/**
	 * Entfernt Assistentenseite
	 * 
	 * @param page
	 */
	protected void RemovePage(PageBase page)
	{
		if (!m_pageList.contains(page))
		{
			return;
		}

		m_no_message = true;

		// The index is taken before removal. Example: with A, B, C and B current, the index is 1
		// and is decremented to 0, so A is shown. When A is current at index 0, the index stays 0
		// and B, which has moved into that slot, is shown.
		int pagenumber = m_pageList.indexOf(page);
		m_pageList.remove(page);
		if (m_current_page == page)
		{
			if (pagenumber >= 1)
			{
				pagenumber--;
			}

			// When the last page is removed, nothing is shown and m_current_page keeps the removed
			// page.
			if (m_pageList.size() > 0)
			{
				ShowPage(m_pageList.get(pagenumber));
			}
		}

		m_no_message = false;

		CheckButtonState();
	}

	protected void RemoveAllPages()
	{
		m_no_message = true;
		// Clears only the list; m_current_page and the nodes already added to the UI are left as
		// they are.
		m_pageList.clear();
		m_no_message = false;
	}

	/**
	 * Auf der Page kann nicht mehr zurückgeschaltet werden
	 * 
	 * @param page
	 */
	protected void AddNoBackPage(PageBase page)
	{
		// The list accepts duplicates, and each RemoveBackPage call removes one entry, so a page
		// added twice needs two removals.
		m_noback_list.add(page);
	}

	protected void RemoveBackPage(PageBase page)
	{
		m_noback_list.remove(page);
	}

	protected boolean IsAktivePage(PageBase page)
	{
		return m_pageList.contains(page);
	}

	protected void SetFirstPage(PageBase page)
	{
		m_firstShowPage = page;
	}

	/**
	 * Zeigt die angegebene Seite
	 * 
	 * @param newPage
	 *            muss im angzeiggteh dialog vorkommen
	 */
	protected void ShowPage(PageBase newPage)
	{
		if (newPage == null)
			return;
		// A page that is not in the list is not activated, but the change hook, the button check
		// and the progress update still run.
		if (m_pageList.contains(newPage))
		{
			if (m_current_page != null)
			{
				m_current_page.OnPageDeactivate();
			}

			m_current_page = newPage;

			MovePageToTop(m_current_page);
			m_current_page.OnPageActivate();
		}

		OnCurrentPageChanged();

		CheckButtonState();

		SetCurrentProgress(newPage);
	}

	protected void ShowBackPage(PageBase newPage)
	{
		if (newPage == null)
		{
			return;
		}

		// The backward slide is started before the current page is replaced, while m_current_page
		// still refers to the page that is leaving.
		MoveToRight(newPage, m_current_page);

		MovePageToTop(newPage);

		if (m_current_page != null)
		{
			m_current_page.OnPageDeactivate();
		}

		m_current_page = newPage;
		m_current_page.OnPageActivate();

		OnCurrentPageChanged();

		CheckButtonState();

		SetCurrentProgress(newPage);
	}

	protected void MovePageToTop(PageBase newPage)
	{
		m_ui.MovePageToTop(newPage.GetPageNode());
	}

	protected void MoveToRight(PageBase newPage, PageBase old_page)
	{
		if (FxBasic.IsAnimation())
		{
			// The old page slides from 0 to the window width, off to the right, while the previous
			// page enters from minus the width to 0. Both use BACK_DELAY, so they move together.
			TranslateTransition tt = new TranslateTransition(
					Duration.millis(BACK_DELAY), old_page.GetPageNode());
			tt.setFromX(0);
			tt.setToX(GetWidth());
			tt.setCycleCount(1);
			tt.setAutoReverse(true);
			tt.setInterpolator(FxHelper.GetMoveInterpolator());
			tt.play();

			TranslateTransition ot = new TranslateTransition(
					Duration.millis(BACK_DELAY), newPage.GetPageNode());
			ot.setFromX(-GetWidth());
			ot.setToX(0);
			ot.setCycleCount(1);
			ot.setAutoReverse(true);
			ot.setInterpolator(FxHelper.GetMoveInterpolator());
			ot.play();
		}
	}

	/**
	 * Schaltet zur nächsten 'Seite' des Assistenten
	 */
	protected void ShowNextPage(PageBase newPage)
	{
		if (newPage == null) return;

		// On a forward switch the new page is raised first and then slides in from the right over
		// the old page.
		MovePageToTop(newPage);
		MoveToLeft(newPage, m_current_page);

		if (m_current_page != null)
		{
			m_current_page.OnPageDeactivate();
		}

		m_current_page = newPage;
		m_current_page.OnPageActivate();

		OnCurrentPageChanged();

		CheckButtonState();

		SetCurrentProgress(newPage);
	}

	protected void MoveToLeft(PageBase newPage, PageBase oldPage)
	{
		// Without animation only the z-order change from MovePageToTop makes the switch visible.
		if (FxBasic.IsAnimation())
		{
			// Die alte Page nach links verschieben
			TranslateTransition ot = new TranslateTransition(
					Duration.millis(NEXT_DELAY), oldPage.GetPageNode());
			ot.setFromX(0);
			ot.setToX(-GetWidth());
			ot.setCycleCount(1);
			ot.setAutoReverse(false);
			ot.setInterpolator(FxHelper.GetMoveInterpolator());
			ot.play();

			// Die neue Page von rechts einfliegen lassen
			TranslateTransition tt = new TranslateTransition(
					Duration.millis(NEXT_DELAY), newPage.GetPageNode());
			tt.setFromX(GetWidth());
			tt.setToX(0);
			tt.setCycleCount(1);
			tt.setAutoReverse(false);
			tt.setInterpolator(FxHelper.GetMoveInterpolator());
			tt.play();
		}
	}

	protected boolean IsVisiblePage(PageBase page)
	{
		return m_pageList.contains(page);
	}

	protected boolean IsPage(PageBase page)
	{
		return m_pageList.contains(page);
	}

	/**
	 * Liefert die Liste der Pages, die momentan zum Assistenten gehören
	 * 
	 * @return
	 */
	protected List<PageBase> GetCurrentPageList()
	{
		// Because IsAktivePage tests membership in m_pageList itself, every entry passes, so the
		// result is a new list with all pages in order that the caller may change freely.
		List<PageBase> currentpage_list = new LinkedList<PageBase>();
		Iterator<PageBase> page_it = m_pageList.iterator();
		while (page_it.hasNext())
		{
			PageBase page = page_it.next();
			if (IsAktivePage(page))
			{
				currentpage_list.add(page);
			}
		}

		return currentpage_list;
	}

	protected List<PageBase> GetPageList()
	{
		// Returns the live list, so changes made by the caller change navigation directly.
		return m_pageList;
	}

	public PageBase GetCurrentPage()
	{
		return currentPage();
	}

	/**
	 * Aktiviert die nächste Seite im Wizard-Dialog
	 */
	protected void next()
	{
		// The page can veto moving on; in that case nothing changes and the buttons are not
		// refreshed.
		if (!GetCurrentPage().CanNext())
		{
			return;
		}

		if (GetCurrentPage() == GetLastPage())
		{
			// Wenn die aktuelle Seite die letzte ist, dann darf nicht mehr
			// weitergeschaltet werden, dann kann nur noch fertig gemacht werden
			CheckButtonState();
			return;
		}

		// Aktuelle Seite und nächste ermitteln
		int currentpage = m_pageList.indexOf(GetCurrentPage()) + 1;
		PageBase nextPage = m_pageList.get(currentpage);

		if (currentpage < m_pageList.size())
		{
			ShowNextPage(nextPage);
		}
	}

	public void OnCurrentPageChanged()
	{

	}

	protected PageBase GetLastPage()
	{
		PageBase lastpage = null;
		// Returns null for an empty list; GetFirstPage below does the same.
		if (m_pageList.size() > 0)
		{
			lastpage = m_pageList.get(m_pageList.size() - 1);
		}
		return lastpage;
	}

	protected PageBase GetFirstPage()
	{
		PageBase firstpage = null;
		if (m_pageList.size() > 0)
		{
			firstpage = m_pageList.get(0);
		}

		return firstpage;
	}

	/**
	 * Schaltet zur vorherigen Assistentenseite
	 */
	protected void back()
	{
		// On the first page there is nothing to go back to, so only the buttons are refreshed.
		if (currentPage() == GetFirstPage())
		{
			CheckButtonState();
			return;
		}

		int currentpage = m_pageList.indexOf(currentPage()) - 1;
		if (currentpage >= 0)
		{
			PageBase prevPage = m_pageList.get(currentpage);
			ShowBackPage(prevPage);
		}
	}

	protected void CheckButtonState()
	{
		// With no pages, the buttons keep whatever state they had.
		if (m_pageList.size() == 0)
		{
			return;
		}

		// Prüfen, ob die Knöpfe eingeschaltet werden dürfen
		if (!currentPage().HasButtonBar())
		{
			HideButtons();
		} else
		{
			ShowButtons();
		}

		// Prüfen, ob die Zurück-Knopf aktiv sein darf
		int currentindex = m_pageList.indexOf(currentPage());
		// The first-page rule takes precedence over the no-back list. A page missing from the list
		// gets index -1 and so has Back enabled.
		if (currentindex == 0)
		{
			GetBackButton().SetEnabled(false);
			GetBackButton()
					.SetToolTip(
							"Dies ist die erste Seite des Assistenten, es geht nicht weiter zurück");
		} else if (m_noback_list.contains(currentPage()))
		{
			// Eine NoBack-Page ist eingestellt
			GetBackButton().SetEnabled(false);
			GetBackButton().SetToolTip(
					"Nach dem Erreichen dieser Seite können Sie nicht mehr zurückschalten. ");
		} else
		{
			GetBackButton().SetEnabled(true);
			GetBackButton().SetToolTip(
					"Zurück zur vorangehenden Seite");
		}

		// NextButton des Dialogs steuern

		// Prüfen, ob die Daten auf der aktuellen Seite in Ordnung sind
		PageBase currentPage = currentPage();
		if (currentPage == null)
		{
			return;
		}

		// The NextInfo filled in by the page decides whether Next is enabled, and supplies the
		// tooltip, the warning text and the invalid rectangles.
		NextInfo next_info = GetCurrentNextInfo();

		if (next_info.IsWeiter())
		{
			RemoveInvalidComponent();
			// Die Page ist in Ordnung
			GetNextButton().SetEnabled(true);
			GetNextButton().SetToolTip(
					"Weiter zur nächsten Seite");

			m_ui.SetHinweis(currentPage.GetTitel());
		} else
		{
			SetInvalidComponent(next_info);
			SetInvalidRectangles(next_info.GetFrameScreenRect(),
					next_info.GetInvalidRectArray());

			GetNextButton().SetEnabled(false);
			GetNextButton().SetToolTip(next_info.GetInvalidGrund());

			m_ui.SetWarnHinweis(next_info.GetInvalidGrund());
		}

		// Text des Buttons steuern
		if (next_info.IsButtonText())
		{
			GetNextButton().SetText(next_info.GetButtonText());
		} else
		{
			if (currentPage != GetLastPage())
			{
				GetNextButton().SetText("Weiter");
			} else
			{
				GetNextButton().SetText(GetFertigstellenText());

				if (next_info.IsWeiter())
				{
					GetNextButton().SetToolTip(m_finishToolTip);
				}
			}
		}
	}

	public NextInfo GetCurrentNextInfo()
	{
		// A fresh NextInfo is made on every call; with no current page it is returned unfilled.
		NextInfo next_info = new NextInfo();
		if (currentPage() != null)
		{
			currentPage().GetNextInfo(next_info);
		}
		return next_info;
	}

	protected String GetFertigstellenText()
	{
		return "Fertigstellen";
	}

	private void SetInvalidComponent(NextInfo next_info)
	{

	}

	private void SetInvalidRectangles(Rectangle frame_rect,
			Collection<Rectangle> invalid_rect_array)
	{

	}

	private void RemoveInvalidComponent()
	{

	}

	public void SetIcon(Icon icon)
	{

	}

	public void SetToolbarComponent(ComponentControl component)
	{
		m_toolbar_component = component;
		m_ui.SetToolbarComponent(m_toolbar_component);
	}

	public void SetToolbarHeight(double height)
	{
		m_ui.SetToolbarHeight(height);
	}

	public void RemoveToolbarComponent()
	{
		if (m_toolbar_component != null)
		{
			// Puts the hint component back in the toolbar area and clears the stored toolbar
			// component; calling this when none is set does nothing.
			m_ui.SetHinweisComponent();

			m_toolbar_component = null;
		}
	}

	public void SetDefaultIcon()
	{

	}

	protected void HideButtons()
	{
		m_ui.HideButtons();
	}

	protected void ShowButtons()
	{
		m_ui.ShowButtons();
	}

	public void HideProgressbar()
	{

	}

	protected void ShowProgressbar()
	{

	}

	public void OnAccept()
	{
		if (GetCurrentPage() != null)
		{
			// The current page can veto finishing; when it agrees, it is deactivated before the
			// base class accepts the window.
			if (!GetCurrentPage().CanFinish())
			{
				return;
			}

			GetCurrentPage().OnPageDeactivate();
		}

		super.OnAccept();
	}

	public void OnPageChanged(IMyPage page)
	{
		CheckButtonState();

		SetCurrentWeiterProgress();
	}

	public void OnWeiterClicked(IMyPage page)
	{
		// Buttons are refreshed first, so the Next button's enabled state reflects the page's
		// latest data. OnNextButtonClicked returns when Next is disabled.
		CheckButtonState();

		OnNextButtonClicked();
	}

	public void OnDefaultOk()
	{

	}

	public void OnExtraSpace(int x_off, int y_off, int width, int height)
	{
		if (m_no_message)
		{
			return;
		}

		// Only the first call since the last restore enlarges the window, so the saved values stay
		// the normal ones. Example: a window at (100,100) of size 500x400 with
		// OnExtraSpace(20,10,40,30) moves to (80,90) with size 540x430, and OnNormalSpace restores
		// (100,100) and 500x400.
		if (!m_is_extra_size)
		{
			m_is_extra_size = true;

			m_normal_pos = GetFXWindow().GetLocation();
			m_normal_size = GetFXWindow().GetSize();

			Dimension2D newsize = new Dimension2D(
					m_normal_size.getWidth() + width,
					m_normal_size.getHeight() + height);
			Point2D newpos = new Point2D(m_normal_pos.getX() - x_off,
					m_normal_pos.getY() - y_off);

			GetFXWindow().SetLocation(newpos);
			GetFXWindow().SetSize(newsize);
		}
	}

	public void OnNormalSpace()
	{
		if (m_no_message)
		{
			return;
		}

		if (m_is_extra_size)
		{
			m_is_extra_size = false;

			GetFXWindow().SetLocation(m_normal_pos);
			GetFXWindow().SetSize(m_normal_size);
		}

	}
	
	public static final String SlotOnBackButtonClicked = "OnBackButtonClicked";
	public void OnBackButtonClicked()
	{
		back();
	}
	
	public static final String SlotOnCancelButtonClicked = "OnCancelButtonClicked";
	public void OnCancelButtonClicked()
	{
		// Cancel rejects the window without asking the current page.
		OnReject();
	}

	boolean extra = false;
	
	public static final String SlotOnNextButtonClicked = "OnNextButtonClicked";

	public void OnNextButtonClicked()
	{
		// Ignoring clicks while Next is disabled also stops page Weiter requests on an invalid
		// page.
		if (GetNextButton().IsEnabled() == false)
			return;

		// On the last page Next finishes the wizard instead of switching.
		if (GetCurrentPage() == GetLastPage())
		{
			OnFinish();
		} else
			next();
	}

	public void OnFinish()
	{
		OnAccept();
	}

	private void SetCurrentProgress(PageBase currentpage)
	{

	}

	private void SetCurrentWeiterProgress()
	{

	}

	public ReturnCode Exec(Stage parent)
	{
		// The first page is chosen before the base Exec runs, which is also what Show does after
		// showing the window.
		ShowFirstPage();

		return super.Exec(parent);
	}

	public ReturnCode Exec()
	{
		ShowFirstPage();

		return super.Exec();
	}

	public void FreeAll()
	{
		super.FreeAll();
		// After FreeAll, m_ui is null, so no method that uses the UI may be called any more.
		m_ui = null;
		m_window = null;
	}
}
