/*
 * Wraps a JavaFX ListView in a control that keeps its own observable item list, draws every row
 * through an ItemNode reused by its cell, and turns mouse, key and selection events into named
 * signals. Subclasses supply the title, content and icon of an item, and the cell factory copies
 * them into the ItemNode on each cell update. Every ItemNode gets the shared m_node_display_param,
 * and m_no_signal silences all three event handlers. Item height and cell insets are read when a
 * cell is built, so they must be set before the list creates its cells.
 */
package de.zenlatro.fx.control;

import de.zenlatro.core.helper.ListHelper;
import de.zenlatro.core.persistent.hilfsklassen.ZenlatroIcon;
import de.zenlatro.fx.components.ItemNode;
import de.zenlatro.fx.util.ImageCache;
import de.zenlatro.fx.util.signal.Signal;
import de.zenlatro.fx.util.signal.Signal1;

import java.util.List;

import javafx.beans.Observable;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.image.Image;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.util.Callback;

/**
 * T must be Observable so that SetObservableItemList can use each item as its own change trigger.
 */
public abstract class AbstractListControl<T extends Observable> extends ComponentControl {
    /**
     * Subtracted from the list width in every cell's width binding, together with the left and
     * right insets.
     */
    private static final int LISTVIEW_SCROLLBAR_WIDTH = 16;

    /**
     * Handed to the constructor of every ItemNode the cell factory creates, so font, gap and
     * height settings are shared by all cells.
     */
    ItemNode.ItemNodeDisplayParam m_node_display_param = new ItemNode.ItemNodeDisplayParam();
    protected ListView<T> m_list = null;
    ObservableList<T> m_item_list = null;
    Signal m_selection_changed_signal = new Signal();
    Signal m_mouse_clicked_signal = new Signal();
    Signal m_right_clicked_signal = new Signal();
    Signal m_mouse_doubleclicked_signal = new Signal();
    Signal m_enter_signal = new Signal();
    Signal1<Integer> m_key_signal = new Signal1<>();
    protected String m_leer_text = "";
    /**
     * While true, clicks, key presses and selection changes emit no signal.
     */
    protected boolean m_no_signal = false;
    /**
     * Default of 4 on every side; cells read it only when they are constructed.
     */
    private Insets m_cell_insets = new Insets(4, 4, 4, 4);


    public AbstractListControl(ListView<T> list) {
        super(list);
        InitControl(list);
    }

    /**
     * SetItemHeight runs before the cell factory is installed, because each new cell checks the
     * fixed cell size to decide whether to bind its height.
     */
    private void InitControl(ListView<T> list) {
        m_list = list;
        SetItemHeight(24);
        SetStandardItemList();
        InitStandardCellFactory();
        InitEventListener();
    }


    private void InitEventListener() {
        GetComponent().setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                // Right click wins over click count, so a right double click emits only the
                // right-click signal; a left double click first arrives with count 1 and emits the
                // plain click signal, then the double-click signal.
                if (m_no_signal) return;
                else if (event.getButton() == MouseButton.SECONDARY) m_right_clicked_signal.Emit();
                else if (event.getClickCount() > 1) m_mouse_doubleclicked_signal.Emit();
                else m_mouse_clicked_signal.Emit();
            }
        });

        GetComponent().setOnKeyPressed(new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent event) {
                if (m_no_signal) return;
                // Enter emits the enter signal and then also the generic key signal carrying its
                // key code.
                if (event.getCode() == KeyCode.ENTER) m_enter_signal.Emit();
                m_key_signal.Emit(event.getCode().getCode());
            }
        });

        // Fires only when the selected item actually changes, so re-selecting the same object
        // emits nothing.
        GetComponent().getSelectionModel().selectedItemProperty().addListener(new ChangeListener<T>() {
            @Override
            public void changed(ObservableValue<? extends T> observable, T oldValue, T newValue) {
                if (m_no_signal) return;
                m_selection_changed_signal.Emit();
            }
        });
    }

    /**
     * Items of the previous list are cleared, not carried over. The extractor reports each item as
     * its own dependency, so an invalidation fired by an item is passed on as a list update and
     * its row is redrawn.
     */
    public void SetObservableItemList() {
        if (m_item_list != null) m_item_list.clear();
        m_item_list = FXCollections.observableArrayList(new Callback<T, Observable[]>() {
            public Observable[] call(T observableItem) { return new Observable[] {observableItem}; }});
        m_list.setItems(m_item_list);
    }

    /**
     * A plain observable list reports only adds, removes and replacements, not changes inside an
     * item.
     */
    public void SetStandardItemList() {
        if (m_item_list != null) m_item_list.clear();
        m_item_list = FXCollections.observableArrayList();
        m_list.setItems(m_item_list);
    }

    protected double GetCurrentScrollbarWidth() {
        return LISTVIEW_SCROLLBAR_WIDTH;
    }

    /**
     * Standard Fx Cell Factory, welche das Node im Hintergrund parametriert
     */
    protected void InitStandardCellFactory() {

        // Each cell builds one ItemNode and reuses it for whatever item the cell shows later.
        m_list.setCellFactory(new Callback<ListView<T>, ListCell<T>>() {
            @Override public ListCell<T> call(ListView<T> view) {
                return new ListCell<T>() {

                    final ItemNode m_item_node = new ItemNode(m_node_display_param);

                    { // Binde die gewünschte Breite des Nodes
                        // Minus die Scrollbarbreite und das Inset für den Rand
                        m_item_node.prefWidthProperty().bind(view.widthProperty().subtract(LISTVIEW_SCROLLBAR_WIDTH + m_cell_insets.getRight()+m_cell_insets.getLeft()));
                        // A fixed size of 0 or less, such as the -1 set by SetDynamicItemHeight,
                        // lets the cell height follow the node, e.g. a node 40 high gives a cell
                        // of 40 + 4 + 4 = 48.
                        if (view.getFixedCellSize() <= 0) {
                            // Übernehme die Höhe des Nodes zuzüglich der Insets
                            prefHeightProperty().bind(m_item_node.heightProperty().add(m_cell_insets.getBottom() + m_cell_insets.getTop()));
                        }
                        // Only the graphic is shown, so the cell never shows its own text for the
                        // item.
                        setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
                        // The CSS padding uses the same insets as the width and height bindings,
                        // so the bound sizes match the real layout.
                        setStyle(String.format("-fx-padding: %s %s %s %s;", m_cell_insets.getTop(), m_cell_insets.getLeft(), m_cell_insets.getBottom(), m_cell_insets.getRight()));
                    }

                    @Override protected void updateItem(T item, boolean empty) {
                        // super.updateItem must run first so the cell's item and empty state are
                        // current.
                        super.updateItem(item, empty);
                        if (item == null || empty) {
                            // Because the node is reused, empty cells must be blanked or they
                            // would still show the row they showed before.
                            setGraphic(GetEmptyComponent());
                        } else {
                            setGraphic(GetListRenderComponent(item));
                        }
                    }

                    /**
                     * Liefere die Standard View Komponente für ListItemNodes mit leeren Inhalt
                     */
                    private Node GetEmptyComponent() {
                        m_item_node.SetImage(null);
                        m_item_node.SetTitel("");
                        m_item_node.SetContent("");
                        m_item_node.setPrefHeight(m_item_node.GetCalculatedNodeHeight());
                        m_item_node.layout();
                        return m_item_node;
                    }

                    /**
                     * Liefere die Standard View Komponente für ListItemNodes
                     */
                    private Node GetListRenderComponent(T item) {
                        m_item_node.SetImage(GetImage(item));
                        m_item_node.SetTitel(GetTitel(item));
                        m_item_node.SetContent(GetContent(item));
                        // The height is computed for the current bound width before it is read, so
                        // wrapped text in a narrow list makes a taller node.
                        m_item_node.CalcPrefHeightForWidth(m_item_node.getPrefWidth());
                        m_item_node.setPrefHeight(m_item_node.GetCalculatedNodeHeight());
                        m_item_node.layout();
                        return m_item_node;
                    }
                };
            }
        });
    }




    /**
     * Implementiere diese Funktion um den Inhalt zu definieren
     */
    protected abstract String GetContent(T t);

    /**
     * Implementiere diese Funktion um den Titel zu definieren
     */
    protected abstract String GetTitel(T t);


    /**
     * Implementieren um das Icon zu bekommen
     * @param t
     */

    protected abstract ZenlatroIcon GetIcon(T t);

    /**
     * Liefert das Image zum Icon des Eintrags
     * @param t
     */
    protected Image GetImage(T t) {
        return IconToImage(GetIcon(t));
    }

    /**
     * Liefert zu einem ZenlatroIcon ein Image
     * @param icon ZenlatroIcon
     * @return Das Icon
     */
    public Image IconToImage(ZenlatroIcon icon) {
        // A null or empty icon gives null; otherwise the first image of the icon's image list is
        // loaded through ImageCache.
        if ((icon != null) && (!icon.IsEmpty()))
            return ImageCache.GetPngImage(ListHelper.GetFirstElement(icon.GetIconImageList()));
        return null;
    }

    /**
     * Replaces the whole content; the clear and the addAll reach listeners as two separate
     * changes.
     */
    public void SetObjectList(List<T> object_list) {
        m_item_list.clear();
        m_item_list.addAll(object_list);
        CheckLeerText(object_list.size());
    }

    public void AddObject(T object) {
        m_item_list.add(object);
        CheckLeerText();
    }

    public void AddObjectObjectList(List<T> objectlist) {
        m_item_list.addAll(objectlist);
        CheckLeerText();
    }

    public void RemoveObject(T object) {
        m_item_list.remove(object);
        CheckLeerText();
    }

    public boolean Contains(T object) {
        return m_item_list.contains(object);
    }

    public void CheckLeerText() {
        CheckLeerText(m_item_list.size());
    }

    public void ClearObjectSet() {
        m_item_list.clear();
        CheckLeerText(0);
    }

    public T GetSelectedObject() {
        return GetSelectedItem();
    }

    private T GetSelectedItem() {
        return m_list.getSelectionModel().getSelectedItem();
    }

    public ListView<T> GetComponent() {
        return m_list;
    }

    public List<T> GetSelectedObjectList() {
        // Returns the list held by the selection model, which reflects later selection changes.
        return m_list.getSelectionModel().getSelectedItems();
    }

    public List<T> GetObjectList() {
        return ListHelper.CopyList(m_item_list);
    }

    public int GetIndex(T object) {
        return m_item_list.indexOf(object);
    }

    public T GetObjectAtIndex(int index) {
        // An index outside 0 to size-1 yields null instead of throwing; null also comes back when
        // the stored element is null.
        if ((index >= 0) && (index < m_item_list.size()))
            return m_item_list.get(index);
        return null;
    }

    public void SetLeerText(String leertext) {
        m_leer_text = leertext;
    }


    /**
     * Setzt die Darstellungsparameter für das Titel-Label des Nodes
     * @param font
     * @param color
     */
    public void SetTitelFont(Font font, Color color) {
        m_node_display_param.m_titel_font = font;
        m_node_display_param.m_titel_color = color;
    }

    public void SetContentFont(Font font, Color color) {
        m_node_display_param.m_content_font = font;
        m_node_display_param.m_content_color = color;
    }

    /**
     * Setzt die Einfügeabstände zwischen Icon und Text
     * @param icon_gap Abstand zwischen Icon und dem Text
     * @param titel_gap Abstand zwischen dem Titel und der Information
     */
    public void SetGap(double icon_gap, double titel_gap) {
        m_node_display_param.m_icon_gap = icon_gap;
        m_node_display_param.m_titel_content_gap = titel_gap;
    }

    /**
     * Setzt die minimale Item-Höhe für dynamic Items
     * @param min_height Minimale Höhe
     */
    public void SetDynamicMinItemHeight(double min_height) {
        m_node_display_param.m_min_item_height = min_height;
    }

    /**
     * Legt die Position des ItemNodes im dynamic Item fest
     * @param pos ItemNodePosition
     */
    public void SetItemPos(ItemNode.ItemPos pos) {
        m_node_display_param.m_item_pos = pos;
    }

    public void SetMessageTextColor(Color color) {
    }

    public void SetMessageTextFont(Font font) {
    }

    private void CheckLeerText(int size) {
    }

    /**
     * Only cells created after this call skip the height binding; cells built earlier keep their
     * binding.
     */
    public void SetItemHeight(int item_height) {
        m_list.setFixedCellSize(item_height);
        m_node_display_param.m_fixed_cell_height = true;
    }


    public void SetDynamicItemHeight() {
        // Region.USE_COMPUTED_SIZE is -1, so new cells take the branch that binds their height to
        // the ItemNode.
        m_list.setFixedCellSize(Region.USE_COMPUTED_SIZE);
        m_node_display_param.m_fixed_cell_height = false;
    }


    /**
     * Setze den Einzug der Zellen
     * @param cellInsets
     */
    public void SetCellInsets(Insets cellInsets) {
        // Only cells built after this call use the new insets for width, height and padding.
        m_cell_insets = cellInsets;
    }


    public void ConnectSelectionChanged(Object receiver, String slot) {
        m_selection_changed_signal.Connect(receiver, slot);
    }

    public void ConnectClicked(Object receiver, String slot) {
        m_mouse_clicked_signal.Connect(receiver, slot);
    }

    public void ConnectKontextMenuClicked(Object receiver, String slot) {
        m_right_clicked_signal.Connect(receiver, slot);
    }

    public void ConnectDoubleClicked(Object receiver, String slot) {
        m_mouse_doubleclicked_signal.Connect(receiver, slot);
    }

    public void ConnectEnter(Object receiver, String slot) {
        m_enter_signal.Connect(receiver, slot);
    }

    /**
     * Receivers get the JavaFX key code as an Integer.
     */
    public void ConnectKey(Object receiver, String slot, Class<Integer> classe) {
        m_key_signal.Connect(receiver, slot, classe);
    }

    public int GetSize() {
        return m_item_list.size();
    }

    public void ClearSelection() {
        m_list.getSelectionModel().clearSelection();
    }


    public void SetSelectedObject(T object) {
        // Passing null clears the selection instead of selecting anything.
        if (object != null) {
            m_list.getSelectionModel().select(object);
        } else {
            m_list.getSelectionModel().clearSelection();
        }
    }

    public void ScrollToObject(T object) {
        if (object != null) {
            // An object not in the list gives -1, and that value is passed on to scrollTo.
            int row = GetIndex(object);
            m_list.scrollTo(row);
        }
    }

    public void SetSelectedObject(T obj, boolean scroll) {
        SetSelectedObject(obj);
        if (scroll) {
            ScrollToObject(obj);
        }
    }

    public void SelectFirst() {
        if (!m_item_list.isEmpty()) {
            // Selecting changes the selected item and therefore emits the selection signal unless
            // m_no_signal is set.
            m_list.getSelectionModel().select(0);
        }
    }

    public void SelectLast() {
        if (!m_item_list.isEmpty()) {
            m_list.getSelectionModel().select(m_item_list.size() - 1);
        }
    }

    public T GetObjectAtPos(Point2D point_2d) {
        return null;
    }
}
