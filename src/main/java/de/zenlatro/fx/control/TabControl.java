/*
 * Wraps a JavaFX Tab with setters that return this, so calls can be chained; enabling sets the
 * inverse disable flag.
 */
package de.zenlatro.fx.control;

import javafx.scene.control.Tab;

public class TabControl
{
	Tab m_tab = null;

	public TabControl(Tab tab)
	{
		m_tab = tab;
	}

	public Tab GetComponent()
	{
		return m_tab;
	}

	public TabControl SetText(String text)
	{
		m_tab.setText(text);
		return this;
	}

	public TabControl SetEnabledf(boolean enabled)
	{
		m_tab.setDisable(!enabled);
		return this;
	}
}
