/*
 * Choice control for plain strings that displays each item as whatever StringHelper.GetText
 * returns for it.
 */
package de.zenlatro.fx.control;

import de.zenlatro.core.helper.StringHelper;

import javafx.scene.control.ChoiceBox;

public class StringChoiceControl extends AbstractChoiceControl<String>
{
	public StringChoiceControl(ChoiceBox<?> combo)
	{
		super(combo);
	}

	@Override
	public String GetDisplayString(String objekt)
	{
		return StringHelper.GetText(objekt);
	}

}
