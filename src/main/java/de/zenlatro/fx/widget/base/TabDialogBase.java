/*
 * Base for dialogs that host PageBase pages in a tab pane and allow OK only while every page in
 * the pane reports, through NextInfo.IsWeiter, that it may continue. Each constructor builds the
 * window and then runs InitDialog, which wires the buttons and the page activation callbacks.
 * Pages are registered with a title through InstallPage or AddPage. Every activation or change
 * notification re-runs CheckButtonState, which updates the OK button and the hint line. Exec and
 * Show select the first page. OnOkClicked checks CanFinish on the pages before accepting, and
 * OnExtraSpace and OnNormalSpace grow the window and restore it.
 */
package de.zenlatro.fx.widget.base;

import de.zenlatro.core.helper.ListHelper;
import de.zenlatro.core.helper.StringHelper;
import de.zenlatro.fx.helper.SwingHilfe;
import de.zenlatro.fx.widget.util.NextInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javafx.geometry.Dimension2D;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.shape.Rectangle;
import javafx.stage.Stage;

public abstract class TabDialogBase extends WindowBase
{
  protected Ui_TabDialogBase m_ui = new Ui_TabDialogBase();
  
  private final boolean m_extra_size = false;
  
  /**
   * Window location and size saved by OnExtraSpace just before it enlarges the window;
   * OnNormalSpace puts them back.
   */
  private Point2D m_normal_pos = new Point2D(0.0, 0.0);
  private Dimension2D m_normal_size = new Dimension2D(0.0, 0.0);
  
  /**
   * Every installed page, in installation order. RemovePage and RemoveAllPages only take pages out
   * of the tab pane, so this list can hold pages that are not shown; GetVisiblePageList filters
   * those out.
   */
  private final List<PageBase> m_pageList = new LinkedList<>();
  
  /**
   * Keeps each page's title so AddPage(page) can re-add a removed page under its original title.
   */
  private final HashMap<PageBase, String> m_titel_map = new HashMap<>();
  
  private final String m_tooltip_ok = "Übernimmt die Änderungen und speichert sie.";
  /**
   * Page that ShowFirstPage selects; while null, the first installed page is used instead.
   */
  private PageBase m_firstShowPage = null;
  
  protected SwingHilfe m_hilfe = new SwingHilfe();
  
  private final boolean m_no_message = false;
  
  /**
   * True while the window is enlarged. It stops a second OnExtraSpace from overwriting the saved
   * normal bounds with already enlarged ones.
   */
  private boolean m_is_extra_size = false;
  private Object m_validator;
  
  public TabDialogBase()
    throws Exception
  {
    InitWindow(m_ui);
    InitDialog();
  }
  
  public TabDialogBase(Stage primarystage)
    throws Exception
  {
    InitPrimaryWindow(m_ui, primarystage);
    InitDialog();
  }
  
  /**
   * The handler names in these strings must match methods of this class, because the connections
   * are made by name and not by reference.
   */
  private void InitDialog()
  {
    AddValidateLayer();
    

    m_ui.m_OkButton.ConnectClicked(this, "OnOkClicked");
    m_ui.m_CancelButton.ConnectClicked(this, "OnCancelClicked");
    m_ui.m_ExtraButton.ConnectClicked(this, "OnExtraClicked");
    
    m_ui.m_HelpButton.SetHelpButton("SWING.TEST");
    
    m_ui.m_HinweisLabel.SetText("");
    
    m_ui.m_ExtraButton.SetVisible(false);
    
    m_ui.m_TabPane.ConnectPageActivated(this, "OnPageActivated()", IMyPage.class);
    m_ui.m_TabPane.ConnectPageDeactivated(this, "OnPageDeactivated()", IMyPage.class);
  }
  
  private void AddValidateLayer()
  {
    
    
  }
  







  















  
  protected void SetFirstPage(PageBase page)
  {
    m_firstShowPage = page;
  }
  
  private void SetInvalidComponent(NextInfo next_info)
  {
    if (!IsShowing()) {
      return;
    }
    
  }
  
  private void SetInvalidRectangles(Rectangle frame_rect, Collection<Rectangle> invalid_rect_array)
  {
    if (!IsShowing()) {
      return;
    }
    
  }
  
  private void RemoveInvalidComponent()
  {
    if (!IsShowing()) {
      return;
    }
    
  }
  
  private void RemoveInvalidTab()
  {
    if (!IsShowing()) {
      return;
    }
    
  }
  
  /**
   * The page is cast to PageBase, so every IMyPage delivered here must be a PageBase. After the
   * page hook runs, the OK state, the validation markers and the size hook are refreshed, in that
   * order.
   */
  public void OnPageActivated(IMyPage page)
  {
    if (page != null)
    {
      PageBase swing_my_page = (PageBase)page;
      swing_my_page.OnPageActivate();
    }
    
    CheckButtonState();
    
    CheckValidateState();
    
    CheckSize();
  }
  
  /**
   * Empty hook that runs after a page is activated, shown or removed; subclasses override it to
   * adapt the window size.
   */
  protected void CheckSize() {}
  
  /**
   * Asks the current page for a fresh NextInfo. If the page may continue, its markers are removed;
   * otherwise the blocking info and its invalid rectangles are passed on. Nothing happens when no
   * page is current.
   */
  void CheckValidateState()
  {
    PageBase current_page = GetCurrentPage();
    
    if (current_page != null)
    {
      NextInfo next_info = new NextInfo();
      
      current_page.GetNextInfo(next_info);
      
      if (next_info.IsWeiter()) {
        RemoveInvalidComponent();
      } else {
        SetInvalidComponent(next_info);
        
        SetInvalidRectangles(next_info.GetFrameScreenRect(), next_info.GetInvalidRectArray());
      }
    }
  }
  
  public void OnPageDeactivated(IMyPage page)
  {
    if (page != null)
    {
      PageBase swing_my_page = (PageBase)page;
      swing_my_page.OnPageDeactivate();
    }
  }
  
  /**
   * Covers all installed pages, including those currently removed from the tab pane.
   */
  public void SetContentNew()
  {
    Iterator<PageBase> page_it = m_pageList.iterator();
    
    while (page_it.hasNext())
    {
      PageBase page = page_it.next();
      
      page.SetNewContent();
    }
  }
  
  /**
   * Registers the page without putting it into the tab pane, and subscribes to its change events
   * so edits re-run the button check. A null page is ignored. Calling this twice for the same page
   * adds it twice to the list, which is why AddPage checks contains first.
   */
  protected void InstallPage(PageBase page, String titel)
  {
    if (page == null) {
      return;
    }
    
    m_pageList.add(page);
    m_titel_map.put(page, titel);
    
    page.ConnectPageChanged(this, "OnPageChanged()", IMyPage.class);
  }
  
  /**
   * Maps the tab pane's current node back to its PageBase by comparing node identity. Returns null
   * when no pane is current or when the node belongs to no installed page.
   */
  protected PageBase GetCurrentPage() {
    Node current_node = m_ui.m_TabPane.GetCurrentPane();
    
    if (current_node != null) {
      return GetPageBase(current_node);
    }
    
    return null;
  }
  
  private PageBase GetPageBase(Node current_node)
  {
    PageBase current_page = null;
    
    for (PageBase pageBase : m_pageList)
    {
      if (pageBase.GetPageNode() == current_node)
      {
        current_page = pageBase;
        
        break;
      }
    }
    
    return current_page;
  }
  
  /**
   * Installs the page only once, but hands it to the tab pane on every call.
   */
  protected void AddPage(PageBase page, String titel) {
    if (!m_pageList.contains(page)) {
      InstallPage(page, titel);
    }
    
    m_ui.m_TabPane.AddPage(page, titel);
    
    CheckButtonState();
  }
  
  /**
   * Re-adds a page that was installed earlier, using its stored title; pages that were never
   * installed are ignored.
   */
  protected void AddPage(PageBase page) {
    if (m_pageList.contains(page)) {
      String titel = StringHelper.GetText(m_titel_map.get(page));
      
      AddPage(page, titel);
    }
  }
  
  /**
   * When the tab being removed is the current one, another index is selected before the removal.
   * For example, removing the current tab at index 3 first selects index 2. The page stays in
   * m_pageList, so AddPage(page) can bring it back.
   */
  protected void RemovePage(PageBase page)
  {
    int pagenumber = m_ui.m_TabPane.GetIndexOfPane(page);
    int currentnumber = m_ui.m_TabPane.GetCurrentIndex();
    
    if (currentnumber == pagenumber)
    {
      if (pagenumber > 1) {
        pagenumber--;
      }
      
      if (m_ui.m_TabPane.GetSize() > 0) {
        m_ui.m_TabPane.SetCurrentIndex(pagenumber);
      } else {
        m_ui.m_TabPane.SetCurrentIndex(0);
      }
    }
    m_ui.m_TabPane.RemovePage(page);
    
    CheckSize();
    
    CheckButtonState();
  }
  





  
  protected void SetPagesEnabled(boolean enabled)
  {
    Iterator<PageBase> page_it = m_pageList.iterator();
    
    while (page_it.hasNext())
    {
      PageBase page = page_it.next();
      
      page.SetEnabled(enabled);
    }
  }
  
  /**
   * Empties only the tab pane; the installed pages and their titles are kept.
   */
  protected void RemoveAllPages() {
    m_ui.m_TabPane.RemoveAllPanes();
  }
  
  /**
   * Tests for presence in the tab pane, not for installation.
   */
  protected boolean IsPage(PageBase page) {
    return m_ui.m_TabPane.GetIndexOfPane(page) >= 0;
  }
  
  /**
   * Ignores null and uninstalled pages. The old page is deactivated before the new one is shown
   * and activated. When the page is already current, no callbacks run, but CheckSize still does.
   */
  protected void ShowPage(PageBase newPage) {
    if (newPage == null) {
      return;
    }
    
    if (!m_pageList.contains(newPage)) {
      return;
    }
    
    PageBase currentPage = GetCurrentPage();
    
    if (currentPage != newPage)
    {
      if (currentPage != null) {
        currentPage.OnPageDeactivate();
      }
      
      m_ui.m_TabPane.ShowPage(newPage);
      
      newPage.OnPageActivate();
    }
    

    CheckSize();
  }
  
  /**
   * Selects the first page before the base class runs the dialog.
   */
  @Override
  public IWindowInterface.ReturnCode Exec(Stage parent)
  {
    ShowFirstPage();
    
    return super.Exec(parent);
  }
  

  @Override
  public IWindowInterface.ReturnCode Exec()
  {
    ShowFirstPage();
    
    return super.Exec();
  }
  

  /**
   * Shows the window first and selects the page afterwards.
   */
  @Override
  public void Show()
  {
    super.Show();
    
    ShowFirstPage();
  }
  
  public void ShowFirstPage() {
    CheckButtonState();
    
    if (m_firstShowPage != null) {
      ShowPage(m_firstShowPage);
    } else {
      ShowPage(GetFirstPage());
    }
  }
  
  public PageBase GetFirstPage() {
    return ListHelper.GetFirstElement(m_pageList);
  }
  


  public void OnPageChanged(IMyPage page)
  {
    CheckButtonState();
    

    CheckValidateState();
  }
  
  public void OnDefaultOk() {}
  
  public void OnWeiterClicked(PageBase page) {
    OnOkClicked();
  }
  
  /**
   * Walks the visible pages in installation order and asks each one for a NextInfo. It returns
   * true only if all of them may continue; with no visible pages it returns true and enables OK.
   * The index recorded for a blocking page counts visible pages only. Example: with three visible
   * pages where only the second blocks with reason "X", the list holds [1], OK is disabled and its
   * tooltip is "X". The current page is queried a second time so that its own reason and
   * rectangles can be used for the hint.
   */
  protected boolean CheckButtonState() {
    ArrayList<Integer> invalid_page_index_array = new ArrayList<>();
    ArrayList<Rectangle> invalid_rect_index_array = new ArrayList<>();
    
    boolean is_ok = true;
    
    PageBase current_panel = GetCurrentPage();
    
    String nicht_weiter_text = "";
    
    NextInfo current_next_info = null;
    
    int current_page_count = 0;
    Iterator<PageBase> panel_it = GetVisiblePageList().iterator();
    

    while (panel_it.hasNext())
    {
      PageBase panel = panel_it.next();
      
      NextInfo next_info = new NextInfo();
      
      panel.GetNextInfo(next_info);
      
      if (panel == current_panel)
      {
        current_next_info = new NextInfo();
        panel.GetNextInfo(current_next_info);
        
        invalid_rect_index_array.addAll(current_next_info.GetInvalidRectArray());
      }
      
      if (!next_info.IsWeiter())
      {
        invalid_page_index_array.add(current_page_count);
        
        if (nicht_weiter_text.isEmpty()) {
          nicht_weiter_text = next_info.GetInvalidGrund();
        }
        
        is_ok = false;
      }
      current_page_count++;
    }
    
    // The hint shows the current page's reason as a warning when that page blocks, and otherwise
    // its title. With no current page, the label is left as it was.
    if ((current_next_info != null) && (!current_next_info.IsWeiter()))
    {
      m_ui.SetWarnHinweis(current_next_info.GetInvalidGrund());
    } else if (current_panel != null) {
      m_ui.SetHinweis(GetCurrentPage().GetTitel());
    }
    if (is_ok)
    {
      m_ui.m_OkButton.SetEnabled(true);
      m_ui.m_OkButton.SetToolTip(m_tooltip_ok);
      
      RemoveInvalidTab();
    }
    else {
      m_ui.m_OkButton.SetEnabled(false);
      m_ui.m_OkButton.SetToolTip(nicht_weiter_text);
      
      // Invalid tabs and rectangles are only marked while a validator object is set.
      if (m_validator != null)
      {
        SetInvalidTabList(invalid_page_index_array);
        if (current_next_info != null) {
          SetInvalidRectangles(current_next_info.GetFrameScreenRect(), current_next_info.GetInvalidRectArray());
        }
      }
    }
    
    return is_ok;
  }
  
  /**
   * Works on a copy, so removing entries here never touches m_pageList. Installation order is
   * kept.
   */
  private List<PageBase> GetVisiblePageList() {
    List<PageBase> page_list = new LinkedList<>();
    
    page_list.addAll(m_pageList);
    
    Iterator<PageBase> page_it = page_list.iterator();
    
    while (page_it.hasNext())
    {
      PageBase page = page_it.next();
      
      if (!m_ui.m_TabPane.ContainsPage(page)) {
        page_it.remove();
      }
    }
    return page_list;
  }
  
  private void SetInvalidTabList(ArrayList<Integer> invalid_page_array)
  {
    if (!IsShowing()) {
      return;
    }
  }
  
  @Override
  public void OnWindowIsShown() {}
  
  public void OnCancelClicked()
  {
    OnReject();
  }
  
  public void OnExtraClicked() {}
  
  /**
   * Any page in the tab pane whose CanFinish returns false stops the accept; pages removed from
   * the pane are skipped. The current page is then deactivated so it can apply its input, and a
   * final CheckButtonState decides whether OnAccept runs.
   */
  public void OnOkClicked()
  {
    Iterator<PageBase> page_it = m_pageList.iterator();
    
    while (page_it.hasNext())
    {
      PageBase page = page_it.next();
      
      if (IsPage(page) && !page.CanFinish()) {
        return;
      }
    }
    
    PageBase current_page = GetCurrentPage();
    
    if (current_page != null) {
      current_page.OnPageDeactivate();
    }
    
    if (CheckButtonState()) {
      OnAccept();
    }
  }
  





  
  /**
   * Moves the window left and up by the offsets and grows it by width and height. Example: at
   * (100,80) with size 400x300, the call (50,0,50,0) gives position (50,80) and size 450x300.
   * Further calls do nothing until OnNormalSpace.
   */
  public void OnExtraSpace(int x_off, int y_off, int width, int height)
  {
    if (m_no_message) {
      return;
    }
    
    if (!m_is_extra_size)
    {
      m_is_extra_size = true;
      
      m_normal_pos = GetFXWindow().GetLocation();
      m_normal_size = GetFXWindow().GetSize();
      
      Dimension2D newsize = new Dimension2D(m_normal_size.getWidth() + width, m_normal_size.getHeight() + height);
      
      Point2D newpos = new Point2D(m_normal_pos.getX() - x_off, m_normal_pos.getY() - y_off);
      
      GetFXWindow().SetLocation(newpos);
      GetFXWindow().SetSize(newsize);
    }
  }
  
  /**
   * Restores the bounds saved by OnExtraSpace, and only while the window is enlarged.
   */
  public void OnNormalSpace()
  {
    if (m_no_message) {
      return;
    }
    
    if (m_is_extra_size)
    {
      m_is_extra_size = false;
      
      GetFXWindow().SetLocation(m_normal_pos);
      GetFXWindow().SetSize(m_normal_size);
    }
  }
  
  public boolean IsExtraSpace() {
    return m_is_extra_size;
  }
  
  /**
   * Drops the control and window references after the base class has released its resources, so
   * this dialog's controls must not be used afterwards.
   */
  @Override
  public void FreeAll()
  {
    super.FreeAll();
    m_ui = null;
    m_window = null;
  }
  
  public void SetOkButtonText(String buttontext) {
    m_ui.m_OkButton.SetText(buttontext);
  }
  
  public void SetOkButtonTooltip(String tooltip) {
    m_ui.m_OkButton.SetToolTip(tooltip);
  }
}
