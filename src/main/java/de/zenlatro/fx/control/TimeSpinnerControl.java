/*
 * Turns a Swing JSpinner into a time editor: a SpinnerDateModel stepping by hour holds a time
 * whose date part the setters fix to 1970-1-1 via MyCalendar. The constructor installs one of two
 * DateEditor patterns, and key and focus listeners on the editor's text field then move the
 * selection between the hour and minute digits according to the caret and the mode. The setters
 * raise m_nomessage around model updates, so the change listener neither marks the control
 * modified nor emits the changed signal; other model changes do both.
 */
package de.zenlatro.fx.control;

import de.zenlatro.core.helper.MyCalendar;
import de.zenlatro.fx.util.signal.Signal;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TimeSpinnerControl implements KeyListener, FocusListener {
	public static final int FLAG_TIME_ONLY=0;
	public static final int FLAG_TIME_SPAN=1;
	
	public class TimeEditor extends JSpinner.DateEditor {
		public TimeEditor(JSpinner spinner) {
				super(spinner);
		}

	}

	/**
	 * Emitted from the spinner's change listener whenever m_nomessage is false.
	 */
	Signal						m_signal_spinner_changed		= new Signal();
	JSpinner					m_spinner						= null;
	SpinnerDateModel			m_model							= new SpinnerDateModel();
	boolean						m_modified						= false;
	/**
	 * Set while this class writes the model itself, so those writes are not reported as edits.
	 */
	boolean						m_nomessage						= false;
	/**
	 * Stays null until SetTimeOnly or SetTimeSpan runs; the key and focus handlers depend on it.
	 */
	JSpinner.DefaultEditor	 	m_editor						= null;
	/**
	 * Chooses both the display pattern and which key and selection logic applies.
	 */
	int 						m_time_typ						= FLAG_TIME_ONLY;
	

	public TimeSpinnerControl(JSpinner spinner) {
		this(spinner,FLAG_TIME_ONLY);
	}

	/**
	 * Any flag other than FLAG_TIME_ONLY selects span mode. The listeners are added last because
	 * m_editor only exists once SetTimeOnly or SetTimeSpan has created it.
	 */
	public TimeSpinnerControl(JSpinner spinner,int flag) {
		InitButton(spinner);
		spinner.setModel(m_model);
		m_model.setCalendarField(Calendar.HOUR_OF_DAY);
		// Runs with m_nomessage raised and clears m_modified, so the initial value counts as
		// unmodified.
		SetCurrentDate(MyCalendar.currentDateTime().GetDate());
		
		if (flag==FLAG_TIME_ONLY)
			this.SetTimeOnly();
		else
			this.SetTimeSpan();
		m_editor.getTextField().addKeyListener(this);
		m_editor.getTextField().addFocusListener(this);

	}


	private void InitButton(JSpinner spinner) {
		m_spinner = spinner;
		m_spinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (!m_nomessage) {
					m_modified = true;
					m_signal_spinner_changed.Emit();
				}
			}
		});
	}

	public void ConnectChanged(Object receiver, String slot) {
		m_signal_spinner_changed.Connect(receiver, slot);
	}
	

	public Date GetCurrentDate() {
		MyCalendar date = new MyCalendar();
		date.SetOnlyTime(m_model.getDate());
		return date.GetDate();
	}

	public int GetStunde() {
		return new MyCalendar(GetCurrentDate()).GetHour();
	}

	public int GetMinute() {
		return new MyCalendar(GetCurrentDate()).GetMinute();
	}

	public int GetSekunde() {
		return new MyCalendar(GetCurrentDate()).GetSecond();
	}

	/**
	 * For 01:30:15 this gives 15 + 30 * 60 + 1 * 3600 = 5415.
	 */
	public long GetGesamSekunden() {
		return (long)GetSekunde() + (long)GetMinute() * 60l + (long)GetStunde() * 3600l;
	}

	public void SetCurrentDate(Date date) {
		m_nomessage = true;
		// Pins the date part so that only the time of day differs between values.
		m_model.setValue(new MyCalendar(date).SetYear(1970).SetMonth(1).SetDay(1).GetDate());
		m_nomessage = false;
		m_modified = false;
	}

	public void SetTime(int stunde, int minute, int sekunde) {
		m_nomessage = true;
		m_model.setValue(new MyCalendar(1970, 1, 1).SetHour(stunde).SetMinute(minute).SetSecond(sekunde).GetDate());
		m_nomessage = false;
		m_modified = false;
	}
	
	/**
	 * For 135 minutes, stunde is 2 and minutes becomes 15, giving 02:15:00.
	 */
	public void SetMinutes(int minutes) {
		int stunde=minutes/60; minutes-=stunde*60;
		SetTime(stunde,minutes,0);
	}

	private void SetTimeOnly() {
		m_nomessage = true;
		// Shows text such as "08:30 Uhr": the colon is at index 2 and the space before the suffix
		// at index 5, which the selection and key logic below rely on.
		m_editor = new JSpinner.DateEditor(m_spinner, "HH:mm 'Uhr'");

		m_spinner.setEditor(m_editor);
		m_nomessage = false;
		m_modified = false;
		m_time_typ=FLAG_TIME_ONLY;
	}

	private void SetTimeSpan() {
		m_nomessage = true;
		// Shows text such as "08 h 30 m": " h" starts at index 2, the minutes occupy 5 to 7 and "
		// m" starts at 7.
		m_editor = new JSpinner.DateEditor(m_spinner, "HH 'h' mm 'm'");

		m_spinner.setEditor(m_editor);
		m_nomessage = false;
		m_modified = false;
		m_time_typ=FLAG_TIME_SPAN;
	}


	public boolean IsModified() {
		return m_modified;
	}

	public void SetModified(boolean modified) {
		m_modified = modified;
	}

	public void SetFocus() {
		m_spinner.requestFocus();
	}

	public JSpinner GetComponent() {
		return m_spinner;
	}

	public void SetEnabled(boolean enabled) {
		m_spinner.setEnabled(enabled);
	}

	public void SetVisible(boolean visible) {
		m_spinner.setVisible(visible);
	}

	@Override
	public void keyPressed(KeyEvent keyEvent) {
		;
	}

	@Override
	public void keyReleased(KeyEvent keyEvent) {
		if (m_time_typ==FLAG_TIME_ONLY)
			KeyReleasedTimeOnly(keyEvent);
		else
			KeyReleasedTimeSpan(keyEvent);
	}

	/**
	 * With "08 h 30 m", Left at caret 7 or beyond selects minutes, otherwise hours; Right selects
	 * hours before index 2 and minutes before index 6, and does nothing further right.
	 */
	private void KeyReleasedTimeSpan(KeyEvent keyEvent) {
		int key_typ = keyEvent.getKeyCode();
		int caret_pos = m_editor.getTextField().getCaretPosition(); // 0-basierte Position
		int h_punkt=m_editor.getTextField().getText().indexOf(" h");
		String sel_text=m_editor.getTextField().getSelectedText();

		switch (key_typ) {
		case KeyEvent.VK_LEFT: {
			// Cursor nach links
			if (caret_pos >= 7)
				SelectMinuten();
			else
				SelectStunden();
			break;
		}

		case KeyEvent.VK_RIGHT: {
			// Cursor nach rechts
			if (caret_pos < h_punkt)
				SelectStunden();
			else if (caret_pos < (h_punkt + 4))
				SelectMinuten();

			break;
		}

		default: // Normaler key release
			// After two hour digits are typed the caret sits between 2 and 5 with nothing
			// selected, so the minutes are selected next.
			if (caret_pos>=2 && caret_pos <=5 && sel_text==null)
				SelectMinuten();
			break;
		}

	}

	/**
	 * With "08:30 Uhr", Left at caret 5 or beyond selects minutes, otherwise hours; Right selects
	 * hours before the colon and minutes up to two characters past it.
	 */
	private void KeyReleasedTimeOnly(KeyEvent keyEvent) {
		int key_typ = keyEvent.getKeyCode();
		int caret_pos = m_editor.getTextField().getCaretPosition(); // 0-basierte Position
		int doppel_punkt_pos=m_editor.getTextField().getText().indexOf(":");
		String sel_text=m_editor.getTextField().getSelectedText();

		switch (key_typ) {
		case KeyEvent.VK_LEFT: {
			// Cursor nach links
			if (caret_pos >= 5)
				SelectMinuten();
			else
				SelectStunden();
			break;
		}

		case KeyEvent.VK_RIGHT: {
			// Cursor nach rechts
			if (caret_pos < doppel_punkt_pos)
				SelectStunden();
			else if (caret_pos < (doppel_punkt_pos + 2))
				SelectMinuten();

			break;
		}

		default: // Normaler key release
			// Caret 2 or 3 without a selection means the hour digits were just typed, so the
			// minutes are selected next.
			if ((caret_pos==2 || caret_pos==3) && sel_text==null)
				SelectMinuten();
			break;
		}

	}

	@Override
	public void keyTyped(KeyEvent keyEvent) {
	}

	@Override
	public void focusGained(FocusEvent arg0) {
		m_editor.getTextField().setText(m_editor.getTextField().getText());
		// Focus always lands with the hour digits selected.
		SelectStunden();
	}

	@Override
	public void focusLost(FocusEvent arg0) {
		;
	}

	public void SelectStunden() {
		if (m_time_typ==FLAG_TIME_ONLY) {
			int doppelpunkt_pos = m_editor.getTextField().getText().indexOf(":");
			// Without a colon in the text nothing is selected; with "08:30 Uhr" the selection is 0
			// to 2.
			if (doppelpunkt_pos > 0) {
				m_editor.getTextField().setSelectionStart(0);
				m_editor.getTextField().setSelectionEnd(doppelpunkt_pos);
			}
		} else 	{
			int h_punkt = m_editor.getTextField().getText().indexOf(" h");
			if (h_punkt > 0) {
				m_editor.getTextField().setSelectionStart(0);
				m_editor.getTextField().setSelectionEnd(h_punkt);
			}

		}
	}

	public void SelectMinuten() {
		if (m_time_typ==FLAG_TIME_ONLY) {
			String text = m_editor.getTextField().getText();
			int doppelpunkt_pos = text.indexOf(":");
			// Searching from just past the colon finds the space before "Uhr", so "08:30 Uhr"
			// selects 3 to 5.
			int leer_pos = text.indexOf(" ", doppelpunkt_pos + 1);

			if (doppelpunkt_pos > 0 && leer_pos > doppelpunkt_pos + 1) {
				m_editor.getTextField().setSelectionStart(doppelpunkt_pos+1);
				m_editor.getTextField().setSelectionEnd(leer_pos);
			}
		} else 	{
			String text = m_editor.getTextField().getText();
			int h_pos = text.indexOf("h");
			// With "08 h 30 m", h_pos is 3 and minute_pos 7; h_pos + 2 skips the "h" and the
			// following space, selecting 5 to 7.
			int minute_pos = text.indexOf(" m", h_pos + 1);

			if (h_pos > 0 && minute_pos > h_pos + 1) {
				m_editor.getTextField().setSelectionStart(h_pos +2);
				m_editor.getTextField().setSelectionEnd(minute_pos);
			}

		}
	}

}
