/*
 * Wraps an editable Spinner of Double. User changes set a modified flag and emit a no-argument
 * signal, while setCurrentValue clamps to the current range and suppresses that notification.
 * setRange rebuilds both the value factory and the editor's TextFormatter, carries the current
 * value over, and binds their values both ways so typed text and the spinner value follow each
 * other.
 */
package de.zenlatro.fx.control;

import de.zenlatro.fx.util.signal.Signal;

import java.util.function.UnaryOperator;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory;
import javafx.scene.control.TextFormatter;

public class DoubleSpinnerControl
{
    /**
     * Emitted, with no argument, on each value change not caused by setCurrentValue.
     */
    private final Signal m_signal_spinner_changed = new Signal();
	private Spinner<Double> m_spinner=null;
	private SpinnerValueFactory<Double> m_value_factory;
	
	private double m_minrange=-Double.MAX_VALUE;
	private double m_maxrange=Double.MAX_VALUE;
	
	private boolean m_modified=false;
	private boolean m_no_message=false;
	
	private TextFormatter<Double> formatter;

	public DoubleSpinnerControl(Spinner spinner)
	{
		
		// This initial factory (value 0) must exist because setRange reads getCurrentValue from it
		// before building its own.
		m_value_factory= new SpinnerValueFactory.DoubleSpinnerValueFactory(	-Double.MAX_VALUE, 
														Double.MAX_VALUE, 
														0, 1);
		
		initSpinner(spinner);
		// Replaces the initial factory and installs the text filter and formatter.
		setRange(-Double.MAX_VALUE, Double.MAX_VALUE);
	}
	
	private void initSpinner(Spinner<Double> spinner)
	{
		m_spinner=spinner;
		
		m_spinner.valueProperty().addListener( new ChangeListener<Double>(){
 			@Override
 			public void changed(ObservableValue<? extends Double> observable,Double oldValue, Double newValue)
			{
 				// m_no_message is true only during setCurrentValue, so programmatic sets neither
 				// mark the control modified nor emit.
 				if(m_no_message==false)
 				{
 					m_modified=true;
 					m_signal_spinner_changed.Emit();
 				}
			}} );
		
		m_spinner.setEditable(true);
	}
	
	
	public void ConnectChanged(Object receiver, String slot)
	{
		m_signal_spinner_changed.Connect(receiver, slot);
	}

	public DoubleSpinnerControl setRange(double min_range, double max_range)
	{
		setRange(min_range, max_range, 1);
		return this;
	}
	
	public DoubleSpinnerControl setRange(double min_range, double max_range, double stepsize)
	{
		if(max_range<min_range)
		{
			// An inverted range is repaired, e.g. min 5, max 2 becomes 5 to 6.
			max_range=min_range+1;
		}
		
		// Read before the factory is replaced, so the value survives the range change.
		double currentValue=getCurrentValue();
		
		// Allows digits with an optional comma fraction, plus a leading minus only when negatives
		// are in range; "-3,5" passes when min < 0, "3.5" never passes, and empty text matches.
		String regex = min_range<0? "-?\\d*(\\,\\d*)?" : "\\d*(\\,\\d*)?";
	    

		UnaryOperator<TextFormatter.Change> filter = change ->
		{
		    String newText = change.getControlNewText();
		    if (newText.matches(regex))
		    {
		        return change ;
		    } 
		    else
		    {
		        // Returning null makes the formatter reject the edit, so the editor keeps its
		        // previous text.
		        return null ;
		    }
		};
		
		
		m_value_factory= new SpinnerValueFactory.DoubleSpinnerValueFactory(min_range,max_range,currentValue, stepsize);
		m_spinner.setValueFactory(m_value_factory);
		
		formatter = new TextFormatter<>(m_value_factory.getConverter(), m_value_factory.getValue(), filter );
	    m_spinner.getEditor().setTextFormatter(formatter);
	    // Keeps the factory value and the parsed editor value in step in both directions.
	    m_value_factory.valueProperty().bindBidirectional(formatter.valueProperty());

		m_minrange=min_range;
		m_maxrange=max_range;

		return this;
	}
	
	
	public double getCurrentValue()
	{
		return m_value_factory.getValue();
	}
	
	public void setCurrentValue(double newValue)
	{
		// A programmatic set counts as unmodified.
		m_modified=false;
		
		m_no_message=true;
		// Example: range 0 to 10, setCurrentValue(15) stores 10.
		newValue = Math.max(m_minrange, Math.min(m_maxrange, newValue));
		m_value_factory.setValue(newValue);
		m_no_message=false;

	}
	
	public boolean isModified()
	{
		return m_modified;
	}
	
	public void setModified(boolean modified)
	{
		m_modified=modified;
	}
	
	public void setFocus()
	{
		m_spinner.requestFocus();
	}
	
	public Spinner<Double> getComponent()
	{
		return m_spinner;
	}
	
	public void setEnabled(boolean enabled)
	{
		m_spinner.setDisable(!enabled);
	}
	
	public void setVisible(boolean visible)
	{
		m_spinner.setVisible(visible);
	}
	
	public boolean isEnabled()
	{
		return !m_spinner.isDisabled();
	}


	
}
