/*
 * Gives a JavaFX TextField the same signal interface as the text area control. Typing marks the
 * field modified and fires a delayed edited signal, while Enter or focus loss fires edit-finished
 * with the text once per round of typing. The changed signal and the reset of the modified mark
 * come only from SetText, so programmatic updates stay apart from user input. Receivers attach by
 * slot name through the Connect methods, and DisconnectAll drops every connection.
 */
package de.zenlatro.fx.control;

import de.zenlatro.core.helper.StringHelper;
import de.zenlatro.fx.util.signal.Signal;
import de.zenlatro.fx.util.signal.Signal1;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

public class TextEditControl extends ComponentControl {
	Signal m_signal_edited = new Signal();
	Signal1<String> m_signal_edit_finished = new Signal1<>();
	Signal m_signal_changed = new Signal();
	Signal m_focus_in = new Signal();
	Signal m_focus_out = new Signal();
	Signal m_signal_enter = new Signal();
	TextField m_text_edit = null;
	/**
	 * Raised by each counted keystroke and reset only by SetText or SetModified, so it tells a
	 * caller whether the user edited since the last programmatic set.
	 */
	boolean m_modified = false;
	/**
	 * Guards edit-finished alone. It is cleared whenever that signal fires, so Enter and a later
	 * focus loss do not both report the same text.
	 */
	volatile boolean m_value_changed = false;
	boolean m_focus_should_select_all = false;
	
	public TextEditControl(TextField textfield)
	{
		super(textfield);
		InitTextField(textfield);
		// Applied after InitTextField; the overloaded constructor then overwrites these values
		// with its own.
		m_signal_edited.SetDelay(100, 500);
	}
	
	public TextEditControl SetDelay(int first_delay, int repeat_delay)
	{
		m_signal_edited.SetDelay(first_delay, repeat_delay);
		return this;
	}
	
	
	public TextEditControl(TextField textfield, int first_delay, int repeat_delay)
	{
		this(textfield);
		m_signal_edited.SetDelay(first_delay, repeat_delay);
	}
	
	private void InitTextField(TextField textfield)
	{
		m_text_edit = textfield;
		m_text_edit.addEventHandler(KeyEvent.KEY_TYPED, new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				// Enter's own character is filtered out here, so pressing Enter in an untouched
				// field does not arm edit-finished.
				if (IsEingabeTaste(event))
				{
					m_modified = true;
					m_signal_edited.Emit();
					m_value_changed = true;
				}
			}
		});
		m_text_edit.addEventHandler(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				if (IsEnter(event))
				{
					// Enter always fires the enter signal; edit-finished follows only when typing
					// happened since it last fired.
					m_signal_enter.Emit();
					if (m_value_changed)
					{
						m_signal_edit_finished.Emit(m_text_edit.getText());
						m_value_changed = false;
					}
				}
			}
		});
		m_text_edit.focusedProperty().addListener(new ChangeListener<Boolean>()
		{
		    @Override
		    public void changed(ObservableValue<? extends Boolean> observable, Boolean oldPropertyValue, Boolean newPropertyValue)
		    {
		        if (newPropertyValue)
		        {
		        	m_focus_in.Emit();
		        	if (m_focus_should_select_all)
		        	{
		        		// The selection is made afterwards from a TimerControl callback that calls
		        		// FocusAll.
		        		new TimerControl(100, 1).ConnectTimer(() -> FocusAll()).Start();
		        	}
		        }
		        else
		        {
		            m_focus_out.Emit();
					// Example: the user types "7" and moves focus elsewhere; focus_out fires
					// first, then edit-finished("7"), and the flag is cleared.
					if (m_value_changed)
					{
						m_signal_edit_finished.Emit(m_text_edit.getText());
						m_value_changed = false;
					}
		        }
		    }
		});
	}
	
	protected void FocusAll()
	{
		GetComponent().selectAll();
	}
	
	protected static boolean IsEingabeTaste(KeyEvent keyEvent)
	{
	    // Returns false for a character equal to KeyCode.UNDEFINED's character and for a carriage
	    // return or line feed, so those keys never count as edits.
	    return !KeyCode.UNDEFINED.getChar().equals(keyEvent.getCharacter()) && !"\r\n".contains(keyEvent.getCharacter());
	}
	
	protected static boolean IsEnter(KeyEvent keyEvent)
	{
	    return KeyCode.ENTER == keyEvent.getCode();    
	}
	
	public TextEditControl ConnectTextEdited(Object receiver, String slot)
	{
		m_signal_edited.Connect(receiver, slot);
		return this;
	}
	
	public TextEditControl ConnectTextEdited(Object receiver, String slot, int first_delay, int repeat_delay)
	{
		m_signal_edited.Connect(receiver, slot);
		m_signal_edited.SetDelay(first_delay, repeat_delay);
		return this;
	}
	
	public void ConnectTextEditFinished(Object receiver, String slot)
	{
		m_signal_edit_finished.Connect(receiver, slot);
	}
	
	public void ConnectTextEditFinished(Object receiver, String slot, Class<String> klasse)
	{
		m_signal_edit_finished.Connect(receiver, slot, klasse);
	}
	
	
	public void ConnectTextChanged(Object receiver, String slot)
	{
		m_signal_changed.Connect(receiver, slot);
	}
	
	public void ConnectFocusIn(Object receiver, String slot)
	{
		m_focus_in.Connect(receiver, slot);
	}
	
	public void ConnectFocusOut(Object receiver, String slot)
	{
		m_focus_out.Connect(receiver, slot);
	}
	
	public void ConnectEnter(Object receiver, String slot)
	{
		m_signal_enter.Connect(receiver, slot);
	}
	
	public String GetText()
	{
		return m_text_edit.getText();
	}
	
	public boolean IsIntText()
	{
		String trim_text = GetTrimText();
		// Whitespace-only or empty text fails at once; any other text counts as an int only if
		// StringHelper.Int throws nothing.
		if (trim_text.isEmpty())
			return false;
		
		try
		{
			StringHelper.Int(trim_text);
			return true;
		}
		catch (Exception ex)
		{
			return false;
		}
	}

	
	public int GetIntText()
	{
		// Parses the raw, untrimmed text with StringHelper.IntExt, not with the StringHelper.Int
		// call that IsIntText checks against.
		return StringHelper.IntExt(GetText());
	}
	
	public String GetTrimText()
	{
		return m_text_edit.getText().trim();
	}
	
	public void SetText(String text) 
	{
		m_text_edit.setText(text);
		// Receivers of changed run while m_modified still has its old value; m_value_changed is
		// left as is, so a pending edit-finished is not cancelled.
		m_signal_changed.Emit();
		m_modified = false;
	}
	
	public void SetModified(boolean modified)
	{
		m_modified = modified;
	}
	
	public boolean IsModified()
	{
		return m_modified;
	}

	public void SetFocus() {
		m_text_edit.requestFocus();

	}
	
	public void SelectAll()
	{
		m_text_edit.selectAll();
	}

	public void SetSelection(int start, int end) {
		m_text_edit.selectRange(start, end);
	}

	public TextField GetComponent() {
		return m_text_edit;
	}
	
	public void SetColor(String color)
	{
		// Whatever string is passed becomes the field's entire inline CSS style.
		m_text_edit.setStyle(color);
	}
	
	public void InsertCursorText(String text)
	{
		// With no selection the text is inserted at the caret; otherwise it replaces the
		// selection.
		m_text_edit.replaceSelection(text);
	}
	
	public void FocusShouldSelectAll(boolean all)
	{
		m_focus_should_select_all = all;
	}

	public boolean HasFocus() {
		return m_text_edit.isFocused();
	}

	public void DisconnectAll() {
		m_focus_in.DisconnectAll();
		m_focus_out.DisconnectAll();
		m_signal_changed.DisconnectAll();
		m_signal_edited.DisconnectAll();
		m_signal_enter.DisconnectAll();
		m_signal_edit_finished.DisconnectAll();
	}

	public void Deselect()
	{
		GetComponent().deselect();
	}

	public void SetAlignRight() 
	{
		// Right-aligns the text, for example for numbers.
		m_text_edit.setAlignment(Pos.CENTER_RIGHT);
	}

	public void SetIntRange(int i, int j) {
	}

	public void SetIntValue(int value) {
		SetText(StringHelper.Int(value));
		
	}

	public int GetIntValue() {
		return StringHelper.IntExt(GetText());
	}
	
	public boolean IsEmpty() {
		// Blank text, such as only spaces, counts as empty.
		return GetText().trim().isEmpty();
	}
	
	public void SetInfoText(String text)
	{
		GetComponent().setPromptText(text);
	}
}
