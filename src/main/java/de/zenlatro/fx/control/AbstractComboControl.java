/*
 * Wraps a JavaFX ComboBox whose entries are ComboItem records, each holding either a domain object
 * of type T (shown through m_display_map) or a numeric flag with item text and flag text, plus a
 * text color. The Append, Insert, Remove and Set methods change the list and the selection from
 * code while m_no_signal is raised, so the combo's action handler neither emits the activation
 * signal nor marks the control modified. Only user-driven changes reach connected receivers: a
 * mouse choice, a type-ahead jump, or optionally a click on the item that is already selected.
 * ComboItem implements Observable and the item list is built with an extractor, so changing an
 * item through its setters fires a list update and redraws its cell.
 */
package de.zenlatro.fx.control;

import de.zenlatro.core.helper.ICompareHelper;
import de.zenlatro.core.helper.StringHelper;
import de.zenlatro.fx.util.signal.Signal;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.paint.Color;
import javafx.util.Callback;

public abstract class AbstractComboControl<T> extends ComponentControl
{
    /**
     * Pixel height given to both the list cell and its inner Label, so popup rows and the button
     * cell keep the same height.
     */
    public static final int  COMBO_CELL_HEIGHT                = 23;
    /**
     * Fired from the action handler for user selections and from CheckSignalUnchangedItem for
     * clicks on the already selected item; receivers attach through ConnectActivated.
     */
    Signal                            m_signal_combo_activated = new Signal();
    ComboBox<ComboItem>               m_combobox               = null;
    ObservableList<ComboItem>      m_item_list              = null;
    int                               m_text_flag              = 5621;
    /**
     * Set to true only by the action handler, which means by a user selection; the programmatic
     * Append and Set paths reset it to false, so IsModified reports user edits made since the list
     * or selection was last set from code.
     */
    boolean                           m_modified               = false;
    /**
     * Raised around every programmatic change so that action events fired synchronously by the
     * ComboBox while the value changes are ignored by InitAction and CheckSignalUnchangedItem.
     */
    boolean                           m_no_signal              = false;
    protected boolean                 m_focus_should_select_all  = false;
    protected boolean                 m_emit_click_on_selected_item = false;
    /**
     * Selection seen at the last mouse press on a cell; CheckSignalUnchangedItem compares it by
     * identity with the current selection.
     */
    private ComboItem                 m_last_item = null;

    /**
     * Display text for object items, looked up by the objects' equals and hashCode each time an
     * item is rendered, so the text is not stored in the item itself.
     */
    protected HashMap<T, String> m_display_map  = new HashMap<>();

    private final String              m_leer_text = "- - - -";
    private final String              m_bitte_auswählen_text = "Bitte auswählen ...";
    
    /**
     * The cast is unchecked, so the ComboBox passed in must actually hold ComboItem values. The
     * prompt starts as the empty-list text until items are appended.
     */
    public AbstractComboControl(ComboBox<?> combo)
    {
        super(combo);

        InitComboBox((ComboBox<ComboItem>)combo);
    }

    /**
     * Replaces the map object rather than merging into it; because ComboItem.toString reads the
     * map on every call, existing object items show the new text the next time their cells are
     * redrawn.
     */
    public AbstractComboControl SetDisplayMap( HashMap<T,String> display_map )
    {
        m_display_map = display_map;
        return this;
    }

    /**
     * An object with no entry in the map passes null to StringHelper.GetText, which decides the
     * text shown for it.
     */
    public String GetDisplayString( T objekt )
    {
        return StringHelper.GetText(m_display_map.get(objekt));
    }

    /**
     * Editing is switched off so the value is always one of the list items; SetEditable can turn
     * it on again later.
     */
    private void InitComboBox(ComboBox<ComboItem> combo)
    {
        m_combobox = combo;
        m_combobox.setEditable(false);
        m_combobox.setPromptText(m_leer_text);

        InitKeyEvents();
        InitItemList();
        InitCellFactory();
        InitAction();
    }

    /**
     * The extractor returns the item itself as its only dependency, so an invalidation fired by a
     * ComboItem, for example from set_item_text, arrives as an update change on the list and the
     * affected cell is refreshed.
     */
    protected void InitItemList()
    {
        m_item_list = FXCollections.observableArrayList(new Callback<ComboItem, Observable[]>()
        {
            @Override
            public Observable[] call( ComboItem observableItem )
            {
                return new Observable[] { observableItem };
            }
        });
        m_combobox.setItems(m_item_list);
    }

    /**
     * The ComboBox fires its action event synchronously whenever the value changes, including
     * changes made from code. The m_no_signal check is what separates user choices from
     * programmatic ones; the popup is hidden before the signal is emitted.
     */
    protected void InitAction()
    {
        m_combobox.setOnAction(new EventHandler<ActionEvent>()
        {
            @Override
            public void handle( ActionEvent e )
            {
                if (!m_no_signal && "ACTION".equals(e.getEventType().getName(  )))
                {
                    m_combobox.hide();
                    m_modified = true;
                    m_signal_combo_activated.Emit();
                }
            }
        });
    }

    /**
     * The same cell type serves the popup rows and the button cell, so the selected entry shows
     * with the same color and height as in the list.
     */
    protected void InitCellFactory()
    {
        m_combobox.setCellFactory(new Callback<ListView<ComboItem>, ListCell<ComboItem>>()
        {
            public ListCell<ComboItem> call( ListView<ComboItem> list_view )
            {
                return GetListCell();
            }
        });
        m_combobox.setButtonCell(GetListCell());
    }

    /**
     * Each cell shows its text through a private Label set as the graphic so that the item's color
     * can be applied with setTextFill. Clearing the label's style classes removes the default
     * "label" class, so stylesheet rules for labels do not apply to it. Empty cells switch back to
     * text-only with no graphic.
     */
    ListCell<ComboItem> GetListCell()
    {
        final ListCell<ComboItem> list_cell = new ListCell<ComboItem>()
        {
            private final Label m_label = new Label();

            {
                m_label.setPrefHeight(COMBO_CELL_HEIGHT);
                setPrefHeight(COMBO_CELL_HEIGHT);
                m_label.getStyleClass().clear();
            }

            @Override
            protected void updateItem( ComboItem item, boolean empty )
            {
                super.updateItem(item, empty);
                if (item != null && !empty)
                {
                    setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
                    m_label.setText(item.toString());
                    m_label.setTextFill(item.get_color());
                    setGraphic(m_label);
                }
                else
                {
                    setContentDisplay(ContentDisplay.TEXT_ONLY);
                    setGraphic(null);
                    m_label.setText(null);
                }
            }
        };
        // The press handler is added only to non-empty cells' behavior; pressing an empty row does
        // not update m_last_item.
        list_cell.setOnMousePressed(e -> { if (!list_cell.isEmpty()) { CheckSignalUnchangedItem(); } });
        return list_cell;
    }

    /**
     * Emits the activation signal even though the value did not change, which the action handler
     * alone never does because no action event fires. It needs the option turned on, no
     * programmatic change under way, and the current selection to be the very same ComboItem
     * object seen at the previous press. m_last_item is updated afterwards in every case, so the
     * first press after a new selection only records it.
     */
    private void CheckSignalUnchangedItem()
    {
        if(m_emit_click_on_selected_item && !m_no_signal && m_last_item != null && m_last_item == GetSelectedItem() )
        {
            m_signal_combo_activated.Emit();
        }
        m_last_item = GetSelectedItem();
    }

    public void SetEmitClickOnSelectedItem( boolean click )
    {
        m_emit_click_on_selected_item = click;
    }

    /**
     * Space opens the popup; typed characters drive the wrap-around type-ahead in
     * ShowItemWithCharacter.
     */
    protected void InitKeyEvents()
    {
        m_combobox.setOnKeyPressed(new EventHandler<KeyEvent>()
        {
            @Override
            public void handle( KeyEvent keyEvent )
            {
                if (keyEvent.getCode() == KeyCode.SPACE)
                {
                    m_combobox.show();
                }
            }
        });
        m_combobox.setOnKeyTyped(new EventHandler<KeyEvent>()
        {
            @Override
            public void handle( KeyEvent keyEvent )
            {
                // Key-typed events for non-character keys carry CHAR_UNDEFINED and are ignored.
                String typed = keyEvent.getCharacter();
                if (typed.equals(KeyEvent.CHAR_UNDEFINED))
                    return;
                typed = typed.toLowerCase();
                ShowItemWithCharacter(typed);
            }
        });
    }

    /**
     * Jumps to the next item whose shown text starts with the typed character, ignoring case,
     * searching after the current item first and then from the top. Example: with "Apfel",
     * "Birne", "Banane" and "Birne" selected, typing "b" selects "Banane"; typing "b" again wraps
     * to "Birne". The selected item itself is never tested, so if it is the only match the
     * selection stays. The selection is changed with m_no_signal down, so each jump emits the
     * activation signal.
     */
    protected void ShowItemWithCharacter(String typed)
    {
        List<ComboItem> item_list = GetCombo().getItems();
        ComboItem item = GetSelectedItem();
        // With nothing selected, indexOf(null) gives -1, so the first loop scans the whole list
        // from index 0 and the second loop does not run.
        int index = item_list.indexOf(item);
        for(int pos = index + 1; pos < item_list.size(); pos++)
        {
            ComboItem next_item = item_list.get(pos);
            if(next_item.toString().toLowerCase().startsWith(typed))
            {
                GetCombo().getSelectionModel().select(next_item);
                return;
            }
        }
        for(int pos = 0; pos < index; pos++)
        {
            ComboItem next_item = item_list.get(pos);
            if(next_item.toString().toLowerCase().startsWith(typed))
            {
                GetCombo().getSelectionModel().select(next_item);
                return;
            }
        }
    }

    public void ConnectActivated( final Object receiver, final String slot )
    {
        m_signal_combo_activated.Connect(receiver, slot);
    }

    public void DisconnectAll()
    {
        m_signal_combo_activated.DisconnectAll();
    }

    /**
     * A null object is ignored. The item gets flag 0 and black text; its shown text comes from
     * m_display_map.
     */
    public void AppendObject( T objectinfo )
    {
        if (objectinfo != null)
        {
            m_no_signal = true;
            ComboItem comboitem = new ComboItem(objectinfo, 0, Color.BLACK);
            GetCombo().getItems().add(comboitem);
            m_combobox.setPromptText(m_bitte_auswählen_text);
            m_modified = false;
            m_no_signal = false;
        }
    }

    /**
     * The map entry is written after the item is added, so it must be present before the text is
     * read through toString.
     */
    public void AppendObject( T objectinfo, String itemtext )
    {
        AppendObject(objectinfo);
        m_display_map.put(objectinfo, itemtext);
    }

    /**
     * Unlike the single AppendObject, null entries are not filtered out here. The prompt becomes
     * the empty-list text when the given list is empty and the select-prompt text otherwise.
     */
    public void AppendObjectList( List<T> objectinfo_list )
    {
        m_no_signal = true;
        Iterator<T> info_it = objectinfo_list.iterator();
        while (info_it.hasNext())
        {
            T info = info_it.next();
            ComboItem comboitem = new ComboItem(info, 0, Color.BLACK);
            GetCombo().getItems().add(comboitem);
        }
        if (objectinfo_list.isEmpty())
        {
                m_combobox.setPromptText(m_leer_text);
        }
        else
        {
                m_combobox.setPromptText(m_bitte_auswählen_text);
        }
        m_modified = false;
        m_no_signal = false;
    }

    public void AppendObject( T objectinfo, long flag )
    {
        AppendObject(objectinfo, flag, Color.BLACK);
    }

    /**
     * Unlike the other append methods, this overload leaves the prompt text unchanged.
     */
    public void AppendObject( T objectinfo, long flag, Color color )
    {
        m_no_signal = true;
        ComboItem comboitem = new ComboItem(objectinfo, flag, color);
        GetCombo().getItems().add(comboitem);
        m_modified = false;
        m_no_signal = false;
    }

    public void AppendFlag( long flag, String itemtext )
    {
        AppendFlag(flag, itemtext, "", Color.BLACK);
    }

    public void AppendFlag( long flag, String itemtext, Color color )
    {
        AppendFlag(flag, itemtext, "", color);
    }

    public void AppendFlag( long flag, String itemtext, String flagtext )
    {
        AppendFlag(flag, itemtext, flagtext, Color.BLACK);
    }

    /**
     * Flag items carry no object, so their shown text is itemtext; flagtext is kept alongside for
     * lookups by SetCurrentFlagText and the flag-text getters.
     */
    public void AppendFlag( long flag, String itemtext, String flagtext, Color color )
    {
        m_no_signal = true;
        ComboItem comboitem = new ComboItem(flag, itemtext, flagtext, color);
        GetCombo().getItems().add(comboitem);
        m_combobox.setPromptText(m_bitte_auswählen_text);
        m_modified = false;
        m_no_signal = false;
    }

    /**
     * Every entry becomes a flag item with flag 0 and empty flag text, so these items cannot be
     * told apart by GetCurrentFlag or SetCurrentFlag, only by their text.
     */
    public void AppendStringList( List<String> stringlist )
    {
        m_no_signal = true;
        Iterator<String> itemtext_it = stringlist.iterator();
        while (itemtext_it.hasNext())
        {
            String itemtext = itemtext_it.next();
            ComboItem comboitem = new ComboItem(0, itemtext, "", Color.BLACK);
            GetCombo().getItems().add(comboitem);
        }
        m_combobox.setPromptText(m_bitte_auswählen_text);
        m_modified = false;
        m_no_signal = false;
    }

    /**
     * Every existing index moves up by one, so callers that stored indexes from
     * GetCurrentAuswahlIndex must look them up again.
     */
    public ComboItem InsertFlag( int flag, String itemtext )
    {
        m_no_signal = true;
        ComboItem comboitem = new ComboItem(flag, itemtext, "", Color.BLACK);
        // An den Anfang der Liste setzen
        GetCombo().getItems().add(0, comboitem);
        m_modified = false;
        m_no_signal = false;
        return comboitem;
    }

    /**
     * Removes only the first item with a matching flag. The loop returns right after the removal,
     * so the precomputed size is never used on the shortened list.
     */
    public void RemoveFlag( long flag )
    {
        m_no_signal = true;
        int modelsize = GetCombo().getItems().size();
        for (int i = 0; i < modelsize; i++)
        {
            ComboItem comboitem = m_combobox.getItems().get(i);
            if (comboitem != null && comboitem.get_flag() == flag)
            {
                GetCombo().getItems().remove(comboitem);
                m_modified = false;
                m_no_signal = false;
                return;
            }
        }
        m_no_signal = false;
    }

    /**
     * Matches with objectinfo.equals on each item's object, so flag items whose object is null
     * never match; only the first match is removed.
     */
    public void RemoveObject( T objectinfo )
    {
        if (objectinfo == null)
            return;
        m_no_signal = true;
        int modelsize = GetCombo().getItems().size();
        for (int i = 0; i < modelsize; i++)
        {
            ComboItem comboitem = m_combobox.getItems().get(i);
            if (comboitem != null && objectinfo.equals(comboitem.get_objektinfo()))
            {
                GetCombo().getItems().remove(comboitem);
                m_modified = false;
                m_no_signal = false;
                return;
            }
        }
        m_no_signal = false;
    }

    public void SetTextFlag( int textflag )
    {
        m_text_flag = textflag;
    }

    /**
     * Returns 0 both when nothing is selected and when the selected item has flag 0, which
     * includes every object item added without a flag.
     */
    public long GetCurrentFlag()
    {
        ComboItem comboitem = GetSelectedItem();
        if (comboitem != null)
        {
            return comboitem.GetFlag();
        }
        return 0;
    }

    /**
     * Gives -1 when nothing is selected, otherwise the position found by indexOf, which compares
     * with ComboItem's inherited equals, that is by identity.
     */
    public int GetCurrentAuswahlIndex()
    {
        ComboItem comboitem = GetSelectedItem();
        if (comboitem != null)
        {
            return GetCombo().getItems().indexOf(comboitem);
        }
        return -1;
    }

    public String GetCurrentFlagText()
    {
        ComboItem comboitem = GetSelectedItem();
        if (comboitem != null)
        {
            return comboitem.GetFlagText();
        }
        return "";
    }

    public String GetCurrentItemText()
    {
        ComboItem comboitem = GetSelectedItem();
        if (comboitem != null)
        {
            return comboitem.toString();
        }
        return "";
    }

    public T GetCurrentInfo()
    {
        ComboItem comboitem = GetSelectedItem();
        if (comboitem != null)
        {
            return comboitem.GetObject();
        }
        return null;
    }
    public T GetCurrentObject()
    {
        return GetCurrentInfo();
    }

    public ComboItem GetSelectedItem()
    {
        return GetCombo().getValue();
    }

    /**
     * Returns null for an index outside the list instead of throwing, so callers can loop over
     * GetSize without separate checks.
     */
    private ComboItem GetItemAt( int index )
    {
        if (index >= 0 && index < GetSize())
        {
            return GetCombo().getItems().get(index);
        }
        return null;
    }

    /**
     * Selects the first item whose object equals the argument. With no match, the selection and
     * m_modified stay as they were.
     */
    public void SetCurrentObject( T objectInfo )
    {
        if (objectInfo != null)
        {
            m_no_signal = true;
            int modelsize = GetSize();
            for (int i = 0; i < modelsize; i++)
            {
                ComboItem comboitem = GetItemAt(i);
                if (comboitem != null && comboitem.GetObject() != null && comboitem.GetObject().equals(objectInfo))
                {
                    GetCombo().getSelectionModel().select(comboitem);
                    m_modified = false;
                    m_no_signal = false;
                    return;
                }
            }
            m_no_signal = false;
        }
    }

    /**
     * Unlike the other Set methods, this one does not reset m_modified.
     */
    public void SetCurrentIndex( int index )
    {
        if (index >= 0 && index < GetSize())
        {
            m_no_signal = true;
            ComboItem object_at_index = GetItemAt(index);
            GetCombo().getSelectionModel().select(object_at_index);
            m_no_signal = false;
        }
    }

    /**
     * Compares with IsItemText, so object items match on their display-map text and flag items on
     * their item text.
     */
    public void SetCurrentItemText( String itemtext )
    {
        m_no_signal = true;
        int modelsize = GetSize();
        for (int i = 0; i < modelsize; i++)
        {
            ComboItem comboitem = GetItemAt(i);
            if (comboitem != null && comboitem.IsItemText(itemtext))
            {
                GetCombo().getSelectionModel().select(comboitem);
                m_modified = false;
                m_no_signal = false;
                return;
            }
        }
        m_no_signal = false;
    }

    public void SetCurrentFlag( long flag )
    {
        m_no_signal = true;
        int modelsize = GetSize();
        for (int i = 0; i < modelsize; i++)
        {
            ComboItem comboitem = GetItemAt(i);
            if (comboitem != null && comboitem.get_flag() == flag)
            {
                GetCombo().getSelectionModel().select(comboitem);
                m_modified = false;
                m_no_signal = false;
                return;
            }
        }
        m_no_signal = false;
    }

    /**
     * Changes only the text of the first item with the flag, not the selection. Through Invalidate
     * and the list extractor the cell is redrawn; an object item's shown text still comes from the
     * display map.
     */
    public void SetTextForFlag( long flag, String item_text )
    {
        m_no_signal = true;
        int modelsize = GetSize();
        for (int i = 0; i < modelsize; i++)
        {
            ComboItem comboitem = GetItemAt(i);
            if (comboitem != null && comboitem.get_flag() == flag)
            {
                comboitem.set_item_text(item_text);
                m_modified = false;
                m_no_signal = false;
                return;
            }
        }
        m_no_signal = false;
    }

    public void SetTextForFlag( int flag, String item_text, String flag_text )
    {
        m_no_signal = true;
        Iterator<ComboItem> item_it = GetCombo().getItems().iterator();
        while (item_it.hasNext())
        {
            ComboItem comboitem = item_it.next();
            if (comboitem != null && comboitem.get_flag() == flag)
            {
                comboitem.set_item_text(item_text);
                comboitem.set_flag_text(flag_text);
                m_modified = false;
                m_no_signal = false;
                return;
            }
        }
        m_no_signal = false;
    }

    /**
     * Object items and the flag items added without flag text all have an empty flag text, so
     * passing "" selects the first such item in the list.
     */
    public void SetCurrentFlagText( String flagtext )
    {
        m_no_signal = true;
        int modelsize = GetSize();
        for (int i = 0; i < modelsize; i++)
        {
            ComboItem comboitem = GetItemAt(i);
            if (comboitem != null && comboitem.get_flag_text().equals(flagtext))
            {
                GetCombo().getSelectionModel().select(comboitem);
                m_modified = false;
                m_no_signal = false;
                return;
            }
        }
        m_no_signal = false;
    }

    /**
     * When the text is missing, the new item is appended with flag 0 and then selected through
     * SetCurrentItemText. AppendFlag lowers m_no_signal on return, but SetCurrentItemText raises
     * it again before selecting, so no signal is emitted.
     */
    public void SetCurrentItemAddText( String itemtext )
    {
        m_no_signal = true;
        int modelsize = GetSize();
        for (int i = 0; i < modelsize; i++)
        {
            ComboItem comboitem = GetItemAt(i);
            if (comboitem != null && comboitem.IsItemText(itemtext))
            {
                GetCombo().getSelectionModel().select(comboitem);
                m_modified = false;
                m_no_signal = false;
                return;
            }
        }
        AppendFlag(0, itemtext);
        SetCurrentItemText(itemtext);
        m_no_signal = false;
    }

    /**
     * Runs without m_no_signal raised, so any action event the removal causes is handled like a
     * user change.
     */
    public void RemoveCurrentItem()
    {
        ComboItem item = GetSelectedItem();
        if(item != null)
        {
            GetCombo().getItems().remove(item);
        }
    }

    /**
     * True only for an object item; a selected flag item gives false.
     */
    public boolean IsCurrentObject()
    {
        ComboItem item = GetSelectedItem();
        return (item != null && item.GetObject() != null);
    }

    /**
     * Calls equals on the argument, so objectinfo must not be null while the list has items;
     * SetCurrentObjectOrAddObject checks for null first.
     */
    public boolean ContainsObject( T objectinfo )
    {
        int modelsize = GetSize();
        for (int i = 0; i < modelsize; i++)
        {
            ComboItem comboitem = GetCombo().getItems().get(i);
            if (comboitem != null && objectinfo.equals(comboitem.GetObject()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Entries in m_display_map are kept, so objects added again later show their earlier text.
     */
    public void Clear()
    {
        m_no_signal = true;
        GetCombo().getItems().clear();
        m_combobox.setPromptText(m_leer_text);
        m_no_signal = false;
    }

    public boolean IsModified()
    {
        return m_modified;
    }

    public void SetModified( boolean modified )
    {
        m_modified = modified;
    }

    public void SetFocus()
    {
        m_combobox.requestFocus();
    }

    public ComboBox<?> GetComponent()
    {
        return m_combobox;
    }

    public int GetSize()
    {
        return GetCombo().getItems().size();
    }

    /**
     * On an empty list nothing is selected and m_modified is left as it was.
     */
    public void SetFirstItem()
    {
        m_no_signal = true;
        int modelsize = GetSize();
        if (modelsize > 0)
        {
            GetCombo().getSelectionModel().selectFirst();
            m_modified = false;
        }
        m_no_signal = false;
    }

    public void SetLastItem()
    {
        m_no_signal = true;
        int modelsize = GetSize();
        if (modelsize > 0)
        {
            GetCombo().getSelectionModel().selectLast();
            m_modified = false;
        }
        m_no_signal = false;
    }

    public void SetEditable( boolean editable )
    {
        m_combobox.setEditable(editable);
    }

    public boolean ContainsFlag( long flag )
    {
        int modelsize = GetSize();
        for (int i = 0; i < modelsize; i++)
        {
            ComboItem comboitem = GetCombo().getItems().get(i);
            if (comboitem != null && comboitem.GetFlag() == flag)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends only when no equal object is present, then selects the first equal item, so calling
     * it twice with the same object adds it once.
     */
    public void SetCurrentObjectOrAddObject( T objekt )
    {
        if (objekt != null)
        {
            if (!ContainsObject(objekt))
            {
                AppendObject(objekt);
            }
            SetCurrentObject(objekt);
        }
    }

    /**
     * Passes the same value for both delay arguments of the signal.
     */
    public void SetActivateDelay( int delay )
    {
        m_signal_combo_activated.SetDelay(delay, delay);
    }

    /**
     * Sorts by shown text using String.compareTo, so the order is case-sensitive and uppercase
     * letters come before lowercase. The sort runs without m_no_signal raised.
     */
    public void Sort()
    {
        Collections.sort(m_item_list, new ComboItemComparator());
    }

    public boolean IsEmpty()
    {
        return (GetSize() == 0);
    }

    public boolean IsSelection()
    {
        return GetSelectedItem() != null;
    }

    /**
     * Chooses the first item when items exist but none is selected; an existing selection is kept.
     */
    public void CheckSelection()
    {
        if (!IsEmpty() && !IsSelection())
        {
            SetFirstItem();
        }
    }

    /**
     * Clearing first removes the old selection, and AppendObjectList does not select anything, so
     * the control has no selection afterwards.
     */
    public void SetObjectList( List<T> object_list )
    {
        Clear();
        AppendObjectList(object_list);
    }

    /**
     * Returns the shown text, so object items give their display-map text; indexes out of range
     * give "".
     */
    public String GetItemTextAtIndex( int index )
    {
        int size = GetSize();
        if (index >= 0 && index < size)
        {
            ComboItem item = GetCombo().getItems().get(index);
            if (item != null)
            {
                return item.toString();
            }
        }
        return "";
    }

    public String GetFlagTextAtIndex( int index )
    {
        int size = GetSize();
        if (index >= 0 && index < size)
        {
            ComboItem item = GetCombo().getItems().get(index);
            if (item != null)
            {
                return item.GetFlagText();
            }
        }
        return "";
    }

    /**
     * For an object item the new item text is stored but not shown, because toString prefers the
     * display map whenever an object is present.
     */
    public void ChangeCurrentItemText( String neuer_item_text )
    {
        m_no_signal = true;
        ComboItem comboitem = GetSelectedItem();
        if (comboitem != null)
        {
            comboitem.set_item_text(neuer_item_text);
        }
        m_no_signal = false;
    }

    public void ChangeCurrentFlagText( String neuer_flag_text )
    {
        m_no_signal = true;
        ComboItem comboitem = GetSelectedItem();
        if (comboitem != null)
        {
            comboitem.set_flag_text(neuer_flag_text);
        }
        m_no_signal = false;
    }
    
    private ComboBox<ComboItem> GetCombo()
    {
        return m_combobox;
    }

    /**
     * An entry is either a flag item, built with flag and texts and no object, or an object item,
     * built with an object, a flag and empty texts. Its setters call Invalidate so that the list
     * extractor learns of the change.
     */
    public class ComboItem implements Comparable<T>, Observable
    {
        private long              m_flag        = 0;
        private String            m_item_text   = "";
        private String            m_flag_text   = "";
        private T     m_objekt      = null;
        private final HashSet<InvalidationListener> m_listener_set = new HashSet<>();
        private Color             m_color       = Color.BLACK;
        
        ComboItem(long flag, String itemtext, String flagtext, Color color)
        {
            m_flag = flag;
            m_item_text = itemtext;
            m_flag_text = flagtext;
            m_objekt = null;
            m_color = color;
        }

        ComboItem(T objectinfo, long flag, Color color)
        {
            m_flag = flag;
            m_item_text = "";
            m_flag_text = "";
            m_objekt = objectinfo;
            m_color = color;
        }
        
        /**
         * This is the text every cell, type-ahead search, text lookup and sort uses.
         */
        @Override
        public String toString()
        {
            if(m_objekt == null) return m_item_text;
            return GetDisplayString(m_objekt);
        }
        
        public T GetObject()
        {
            if(m_objekt != null)
            {
                return m_objekt;
            }
            return null;
        }
        
        public long GetFlag()
        {
            return m_flag;
        }
        
        public String GetFlagText()
        {
            return m_flag_text;
        }
        
        /**
         * Erasure lets the method take Object. A ComboItem argument is compared by shown text,
         * while a non-ComboItem argument is compared against the wrapped object when that object
         * is Comparable; otherwise the result is 0.
         */
        @Override
        public int compareTo( Object item )
        {
            if(m_objekt instanceof Comparable && !(item instanceof AbstractComboControl.ComboItem))
            {
                return ((Comparable<T>)m_objekt).compareTo((T)item);
            }
            if(item != null && item instanceof AbstractComboControl.ComboItem)
            {
                return toString().compareTo(item.toString());
            }
            return 0;
        }
        
        public boolean IsItemText(String itemtext)
        {
            return (itemtext != null && itemtext.equals(toString()));
        }

        /**
         * When the wrapped object is itself Observable, the listener is registered on that object
         * instead of in the local set. In that case Invalidate does not reach it, and only the
         * object's own invalidations notify the list.
         */
        @Override
        public void addListener( InvalidationListener listener )
        {
            if(m_objekt instanceof Observable)
            {
                ((Observable)m_objekt).addListener(listener);
            }
            else
            {
                m_listener_set.add(listener);
            }
        }

        /**
         * Removes from both places, since the set may hold the listener from a time when the
         * object was not Observable.
         */
        @Override
        public void removeListener( InvalidationListener listener )
        {
            if(m_objekt instanceof Observable)
            {
                ((Observable)m_objekt).removeListener(listener);
            }
            m_listener_set.remove(listener);
        }

        /**
         * Passes this item as the source, which the list's extractor maps back to the item's
         * position to report an update.
         */
        void Invalidate()
        {
            Iterator<InvalidationListener> listener_it = m_listener_set.iterator();
            while(listener_it.hasNext())
            {
                InvalidationListener listener = listener_it.next();
                if(listener != null) listener.invalidated(this);
            }
        }

        public long get_flag()
        {
            return m_flag;
        }

        public String get_item_text()
        {
            return m_item_text;
        }

        public String get_flag_text()
        {
            return m_flag_text;
        }

        public T get_objektinfo()
        {
            return m_objekt;
        }

        public void set_flag( long flag )
        {
            m_flag = flag;
            Invalidate();
        }

        public void set_item_text( String item_text )
        {
            m_item_text = item_text;
            Invalidate();
        }

        public void set_flag_text( String flag_text )
        {
            m_flag_text = flag_text;
            Invalidate();
        }

        public void set_object(T objektinfo)
        {
            m_objekt = objektinfo;
            Invalidate();
        }
        
        public Color get_color()
        {
            return m_color;
        }
        
        public void set_color(Color color)
        {
            m_color = color;
            Invalidate();
        }
        
    }

    /**
     * When isNull reports a null among the two items, ICompareHelper's compareNull decides the
     * order; otherwise items are ordered by shown text, the same way as in Sort.
     */
    public class ComboItemComparator implements Comparator<ComboItem>, ICompareHelper
    {
        @Override
        public int compare( ComboItem combo1, ComboItem combo2 )
        {
            if(isNull(combo1, combo2)) 
            {
                return compareNull(combo1, combo2);
            }
            return combo1.toString().compareTo(combo2.toString());
        }
    }

}
