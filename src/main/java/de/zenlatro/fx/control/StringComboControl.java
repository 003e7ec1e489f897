/*
 * Wraps a string ComboBox that starts non-editable and adds keyboard type-ahead, label cells and a
 * value-changed signal that receivers join through ConnectValueChanged. A user selection fires the
 * combo's action handler, which emits the signal. Selections made from code through
 * SetCurrentObject and SetCurrentIndex set m_no_signal around the select call, so they send
 * nothing. m_modified marks a user change.
 */
package de.zenlatro.fx.control;

import de.zenlatro.core.helper.StringHelper;
import de.zenlatro.fx.util.signal.Signal;

import java.util.Collections;
import java.util.List;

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

public class StringComboControl extends ComponentControl
{
	Signal m_signal_value_changed = new Signal();

	ComboBox<String> m_combobox = null;
	ObservableList<String> m_item_list = null;
	int m_text_flag = 5621;
	boolean m_modified = false;
	boolean m_no_signal = false;
	protected boolean m_focus_should_select_all = false;
	/**
	 * When true, pressing the item that is already the current value can also emit the
	 * value-changed signal; see CheckSignalUnchangedItem.
	 */
	protected boolean m_emit_click_on_selected_item = false;

	/**
	 * Value seen at the previous cell press, compared at the next one.
	 */
	private String m_last_item = "";

	public StringComboControl(ComboBox<?> combo)
	{
		super(combo);
		InitComboBox((ComboBox<String>) combo);
	}

	@Override
	public ComboBox<?> GetComponent()
	{
		return (ComboBox<?>) m_component;
	}

	public ComboBox<String> GetCombo()
	{
		return m_combobox;
	}

	public void SetEditable(boolean editable)
	{
		GetComponent().setEditable(editable);
	}

	/**
	 * Starting non-editable matters for type-ahead, because key-typed characters are handled only
	 * while the combo is not editable.
	 */
	private void InitComboBox(ComboBox<String> combo)
	{
		m_combobox = combo;

		m_combobox.setEditable(false);
		m_combobox.setPromptText("Bitte eingeben ...");

		InitKeyEvents();
		InitItemList();
		InitCellFactory();
		InitAction();
	}

	protected void InitItemList()
	{
		m_item_list = FXCollections.observableArrayList();

		m_combobox.setItems(m_item_list);
	}

	protected void InitAction()
	{
		m_combobox.setOnAction(new EventHandler<ActionEvent>()
		{

			@Override
			public void handle(ActionEvent e)
			{
				// The event type name check limits emission to plain action events. The popup is
				// hidden and the change is flagged before the receivers run.
				if (!m_no_signal && "ACTION".equals(e.getEventType().getName()))
				{
					m_combobox.hide();
					m_modified = true;
					m_signal_value_changed.Emit();
				}
			}
		});
	}

	protected void InitCellFactory()
	{
		m_combobox.setCellFactory(new Callback<ListView<String>, ListCell<String>>()
		{
			@Override
			public ListCell<String> call(ListView<String> list_view)
			{
				return GetListCell();
			}
		});
	}

	protected void InitKeyEvents()
	{
		m_combobox.setOnKeyPressed(new EventHandler<KeyEvent>()
		{
			@Override
			public void handle(KeyEvent keyEvent)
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
			public void handle(KeyEvent keyEvent)
			{
				String typed = keyEvent.getCharacter();
				// Key events with an undefined character are skipped. The character is lower-cased
				// so that it matches the lower-cased items in ShowItemWithCharacter.
				if ((m_combobox.isEditable() == false) && (!typed.equals(KeyEvent.CHAR_UNDEFINED)))
				{
					typed = typed.toLowerCase();
					ShowItemWithCharacter(typed);
				}
			}
		});

		m_combobox.setButtonCell(GetListCell());
	}

	/**
	 * Builds a cell that shows each item as a black label in a graphic-only layout at the combo
	 * cell height. Empty cells drop the graphic. Each cell also passes mouse presses on non-empty
	 * rows to CheckSignalUnchangedItem.
	 */
	private ListCell<String> GetListCell()
	{
		ListCell<String> list_cell = new ListCell<String>()
		{
			// ListCell extends Labeled...
			private final Label m_label = new Label();
			{
				m_label.setPrefHeight(AbstractComboControl.COMBO_CELL_HEIGHT);
				setPrefHeight(AbstractComboControl.COMBO_CELL_HEIGHT);
				
				m_label.getStyleClass().clear();
			}

			@Override
			protected void updateItem(String item, boolean empty)
			{
				super.updateItem(item, empty);

				if ((item != null) && (!empty))
				{
					setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
					m_label.setText(item);
					m_label.setTextFill(Color.BLACK);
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

		list_cell.setOnMousePressed(event ->
		{
			if (!list_cell.isEmpty())
			{
				CheckSignalUnchangedItem();
			}
		});

		return list_cell;
	}

	/**
	 * Lets a press count as a change even when the value stays the same. If the option is on and
	 * signals are not suppressed, it emits when the current value equals the one recorded at the
	 * previous press. It then records the current value for the next press.
	 */
	private void CheckSignalUnchangedItem()
	{
		if (m_emit_click_on_selected_item && !m_no_signal && m_last_item != null && m_last_item == GetCurrentItem())
			m_signal_value_changed.Emit();

		m_last_item = GetCurrentItem();
	}

	public void SetEmitClickOnSelectedItem(boolean click)
	{
		m_emit_click_on_selected_item = click;
	}

	/**
	 * Type-ahead search that wraps round. It looks after the current item first, then from the top
	 * up to it, and selects the first item that starts with the character. With alpha, beta, bravo
	 * and beta current, typing b selects bravo, and typing b again wraps back to beta. A current
	 * value that is not in the list gives index -1, so the first loop scans every item.
	 */
	protected void ShowItemWithCharacter(String typed)
	{
		List<String> item_list = GetCombo().getItems();
		String item = GetCurrentItem();

		int index = item_list.indexOf(item);
		for (int pos = index + 1; pos < item_list.size(); pos++)
		{
			String next_item = item_list.get(pos);
			if (next_item.toLowerCase().startsWith(typed))
			{
				GetCombo().getSelectionModel().select(next_item);
				return;
			}
		}

		for (int pos = 0; pos < index; pos++)
		{
			String next_item = item_list.get(pos);
			if (next_item.toLowerCase().startsWith(typed))
			{
				GetCombo().getSelectionModel().select(next_item);
				return;
			}
		}
	}

	/**
	 * Returns -1 when there is no value or when the value is not among the items.
	 */
	public int GetCurrentIndex()
	{
		String comboitem = GetCurrentItem();
		if (comboitem != null)
		{
			return GetCombo().getItems().indexOf(comboitem);
		}

		return -1;
	}

	public String GetCurrentItem()
	{
		return StringHelper.GetText(GetCombo().getValue());
	}

	/**
	 * Out-of-range indexes give an empty string rather than an exception.
	 */
	public String GetItemAt(int index)
	{
		if (index >= 0 && index < GetSize())
			return StringHelper.GetText(GetCombo().getItems().get(index));

		return "";
	}

	/**
	 * Null or empty items are ignored. The selection runs with the signal suppressed and clears
	 * m_modified, because the value now comes from code.
	 */
	public void SetCurrentObject(String item)
	{
		if (item == null || item.isEmpty())
			return;

		m_no_signal = true;
		GetCombo().getSelectionModel().select(item);
		m_modified = false;
		m_no_signal = false;
	}

	/**
	 * Ignores out-of-range indexes. It selects by the item string with the signal suppressed and
	 * leaves m_modified as it is.
	 */
	public void SetCurrentIndex(int index)
	{
		if (index < 0 || index >= GetSize())
			return;

		m_no_signal = true;
		String object_at_index = GetItemAt(index);
		GetCombo().getSelectionModel().select(object_at_index);
		m_no_signal = false;
	}

	public int GetSize()
	{
		return GetCombo().getItems().size();
	}

	public void Clear()
	{
		GetCombo().getItems().clear();
	}

	public void AppendItem(String item)
	{
		GetCombo().getItems().add(item);
	}

	public void SetList(List<String> string_list)
	{
		Clear();
		AppendList(string_list);
	}
	
	public void AppendList(List<String> string_list)
	{
		GetCombo().getItems().addAll(string_list);
	}

	public void ConnectValueChanged(Object receiver, String slot)
	{
		m_signal_value_changed.Connect(receiver, slot);
	}

	/**
	 * Sorts the list installed by InitItemList, the one the combo shows, in natural string order,
	 * so case-sensitively.
	 */
	public void Sort()
	{
		Collections.sort(m_item_list);
	}

	public void SetInfoText(String info_text)
	{
		m_combobox.setPromptText(info_text);
	}
}
