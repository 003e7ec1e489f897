/*
 * Wraps a SplitPane and reads or writes only its first divider, with positions clamped to 0–1.
 */
package de.zenlatro.fx.control;

import de.zenlatro.core.helper.MathHelper;

import javafx.scene.control.SplitPane;

public class SplitPaneControl extends ComponentControl{
	
	public SplitPaneControl(SplitPane component) {
		super(component);
	}

	@Override
	public SplitPane GetComponent() {
		return (SplitPane)super.GetComponent();
	}

	/**
	 * Clamps first, so 1.3 becomes 1; only the first divider is set.
	 */
	public void SetSplitPos(double value )
	{
		value = MathHelper.MinMax(value, 0, 1);
		
		GetComponent().setDividerPositions(value);
	}

	/**
	 * With fewer than two items there is no divider, and index 0 throws.
	 */
	public double GetSplitPos()
	{
		return GetComponent().getDividerPositions()[0];
	}
	
}
