/*
 * Wraps an Integer Spinner, keeping its text field editable but restricted to digits, backed by a
 * value factory bounded to a range. Value changes made by the user set the modified flag and emit
 * the changed signal, while SetCurrentValue changes the value silently. SetRange rebuilds the
 * factory and the text formatter on every call and carries the current value over.
 */
package de.zenlatro.fx.control;

import de.zenlatro.fx.util.signal.Signal;

import java.util.function.UnaryOperator;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory;
import javafx.scene.control.TextFormatter;

public class IntegerSpinnerControl 
{
	Signal m_signal_spinner_changed=new Signal();
	Spinner<Integer> m_spinner=null;
	/**
	 * Placeholder factory, used only so that the constructor's SetRange can read a current value
	 * (0) before the real factory exists.
	 */
	SpinnerValueFactory<Integer> m_value_factory= new SpinnerValueFactory.IntegerSpinnerValueFactory(0,Integer.MAX_VALUE,0);
	
	int m_minrange=Integer.MIN_VALUE;
	int m_maxrange=Integer.MAX_VALUE;
	boolean m_modified=false;
	private TextFormatter formatter;
	private boolean m_no_message=false;
	public IntegerSpinnerControl(Spinner spinner)
	{
		InitButton(spinner);
		SetRange(Integer.MIN_VALUE, Integer.MAX_VALUE); // für normale Int-Spin
	}
	private void InitButton(Spinner<Integer> spinner)
	{
		m_spinner=spinner;
		m_spinner.valueProperty().addListener(new ChangeListener<Integer>() 
		{
			public void changed(ObservableValue<? extends Integer> observable, Integer oldValue, Integer newValue)
			{
				// m_no_message is true only inside SetCurrentValue, so values set from code
				// neither mark the control modified nor emit the signal.
				if(m_no_message==false)
				{
					m_modified=true;
					m_signal_spinner_changed.Emit();
				}
			}
		});
		/** editable- Property zur Laufzeit dyanmisch setzbar **/
        m_spinner.setEditable(true);
	}
	public void ConnectChanged(Object receiver,String slot)
	{
		m_signal_spinner_changed.Connect(receiver, slot);
	}
	public void SetRange(int min_range,int max_range)
	{
		// An inverted range is widened to one value above the minimum, so (10, 5) becomes 10..11.
		// With min_range at Integer.MAX_VALUE the addition wraps to Integer.MIN_VALUE.
		if(max_range<min_range)
			max_range=min_range+1;
		int current_value=GetCurrentValue();
		
		String regex;
		// A minus sign is allowed only when negative values are. The filter rejects any edit whose
		// resulting text would not match, while empty text still passes; with a minimum of 0,
		// typing "-3" is refused.
		if(min_range<0)
			regex="-?[0-9]*";
		else
			regex="[0-9]*";
		UnaryOperator<TextFormatter.Change> filter = change -> {
			String newText = change.getControlNewText();
			if (newText.matches(regex)) {
				return change;
			} else {
				return null;
			}
		};
		m_value_factory=new SpinnerValueFactory.IntegerSpinnerValueFactory(min_range, max_range,current_value);

		m_spinner.setValueFactory(m_value_factory);
		m_spinner.setEditable(true);
		formatter=new TextFormatter(m_value_factory.getConverter(), m_value_factory.getValue(), filter);
		m_spinner.getEditor().setTextFormatter(formatter);
		// The two-way binding lets a committed edit in the text field update the factory value,
		// and lets arrow steps update the text.
		m_value_factory.valueProperty().bindBidirectional(formatter.valueProperty());
		m_minrange=min_range;
		m_maxrange=max_range;
	}  
	public int GetCurrentValue()
	{
		Integer value=m_value_factory.getValue();
		// When there is no value, 0 is clamped into the stored range, so a range of 5..10 gives 5.
		return value==null ? Math.max(m_minrange, Math.min(m_maxrange, 0)) : value;
	}
	public void SetCurrentValue(int currentvalue)
	{
		m_modified=false;
		m_no_message=true;
		
		// Clamping uses the range stored by the last SetRange, so 150 within 0..100 sets 100.
		currentvalue=Math.min(m_maxrange, currentvalue);
		currentvalue=Math.max(m_minrange, currentvalue);

		m_value_factory.setValue(currentvalue);
		m_no_message=false;
	} 
	public void SetCurrentValue(Float currentvalue)
	{
		// Math.round rounds halves up, so 2.5f becomes 3.
		SetCurrentValue(Math.round(currentvalue));
	}
	public boolean IsModified()
	{
		return m_modified;
	}
	public void SetModified(boolean modified)
	{
		m_modified=modified;
	}
	public void SetFocus()
	{
		m_spinner.requestFocus();
	}
	public Spinner GetComponent()
	{
		return m_spinner;
	}
	public void SetEnabled(boolean enabled)
	{
		m_spinner.setDisable(!enabled);
	}
	public void SetVisible(boolean visible)
	{
		m_spinner.setVisible(visible);
	}
	public void SetNoDecimalPoint()
	{
		// Replaces the formatter from SetRange with one that has no text filter and no binding to
		// the factory value; a later SetRange installs the filtered one again.
		TextFormatter<Integer> formatter=new TextFormatter(m_value_factory.getConverter(), m_value_factory.getValue());
		m_spinner.getEditor().setTextFormatter(formatter);
	}
	
	
	public boolean IsEnabled()
	{
		return !m_spinner.isDisabled();
	}
}
