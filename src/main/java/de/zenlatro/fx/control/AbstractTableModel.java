package de.zenlatro.fx.control;

import de.zenlatro.config.local.LogHelper;
import de.zenlatro.core.config.LocalConfig;
import de.zenlatro.core.helper.IProgressHandler;
import de.zenlatro.core.helper.ISpalteInfo;
import de.zenlatro.core.helper.ListHelper;
import de.zenlatro.core.helper.MathHelper;
import de.zenlatro.core.helper.StringHelper;
import de.zenlatro.fx.util.signal.Signal;
import de.zenlatro.fx.util.signal.Signal1;

import java.text.Collator;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.ObservableSet;
import javafx.collections.SetChangeListener;
import javafx.collections.WeakSetChangeListener;
import javafx.geometry.Pos;
import javafx.scene.control.Cell;
import javafx.scene.control.Label;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TablePosition;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.CheckBoxTableCell;
import javafx.scene.input.MouseButton;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

import javax.swing.Icon;

public abstract class AbstractTableModel<T>
{
  public static final int NO_ACTION = -1;

  public enum Sort
  {
    text,
    number,
    date,
    betrag,
  }

  public enum Align
  {
    left, 
    right, 
    center
  }
  
  static Collator m_german_comparator = Collator.getInstance(Locale.GERMAN);

  
  boolean m_sorting = true;
  boolean m_in_event = false;
  boolean m_mime_drag = false;
  boolean m_mime_drop = false;
  boolean m_move = false;
  boolean m_single_mode = true;
  boolean m_no_select = false;
  protected boolean m_check_popmenu = true;
  protected TableView<T> m_table = null;
  protected int m_kontext_flag = 0;
  protected int m_doubleclick_action = 0;
  HashSet<ButtonControl> m_select_on_buttonlist = new HashSet<ButtonControl>();
  HashSet<ButtonControl> m_select_off_buttonlist = new HashSet<ButtonControl>();
  HashSet<AbstractTableModel> m_select_clear_controllist = new HashSet<AbstractTableModel>();
  HashSet<AbstractTableModel> m_select_synchronize_controllist = new HashSet<AbstractTableModel>();
  List<ButtonControl> m_check_on_buttonlist = new LinkedList<ButtonControl>();
  ObservableSet<TableItem> m_checkedItems = FXCollections.observableSet(new HashSet<TableItem>());
  ObservableSet<TableItem> m_disabledItems = FXCollections.observableSet(new HashSet<TableItem>());
  boolean m_updown_modus = false;
  boolean m_onright_modus = false;
  ButtonControl m_up_button = null;
  ButtonControl m_down_button = null;
  protected boolean m_viewEnabled = true;
  boolean m_noredraw = false;
  boolean m_no_message = false;
  boolean m_empty_click = true;
  boolean m_maus_context_flag = false;
  boolean m_select_first = false;

  // signale
  
  public Signal m_signal_focus_out = new Signal();
  public Signal m_signal_updown = new Signal();
  public Signal m_signal_select = new Signal();
  public Signal m_signal_deselect = new Signal();
  public Signal m_signal_doubleclicked = new Signal();
  public Signal m_signal_leftclicked = new Signal();
  public Signal1<T> m_signal_rightclicked = new Signal1<T>();
  public Signal1<T> m_signal_check_changed = new Signal1<T>();
  public Signal m_signal_query_end = new Signal();
  public Signal1<T> m_signal_doubleclicked_returntrue = new Signal1<T>();

  public T m_last_selection = null;

  /**
   * Um ein Modell zu synchronisieren, kann es in Busy gesetzt werden
   */
  private boolean m_busy = false;
  private final String m_leer_text = "";

  /**
   * Konstructor
   * 
   * @param table
   */
  public AbstractTableModel(TableView table)
  {
    // InitView stores the table that the following setup reads through GetTable, so it must come
    // first.
    InitControl();
    InitView(table);
    InitSelectionListener();
    InitClickAndDisabledListener();
    table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY); // kleine spalten
    // groß genug machen
  }

  /**
   * Initialisiert alle Listener
   */
  public void InitClickAndDisabledListener()
  {
    
    // sets a factory for creating table row
    GetTable().setRowFactory(tv -> {
      final TableRow<TableItem> row = new TableRow<TableItem>();
      // listens if something on a row is clicked
      row.setOnMouseClicked(event -> {
        // A double click reaches this handler twice. The first click (count 1) emits
        // m_signal_leftclicked and the second (count 2) emits m_signal_doubleclicked. A third
        // click emits nothing.
        if (event.getButton() == MouseButton.PRIMARY)
        {
          if (row.isEmpty())
          {
            // A click below the last item lands on an empty row. It clears the selection only
            // while m_empty_click is set.
            if (m_empty_click)
            {
              ClearSelection();
              m_signal_leftclicked.Emit();
            }
          }
          else if (event.getClickCount() == DOUBLE_CLICK)
          {
            m_signal_doubleclicked.Emit();
          }
          else
          {
            m_signal_leftclicked.Emit();
          }
        }
        else if (event.getButton() == MouseButton.SECONDARY)
        {
          if (row.isEmpty())
          {
            LogHelper.Log1("rightclick  empty");
          }
          else if (event.getClickCount() == 1)
          {
            // Only a single right click acts. Right clicks on empty rows are only logged.
            OnRightButtonClicked();
          }
        }
      });
      BindDisabled(row);
      return row;
    });

  }

  public void InitSelectionListener()
  {
    GetTable().getSelectionModel().selectedItemProperty()
        .addListener((obs, oldSelection, newSelection) -> {
          // m_no_message is set around programmatic selection in SelectObjectIntern, so these
          // emits fire only for other selection changes. SelectObject emits through
          // OnSelectionChanged instead. CheckControl runs in both cases.
          if (oldSelection != null && !m_no_message)
          {
            m_signal_deselect.Emit();
          }
          if (newSelection != null && !m_no_message)
          {
            m_signal_select.Emit();
          }
          CheckControl();
        });
  }

  /**
   * This replaces the row factory set by InitClickAndDisabledListener. Rows built afterwards keep
   * the disabled binding but lose all click handling.
   */
  public void InitDisabledListener()
  {
    // factory for creating table row for disabling items
    GetTable().setRowFactory(tv -> {
      final TableRow<TableItem> row = new TableRow<TableItem>();
      BindDisabled(row);
      return row;
    });
  }

  /**
   * Sperrt die Zeile, solange ihr Eintrag in m_disabledItems steht
   */
  private void BindDisabled(TableRow<TableItem> row)
  {
    final BooleanProperty disabled = new SimpleBooleanProperty();
    row.disableProperty().bind(disabled);
    // disables the row if its item is in the disabledItems set
    FollowSet(m_disabledItems, row, disabled);
  }

  /**
   * Hält state gleich "der Eintrag der Zelle steht in der Menge"
   */
  private void FollowSet(ObservableSet<TableItem> set, Cell<TableItem> cell, BooleanProperty state)
  {
    // This fires on any change to the set, not only for this cell's item, so each cell recomputes
    // its own state from scratch.
    SetChangeListener<TableItem> set_listener = change -> {
      state.set(cell.getItem() != null && set.contains(cell.getItem()));
    };
    // schwach angehängt: die Zelle hält ihren Listener, die Menge hält die Zelle nicht
    cell.getProperties().put(set_listener, set_listener);
    set.addListener(new WeakSetChangeListener<TableItem>(set_listener));
    // Cells are reused for other rows while scrolling, and the set does not change then. The new
    // item's membership has to be read here as well.
    cell.itemProperty().addListener((obs, oldItem, newItem) -> {
      state.set(newItem != null && set.contains(newItem));
    });
  }

  /**
   * Liefert den Context auf den Inhalt
   * 
   * @param object
   * @param text_flag
   * @return
   */
  public abstract String GetStringContent(T object, int text_flag);

  /**
   * Liefert das Icon per object und iconflag
   * 
   * @param content
   * @param icon_flag
   */
  public abstract Icon GetItemIcon(T content, int icon_flag);

  /**
   * Fügt einen Button hinzu, der nur bei angekreuzten Einträgen aktiv ist
   */
  public void AddCheckOnButton(ButtonControl button)
  {
    if (button == null)
    {
      return;
    }
    // This is a list, not a set, so adding a button twice keeps two entries. The select button
    // collections are hash sets and drop duplicates.
    m_check_on_buttonlist.add(button);
  }

  /**
   * Checkbox-Spalte hinzufügen
   */
  public void AddCheckCells()
  {

    SpalteColumn selectedCol = new SpalteColumn();
    selectedCol.setCellValueFactory(cellData -> new ReadOnlyObjectWrapper<TableItem>(cellData.getValue()));

    selectedCol.setResizable(false);
    selectedCol.setMinWidth(32);
    selectedCol.setMaxWidth(32);
    selectedCol.setSortable(false);
    selectedCol.setEditable(true);

    // Add the Properties switched by the checkbox item
    selectedCol.setCellFactory(col -> {
      // this callback will be called for each row
      final BooleanProperty selected = new SimpleBooleanProperty();
      // CheckBoxTableCell reads and writes this property for the box. The column's own cell value
      // is the row item itself, not a boolean.
      final CheckBoxTableCell<TableItem, TableItem> cell = new CheckBoxTableCell<TableItem, TableItem>(index -> selected);

      selected.addListener((obs, wasSelected, isNowSelected) -> {
        final TableItem item = cell.getItem();
        // nur ein Klick ändert die Menge; ein wiederverwendetes Feld übernimmt nur ihren Stand
        if (item != null && isNowSelected != m_checkedItems.contains(item))
        {
          if (isNowSelected)
          {
            m_checkedItems.add(item);
          }
          else
          {
            m_checkedItems.remove(item);
          }

          // The emit and the button update run after the set has changed, so receivers and
          // IsChecked already see the new state.
          m_signal_check_changed.Emit(item.GetContent());
          CheckOnButtonChange();
        }
      });

      FollowSet(m_checkedItems, cell, selected);

      cell.setAlignment(Pos.CENTER);
      return cell;
    });

    // Index 0 keeps the check box as the leftmost column, even if AddSpalte was called earlier.
    GetTable().getColumns().add(0, selectedCol);
    // CheckBoxTableCell only lets the box toggle while the table and column are editable, hence
    // both setEditable calls.
    GetTable().setEditable(true);
    // Without this flag FillCheckedList and FillUncheckedList add nothing, and a right click never
    // shows the check menu.
    m_check_view = true;
  }
  
  /**
   *Hilfsmethode zum casten des m_table-Objects
   *zu einem TableView<TableItem>
   */
  private TableView<TableItem> GetTable()
  {
    // The table really holds TableItem wrappers, not T, whatever the declared type of m_table
    // says. Every row access goes through this cast.
    return (TableView<TableItem>)  m_table;
  }

  /**
   * Erweitert alle Objekte die abgewählt werden soll, wenn dieses Objekt direkt angewählt wird.
   * 
   * @param control
   */
  public void AddSelectClearControl(AbstractTableModel control)
  {
    // Adding itself would make every selection clear itself again in CheckSelectButtonState.
    if (control == this)
    {
      return;
    }
    if (control == null)
    {
      return;
    }
    m_select_clear_controllist.add(control);
  }

  /**
   * Fügt einen Button hinzu, der nur aktiv ist, wenn nichts selektiert ist
   */
  public void AddSelectOffButton(ButtonControl button)
  {
    if (button == null)
    {
      return;
    }
    m_select_off_buttonlist.add(button);
  }

  /**
   * Fügt einen Button hinzu, der nur aktiv ist, wenn ein Eintrag selektiert ist
   */
  public void AddSelectOnButton(ButtonControl button)
  {
    if (button == null)
    {
      return;
    }
    m_select_on_buttonlist.add(button);
  }

  /**
   * Fügt eine Spalte hinzu
   * 
   * @param text_flag
   */
  public SpalteColumn AddSpalte(String titel, int text_flag)
  {
    // erzeugt neue Spalte aus  titel, text_flag
    SpalteColumn spalte_column = new SpalteColumn(titel, text_flag);

    // fügt die neue Spalte zur View hinzu
    GetTable().getColumns().add(spalte_column);
    spalte_column.setSortable(m_sorting);
    return spalte_column;

  }

  /**
   * Erweitert alle Objekte die synchronisert werden sollen, wenn dieses Objekt direkt
   * angewählt wird.
   * 
   * @param control
   */
  public void AddSynchronizeControl(AbstractTableModel<?> control)
  {
    // Adding itself would make every selection select itself again in CheckSelectButtonState.
    if (control == this)
    {
      return;
    }
    if (control == null)
    {
      return;
    }
    m_select_synchronize_controllist.add(control);
  }

  /**
   * Hinzufügen von einem Eintrag
   * 
   * @param object
   */
  public void AppendObject(T object)
  {
    if (object == null)
    {
      return;
    }
    // Single mode, the default, rejects objects equal to one already listed. The lookup scans the
    // whole list on each call. AppendObjectList does no such check.
    if (m_single_mode)
    {
      if (ContainsObject(object))
      {
        return;
      }
    }
    GetTable().getItems().add(new TableItem(object));
  }

  /**
   * Fügt alle Elemente der Liste hinzu
   * 
   * @param object_list
   */
  public void AppendObjectList(Collection<T> object_list)
  {
    // Null entries must be gone before wrapping, because hashing and comparing a TableItem call
    // into its content.
    ListHelper.RemoveNull(object_list);
    Collection<TableItem> table_item_list = GetTableItemList(object_list);
    GetTable().getItems().addAll(table_item_list);
  }
  
  private Collection<TableItem> GetTableItemList(Collection<T> object_list)
  {
    List<TableItem> item_list = new LinkedList<TableItem> ();
    for (T object : object_list)
    {
      item_list.add(new TableItem(object));      
    }
    return item_list;
  }
  
  private Collection<T> GetObjectList(Collection<TableItem> item_list)
  {
    List<T> object_list = new LinkedList<T> ();
    for (TableItem item : item_list)
    {
      object_list.add(item.GetContent());      
    }
    return object_list;
  }  

  /**
   * Fügt alle Elemente hinzu, die noch nicht in der Liste enthalten sind
   * 
   * @param object_list
   */
  public void AppendXobjectList(List<T> object_list)
  {
    ListHelper.RemoveNull(object_list);
    Collection<TableItem> item_list = GetTableItemList(object_list);
    for (TableItem tableItem : item_list)
    {
      // Each candidate is checked against the rows as they grow, so duplicates inside object_list
      // itself are added only once.
      if (!GetTable().getItems().contains(tableItem))
      {
        GetTable().getItems().add(tableItem);
      }
    }
  }

  /**
   * Alle Einträge auf checked
   */
  public void CheckAll()
  {
    List<T> checked_list = new LinkedList<T>();
    FillObjectList(checked_list);
    CheckObjectList(checked_list);
  }

  /**
   * Steuert die Controll-Elemente
   */
  protected void CheckControl()
  {
    CheckSelectButtonState();
    CheckUpDownButtonState();
    CheckOnButtonChange();
  }

  /**
   * Aktiviert die Check-Buttons je nachdem, ob etwas angekreuzt ist
   */
  protected void CheckOnButtonChange()
  {
    boolean checked = IsChecked();
    Iterator<ButtonControl> on_it = m_check_on_buttonlist.iterator();

    while (on_it.hasNext())
    {
      ButtonControl on_button = on_it.next();
      on_button.SetEnabled(checked);
    }
  }

  /**
   * Aktiviert die Buttons je nach Selektion und aktualisiert verbundene Controls
   */
  protected void CheckSelectButtonState()
  {
    boolean selected = IsSelectedObject();

    Iterator<ButtonControl> on_it = m_select_on_buttonlist.iterator();
    while (on_it.hasNext())
    {
      ButtonControl on_button = on_it.next();
      on_button.SetEnabled(selected);
    }

    Iterator<ButtonControl> off_it = m_select_off_buttonlist.iterator();
    while (off_it.hasNext())
    {
      ButtonControl off_button = off_it.next();
      off_button.SetEnabled(!selected);
    }

    // Komponenten deren Auswahl gelöscht wird
    if (selected)
    {
      // When this model gains a selection, each clear-control loses its own. Their CheckControl
      // then sees nothing selected and does not pass the change on.
      Iterator<AbstractTableModel> view_it = m_select_clear_controllist.iterator();
      while (view_it.hasNext())
      {
        AbstractTableModel control = view_it.next();
        control.SelectObject(null);
        control.CheckControl();
      }
    }

    // Komponenten die auf das neue Objekt zeigen
    if (selected)
    {
      // Each synchronized model is told to select the equal object in its own list.
      Iterator<AbstractTableModel> view_it = m_select_synchronize_controllist.iterator();
      while (view_it.hasNext())
      {
        AbstractTableModel control = view_it.next();
        control.SelectObject(GetSelectedObject());
        control.CheckControl();
      }
    }
  }

  /**
   * Aktiviert die Hoch- und Runter-Buttons je nach Position der Selektion
   */
  public void CheckUpDownButtonState()
  {
    // Both buttons come from SetUpDownButton; until then this method does nothing.
    if ((m_up_button == null) || (m_down_button == null))
    {
      return;
    }

    T select_object = GetSelectedObject();

    if (select_object == null)
    {
      // nichts selektiert
      m_up_button.SetEnabled(false);
      m_down_button.SetEnabled(false);
    }
    else
    {
      T first_object = GetFirstObject();
      T last_object = GetLastObject();

      m_up_button.SetEnabled(true);
      m_down_button.SetEnabled(true);
      // The first and last row contents are compared with the selected object by identity, not by
      // equals.
      if (first_object == select_object)
      {
        m_up_button.SetEnabled(false);
      }
      else if (last_object == select_object)
      {
        m_down_button.SetEnabled(false);
      }
    }
  }

  /**
   * alle Objekte löschen
   */
  public void ClearAll()
  {
    // Each step runs with redraw off so the table is refreshed only once, at the end. CheckControl
    // still runs inside each step.
    ClearCheckSet(false);
    ClearObjectSet(false);
    ClearDisabledSet(false);
    GetTable().refresh();
  }

  /**
   * Ckeck-Einträge löschen
   */
  public void ClearCheckSet()
  {
    ClearCheckSet(true);
  }

  /**
   * Ckeck-Einträge löschen
   * 
   * @param redraw
   */
  public void ClearCheckSet(boolean redraw)
  {
    m_checkedItems.clear();
    if (redraw)
    {
      GetTable().refresh();
    }
    CheckControl();
  }

  /**
   * Spalten löschen
   */
  public void ClearColumns()
  {
    if (m_table == null)
    {
      return;
    }
    GetTable().getColumns().clear();
  }

  /**
   * Abgewählte Liste löschen
   * 
   * @param redraw
   */
  public void ClearDisabledSet(boolean redraw)
  {
    m_disabledItems.clear();
    CheckControl();
    if (redraw)
    {
      GetTable().refresh();
    }
  }

  /**
   * Löscht alle Objekte aus der Table
   */
  public void ClearObjectSet()
  {
    ClearObjectSet(true);
  }

  /**
   * Löscht alle Objekte aus der Table
   * 
   * @param redraw
   */
  public void ClearObjectSet(boolean redraw)
  {
    GetTable().getItems().clear();
    CheckControl();
    // This is emitted even though nothing is selected after clearing. Receivers must cope with
    // GetSelectedObject returning null.
    m_signal_select.Emit();
  }

  public void ClearSelection()
  {
    m_table.getSelectionModel().clearSelection();
  }
  

  /**
   * Beliebige Funktion bei Checkveränderung connecten
   * 
   * @param receiver
   * @param slot
   */
  public void ConnectCheckState(Object receiver, String slot)
  {
    m_signal_check_changed.Connect(receiver, slot);
  }

  /**
   * Beliebige Funktion bei Checkveränderung connecten
   * 
   * @param receiver
   * @param slot
   */
  public void ConnectCheckState(Object receiver, String slot, Class<T> klasse)
  {
    m_signal_check_changed.Connect(receiver, slot, klasse);
  }

  /**
   * Beliebige Funktion bei Selection connecten
   * 
   * @param receiver
   * @param slot
   */
  public void ConnectClicked(Object receiver, String slot)
  {
    m_signal_leftclicked.Connect(receiver, slot);
  }

  /**
   * Beliebige Funktion bei DoubleClick connecten
   * 
   * @param receiver
   * @param slot
   */
  public void ConnectDoubleClicked(Object receiver, String slot)
  {
    m_signal_doubleclicked.Connect(receiver, slot);
  }

  /**
   * Beliebige Funktion bei DoubleClick connecten
   * 
   * @param receiver
   * @param slot
   */
  public void ConnectDoubleClickedTrue(Object receiver, String slot, Class<T> klasse)
  {
    m_signal_doubleclicked_returntrue.Connect(receiver, slot, klasse);

  }

  /**
   * Beliebige Funktion bei einem Event connecten
   * 
   * @param receiver
   * @param slot
   */
  public void ConnectFocusOutEvent(Object receiver, String slot)
  {
    m_signal_focus_out.Connect(receiver, slot);
  }

  /**
   * Beliebige Funktion bei onDeselect connecten
   * 
   * @param receiver
   * @param slot
   */
  public void ConnectOnDeselect(Object receiver, String slot)
  {
    m_signal_deselect.Connect(receiver, slot);
  }

  /**
   * Beliebige Funktion bei onSelect connecten
   * 
   * @param receiver
   * @param slot
   */
  public void ConnectOnSelect(Object receiver, String slot)
  {
    m_signal_select.Connect(receiver, slot);
  }

  /**
   * Beliebige Funktion bei beim Event connecten
   * 
   * @param receiver
   * @param slot
   */
  public void ConnectQueryEnd(Object receiver, String slot)
  {
    m_signal_query_end.Connect(receiver, slot);
  }

  /**
   * Beliebige Funktion bei RightButton connecten
   * 
   * @param receiver
   * @param slot
   */
  public void ConnectRightButton(Object receiver, String slot, Class<T> klasse)
  {
    m_signal_rightclicked.Connect(receiver, slot, klasse);
    m_maus_context_flag = true;
    m_check_popmenu = false;
  }

  /**
   * Beliebige Funktion bei einer Veränderung der Auswahl connecten
   * 
   * @param receiver
   * @param slot
   */
  public void ConnectSelectionChanged(Object receiver, String slot)
  {
    m_signal_select.Connect(receiver, slot);
    m_signal_deselect.Connect(receiver, slot);
  }

  /**
   * Connected die UP und DOWN button mit der Funktion
   * 
   * @param receiver
   * @param slot
   */
  public void ConnectUpDownButton(Object receiver, String slot)
  {
    m_signal_updown.Connect(receiver, slot);
  }

  /**
   * Enthält die Liste das Objekt?
   * 
   * @return
   */
  public boolean ContainsObject(T object)
  {
    TableItem item = new TableItem(object);
    return GetTable().getItems().contains(item);
  }

  /**
   * Fügt die checked Objekte der Liste hinzu
   * 
   * @param checked_list
   */
  public void FillCheckedList(List<T> checked_list)
  {
    // This works only with a check column from AddCheckCells. Otherwise the list stays unchanged,
    // even if entries were checked through SetCheckObject or CheckObjectList.
    if (!m_check_view)
    {
      return;
    }
    // This adds every checked entry, including ones no longer shown, in hash-set order.
    // GetCheckedList filters them.
    checked_list.addAll(GetObjectList(m_checkedItems));
  }

  /**
   * Fügt den Listeninhalt dem Objekten hinzu
   * 
   * @param object_list
   */
  public void FillObjectList(List<T> object_list)
  {
    object_list.addAll(GetObjectList(GetTable().getItems()));
  }

  /**
   * Fügt die nicht checked Objekte der Liste hinzu
   * 
   * @param unchecked_list
   */
  public void FillUncheckedList(List<T> unchecked_list)
  {
    if (!m_check_view)
    {
      return;
    }
    List<TableItem> unchecked_item_list = new LinkedList<TableItem>(GetTable().getItems());
    unchecked_item_list.removeAll(m_checkedItems);
    unchecked_list.addAll(GetObjectList(unchecked_item_list));
  }

  /**
   * anzahl der angekreutzten Einträge
   * 
   * @return
   */
  public int GetCheckCount()
  {
    return m_checkedItems.size();
  }

  /**
   * Liste der Ausgewählten Objekte
   * 
   * @return
   */
  public List<T> GetCheckedList()
  {
    LinkedList<T> checked_list = new LinkedList<T>();
    LinkedList<T> object_list = GetObjectList();
    FillCheckedList(checked_list);
    Iterator<T> checked_it = checked_list.iterator();
    while (checked_it.hasNext())
    {
      T checked = checked_it.next();
      // m_checkedItems may still hold entries no longer in the table, because ClearObjectSet and
      // SetObjectList leave it untouched. Only entries still listed are returned, in hash-set
      // order rather than row order.
      if (!object_list.contains(checked))
      {
        checked_it.remove();
      }
    }
    return checked_list;
  }

  /**
   * liefert Liste der nicht ausgewählten Objekte
   */
  public List<T> GetUncheckedList()
  {
    LinkedList<T> unchecked_list = new LinkedList<T>();
    FillUncheckedList(unchecked_list);
    return unchecked_list;
  }

  /**
   * Liefert die TableView zurück
   * 
   * @return
   */
  public TableView GetComponent()
  {
    return m_table;
  }

  /**
   * Liefert das erste ausgewählte Objekt
   * 
   * @return
   */
  public T GetFirstCheckedObject()
  {
    for (TableItem item : GetTable().getItems())
    {
      if (m_checkedItems.contains(item))
      {
        return item.GetContent();
      }
    }
    return null;
  }

  /**
   * liefert das erste Objekt der Liste
   * 
   * @return
   */
  public T GetFirstObject()
  {
    TableItem item = ListHelper.GetFirstElement(GetTable().getItems());
    if (item != null)
    {
      return item.GetContent();
    }
    return null;
  }

  /**
   * Index ermitteln
   * 
   * @param object
   * @return
   */
  public int GetIndexOf(T object)
  {
    TableItem item = new TableItem(object);
    return GetTable().getItems().indexOf(item);
  }

  /**
   * Liefert das KontextFlag
   * 
   * @return
   */
  public int GetKontextFlag()
  {
    return m_kontext_flag;
  }

  /**
   * Liefert das Letzte Objekt in der Liste
   * 
   * @return
   */
  public T GetLastObject()
  {
    TableItem item = ListHelper.GetLastElement(GetTable().getItems());
    if (item != null)
    {
      return item.GetContent();
    }
    return null;
  }

  /**
   * Liefert das Nächste Objekt per Objekt
   * 
   * @param object
   * @return
   */
  public T GetNextObject(T object)
  {
    int index = GetIndexOf(object);
    // With 5 rows, index 4 is the last row and gives null. An unknown object gives index -1 and
    // also null.
    if ((index >= 0) && (index < GetSize() - 1))
    {
      return GetObjectAt(index + 1);
    }
    return null;
  }

  /**
   * Liefert das Vorangegangene Objekt per Objekt
   * 
   * @param object
   * @return
   */
  public T GetPrevObject(T object)
  {
    int index = GetIndexOf(object);
    if (index > 0)
    {
      return GetObjectAt(index - 1);
    }
    return null;
  }

  /**
   * Holt ein Objekt aus der Objectliste
   * 
   * @param index
   * @return
   */
  public T GetObjectAt(int index)
  {
    if ((index < 0) || (index >= GetSize()))
    {
      return null;
    }
    TableItem item = GetTable().getItems().get(index);
    return item.GetContent();
  }

  /**
   * Liefert die Liste der Objekte zurück
   */
  public LinkedList<T> GetObjectList()
  {
    LinkedList<T> object_list = new LinkedList<T>();
    FillObjectList(object_list);
    return object_list;
  }

  /**
   * Liefert einen Signal-Emitter der anzeigt das die Liste fertig geladen ist
   * 
   * @return
   */
  public IProgressHandler GetProgressEmitter()
  {
    return null;
  }

  /**
   * liefert das erste selektierte Objekt
   * 
   * @return
   */
  public T GetSelectedObject()
  {
    TableItem item = GetSelectedTableItem(); 
    if (item != null)
    {
      return item.GetContent();
    }
    return null;    
  }
  
  public TableItem GetSelectedTableItem()
  {
    if (GetTable().getSelectionModel() != null)
    {
      // In multiple selection mode only the first selected item counts.
      return ListHelper.GetFirstElement(GetTable().getSelectionModel().getSelectedItems());      
    }
    return null;
  }

  /**
   * Liefert die Anzahl der Elemente
   * 
   * @return
   */
  public int GetSize()
  {
    return GetTable().getItems().size();
  }

  /**
    * Liefert alle Sichtbaren Spalten
    * Name, Breite, Position, Visibilitaet
    */
  public List<ISpalteInfo> GetSpalteInfoList()
  {
    return new LinkedList<ISpalteInfo>();
  }

  /**
   * Liefert alle Spalten
   */
  public List<ISpalteInfo> GetAllSpalteInfoList()
  {
    return new LinkedList<ISpalteInfo>();
  }

  /**
   * initialisiert das Control
   */
  protected void InitControl()
  {
    m_viewEnabled = true;
    m_noredraw = false;
    m_updown_modus = false;
    m_onright_modus = false;
    m_up_button = null;
    m_down_button = null;
  }

  /**
   * Initialisiert die Table
   * 
   * @param view
   */
  private void InitView(TableView view)
  {
    m_table = view;
    // Fixed row height in pixels, shared by all rows. SetItemGross and SetItemKlein later set it
    // to 32 and 24.
    m_table.setFixedCellSize(DEFAULT_ROW_HEIGHT);
  }

  /**
   * Fügt dem Modell ein Objekt hinzu
   * 
   * @param object
   * @param index
   */
  public void InsertObject(T object, int index)
  {
    if (object == null)
    {
      return;
    }
    if (m_single_mode)
    {
      if (ContainsObject(object))
      {
        return;
      }
    }
    // With 3 rows, an index of -2 becomes 0 and 10 becomes 3, which appends.
    index = Math.max(0, index);
    index = Math.min(GetSize(), index);
    GetTable().getItems().add(index, new TableItem(object));
    CheckControl();
  }

  /**
   * invertiert alle Häckchen
   */
  public void InvertCheck()
  {
    // The unchecked list must be taken before ClearCheckSet. Checked entries that are not in the
    // table end up unchecked. Without a check column the list is empty, and inverting just clears
    // all checks.
    List<T> uncheck_set = GetUncheckedList();
    ClearCheckSet();
    CheckObjectList(uncheck_set);
  }

  /**
   * prüft ob ein autosorter nötig ist
   * 
   * @return
   */
  protected boolean IsAutoSorter()
  {
    return true;
  }

  /**
   * Ist das Modell auf Busy gesetzt
   * 
   * @return
   */
  public boolean IsBusy()
  {
    return m_busy;
  }

  /**
   * Ist mindestens eines der Objekte checked
   * 
   * @return
   */
  public boolean IsChecked()
  {
    return !m_checkedItems.isEmpty();
  }

  /**
   * Ist dieses Objekt angkreutzt
   * 
   * @param object
   * @return
   */
  public boolean IsCheckedObject(T object)
  {
    return m_checkedItems.contains(new TableItem(object));
  }

  /**
   * enthält Objektliste keinen Eintrag
   * 
   * @return
   */
  public boolean IsEmpty()
  {
    return (GetSize() == 0);
  }

  /**
   * ist es Enabled?
   * 
   * @return
   */
  public boolean IsEnabled()
  {
    return !m_table.isDisabled();
  }

  /**
   * Ist das Maus-Kontextmenü aktiv?
   * 
   * @return
   */
  protected boolean IsKontextCursor()
  {
    // This needs both a receiver connected through ConnectRightButton and the mouse context
    // setting from LocalConfig.
    return (m_maus_context_flag) && (LocalConfig.IsMausKontext());

  }

  public boolean IsRowEnabled(int row)
  {
    // Rows outside the range count as not enabled.
    if ((row < 0) || (row >= GetSize()))
    {
      return false;
    }

    TableItem object = GetTable().getItems().get(row);
    return !m_disabledItems.contains(object);
  }

  /**
   * Falls ein Objekt selektiert ist
   * 
   * @return
   */
  public boolean IsSelectedObject()
  {
    return GetSelectedObject() != null;
  }

  /**
   * Liefert true wenn das übergebene Objekt selektiert ist
   */
  public boolean IsSelectedObject(T object)
  {
    if (object != null)
    {
      return object.equals(GetSelectedObject());
    }
    return false;
  }

  /**
   * Liefert true wenn die Tabelle sichtbar ist
   */
  public boolean IsVisible()
  {
    return m_table.isVisible();
  }

  /**
   * Alle Einträge checken
   */
  public void OnCheckAlle()
  {
    CheckObjectList(GetObjectList());
    // Bulk changes emit null instead of one content, so receivers of m_signal_check_changed must
    // accept null.
    m_signal_check_changed.Emit(null);
  }

  /**
   * Wechselt den Check-Status des selektierten Objekts
   */
  public void OnCheckChangeSelection()
  {
    TableItem selected_item = GetSelectedTableItem();
    if (selected_item == null)
    {
      return;
    }
    boolean checked = m_checkedItems.contains(selected_item);
    if (checked)
    {
      m_checkedItems.remove(selected_item);
      GetTable().refresh();
    }
    else
    {
      m_checkedItems.add(selected_item);
      GetTable().refresh();
    }
    CheckControl();
  }

  /**
   * invertiert alle Häckchen
   */
  public void OnCheckInvert()
  {
    InvertCheck();
    m_signal_check_changed.Emit(null);
  }

  /**
   * Alle Häckchen entfernen
   */
  public void OnCheckKeine()
  {
    ClearCheckSet();
    m_signal_check_changed.Emit(null);
  }

  /**
   * DoubleClick
   */
  protected void OnDoubleClicked()
  {
    if (m_table == null)
    {
      return;
    }
    if (!m_viewEnabled)
    {
      return;
    }

    T selected = GetSelectedObject();
    if (selected == null)
    {
      return;
    }

    m_signal_doubleclicked.Emit();
  }

  /**
   * Klick ins Leere
   */
  void OnEmptyClicked()
  {
    if (!m_viewEnabled)
    {
      return;
    }
    if (IsSelectedObject())
    {
      SelectObject(null);
      CheckSelectButtonState();
    }
  }

  /**
   * Linken Mause taste
   */
  protected void OnLeftButtonClicked()
  {
    if (m_table == null)
    {
      return;
    }
    if (!m_viewEnabled)
    {
      return;
    }

    T selected = GetSelectedObject();
    if (selected == null)
    {
      return;
    }
    m_signal_leftclicked.Emit();
  }

  /**
   * Sendet das Query-End-Signal
   */
  public void OnQueryEnd()
  {
    m_signal_query_end.Emit();
  }

  /**
   * Rechte Maus taste
   */
  public void OnRightButtonClicked()
  {
    // The menu replaces the signal only when a check column exists and m_check_popmenu is set.
    // ConnectRightButton clears that flag, so connecting a receiver switches the menu off until
    // SetCheckMenu(true).
    if (m_check_view && m_check_popmenu)
    {
      OnRightMenu();
    }
    else
    {
      m_signal_rightclicked.Emit(GetSelectedObject());
    }
  }

  /**
   * Popmenu auf dem Selektierten Objekt
   */
  public void OnRightMenu()
  {
    PopmenuControl popcontrol = new PopmenuControl();
    T selected_object = GetSelectedObject();
    if (selected_object != null)
    {
      String object_name = selected_object.toString();
      // Long names are cut: a 50-character name becomes its first 40 characters plus "... ", 44
      // characters in all.
      if (object_name.length() > 40)
      {
        object_name = object_name.substring(0, 40) + "... ";
      }
      if (IsCheckedObject(selected_object))
      {
        popcontrol.AddMenuItem(String.format("%s abwählen", object_name), this,
            "OnCheckChangeSelection()");
      }
      else
      {
        popcontrol.AddMenuItem(String.format("%s auswählen", object_name), this,
            "OnCheckChangeSelection()");
      }
      popcontrol.AddSeparator();
    }
    popcontrol.AddMenuItem("Alle auswählen", this, "OnCheckAlle");
    popcontrol.AddMenuItem("Alle abwählen", this, "OnCheckKeine");
    popcontrol.AddSeparator();
    popcontrol.AddMenuItem("Auswahl invertieren", this, "OnCheckInvert");
    popcontrol.ShowPopup(m_table.getParent());
  }

  protected void OnSelectionChanged()
  {
    if (m_no_message)
    {
      return;
    }
    T new_selection = GetSelectedObject();
      // This compares with the selection stored by the previous call, and m_last_selection is
      // written only here.
      if (m_last_selection != null)
      {
          m_signal_deselect.Emit();
      }
      if (new_selection != null)
      {
          m_signal_select.Emit();
      }
      m_last_selection = new_selection;
     CheckControl();
  }

  /**
   * Selektiertes OBjekt nach Unten verschieben
   */
  public void OnSelectionDown()
  {
    TableItem selected_item = GetSelectedTableItem();
    if (selected_item == null)
    {
      return;
    }

    int selected_pos = GetTable().getItems().indexOf(selected_item);
    int max_pos = GetTable().getItems().size() - 1;
    // The last row does not move, and no updown signal is sent for it.
    if (selected_pos < max_pos)
    {
      Collections.swap(GetTable().getItems(), selected_pos, selected_pos + 1);
      GetTable().scrollTo(selected_pos + 1);
    }
    else
    {
      return;
    }
    m_signal_updown.Emit();
  }

  /**
   * Selektiertes OBjekt nach Oben verschieben
   */
  public void OnSelectionUp()
  {
    TableItem selected_item = GetSelectedTableItem();
    if (selected_item == null)
    {
      return;
    }
    int selected_pos = GetTable().getItems().indexOf(selected_item);

    // The first row does not move, and no updown signal is sent for it.
    if (selected_pos > 0)
    {
      Collections.swap(GetTable().getItems(), selected_pos, selected_pos - 1);
      GetTable().scrollTo(selected_pos - 1);
    }
    else
    {
      return;
    }
    m_signal_updown.Emit();
  }

  /**
   * Spaltenänderung
   */
  public void OnSpaltenChanged()
  {
    GetTable().refresh();
  }

  /**
   * Zeichnet komplett neu
   */
  public void Redraw()
  {
    if (m_table == null)
    {
      return;
    }
    GetTable().refresh();
    CheckControl();
  }

  /**
   * Entfernt ein Objekt aus der Liste
   * 
   * @param object
   */
  public void RemoveObject(T object)
  {
    TableItem item = new TableItem(object);
    GetTable().getItems().remove(item);
    // Removing the entry from both sets means a later re-add of an equal object starts unchecked
    // and enabled.
    m_disabledItems.remove(item);
    m_checkedItems.remove(item);
  }

  /**
   * Lädt die Spaltenparameter für die Klasse/Objekt und Spaltenname
   * 
   * @param klasse
   */
  public void LoadSpalteInfoParam(Object klasse)
  {

  }

  public void LoadSpalteInfoParam(Object klasse, Object column)
  {

  }

  public void LoadSpalteInfoParam(Object klasse, String column)
  {

  }

  /**
   * Speichert die Spaltenparameter für die Klasse/Objekt und Spaltenname
   * 
   * @param klasse
   */
  public void SaveSpalteInfoParam(Object klasse)
  {

  }

  public void SaveSpalteInfoParam(Object klasse, Object column)
  {

  }

  public void SaveSpalteInfoParam(Object klasse, String column)
  {

  }

  /**
   * Scroll auf das übergebene Objekt
   */
  public void ScrollToObject(T object)
  {
    if (object != null)
    {
      TableItem item = new TableItem(object);
      int selected_pos = GetTable().getItems().indexOf(item);
      // This only scrolls to rows after the first. Index 0 and unknown objects (-1) leave the
      // scroll position unchanged.
      if (selected_pos > 0)
      {
        GetTable().scrollTo(selected_pos);
      }
    }
  }

  public void SelectFirstObject()
  {
    T first_object = GetFirstObject();
    SelectObject(first_object);
  }

  public void SelectLastObject()
  {
    T last_object = GetLastObject();
    SelectObject(last_object);
  }

  /**
   * Setzt das neue Objekt
   * 
   * @param object
   */
  public void SelectObject(T object)
  {
    SelectObjectIntern(object);
    OnSelectionChanged();
  }

  /**
   * Setzt das neue Objekt ohne Auswahl-Signale
   * 
   * @param object
   */
  public void SelectObjectIntern(T object)
  {
    if (m_table == null)
    {
      return;
    }
    if (object == null)
    {
      // The flag silences the selection listener, and SelectObject emits the signals itself
      // afterwards, so they fire once. The flag is reset on both paths.
      m_no_message = true;
      // selektiertes leeren
      GetTable().getSelectionModel().clearSelection();
      m_no_message = false;
      return;
    }
    TableItem item = new TableItem(object);
    // A disabled entry cannot be selected; the current selection then stays as it was.
    if (m_disabledItems.contains(item))
    {
      return;
    }
    m_no_message = true;
    // Clearing first leaves only this entry selected, also in multiple selection mode.
    GetTable().getSelectionModel().clearSelection();
    GetTable().getSelectionModel().select(item);
    m_no_message = false;
  }

  /**
   * Um ein Modell zu synchronisieren, kann es in Busy gesetzt werden
   */
  public void SetBusy(boolean busy)
  {
    m_busy = busy;
  }

  /**
   * Deaktiviert das entsprechende Objekt
   * 
   * @param object
   */
  public void SetDisabledObject(T object)
  {
    if (object == null)
    {
      return;
    }

    TableItem item = new TableItem(object);

    // The table is refreshed only when the set actually changes.
    if (!m_disabledItems.contains(item))
    {
      m_disabledItems.add(item);
      GetTable().refresh();
    }
  }

  /**
  * Ist das entsprechende Objekt deaktiviert
  * 
  * @param object
  */
  public boolean IsDisabled(T object)
  {
    if (object == null)
    {
      return false;
    }

    TableItem item = new TableItem(object);
    return m_disabledItems.contains(item);
  }

  /**
   * Aktiviert das entsprechende Objekt
   * 
   * @param object
   */
  public void SetEnabledObject(T object)
  {
    if (object == null)
    {
      return;
    }

    TableItem item = new TableItem(object);

    if (m_disabledItems.contains(item))
    {
      m_disabledItems.remove(item);
      GetTable().refresh();
    }
  }

  /**
   * Deaktiviert die Objekte der Liste
   */
  public void SetDisabledSet(List<T> disabled_list)
  {
    Collection<TableItem> item_list = GetTableItemList(disabled_list);
    boolean changed = false;
    for (TableItem tableItem : item_list)
    {
      if (m_disabledItems.contains(tableItem))
      {
        continue;
      }
      m_disabledItems.add(tableItem);
      changed = true;
    }
    if (changed)
    {
      GetTable().refresh();
    }

  }

  /**
   * Aktiviert die Objekte der Liste
   */
  public void SetEnabledSet(List<T> enabled_list)
  {
    Collection<TableItem> item_list = GetTableItemList(enabled_list);
    boolean changed = false;
    for (TableItem tableItem : item_list)
    {
      if (m_disabledItems.contains(tableItem))
      {
        m_disabledItems.remove(tableItem);
        changed = true;
      }      
    }
    if (changed)
    {
      GetTable().refresh();
    }    
  }
 
  private boolean m_check_view = false;

  public void SetCheckMenu(boolean enabled)
  {
    m_check_popmenu = enabled;
  }

  /**
   * Kreuzt das entsprechende Objekt an
   * 
   * @param check_object
   */
  public void SetCheckObject(T check_object)
  {
    if (check_object == null)
    {
      return;
    }
    TableItem item = new TableItem(check_object);
    if (!m_checkedItems.contains(item))
    {
      m_checkedItems.add(item);
      GetTable().refresh();
      CheckControl();
    }
  }

  /**
   * Entfernt das Kreuz beim entsprechenden Objekt
   * 
   * @param check_object
   */
  public void SetUncheckObject(T check_object)
  {
    if (check_object == null)
    {
      return;
    }
    TableItem item = new TableItem(check_object);
    if (m_checkedItems.contains(item))
    {
      m_checkedItems.remove(item);
      GetTable().refresh();
      CheckControl();
    }
  }

  /**
   * Kreuzt die entsprechenden Objekte an
   * 
   * @param object_list
   */
  public void CheckObjectList(Collection<T> object_list)
  {
    Collection<TableItem> item_list = GetTableItemList(object_list);
    // Already checked entries are removed first, so refresh and CheckControl run only when
    // something new gets checked. Entries need not be in the table.
    item_list.removeAll(m_checkedItems);
    if (!item_list.isEmpty())
    {
      m_checkedItems.addAll(item_list);
      GetTable().refresh();
      CheckControl();
    }
  }

  public void UncheckObjectList(Collection<T> object_list)
  {
    Collection<TableItem> item_list = GetTableItemList(object_list);
    if (!item_list.isEmpty())
    {
      m_checkedItems.removeAll(item_list);
      GetTable().refresh();
      CheckControl();
    }
  }

  /**
  * Setzt Mime drag drop typen
  */
  public void SetDragDrop(boolean drag, boolean drop)
  {
    m_mime_drag = drag;
    m_mime_drop = drop;
  }

  /**
   * Setzt das empty_click Flag
   * 
   * @param empty_click
   */
  public void SetEmptyClick(boolean empty_click)
  {
    m_empty_click = empty_click;
  }

  /**
   * Setzt ob es Enabled sein soll
   * 
   * @param enabled
   */
  public void SetEnabled(boolean enabled)
  {
    m_table.setDisable(!enabled);
  }

  /**
   * Setzt den Focus auf die Tabelle
   */
  public void SetFocus()
  {
    if (m_table != null)
    {
      m_table.requestFocus();
    }
  }

  /**
   * Setzt den Iconflag der Spalte index
   * 
   * @param spalte
   * @param iconflag
   */
  public void SetIconFlag(int spalte, int iconflag)
  {

  }

  /**
  *Setzt die Zeilen höhe großer
  */
  public void SetItemGross()
  {
    m_table.setFixedCellSize(32);
  }

  /**
  *Setzt die Zeilen höhe 
  */
  public void SetItemHeight(int height)
  {
    m_table.setFixedCellSize(height);
  }

  /**
  *Setzt die Zeilen höhe kleiner
  */
  public void SetItemKlein()
  {
    m_table.setFixedCellSize(24);
  }

  /**
   * Setzt das KontextFlag
   * 
   * @param kontext_flag
   */
  public void SetKontextFlag(int kontext_flag)
  {
    m_kontext_flag = kontext_flag;
  }

  public void SetLeerText(String text)
  {
    SetLeerText(text, Color.web("#6090bb"));
  }

  public void SetLeerText(String text, Color color)
  {
    Label label = new Label (text);
    label.setFont(new Font("Dialog", 22));
    label.setTextFill(color);
    // The placeholder label appears only while the table has no items.
    GetTable().setPlaceholder(label);
  }

  /**
   * Setzt das MultiSelect
   */
  public void SetMultiSelect()
  {
    m_table.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
  }

  public void SetSelectFirst(boolean select_first)
  {
    m_select_first = select_first;
  }

  /**
   * Schaltet die Auswahl ab
   */
  public void SetNoSelect()
  {
    // Replacing the model leaves the listener from InitSelectionListener attached to the old
    // model, so select and deselect signals no longer come from the table.
    m_table.setSelectionModel(new DummySelectionModel(m_table));
  }
  
  /**
   * Ersetzt die Objekte der Tabelle
   * 
   * @param object_list
   */
  public void SetObjectList(Collection<T> object_list)
  {
    // The checked and disabled sets are kept, so objects equal to earlier ones come back with
    // their old state.
    GetTable().getItems().clear();
    AppendObjectList(object_list);
    if (m_select_first)
    {
      SelectFirstObject();
    }
  }

  /**
   * Auf rechte Maustaste reagieren
   * 
   * @param rightButton
   */
  public void SetRightButtonModus(boolean rightButton)
  {
    m_onright_modus = rightButton;
  }

  public Color m_row_disabled_color = Color.web("#888888");
  public Color m_row_enabled_color  = Color.BLACK;
  public boolean m_row_disabled_bold = false;

  public void SetRowDisabledColor(Color color, boolean bold)
  {
    m_row_disabled_color = color;
    m_row_disabled_bold = bold;
  }

  public void SetRowEnabledColor(Color color)
  {
    m_row_enabled_color = color;
  }

  public void SetSelectionColor(Color foreground, Color background)
  {
    //TODO Implement text_listview.SetSelectionColor
  }

  /**
   * Setzt das SummenObject als Selected ohne Eventtrigger
   * 
   * @param summeinfo
   */
  public void SetSelectNeutralObject(T summeinfo)
  {
  }

  public void SetSingleMode(boolean singlemode)
  {
    m_single_mode = singlemode;
  }

  /**
  * Setzt das EditFlag für Spalte n
  * 
  * @param column
  * @param edit
  */
  public void SetSpalteEdit(int column, boolean edit)
  {
    if (m_table == null)
    {
      return;
    }
  }

  /**
  * Setzt das SelectableFlag für Spalte n
  * 
  * @param column
  * @param selectable
  */
  public void SetSpalteSelectable(int column, boolean selectable)
  {
    if (m_table == null)
    {
      return;
    }
  }

  /**
  * Setzt das SpaltenFlag
  * 
  * @param titel
  * @param textflag
  */
  public void SetSpalteTextFlag(String titel, int textflag)
  {
    SpalteColumn spalte = GetSpalteColumn(titel);
    if (spalte != null)
    {
      spalte.SetTextFlag(textflag);
    }
  }

  /**
   * Verbindet die UP und DOWN button mit dem Verschieben der Selektion
   * 
   * @param up_button
   * @param down_button
   */
  public void SetUpDownButton(ButtonControl up_button, ButtonControl down_button)
  {
    if (m_table == null)
    {
      return;
    }
    if (m_up_button != null)
    {
      // Earlier connections of the old buttons are dropped, so one click does not trigger a move
      // twice. The new buttons must not be null, because they are connected at once.
      m_up_button.DisconnectAll();
      m_up_button = null;
    }
    if (m_down_button != null)
    {
      m_down_button.DisconnectAll();
      m_down_button = null;
    }

    m_up_button = up_button;
    m_down_button = down_button;
    m_updown_modus = true;
    m_sorting = true;
    m_up_button.ConnectClicked(this, "OnSelectionUp()");
    m_down_button.ConnectClicked(this, "OnSelectionDown()");
  }

  public void SetSorting(boolean sorting)
  {
    m_sorting = sorting;
  }

  /**
   * Setzt ob es Enabled sein soll
   * 
   * @param enabled
   */
  public void SetViewEnabled(boolean enabled)
  {
    // Besides disabling the table, m_viewEnabled makes OnDoubleClicked, OnLeftButtonClicked and
    // OnEmptyClicked return early. SetEnabled only disables the table.
    GetTable().setDisable(!enabled);
    m_viewEnabled = enabled;
  }

  /**
   * Zeigt es oder versteckt alles
   * 
   * @param visible
   */
  public void SetVisible(boolean visible)
  {
    m_table.setVisible(visible);
  }

  /**
   * Zeigt die ausgewählte Spalte
   * 
   * @param titel
   */
  public void ShowColumn(String titel)
  {
    SpalteColumn spalte = GetSpalteColumn(titel);
    if (spalte != null)
    {
      spalte.setVisible(true);
    }
  }

  /**
   * Versteckt die ausgewählte Spalte
   * 
   * @param titel
   */
  public void HideColumn(String titel)
  {
    SpalteColumn spalte = GetSpalteColumn(titel);
    if (spalte != null)
    {
      spalte.setVisible(false);
    }
  }

  /**
   * Sortieren auf
   */
  public void SortierenAuf(String... titelarray)
  {
    // This replaces any earlier sort order. Titles without a column are skipped, and the order of
    // the titles gives the sort priority.
    GetTable().getSortOrder().clear();
    for (String titel : titelarray)
    {
      SpalteColumn spalteinfo = GetSpalteColumn(titel);
      if (spalteinfo != null)
      {
        spalteinfo.setSortType(TableColumn.SortType.ASCENDING);
        GetTable().getSortOrder().add(spalteinfo);
      }
    }
  }

  /**
   * Absteigend sortieren
   */
  public void SortierenAb(String... titelarray)
  {
    GetTable().getSortOrder().clear();
    for (String titel : titelarray)
    {
      SpalteColumn spalteinfo = GetSpalteColumn(titel);
      if (spalteinfo != null)
      {
        spalteinfo.setSortType(TableColumn.SortType.DESCENDING);
        GetTable().getSortOrder().add(spalteinfo);
      }
    }
  }

  /**
   * Liefert die SpalteColumn nach Titel
   * @param titel
   * @return
   */
  public SpalteColumn GetSpalteColumn(String titel)
  {
    for (@SuppressWarnings("rawtypes")
    TableColumn<TableItem, ?> column : GetTable().getColumns())
    {
      // titel must not be null, and the first column with exactly this header text wins. The cast
      // expects columns made by AddSpalte or AddCheckCells; any other TableColumn with a matching
      // title fails the cast.
      if (titel.equals(column.getText()))
      {
        return (SpalteColumn) column;
      }
    }
    return null;
  }
  
  /**
   * Liefert alle Spalten als SpalteColumn
   * @return
   */
  public List<SpalteColumn> GetSpalteColumList()
  {
    return ListHelper.CastList(GetTable().getColumns());
  }

  /**
   * Startet wieder das Neuzeichnen
   * 
   * @param now
   */
  public void StartRedraw(boolean now)
  {
    m_noredraw = false;
    if (now)
    {
      Redraw();
    }
  }

  /**
   * Beendet das Editieren
   */
  public void StopEditing()
  {
  }
  
  /**
   * Stoppt das Neuzeichnen
   */
  public void StopRedraw()
  {
    m_noredraw = true;
  }
  
  /**
   * Wechselt die beiden TableItems
   * 
   * @param first_index
   * @param second_index
   */
  private void SwapIndex(int first_index, int second_index)
  {
    if (first_index == second_index)
    {
      return;
    }
    if ((first_index < 0) || (first_index >= GetSize()))
    {
      return;
    }
    if ((second_index < 0) || (second_index >= GetSize()))
    {
      return;
    }
    Collections.swap(GetTable().getItems(), first_index, second_index);
  }

  /**
   * alle Einträge auf unchecked
   */
  public void UncheckAll()
  {
    ClearCheckSet();
  }

  public class SpalteColumn extends TableColumn<TableItem, TableItem>
  {
    int m_text_flag = 0;
    int m_icon_flag = 0;
    Color m_color = Color.BLACK;
    Align m_align = Align.left;
    Sort m_sort = Sort.text;
    private final DoubleProperty m_percent_width = new SimpleDoubleProperty(1);
    private ChangeListener<TableView<TableItem>> m_percent_width_listener;

    /**
     * Konstruktor
     */
    public SpalteColumn()
    {
      this("", 0);
    }

    SpalteColumn(String name, int flag)
    {
      super(name);
      m_text_flag = flag;
      InitCellValueFactory();
      InitCellFactory();
      InitComparator();
    }
    
    public SpalteColumn SetPercent(double percent_width)
    {
      percent_width /= 100 ;
      percent_width = MathHelper.MinMax(percent_width, 0, 1);

      m_percent_width.set(percent_width);
      // This binds to the current table's width, so the column must already be in a table, as
      // after AddSpalte. Example: SetPercent(25) stores 0.25, which gives a 400 px wide table a
      // preferred column width of 100 px. The quotient is passed through MathHelper.MinMax with
      // bounds 0 and 1.
      prefWidthProperty().bind(tableViewProperty().get().widthProperty().multiply(m_percent_width));
      return this;
    }

    public void InitPercentListener()
    {
      // This rebinds whenever the column is put into a table, because a binding always refers to
      // one specific table. The factor starts at 1, full table width, until SetPercent sets it.
      m_percent_width_listener = new ChangeListener<TableView<TableItem>>()
      {
        // this code listens to changes in table's width and binds the column's width to table's
        // width. This listener is added to be invoked only when the table has been added to the
        // scene!
          @Override
          public void changed(ObservableValue<? extends TableView<TableItem>> ov,
              TableView<TableItem> t, TableView<TableItem> t1)
          {
            if (prefWidthProperty().isBound())
            {
              prefWidthProperty().unbind();
            }
            prefWidthProperty().bind(t1.widthProperty().multiply(m_percent_width));

          }
      };
      tableViewProperty().addListener(m_percent_width_listener);
    }

    private void InitComparator()
    {
      this.setComparator((item1, item2) -> {
        return CompareTo(item1, item2);
    });
    }

    /**
     * Vergleich der Spalte
     * 
     * @param item1
     * @param item2
     * @return
     */
    public int CompareTo(TableItem item1, TableItem item2)
    {
      // Sorting compares the strings this column displays, chosen by its text flag. For date,
      // number and betrag they are first parsed by StringHelper.
      switch(m_sort)
      {
        case date:
          return StringHelper.datumExt(item1.GetStringContent(this)).compareTo(StringHelper.datumExt(item2.GetStringContent(this)));
        case number:
          return StringHelper.FloatExt(item1.GetStringContent(this)).compareTo(StringHelper.FloatExt(item2.GetStringContent(this)));
        case betrag:
          return StringHelper.BetragExt(item1.GetStringContent(this)).compareTo(StringHelper.BetragExt(item2.GetStringContent(this)));
        default:
          // Text columns sort by compareToIgnoreCase.
          return item1.GetStringContent(this).compareToIgnoreCase(item2.GetStringContent(this));
        }
    }

    /**
     * Nummernvergleich
     * @param number1
     * @param number2
     * @return
     */
    public int ComporeNumber(String number1, String number2)
    {
        Float float1 = StringHelper.FloatExt(number1); 
        Float float2 = StringHelper.FloatExt(number2); 
        return float1.compareTo(float2);
    }

    /**
     * Initialisiert wie der Zellinhalt geholt wird
     */
    public void InitCellValueFactory()
    {
      this.setCellValueFactory(cellData -> new ReadOnlyObjectWrapper<TableItem>(cellData.getValue()));      
    }

    public void InitCellFactory()
    {
      setCellFactory(col -> {
        SpalteCell cell = new SpalteCell(this);
        // Alignment is read when a cell is created, so SetAlignRight and the like must be called
        // before the table builds its cells. Cells that already exist keep their alignment.
        if (m_align == Align.right)
        {
          cell.setAlignment(Pos.BASELINE_RIGHT);
        }
        else if (m_align == Align.center)
        {
          cell.setAlignment(Pos.BASELINE_CENTER);
        }
        else
        {
          cell.setAlignment(Pos.BASELINE_LEFT);
        }
        return cell;
      });
      // einmal je Spalte, nicht je Zelle
      visibleProperty().addListener((ChangeListener<Boolean>) 
      ( arg, old, neu) -> { if (getTableView() != null) getTableView().refresh(); } );
    }

    /**
     * Linksbündig
     */
    public SpalteColumn SetAlignLeft()
    {
      m_align = Align.left;
      return this;
    }
    
    /**
     * Rechtsbündig
     */
    public SpalteColumn SetAlignRight()
    {
      m_align = Align.right;
      return this;
    }

    /**
     * Zentriert
     */
    public SpalteColumn SetAlignCenter()
    {
      m_align = Align.center;
      return this;
    }

    /**
     * Setzt den Sorttyp 
     */
    public SpalteColumn SetSortText()
    {
      m_sort = Sort.text;
      return this;
    }

    /**
     * Setzt den Sorttyp 
     */
    public SpalteColumn SetSortNumber()
    {
      m_sort = Sort.number;
      return this;
    }

    /**
     * Setzt den Sorttyp 
     */
    public SpalteColumn SetSortBetrag()
    {
      m_sort = Sort.betrag;
      return this;
    }

    /**
     * Setzt den Sorttyp 
     */
    public SpalteColumn SetSortDate()
    {
      m_sort = Sort.date;
      return this;
    }

    /**
     * Setzt den spaltentyp 
     * @param textflag
     */
    public SpalteColumn SetTextFlag(int textflag)
    {
      m_text_flag = textflag;
      return this;
    }

    /**
     * Setzt den Spaltentyp als Image
     * @param flag
     */
    public SpalteColumn SetIconFlag(int flag)
    {
      m_icon_flag = flag;
      return this;
    }
    
    public int getTextFlag()
    {
      return m_text_flag;
    }
  }

  /**
   * Wrapper that the table holds for every T. Two wrappers around equal contents are
   * interchangeable. Equal objects therefore share one checked and one disabled state, even when
   * single mode is off and both appear as rows.
   */
  public class TableItem
  {
    T m_content = null;

    TableItem(T content)
    {
      m_content = content;
    }

    T GetContent()
    {
      return m_content;
    }

    String GetStringContent(SpalteColumn spalte)
    {
      return AbstractTableModel.this.GetStringContent(m_content, spalte.m_text_flag);
    }
    
    // für Vergleiche in Listen und Sets erforderlich
    @Override
    public int hashCode()
    {
      // Rows, checked entries and disabled entries are all matched by content equality. A fresh
      // TableItem(object) therefore finds the stored wrapper in lists and sets. Content must never
      // be null, because hashCode and equals both call into it.
      return m_content.hashCode();
    }

    // für Vergleiche in Listen und Sets erforderlich
    @Override
    public boolean equals(Object obj)
    {
      if (obj == null)
      {
        return false;
      }
      if (getClass() != obj.getClass())
      {
        return false;
      }

      TableItem item = (TableItem) obj;
      return m_content.equals(item.m_content);
    }
  }

  /**
   * Selection model for SetNoSelect. No cell ever counts as selected, and every call that would
   * move the selection clears it instead.
   */
  class DummySelectionModel extends TableView.TableViewSelectionModel<T>
  {

    public DummySelectionModel(TableView<T> tableView)
    {
      super(tableView);
    }

    @Override
    public ObservableList<TablePosition> getSelectedCells()
    {
      return FXCollections.observableArrayList();
    }

    @Override
    public boolean isSelected(int row, TableColumn<T, ?> column)
    {
      return false;
    }

    @Override
    public void select(int row, TableColumn<T, ?> column)
    {
      return;
    }

    @Override
    public void clearAndSelect(int row, TableColumn<T, ?> column)
    {
      super.clearSelection();
    }

    @Override
    public void clearSelection(int row, TableColumn<T, ?> column)
    {
      super.clearSelection();
    }

    @Override
    public void selectLeftCell()
    {
      super.clearSelection();
    }

    @Override
    public void selectRightCell()
    {
      super.clearSelection();
    }

    @Override
    public void selectAboveCell()
    {
      super.clearSelection();
    }

    @Override
    public void selectBelowCell()
    {
      super.clearSelection();
    }
  }
  
  public class SpalteCell extends TableCell<TableItem, TableItem>
  {
    private SpalteColumn m_spalte_column = null;

    public SpalteCell(SpalteColumn spalte_info)
    {
      m_spalte_column = spalte_info;
    }
      
    @Override
    protected void updateItem (TableItem item, boolean empty)
    {
      // super.updateItem must run first; it sets the item and empty state that the checks below
      // read. A hidden column shows no text, and its visibility listener refreshes the table when
      // that changes.
      super.updateItem(item, empty);
      if (!m_spalte_column.isVisible())
      {
        setText(null);
        return;
      }
      if ((item == null) || (empty))
      {
        setText(null);
        return;
      }
     setText(item.GetStringContent(m_spalte_column));
    }
  }
  
  public static final String SlotOnColumnDialog = "SlotOnColumnDialog";
  
  private static final int DOUBLE_CLICK = 2;
  private static final int DEFAULT_ROW_HEIGHT = 40;

  public class Person
  {
    public Person(String name, String vorname, int alter, long betrag, Date date)
    {
      m_name = name;
      m_vorname = vorname;
      m_alter = alter;
      m_betrag = betrag;
      m_date = new Date();
    }
    
    String m_name = "";
    String m_vorname = "";
    int m_alter = 0;
    long m_betrag = 0;
    Date m_date = new Date();
    
    public  void AddAge()
    {
      m_alter ++;
    }
  }
}
