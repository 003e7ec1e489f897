/*
 * Wraps a JavaFX ChoiceBox so that it holds ChoiceItem entries. Each entry carries either a domain
 * object, whose text comes from the subclass's GetDisplayString, or a numeric flag with display
 * text and flag text. Most programmatic changes (append, remove, select by object, flag or text)
 * set m_no_signal around their work and reset m_modified, so the box's action handler stays
 * silent. A user pick marks the control modified and emits the activated signal to receivers
 * registered through ConnectActivated. The item list is built with an extractor, so an item's
 * invalidation shows up as an update of that list element.
 */
package de.zenlatro.fx.control;

import de.zenlatro.core.helper.ICompareHelper;
import de.zenlatro.fx.util.signal.Signal;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ChoiceBox;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.util.Callback;

public abstract class AbstractChoiceControl<T> extends ComponentControl {
	
	/**
	 * Emitted from the action handler only when m_no_signal is false; receivers attach via
	 * ConnectActivated, and SetActivateDelay passes its delay to the signal.
	 */
	Signal m_signal_combo_activated = new Signal();
	public static final int COMBO_CELL_HEIGHT = 23;
	ChoiceBox<ChoiceItem> m_choicebox = null;
	ObservableList<ChoiceItem> m_item_list = null;
	int m_text_flag = 5621;
	/**
	 * Set to true only by the action handler; most programmatic changes set it back to false, and
	 * IsModified reports it.
	 */
	boolean m_modified = false;
	/**
	 * A plain boolean, not a counter: a nested call that clears it on return (as AppendFlag does
	 * inside SetCurrentItemAddText) leaves the outer call unguarded until it sets it again.
	 */
	boolean m_no_signal = false;
	
	/**
	 * Supplies the text for object items through ChoiceItem.toString, which the type-ahead search,
	 * sorting and text matching all rely on.
	 */
	public abstract String GetDisplayString(T	object);
	
	public AbstractChoiceControl(ChoiceBox <?> combo)
	{
		super(combo);
		// The unchecked cast holds because InitItemList replaces the box's items with a list of
		// ChoiceItem.
		InitComboBox((ChoiceBox<ChoiceItem>) combo);
	}
	
	private void InitComboBox(ChoiceBox<ChoiceItem> choicebox)
	{
		m_choicebox = choicebox;
		InitKeyEvents();
		InitItemList();
		InitAction();
	}
	
	protected void InitItemList()
	{
		// The extractor returns the item itself, so an invalidation from a ChoiceItem makes the
		// list report an update for that element.
		m_item_list = FXCollections.observableArrayList(new Callback<ChoiceItem, Observable[]>() {
	         @Override
	         public Observable[] call(ChoiceItem observableItem) {
	           return new Observable[] {observableItem};
	         }});
		m_choicebox.setItems(m_item_list);
	}
	
	protected void InitAction()
	{
		// --- ACTION Listener ---
		

			m_choicebox.setOnAction(new EventHandler<ActionEvent>() {
			    @Override public void handle(ActionEvent e) {
					// Events that arrive while a programmatic change has m_no_signal set are
					// ignored. The popup is hidden before the control is marked modified and
					// receivers are notified.
					if (!m_no_signal && e.getEventType().getName().equals("ACTION"))
					{
						m_choicebox.hide();
						m_modified = true;	
						m_signal_combo_activated.Emit();
					}
			    }
			});		

	}
	
	protected void InitKeyEvents()
	{
		m_choicebox.setOnKeyPressed(new EventHandler<KeyEvent>() {
		    @Override public void handle(KeyEvent keyEvent) {
				if (keyEvent.getCode() == KeyCode.SPACE)
				{
					m_choicebox.show();
				}
			}
		});
		
		m_choicebox.setOnKeyTyped(new EventHandler<KeyEvent>() {
		    @Override public void handle(KeyEvent keyEvent) {
		    	String typed = keyEvent.getCharacter();
				// Key-typed events that carry no character report CHAR_UNDEFINED and are skipped.
				if (!typed.equals(KeyEvent.CHAR_UNDEFINED))
				{
					typed = typed.toLowerCase();
					ShowItemWithCharacter(typed);
				}
			}
		});
	}
	
	/**
	 * With items Apple, Banana, Berry, Cherry and Banana selected (index 1), typing "b" scans from
	 * index 2 and selects Berry. Typing "b" again scans Cherry and then wraps over indexes 0 to 1,
	 * selecting Banana. With no selection, indexOf returns -1, so the first loop starts at 0 and
	 * the second loop does not run.
	 */
	protected void ShowItemWithCharacter(String typed)
	{
		// Search after the current selection first, then wrap around to the start
		List<ChoiceItem> item_list = GetCombo().getItems();
		ChoiceItem item = GetSelectedItem();
		int index = item_list.indexOf(item);
		for (int pos = index+1; pos < item_list.size(); pos++)
		{
			ChoiceItem next_item = item_list.get(pos);
			if (next_item.toString().toLowerCase().startsWith(typed))
			{
				GetCombo().getSelectionModel().select(next_item);	
				return;
			}
		}
		for (int pos = 0; pos < index; pos++)
		{
			ChoiceItem next_item = item_list.get(pos);
			if (next_item.toString().toLowerCase().startsWith(typed))
			{
				GetCombo().getSelectionModel().select(next_item);	
				return;
			}
		}
	}

	public void ConnectActivated(Object receiver, String slot) {
		m_signal_combo_activated.Connect(receiver, slot);
	}
	
	public void DisconnectAll() {
		m_signal_combo_activated.DisconnectAll();
	}
	
	/**
	 * A flag item has a null object and shows m_display_text; an object item shows
	 * GetDisplayString of its object. Implementing Observable lets the extractor list watch it.
	 */
	public class ChoiceItem implements Comparable<T>, Observable
	{
		private long m_flag = 0;
		private String m_display_text = "";
		private String m_flag_text = "";
		private T m_objekt = null;
		
		ChoiceItem(long flag, String display_text, String flagtext)
		{
			m_flag = flag;
			m_display_text = display_text;
			m_flag_text = flagtext;
			m_objekt = null;
		}
		
		ChoiceItem(T object, long flag)
		{
			m_flag = flag;
			m_display_text = "";
			m_flag_text = "";
			m_objekt = object;
		}
		
		public String toString()
		{
			if (m_objekt == null)
			{
				return(m_display_text);
			}
			else
			{
				return(GetDisplayString(m_objekt));
			}
		}
		
		public T GetObject()
		{
			if (m_objekt != null)
			{
				return(m_objekt);
			}
			return(null);
		}
		
		public long GetFlag()
		{
			return(m_flag);
		}
		
		public String GetFlagText()
		{
			return(m_flag_text);
		}

		/**
		 * Erasure makes this the Comparable method. If the object is Comparable and the argument
		 * is not a ChoiceItem, it delegates to the object. A ChoiceItem argument is compared by
		 * display text. Anything else, including null when the object is not Comparable, yields 0.
		 */
		public int compareTo(Object item)
		{
			if ((m_objekt instanceof Comparable) && !(item instanceof AbstractChoiceControl.ChoiceItem))
			{
				return(((Comparable)m_objekt).compareTo(item));
			}
			if ((item != null) && (item instanceof AbstractChoiceControl.ChoiceItem))
			{
				ChoiceItem comboitem = (ChoiceItem) item;
				return(toString().compareTo(comboitem.toString()));
			}
			return(0);
		}
		
		public boolean IsItemText(String display_text)
		{
			return((display_text != null) && (display_text.equals(toString())));
		}

		private final HashSet<InvalidationListener> m_listener_set = new HashSet<InvalidationListener>();

		/**
		 * For an Observable object, the listener goes to the object rather than the local set, so
		 * it hears the object's changes but not this item's setters, because Invalidate only walks
		 * the local set.
		 */
		@Override
		public void addListener(InvalidationListener listener) {
			if (m_objekt instanceof Observable)
			{
				((Observable)m_objekt).addListener(listener);
			}
			else
			{
				m_listener_set.add(listener);
			}
		}

		@Override
		public void removeListener(InvalidationListener listener) {
			if (m_objekt instanceof Observable)
			{
				((Observable)m_objekt).removeListener(listener);
			}
			// Removal from the set happens in both branches; removing an absent listener from a
			// HashSet does nothing.
			m_listener_set.remove(listener);
		}

		void Invalidate()
		{
			Iterator<InvalidationListener> listener_it = m_listener_set.iterator();
			while (listener_it.hasNext())
			{
				InvalidationListener listener = listener_it.next();
				if (listener != null)
				{
					listener.invalidated(this);
				}
			}
		}
		/**
		 * @return the m_flag
		 */
		public long get_flag() {
			return m_flag;
		}

		/**
		 * @return the m_display_text
		 */
		public String get_item_text() {
			return m_display_text;
		}

		/**
		 * @return the m_flag_text
		 */
		public String get_flag_text() {
			return m_flag_text;
		}

		/**
		 * @return the m_objekt
		 */
		public T get_objektinfo() {
			return m_objekt;
		}

		/**
		 * @param flag the m_flag to set
		 */
		public void set_flag(long flag) {
			// Each setter assigns and then invalidates, so list watchers see the changed field.
			m_flag = flag;Invalidate();
		}

		/**
		 * @param item_text the m_display_text to set
		 */
		public void set_item_text(String item_text) {
			m_display_text = item_text;Invalidate();
		}

		/**
		 * @param flag_text the m_flag_text to set
		 */
		public void set_flag_text(String flag_text) {
			m_flag_text = flag_text;Invalidate();
		}

		/**
		 * @param objektinfo the m_objekt to set
		 */
		public void set_object(T objektinfo) {
			m_objekt = objektinfo;Invalidate();
		}
	}
	
	/**
	 * A null object is ignored. If nothing was selected, CheckSelection selects the first entry.
	 */
	public void AppendObject(T object)
	{
		if (object != null)
		{
			m_no_signal = true;
			ChoiceItem comboitem = new ChoiceItem(object, 0);
			GetCombo().getItems().add(comboitem);
			CheckSelection();
			m_modified = false;
			m_no_signal = false;
		}
	}
	
	/**
	 * Unlike the single-object version, this adds null elements as items too.
	 */
	public void AppendObjectList(List<T> object_list)
	{
		m_no_signal = true;
		Iterator<T> info_it = object_list.iterator();
		while (info_it.hasNext())
		{
			T info = info_it.next();
			ChoiceItem comboitem = new ChoiceItem(info, 0);
			GetCombo().getItems().add(comboitem);
			CheckSelection();
		}
		m_modified = false;
		m_no_signal = false;
	}
	
	/**
	 * There is no null check here, so a null object becomes an item whose text is its display
	 * text, "".
	 */
	public void AppendObject(T object, long flag)
	{
		m_no_signal = true;
		ChoiceItem comboitem = new ChoiceItem(object, flag);
		GetCombo().getItems().add(comboitem);
		CheckSelection();
		m_modified = false;
		m_no_signal = false;
	}
	
	public void AppendFlag(long flag, String display_text)
	{
		AppendFlag(flag, display_text, "");
	}
	
	public void AppendFlag(long flag, String display_text, String flagtext)
	{
		m_no_signal = true;
		ChoiceItem comboitem = new ChoiceItem(flag, display_text, flagtext);
		GetCombo().getItems().add(comboitem);
		CheckSelection();
		m_modified = false;
		m_no_signal = false;
	}

	public void AppendStringList(List<String> stringlist)
	{
		m_no_signal = true;
		Iterator<String> itemtext_it = stringlist.iterator();
		while (itemtext_it.hasNext())
		{
			String display_text = itemtext_it.next();
			ChoiceItem comboitem = new ChoiceItem(0, display_text, "");
			GetCombo().getItems().add(comboitem);
		}
		CheckSelection();
		m_modified = false;
		m_no_signal = false;
	}
	
	/**
	 * Inserts at index 0; when nothing was selected, CheckSelection selects this new first item.
	 */
	public ChoiceItem InsertFlag(int flag, String display_text)
	{
		m_no_signal = true;
		ChoiceItem comboitem = new ChoiceItem(flag, display_text, "");
		GetCombo().getItems().add(0,comboitem);
		CheckSelection();
		m_modified = false;
		m_no_signal = false;
		return(comboitem);
	}
	
	/**
	 * Only the first item with a matching flag is removed. The method returns right after the
	 * removal, so the shifted indexes are never read. CheckSelection then falls back to index 0 if
	 * no item is selected.
	 */
	public void RemoveFlag(long flag)
	{
		m_no_signal = true;
		int modelsize = GetCombo().getItems().size();
		for (int i = 0; i < modelsize; i++)
		{
			ChoiceItem comboitem = GetCombo().getItems().get(i);
			if ((comboitem != null) && (comboitem.get_flag() == flag))
			{
				GetCombo().getItems().remove(comboitem);
				m_modified = false;
				CheckSelection();
				m_no_signal = false;
				return;
			}
		}
		m_no_signal = false;
	}
	
	public void RemoveObject(T object)
	{
		if (object == null) return;
		m_no_signal = true;
		int modelsize = GetCombo().getItems().size();
		for (int i = 0; i < modelsize; i++)
		{
			ChoiceItem comboitem = GetCombo().getItems().get(i);
			if ((comboitem != null) && (object.equals(comboitem.get_objektinfo())))
			{
				GetCombo().getItems().remove(comboitem);
				m_modified = false;
				CheckSelection();
				m_no_signal = false;
				return;
			}
		}
		m_no_signal = false;
	}
	
	/**
	 * Ensures a selection after list changes: if nothing is selected, item 0 is chosen, and on an
	 * empty list nothing happens.
	 */
	private void CheckSelection()
	{
		if (GetSelectedItem() == null)
		{
			ChoiceItem comboitem = GetItemAt(0);
			if (comboitem != null)
			{
				GetCombo().getSelectionModel().select(comboitem);	
			}
		}
	}

	public void SetTextFlag(int textflag)
	{
		m_text_flag = textflag;
	}
	
	/**
	 * Returns 0 when nothing is selected, the same value as an item appended with flag 0.
	 */
	public long GetCurrentFlag()
	{
		ChoiceItem comboitem = GetSelectedItem();
		if (comboitem != null)
		{
			return(comboitem.GetFlag());
		}
		return(0);
	}
	
	public int GetCurrentAuswahlIndex()
	{
		ChoiceItem comboitem = GetSelectedItem();
		if (comboitem != null)
		{
			return(GetCombo().getItems().indexOf(comboitem));
		}
		return(-1);
	}
	
	public String GetCurrentFlagText()
	{
		ChoiceItem comboitem = GetSelectedItem();
		return((comboitem != null) ? comboitem.GetFlagText() : "");
	}
	
	public String GetCurrentItemText()
	{
		ChoiceItem comboitem = GetSelectedItem();
		return((comboitem != null) ? comboitem.toString() : "");
	}
	
	public T GetCurrentItem()
	{
		ChoiceItem comboitem = GetSelectedItem();
		return((comboitem != null) ? comboitem.GetObject() : null);
	}

	public T GetCurrentObject()
	{
		return(GetCurrentItem());
	}
	
	public ChoiceItem GetSelectedItem() {
		return GetCombo().getValue();
	}

	private ChoiceItem GetItemAt(int index) {
		if ((index >= 0) && (index < GetSize())) {
			return GetCombo().getItems().get(index);
		}
		return (null);
	}
	
	/**
	 * A null or absent object leaves the selection and m_modified unchanged.
	 */
	public void SetCurrentObject(T object)
	{
		if (object != null)
		{
			m_no_signal = true;
			int modelsize = GetSize();
			for (int i = 0; i < modelsize; i++)
			{
				ChoiceItem comboitem = GetItemAt(i);
				if ((comboitem != null) && (comboitem.GetObject() != null) && comboitem.GetObject().equals(object))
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
	 * Out-of-range indexes are ignored; unlike the other setters, this one leaves m_modified as it
	 * is.
	 */
	public void SetCurrentIndex(int index)
	{
		if ((index >= 0) && (index < GetSize()))
		{
			m_no_signal = true;
			ChoiceItem object_at_index = GetItemAt(index); 
			GetCombo().getSelectionModel().select(object_at_index);
			m_no_signal = false;
		}
	}
	
	public void SetCurrentItemText(String display_text)
	{
		m_no_signal = true;
		int modelsize = GetSize();
		for (int i = 0; i < modelsize; i++)
		{
			ChoiceItem comboitem = GetItemAt(i);
			if ((comboitem != null) && (comboitem.IsItemText(display_text)))
			{
				GetCombo().getSelectionModel().select(comboitem);
				m_modified = false;
				m_no_signal = false;
				return;
			}
		}
		m_no_signal = false;
	}
	
	public void SetCurrentFlag(long flag)
	{
		m_no_signal = true;
		int modelsize = GetSize();
		for (int i = 0; i < modelsize; i++)
		{
			ChoiceItem comboitem = GetItemAt(i);
			if ((comboitem != null) && (comboitem.get_flag() == flag))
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
	 * Only the first matching item is changed, and its setter invalidates it so the list reports
	 * an update.
	 */
	public void SetTextForFlag(long flag, String item_text)
	{
		m_no_signal = true;
		int modelsize = GetSize();
		for (int i = 0; i < modelsize; i++)
		{
			ChoiceItem comboitem = GetItemAt(i);
			if ((comboitem != null) && (comboitem.get_flag() == flag))
			{
				comboitem.set_item_text(item_text);
				m_modified = false;
				m_no_signal = false;
				return;
			}
		}
		m_no_signal = false;
	}
	
	/**
	 * The int flag is widened to long for the comparison with get_flag.
	 */
	public void SetTextForFlag(int flag, String item_text, String flag_text)
	{
		m_no_signal = true;
		Iterator<ChoiceItem> item_it =  GetCombo().getItems().iterator();
		while(item_it.hasNext())
		{
			ChoiceItem comboitem = item_it.next();
			if ((comboitem != null) && (comboitem.get_flag() == flag))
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
	
	public void SetCurrentFlagText(String flagtext)
	{
		m_no_signal = true;
		int modelsize = GetSize();
		for (int i = 0; i < modelsize; i++)
		{
			ChoiceItem comboitem = GetItemAt(i);
			// A null flagtext matches nothing, because equals(null) is false.
			if ((comboitem != null) && (comboitem.get_flag_text().equals(flagtext)))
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
	 * If no item has this text, a flag-0 item is appended and then selected by text. AppendFlag
	 * clears m_no_signal, so SetCurrentItemText must set it again.
	 */
	public void SetCurrentItemAddText(String display_text)
	{
		m_no_signal = true;
		int modelsize = GetSize();
		for (int i = 0; i < modelsize; i++)
		{
			ChoiceItem comboitem = GetItemAt(i);
			if ((comboitem != null) && (comboitem.IsItemText(display_text)))
			{
				GetCombo().getSelectionModel().select(comboitem);
				m_modified = false;
				m_no_signal = false;
				return;
			}
		}
		AppendFlag(0, display_text);
		SetCurrentItemText(display_text);
		m_no_signal = false;
	}
	
	/**
	 * Not wrapped in m_no_signal and not followed by CheckSelection, unlike RemoveFlag and
	 * RemoveObject.
	 */
	public void RemoveCurrentItem()
	{
		ChoiceItem item = GetSelectedItem();
		GetCombo().getItems().remove(item);
	}
	
	public boolean IsCurrentObject()
	{
		ChoiceItem item = GetSelectedItem();
		return((item != null) && (item.GetObject() != null));
	}
	
	public boolean ContainsObject(T object)
	{
		// The object must be non-null, because equals is called on it; SetCurrentObjectOrAddObject
		// checks this before calling.
		int modelsize = GetSize();
		for (int i = 0; i < modelsize; i++)
		{
			ChoiceItem comboitem = GetCombo().getItems().get(i);
			if ((comboitem != null) && (object.equals(comboitem.GetObject())))
			{
				return(true);
			}
		}
		return(false);
	}
	
	/**
	 * Items are removed, but m_modified is not reset.
	 */
	public void Clear()
	{
		m_no_signal = true;
		GetCombo().getItems().clear();
		m_no_signal = false;
	}

	public boolean IsModified()
	{
		return(m_modified);
	}
	
	public void SetModified(boolean modified)
	{
		m_modified = modified;
	}
	
	public void SetFocus()
	{
		m_choicebox.requestFocus();
	}
	
	public ChoiceBox<ChoiceItem> GetComponent()
	{
		return(m_choicebox);
	}
	
	public int GetSize()
	{
		return(GetCombo().getItems().size());
	}
	
	public void SetFirstItem()
	{
		m_no_signal = true;
		int modelsize = GetSize();
		if (modelsize > 0)
		{
			GetCombo().getSelectionModel().select(0);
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
			GetCombo().getSelectionModel().select(modelsize-1);
			m_modified = false;
		}
		m_no_signal = false;
	}
	
	public boolean ContainsFlag(long flag)
	{
		int modelsize = GetSize();
		for (int i = 0; i < modelsize; i++)
		{
			ChoiceItem comboitem = GetCombo().getItems().get(i);
			if ((comboitem != null) && (comboitem.GetFlag() == flag))
			{
				return(true);
			}
		}
		return(false);
	}
	
	public void SetCurrentObjectOrAddObject(T objekt)
	{ 
		// If X is not present, X is appended (which selects item 0 if nothing was selected) and is
		// then selected by equals.
		if (objekt != null)
		{
			if (!ContainsObject(objekt))
			{
				AppendObject(objekt);
			}
			SetCurrentObject(objekt);
		}
	}
	
	public void SetActivateDelay(int delay)
	{
		m_signal_combo_activated.SetDelay(delay, delay);
	}
	/**
	 * Null items are handled by ICompareHelper's isNull and compareNull. Other items compare by
	 * display text.
	 */
	public class ComboItemComparator implements Comparator<ChoiceItem>, ICompareHelper
	{
		public int compare(ChoiceItem combo1, ChoiceItem combo2)
		{
			if (isNull(combo1, combo2))
			{	
				return(compareNull(combo1, combo2));
			}
			return(combo1.toString().compareTo(combo2.toString()));
		}
	}
	public void Sort()
	{
		// Sorts the same list the box shows, using case-sensitive String.compareTo, so "Cherry"
		// comes before "banana" ('C' is 67, 'b' is 98).
		Collections.sort(m_item_list, new ComboItemComparator());
	}

	public boolean IsEmpty()
	{
		return(GetSize()==0);
	}
	
	public void SetObjectList(List<T> object_list)
	{
		// Clearing first replaces the content; AppendObjectList then selects the first new item,
		// since nothing remains selected.
		Clear();
		AppendObjectList(object_list);
	}
	
	public String GetItemTextAtIndex(int index)
	{
		int size = GetSize();
		if ((index >= 0) && (index < size))
		{
			ChoiceItem item = GetCombo().getItems().get(index);
			if (item != null)
			{
				return item.toString();
			}
		}
		return "";
	}
	
	public String GetFlagTextAtIndex(int index)
	{
		int size = GetSize();
		if ((index >= 0) && (index < size))
		{
			ChoiceItem item = GetCombo().getItems().get(index);
			if (item != null)
			{
				return item.GetFlagText();
			}
		}
		return "";
	}
	
	public void ChangeCurrentItemText(String neuer_item_text)
	{
		m_no_signal = true;
		ChoiceItem comboitem = GetSelectedItem();
		if (comboitem != null)
		{
			// For an object item, toString still uses GetDisplayString, so the changed display
			// text does not change what is shown or matched.
			comboitem.set_item_text(neuer_item_text);
		}
		m_no_signal = false;
	}
	
	public void ChangeCurrentFlagText(String neuer_flag_text)
	{
		m_no_signal = true;
		ChoiceItem comboitem = GetSelectedItem();
		if (comboitem != null)
		{
			comboitem.set_flag_text(neuer_flag_text);
		}
		m_no_signal = false;
	}
	
	private ChoiceBox<ChoiceItem> GetCombo() {
		return m_choicebox;
	}

}
