/*
 * Shows a tree of IAdvoluxNode objects in a JavaFX TreeView, with every top-level node held by a
 * hidden root category. Callers fill the model through AddNode, AddKategorie or AddNodeList and
 * then call FireTreeStructureChanged. That call rebuilds the TreeItem hierarchy, records which
 * item belongs to which node, and keeps the expansion of nodes that were already shown. Selection
 * and mouse events reach receivers through signals, and category nodes can be made unselectable.
 * The nested classes supply the category and root nodes and a text comparator.
 */
package de.zenlatro.fx.control;

import de.zenlatro.core.helper.ICompareHelper;
import de.zenlatro.core.persistent.hilfsklassen.ZenlatroIcon;
import de.zenlatro.fx.util.ImageCache;
import de.zenlatro.fx.util.signal.Signal;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javafx.collections.ListChangeListener;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import javax.swing.Icon;

import persistent.IObjectInfo;
import persistent.ObjectInfoNode;
import persistent.hilfsklassen.IAdvoluxNode;

public class TreeViewControl<T extends IAdvoluxNode> extends ComponentControl {
	TreeItem<IAdvoluxNode> m_item_root = null;
	ZenlatroRootItem m_root = new ZenlatroRootItem("root");
	/**
	 * Filled only by FireTreeStructureChanged, so lookups in SelectObject and ScrollToObject find
	 * nothing until the first rebuild. A node that occurs twice in the tree keeps only the item
	 * created last.
	 */
	HashMap<IAdvoluxNode, TreeItem<IAdvoluxNode>> m_node_item_map = new HashMap<>();
	/**
	 * Scratch set shared by ReadItemStateMap, FireTreeStructureChanged and SetExpandState; it
	 * holds only the nodes expanded during one rebuild.
	 */
	HashSet<IAdvoluxNode> m_item_expand_set = new HashSet<>();

	private IAdvoluxNode m_last_selected_node = null;
	/**
	 * Passed to GetChildCount, GetChildItem and IObjectInfo.GetNode when the tree is built, so it
	 * must be set before SetObjectList or FireTreeStructureChanged.
	 */
	private int m_tree_kontext = 0;
	private boolean m_titel_selectable = false;
	private int m_text_flag = 0;
	private int m_icon_flag = 0;

	private double m_row_height = 0;
	/**
	 * While true, the selection listener still records the selected node but neither emits a
	 * signal nor enforces unselectable categories.
	 */
	private boolean m_no_message = false;

	Signal m_selection_changed_signal = new Signal();
	Signal m_double_clicked_signal = new Signal();
	Signal m_signal_right_button = new Signal();
	Signal m_signal_leftclicked = new Signal();

	public TreeViewControl(TreeView<IAdvoluxNode> treeview) {
		super(treeview);
		m_item_root = new TreeItem<>(m_root);
		treeview.setRoot(m_item_root);
		treeview.setShowRoot(false);
		treeview.setCellFactory(param -> new TreeCell<IAdvoluxNode>() {

			{
				// The row height is read only when a cell is created, so SetRowHeight affects only
				// cells the TreeView creates afterwards.
				if (m_row_height > 0)
					this.setPrefHeight(m_row_height);
			}

			@Override
			public void updateItem(IAdvoluxNode item, boolean empty) {
				super.updateItem(item, empty);

				if (empty) {
					setText(""); // Keine Daten → Text löschen
					setGraphic(null); // Keine Daten → komponente löschen
				} else {
					// Text and icon flags are read on every update, so new flag values show after
					// the next refresh or rebuild.
					Node node = GetCellNode(item);
					if (node == null) {
						setText(item.GetItemText(m_text_flag, 0)); // Ansonsten Text setzen
						setGraphic(GetCellImage(item)); // Ansonsten Bild setzen
					} else {
						setText("");
						setGraphic(node);
					}
				}
			}
		});
		treeview.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);

		// Runs for every change of the single selection, including the clearing done by a rebuild
		// or ClearSelection.
		treeview.getSelectionModel().getSelectedItems().addListener((ListChangeListener<TreeItem<IAdvoluxNode>>) change -> {
			m_last_selected_node = GetSelectedNode();
			if (!m_no_message) {
				if (IsNotSelectable(m_last_selected_node)) {
					// When a category that is not selectable gets selected, the selection is
					// cleared later through a timer rather than inside this listener. This avoids
					// changing the selection model while it is still reporting this change, and no
					// selection signal is emitted.
					new TimerControl(100, 1).ConnectTimer(() -> {
						treeview.getSelectionModel().clearSelection();
					}).Start();
					m_last_selected_node = null;
				} else {
					m_selection_changed_signal.Emit();
				}
			}
		});

		// The secondary button always emits the right-button signal. Any other button emits the
		// double-click signal on two or more clicks and the click signal on one, but only when
		// something is selected.
		treeview.setOnMouseClicked(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				MouseButton button = event.getButton();
				if (button == MouseButton.SECONDARY) {
					m_signal_right_button.Emit();
				} else {
					if (event.getClickCount() > 1) {
						IAdvoluxNode selection = GetSelectedNode();
						if (selection != null) {
							m_double_clicked_signal.Emit();
						}
					} else {
						Object selection = treeview.getSelectionModel().getSelectedItem();
						if (selection != null) {
							m_signal_leftclicked.Emit();
						}
					}
				}
			}
		});
	}

	private IAdvoluxNode GetNode(TreeItem<IAdvoluxNode> item) {
		if (item != null) {
			return item.getValue();
		}
		return null;
	}

	/**
	 * Only a ZenlatroIcon yields an image, taken from its first image through ImageCache. Any
	 * other icon type leaves the cell without a graphic.
	 */
	private ImageView GetCellImage(IAdvoluxNode item) {
		if (item == null) {
			return null;
		}
		Icon icon = item.GetItemIcon(m_icon_flag, 0);
		if (icon instanceof ZenlatroIcon) {
			ZenlatroIcon adv_icon = (ZenlatroIcon) icon;
			return new ImageView(ImageCache.GetPngImage(adv_icon.GetFirstImage()));
		}
		return null;
	}

	private Node GetCellNode(IAdvoluxNode item) {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public TreeView<IAdvoluxNode> GetComponent() {
		return (TreeView<IAdvoluxNode>) super.GetComponent();
	}

	/** @return der hinzugefügte Kategorie-Knoten */
	public ZenlatroKategorieItem AddKategorie(String kategorie) {
		ZenlatroKategorieItem kategorie_item = new ZenlatroKategorieItem(kategorie);
		m_root.AddZenlatroNode(kategorie_item);
		return kategorie_item;
	}

	public void AddNode(IAdvoluxNode node) {
		m_root.AddZenlatroNode(node);
	}

	public void AddNodeList(List<IAdvoluxNode> node_list) {
		m_root.AddNodeList(node_list);
	}

	/**
	 * Empties only the model; the view keeps its items until FireTreeStructureChanged runs.
	 */
	public void ClearNodes() {
		m_root.Clear();
		m_last_selected_node = null;
	}

	public void ClearSelection() {
		GetComponent().getSelectionModel().clearSelection();
		m_last_selected_node = null;
	}

	/**
	 * Collapses every mapped item except the hidden root item, which must stay expanded for its
	 * children to be visible.
	 */
	public void CollapseAll() {
		for (TreeItem<IAdvoluxNode> item : m_node_item_map.values())
			item.setExpanded(item == m_item_root);
	}

	public void ConnectClicked(Object receiver, String slot) {
		m_signal_leftclicked.Connect(receiver, slot);
	}

	public void ConnectDoubleClicked(Object receiver, String slot) {
		m_double_clicked_signal.Connect(receiver, slot);
	}

	public void ConnectRightButtonClicked(Object receiver, String slot) {
		m_signal_right_button.Connect(receiver, slot);
	}

	public void ConnectSelectionChanged(Object receiver, String slot) {
		m_selection_changed_signal.Connect(receiver, slot);
	}

	public void Disconnect(Object receiver) {
		m_signal_leftclicked.Disconnect(receiver);
		m_signal_right_button.Disconnect(receiver);
		m_selection_changed_signal.Disconnect(receiver);
		m_double_clicked_signal.Disconnect(receiver);
	}

	public void ExpandAll() {
		for (TreeItem<IAdvoluxNode> item : m_node_item_map.values())
			item.setExpanded(true);
	}

	private List<IAdvoluxNode> GetChildList(IAdvoluxNode parent) {
		List<IAdvoluxNode> child_list = new LinkedList<>();
		int child_count = parent.GetChildCount(m_tree_kontext);
		for (int i = 0; i < child_count; i++) {
			child_list.add(parent.GetChildItem(i, m_tree_kontext));
		}
		return child_list;
	}

	int GetExpansionState() {
		return 0;
	}

	public ZenlatroKategorieItem GetLastSelectedKategorie() {
		if (m_last_selected_node instanceof ZenlatroKategorieItem) {
			return (ZenlatroKategorieItem) m_last_selected_node;
		}
		return null;
	}

	IAdvoluxNode GetObjectAt(double x, double y) {
		return null;
	}

	/**
	 * Searches below each visible top-level node, so a node that sits directly under the root
	 * yields null.
	 */
	IAdvoluxNode GetParent(IAdvoluxNode leaf) {
		List<IAdvoluxNode> node_list = m_root.GetNodeList();
		for (IAdvoluxNode node : node_list) {
			IAdvoluxNode parent = GetParent(node, leaf);
			if (parent != null) {
				return parent;
			}
		}
		return null;
	}

	/**
	 * Depth-first search with kontext 0 that returns the first node whose IndexOf finds leaf among
	 * its direct children.
	 */
	IAdvoluxNode GetParent(IAdvoluxNode node, IAdvoluxNode leaf) {
		if (node.IndexOf(leaf, 0) >= 0) {
			return node;
		} else {
			for (int index = 0; index < node.GetChildCount(0); index++) {
				IAdvoluxNode childnode = node.GetChildItem(index, 0);
				IAdvoluxNode parent = GetParent(childnode, leaf);
				if (parent != null) {
					return parent;
				}
			}
		}
		return null;
	}

	/**
	 * Unlike GetSelectedNode, this returns null when the selection is a category.
	 */
	public IAdvoluxNode GetSelectedItem() {
		IAdvoluxNode selected = GetSelectedNode();
		if (!IsKategorie(selected)) {
			return selected;
		}
		return null;
	}

	public IAdvoluxNode GetSelectedNode() {
		return GetNode(GetComponent().getSelectionModel().getSelectedItem());
	}

	public IObjectInfo GetSelectedObjectInfo() {
		IAdvoluxNode node = GetSelectedNode();
		if (node instanceof IObjectInfo) {
			return (IObjectInfo) node;
		}
		return null;
	}

	/** Content beibeahltens und gleichzeiteig struktur änderungen */
	void InhaltHasChanged() {
		// Only a non-category selection is remembered. If it is null or missing after the rebuild,
		// SelectObject clears the selection, without sending signals in either case.
		IAdvoluxNode select = GetSelectedItem();
		FireTreeStructureChanged();
		SelectObject(select);

	}

	void KategorieHasChanged() {
	}

	/**
	 * Order matters. The expansion state must be read from the old items before they are cleared,
	 * and the old keys must be copied before the map is reset.
	 */
	public void FireTreeStructureChanged() {
		ReadItemStateMap();
		HashSet<IAdvoluxNode> bekannt = new HashSet<>(m_node_item_map.keySet());
		m_item_root.getChildren().clear();
		m_node_item_map.clear();
		// The root mapping is put first because AddNodeItem looks up each parent's item.
		m_node_item_map.put(m_root, m_item_root);

		for (IAdvoluxNode node : m_root.GetNodeList()) {
			AddNodeItem(m_root, node);
		}
		// neue Knoten aufgeklappt, bekannte wie zuvor
		for (IAdvoluxNode node : m_node_item_map.keySet())
			if (!bekannt.contains(node))
				m_item_expand_set.add(node);
		SetExpandState();
	}

	private void ReadItemStateMap() {
		m_item_expand_set.clear();
		// Descends only into expanded items, so a node below a collapsed parent is not recorded
		// even if its own item was expanded.
		for (TreeItem<IAdvoluxNode> item : m_item_root.getChildren()) {
			ReadExpandState(item);
		}
	}

	private void ReadExpandState(TreeItem<IAdvoluxNode> item) {
		boolean expandet = item.isExpanded();
		if (expandet) {
			m_item_expand_set.add(item.getValue());
			for (TreeItem<IAdvoluxNode> child_item : item.getChildren()) {
				ReadExpandState(child_item);
			}
		}
	}

	private void SetExpandState() {
		for (TreeItem<IAdvoluxNode> item : m_item_root.getChildren()) {
			SetExpandState(item);
		}
	}

	/**
	 * New TreeItems start collapsed, and the walk stops at the first node not in the set. A new
	 * node below a collapsed parent therefore stays closed even though it is in the set.
	 */
	private void SetExpandState(TreeItem<IAdvoluxNode> item) {
		boolean expandet = m_item_expand_set.contains(item.getValue());
		if (expandet) {
			item.setExpanded(true);
			for (TreeItem<IAdvoluxNode> child_item : item.getChildren()) {
				SetExpandState(child_item);
			}
		}
	}

	/**
	 * Precondition: the parent already has an item in the map. Children are added depth-first, in
	 * the order that GetChildItem returns them under the current kontext.
	 */
	private void AddNodeItem(IAdvoluxNode parent, IAdvoluxNode node) {
		TreeItem<IAdvoluxNode> parent_item = m_node_item_map.get(parent);
		TreeItem<IAdvoluxNode> node_item = new TreeItem<IAdvoluxNode>(node);

		m_node_item_map.put(node, node_item);
		parent_item.getChildren().add(node_item);

		List<IAdvoluxNode> child_list = GetChildList(node);
		for (IAdvoluxNode child_node : child_list) {
			AddNodeItem(node, child_node);
		}
	}

	boolean IsEmpty() {
		// Uses the filtered root list, so invisible categories do not count as content.
		return m_root.GetNodeList().isEmpty();
	}

	boolean IsKategorie(Object node) {
		if (node instanceof IAdvoluxNode) {
			IAdvoluxNode advolux_node = (IAdvoluxNode) node;
			// A node counts as a category if it is a ZenlatroKategorieItem, or if it returns "JA"
			// for this text query.
			return (node instanceof ZenlatroKategorieItem || "JA".equals(advolux_node.GetItemText(0, -1235)));
		}
		return false;
	}

	boolean IsNotSelectable(Object node) {
		if (node == null) {
			// No selection never counts as unselectable.
			return false;
		}
		return (!m_titel_selectable && IsKategorie(node));
	}

	boolean IsSelectedObject() {
		return (GetSelectedItem() != null);
	}

	public void ScrollToObject(IAdvoluxNode node) {
		TreeItem<IAdvoluxNode> item = m_node_item_map.get(node);
		if (item != null) {
			// The item and all of its ancestors are expanded first so that getRow returns the
			// item's visible row before scrolling.
			item.setExpanded(true);
			for (TreeItem<IAdvoluxNode> parent = item.getParent(); parent != null; parent = parent.getParent())
				parent.setExpanded(true);
			GetComponent().scrollTo(GetComponent().getRow(item));
		}
	}

	public void SelectObject(IAdvoluxNode node) {
		// Suppresses selection signals while selecting programmatically. The remembered node is
		// set to the argument even when no item exists for it.
		m_no_message = true;
		TreeItem<IAdvoluxNode> item_node = m_node_item_map.get(node);
		if (item_node != null) {
			GetComponent().getSelectionModel().select(item_node);
			GetComponent().requestFocus();
		} else {
			GetComponent().getSelectionModel().clearSelection();
		}
		m_last_selected_node = node;
		m_no_message = false;
	}

	public void SetAlternate(boolean alt) {
	}

	public void SetExpansionState(String state) {
	}

	public void SetIconFlag(int icon_flag) {
		m_icon_flag = icon_flag;
	}

	/**
	 * Replaces the whole model with one node per info, using the current tree kontext, and
	 * rebuilds the view at once.
	 */
	public void SetObjectList(List<IObjectInfo> list) {
		ClearNodes();
		Iterator<IObjectInfo> info_it = list.iterator();
		while (info_it.hasNext()) {
			IObjectInfo info = info_it.next();
			ObjectInfoNode nodeinfo = info.GetNode(m_tree_kontext);
			m_root.AddZenlatroNode(nodeinfo);
		}
		FireTreeStructureChanged();
	}

	public void SetRowHeight(int height) {
		this.m_row_height = height;
	}

	public void SetSelectedItem(IAdvoluxNode node) {
		SelectObject(node);
	}

	public void SetTextflag(int text_flag) {
		m_text_flag = text_flag;
	}

	public void SetTitelSelectable(boolean selectable) {
		m_titel_selectable = selectable;
	}

	public void SetTreeKontext(int context) {
		m_tree_kontext = context;
	}

	public void DeleteNode(IAdvoluxNode node) {

		FireTreeStructureChanged();
	}

	/**
	 * A plain node that holds an ordered list of children. Text, icon and child count ignore their
	 * flag and kontext arguments.
	 */
	public static class ZenlatroKategorieItem implements IAdvoluxNode {

		protected String m_text = "";
		protected ZenlatroIcon m_icon = null;
		boolean m_visible = true;
		List<IAdvoluxNode> m_item_list = new LinkedList<>();

		public ZenlatroKategorieItem(String kategorie) {
			m_text = kategorie;
		}

		public List<IAdvoluxNode> GetNodeList() {
			return m_item_list;
		}

		public void SetVisible(boolean visible) {
			this.m_visible = visible;
		}

		public boolean IsVisible() {
			return m_visible;
		}

		public void SetKategorieText(String text) {
			m_text = text;
		}

		public void SetKategorieIcon(ZenlatroIcon icon) {
			m_icon = icon;
		}
	
		public int GetChildCount(int kontext_flag) {
			return GetNodeList().size();
		}

		/**
		 * Counts non-category leaves at any depth. For example, two leaves plus a subcategory
		 * holding one leaf gives 3, while an empty subcategory adds 0.
		 */
		public int GetContentDeepCount() {
			int size = 0;
			for (IAdvoluxNode node : m_item_list) {
				if (node instanceof ZenlatroKategorieItem) {
					ZenlatroKategorieItem parent = (ZenlatroKategorieItem) node;
					size += parent.GetContentDeepCount();
				} else {
					size++;
				}
			}
			return size;
		}

		/**
		 * An index outside the list returns null instead of throwing.
		 */
		public IAdvoluxNode GetChildItem(int index, int kontext) {
			if (index >= 0 && index < GetNodeList().size()) {
				return GetNodeList().get(index);
			}
			return null;
		}

		public Icon GetItemIcon(int flag, int kontext) {
			return m_icon;
		}

		public String GetItemText(int textflag, int kontext) {
			return m_text;
		}

		public int IndexOf(IAdvoluxNode child, int kontext) {
			return GetNodeList().indexOf(child);
		}

		public Object GetContent() {
			return this;
		}

		public void AddZenlatroNode(IAdvoluxNode node) {
			m_item_list.add(node);
		}

		public void InsertZenlatroNode(int index, IAdvoluxNode node) {
			m_item_list.add(index, node);
		}

		public void Clear() {
			m_item_list.clear();
		}

		public void AddInfoList(Collection<IAdvoluxNode> node_list) {
			m_item_list.addAll(node_list);
		}

		public void AddNodeList(Collection<IAdvoluxNode> node_list) {
			m_item_list.addAll(node_list);
		}
		
		@Override
		public String toString() {
			return m_text;
		}

	}

	/**
	 * Inner, non-static class whose GetNodeList returns a cached copy of its children without
	 * invisible categories. Because GetChildCount and IndexOf call GetNodeList, they also see only
	 * the filtered list.
	 */
	public class ZenlatroRootItem extends ZenlatroKategorieItem {

		List<IAdvoluxNode> m_temp_list = new LinkedList<>();
		boolean m_temp_list_out_of_date = false;

		public ZenlatroRootItem(String kategorie) {
			super(kategorie);
		}

		@Override
		public List<IAdvoluxNode> GetNodeList() {
			// The copy is rebuilt only after adding or clearing, or after SetTempListOutOfDate. A
			// category's SetVisible change therefore shows only after SetTempListOutOfDate is
			// called.
			if (m_temp_list_out_of_date) {
				m_temp_list.clear();
				m_temp_list.addAll(m_item_list);
				Iterator<IAdvoluxNode> node_it = m_temp_list.iterator();
				while (node_it.hasNext()) {
					IAdvoluxNode node = node_it.next();
					if (node instanceof ZenlatroKategorieItem) {
						ZenlatroKategorieItem kategorie_item = (ZenlatroKategorieItem) node;
						if (!kategorie_item.IsVisible()) {
							node_it.remove();
						}
					}
				}
				m_temp_list_out_of_date = false;
			}
			return m_temp_list;
		}

		public void AddZenlatroNode(IAdvoluxNode node) {
			super.AddZenlatroNode(node);
			m_temp_list_out_of_date = true;
		}

		/**
		 * Call this after changing a child category's visibility so that the next GetNodeList
		 * filters again.
		 */
		public void SetTempListOutOfDate() {
			m_temp_list_out_of_date = true;
		}

		public void Clear() {
			super.Clear();
			this.m_temp_list_out_of_date = true;
		}

		public void AddInfoList(Collection<IAdvoluxNode> node_list) {
			super.AddInfoList(node_list);
			m_temp_list_out_of_date = true;
		}

		public void AddNodeList(Collection<IAdvoluxNode> node_list) {
			super.AddNodeList(node_list);
			m_temp_list_out_of_date = true;
		}

	}

	/**
	 * Orders nodes by their item text for the configured text flag, ignoring case.
	 */
	public static class ZenlatroNodeComparator implements Comparator<IAdvoluxNode>, ICompareHelper {

		public int m_textflag = 0;

		public ZenlatroNodeComparator() {
		}

		public ZenlatroNodeComparator(int textflag) {
			m_textflag = textflag;
		}

		public int compare(IAdvoluxNode node1, IAdvoluxNode node2) {
			// If either node is null, the order comes from compareNull of ICompareHelper, so
			// GetItemText is called only when both nodes are present.
			if (isNull(node1, node2)) {
				return compareNull(node1, node2);
			}
			return node1.GetItemText(m_textflag, 0).compareToIgnoreCase(node2.GetItemText(m_textflag, 0));
		}
	}

}
