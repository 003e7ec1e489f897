/*
 * Choice-box wrapper for Float items, displayed as prefix + StringHelper.Float(value) + suffix;
 * prefix and suffix are empty by default.
 */
package de.zenlatro.fx.control;

import de.zenlatro.core.helper.StringHelper;

import javafx.scene.control.ChoiceBox;

public class FloatChoiceControl extends AbstractChoiceControl<Float>
{
	String m_prefix="";
	String m_suffix="";
	public FloatChoiceControl(ChoiceBox<?> combo)
	{
		super(combo);
	}

	public void SetPrefix(String prefix)
	{
		m_prefix=prefix;
	}
	
	public void SetSuffix(String suffix)
	{
		m_suffix=suffix;
	}
	@Override
	public String GetDisplayString(Float objekt)
	{
		// Prefix and suffix wrap the formatted number unchanged, e.g. suffix " %" puts " %" after
		// it.
		return m_prefix + StringHelper.Float(objekt) + m_suffix;
	}


}
