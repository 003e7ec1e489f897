/*
 * Keeps a JavaFX TabPane in step with two parallel lists, one holding each tab's content node and
 * one its PageBase, so that position i in either list is tab i. AddPage, RemovePage and
 * RemoveAllPanes change the tabs and both lists together. The show, lookup and index methods
 * translate between a page or node and its tab through that shared position. A selection listener
 * maps the old and new tab back to their pages through the node list, then emits the deactivated,
 * activated and tab-changed signals that callers subscribe to with the Connect methods.
 */
package de.zenlatro.fx.control;

import de.zenlatro.core.helper.ListHelper;
import de.zenlatro.fx.util.signal.Signal;
import de.zenlatro.fx.util.signal.Signal1;
import de.zenlatro.fx.widget.base.IMyPage;
import de.zenlatro.fx.widget.base.PageBase;

import java.util.LinkedList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

public class TabPaneControl extends ComponentControl {
	private final Signal1<IMyPage> m_page_activated = new Signal1<>();
	private final Signal1<IMyPage> m_page_deactivated = new Signal1<>();
	private final Signal m_tab_changed = new Signal();
	private final List<Node> m_node_list = new LinkedList<>();
	private final List<PageBase> m_page_list = new LinkedList<>();
	
	public TabPaneControl(TabPane component) {
		super(component);
		InitControl();
	}

	private void InitControl()
	{
		// nach dem Reiter, nicht nach dem Index: entfernte Reiter davor verschieben den Index, nicht die Seite
		GetComponent().getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
			// A tab is mapped to its page in two steps: first its content node's position in
			// m_node_list, then the entry at that same position in m_page_list. This holds only
			// while both lists stay aligned.
			PageBase old_page = oldValue == null ? null : ListHelper.GetIndex(m_page_list, m_node_list.indexOf(oldValue.getContent()));
			PageBase new_page = newValue == null ? null : ListHelper.GetIndex(m_page_list, m_node_list.indexOf(newValue.getContent()));
			// Deactivation of the old page is emitted before activation of the new one, so
			// receivers see the old page leave before the new one arrives.
			if (old_page != null)
				m_page_deactivated.Emit(old_page);
			if (new_page != null)
				m_page_activated.Emit(new_page);
			
		    System.out.println("changed: "+oldValue+" -> "+newValue);
		    // Fires on every selection change, also when either side is null, for example when the
		    // last tab is removed.
		    m_tab_changed.Emit();
		});
	}
	
	public void AddPage(PageBase page, String titel)
	{
		Tab tab = new Tab(titel);
		tab.setContent(page.GetPageNode());
		// The node stored here is the very node set as tab content, which is what lets the
		// selection listener find this page from oldValue/newValue.getContent().
		m_node_list.add(page.GetPageNode());
		m_page_list.add(page);
		GetComponent().getTabs().add(tab);
	}
	
	public void RemovePage(PageBase page)
	{
		if (m_page_list.contains(page))
		{
			// The page's list position doubles as its tab index. The tab is removed before the
			// lists are changed, so if that removal moves the selection, the listener can still
			// map the removed tab to this page.
			int index = m_page_list.indexOf(page);
			GetComponent().getTabs().remove(index);
			m_page_list.remove(page);
			m_node_list.remove(page.GetPageNode());
		}
	}
	
	public boolean ContainsNode(Node node)
	{
		return m_node_list.contains(node);
	}
	
	public boolean ContainsPage(PageBase node)
	{
		return m_page_list.contains(node);
	}
	
	public void ShowNode(Node node)
	{
		int index = m_node_list.indexOf(node);
		if (index >= 0)
		{
			GetComponent().getSelectionModel().select(index);
		}
	}
	
	public void ShowPage(PageBase page)
	{
		int index = m_page_list.indexOf(page);
		if (index >= 0)
		{
			GetComponent().getSelectionModel().select(index);
		}
	}
	
	@Override
	public TabPane GetComponent() {
		return (TabPane) super.GetComponent();
	}
	
	public void RemoveAllPanes()
	{
		GetComponent().getTabs().clear();
		m_node_list.clear();
		m_page_list.clear();
	}
	
	public int GetIndexOfPane(PageBase page)
	{
		return m_page_list.indexOf(page);
	}
	
	public int GetCurrentIndex()
	{
		int selected_index = GetComponent().getSelectionModel().getSelectedIndex();
		return ListHelper.ValidateIndex(m_page_list, selected_index);
	}
	
	public PageBase GetCurrentPage()
	{
		int selected_index = GetComponent().getSelectionModel().getSelectedIndex();
		return ListHelper.GetIndex(m_page_list, selected_index);
	}
	
	public Node GetCurrentPane()
	{
		int selected_index = GetComponent().getSelectionModel().getSelectedIndex();
		return ListHelper.GetIndex(m_node_list, selected_index);
	}
	
	public Tab GetCurrentTab()
	{
		return GetComponent().getSelectionModel().getSelectedItem();
	}
	
	public int GetSize()
	{
		return m_page_list.size();
	}
	
	/**
	 * Unlike the Node and PageBase overloads, the number is passed to the selection model without
	 * a lookup or a check.
	 */
	public void SetCurrentIndex(int pagenumber)
	{
		GetComponent().getSelectionModel().select(pagenumber);
	}
	
	public void SetCurrentIndex(Node node)
	{
		int index = m_node_list.indexOf(node);
		if (index >= 0)
		{
			GetComponent().getSelectionModel().select(index);
		}
	}
	
	public void SetCurrentIndex(PageBase page)
	{
		int index = m_page_list.indexOf(page);
		if (index >= 0)
		{
			GetComponent().getSelectionModel().select(index);
		}
	}
	
	/**
	 * Connected slots receive the page that lost or gained selection, as emitted by the listener
	 * in InitControl.
	 */
	public void ConnectPageActivated(Object receiver, String slot, Class<IMyPage> class_typ)
	{
		m_page_activated.Connect(receiver, slot, class_typ);
	}
	
	public void ConnectPageDeactivated(Object receiver, String slot, Class<IMyPage> class_typ)
	{
		m_page_deactivated.Connect(receiver, slot, class_typ);
	}
	
	public void ConnectTabChanged(Object receiver, String slot)
	{
		m_tab_changed.Connect(receiver, slot);
	}
}
