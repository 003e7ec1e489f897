/*
 * Wraps a Slider and forwards value changes to connected slots through a Signal1<Number>. The
 * signal and its value listener are created on the first ConnectSliderChanged call. SetValue
 * raises m_programatic_change around its update, so only user-driven changes are forwarded.
 */
package de.zenlatro.fx.control;

import de.zenlatro.fx.util.signal.Signal1;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Slider;

public class SliderControl extends ComponentControl{

	public SliderControl(Slider component) {
		super(component);
	}

	@Override
	public Slider GetComponent() {
		return (Slider) super.GetComponent();
	}

	private Signal1<Number> m_slider_changed = null;
	private boolean m_programatic_change = false;
	

	/**
	 * Each call connects another receiver and sets the delays again, while InitSlider adds the
	 * property listener only once.
	 */
	public void ConnectSliderChanged(Object receiver, String slot, int start_msek, int repeat_msek) {
		
		InitSlider();
		
		m_slider_changed.Connect(receiver, slot, Number.class  );
		m_slider_changed.SetDelay(start_msek,repeat_msek);
	}

	private void InitSlider() {
		
		if(m_slider_changed==null)
		{
			m_slider_changed = new Signal1<Number>();
			
			GetComponent().valueProperty().addListener(new ChangeListener<Number>() {
			    @Override
			    public void changed(ObservableValue <? extends Number > ov, Number old_val, Number new_val) {
			    	
			    	if(!m_programatic_change)
			    	{
			    		m_slider_changed.Emit(new_val);
			    	}
			    }
			});
		}
	}

	public void SetRange(double min, double max)
	{
		GetComponent().setMin(min);
		GetComponent().setMax(max);
	}
	
	/**
	 * With the flag true, the listener sees the change but does not emit it.
	 */
	public void SetValue(double value)
	{
		m_programatic_change = true;
		GetComponent().setValue(value);
		m_programatic_change = false;
	}

	public double GetValue()
	{
		return GetComponent().getValue();
	}

}
