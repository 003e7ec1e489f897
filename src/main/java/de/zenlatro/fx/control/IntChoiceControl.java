/*
 * Choice control for Integer values. Each value is displayed as the stored prefix, then the value
 * formatted by StringHelper.Int, then the suffix; both affixes start out empty.
 */
package de.zenlatro.fx.control;

import de.zenlatro.core.helper.StringHelper;

import javafx.scene.control.ChoiceBox;

public class IntChoiceControl extends AbstractChoiceControl<Integer>
{
	String m_prefix="";
	String m_suffix="";

	public IntChoiceControl(ChoiceBox<?> combo)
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
	public String GetDisplayString(Integer objekt)
	{
		return m_prefix+StringHelper.Int(objekt)+m_suffix;
	}
}
