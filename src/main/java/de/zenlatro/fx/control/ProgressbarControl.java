/*
 * Maps integer progress onto a JavaFX ProgressBar, which expects a fraction from 0 to 1, by
 * dividing by a range. A value of -1 puts the bar into indeterminate mode. An optional Label
 * receives progress messages. GetProgressHandler wraps this target in an FxProgressHandler.
 */
package de.zenlatro.fx.control;

import de.zenlatro.core.helper.IProgressHandler;
import de.zenlatro.fx.helper.FxProgressHandler;
import de.zenlatro.fx.helper.IProgressTarget;

import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;

public class ProgressbarControl implements IProgressTarget {

	private final ProgressBar m_progress_bar;
	private Label m_progress_label = null;
	
	public ProgressbarControl(ProgressBar progressBar) {
		m_progress_bar = progressBar;
	}

	public ProgressbarControl(ProgressBar progressbar, Label progresslabel) {
		
		m_progress_bar = progressbar;
		m_progress_label = progresslabel;
	}

	public void InitLabel(Label progresslabel) {
		
		m_progress_label = progresslabel;
		
	}

	/**
	 * Divisor for progress values. SetRange keeps it at least 1, so the division in
	 * SetCurrentProgress never divides by zero.
	 */
	double m_range = 100;
	
	/**
	 * Leaves indeterminate mode by resetting to 0. A range of 0 or less is stored as 1.
	 */
	@Override
	public void SetRange(int range) {
		
		if(m_progress_bar.isIndeterminate())
		{
			m_progress_bar.setProgress(0);
		}
		
		m_range = Math.max(1, range);
		
	}

	public void SetCurrentValue(int value) {
		SetCurrentProgress(value);
	}

	/**
	 * Reverses the mapping: with a progress of 0.25 and a range of 200, it returns 50.
	 */
	public int GetCurrentValue() {
		
		double percent = m_progress_bar.getProgress();
		return (int)Math.round(m_range *percent);
	}

	public void SetEnabled(boolean enabled) {
		m_progress_bar.setDisable(!enabled);
	}

	public boolean IsEnabled() {
		return m_progress_bar.isDisable()==false;
	}

	public void SetVisible(boolean visible) {
		m_progress_bar.setVisible(visible); 
	}

	public boolean IsVisible() {
		return m_progress_bar.isVisible();
	}

	
	
	/**
	 * -1 is JavaFX's indeterminate progress value; false returns the bar to an empty determinate
	 * state.
	 */
	@Override
	public void SetIntermediate(boolean intermediate) {
		
		if(intermediate)
		{
			m_progress_bar.setProgress(-1);
		} else 
		{
			m_progress_bar.setProgress(0);
		}
		
	}

	public IProgressHandler GetProgressHandler() {
		
		return new FxProgressHandler(this);
	}

	/**
	 * m_range is a double, so the division is fractional. With a range of 200, 50 gives 0.25 and
	 * 300 is capped at 1.0; 0 or negative values give 0.
	 */
	@Override
	public void SetCurrentProgress(int current) {
		
		double percent = 0;
		if(current > 0)
		{
			percent = Math.min(1.0,  current/m_range);
		}
		m_progress_bar.setProgress(percent);
	}

	@Override
	public void StoppProgress() {
		m_progress_bar.setProgress(0);
	}

	@Override
	public void SetProgressMessage(String message) {

		if(m_progress_label!=null)
		{
			m_progress_label.setText(message);
		}
	}

	public void SetStyle(String style) {

		m_progress_bar.setStyle(style);
		
	}
	

}
