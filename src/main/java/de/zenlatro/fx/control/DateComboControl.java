/*
 * Combo-box wrapper for MyCalendar items, shown as the short date from GetDatumKurz, or as "" for
 * null.
 */
package de.zenlatro.fx.control;

import de.zenlatro.core.helper.MyCalendar;

import javafx.scene.control.ComboBox;

public class DateComboControl extends AbstractComboControl<MyCalendar>
{

	public DateComboControl(ComboBox<?> combo)
	{
		super(combo);
	}


	@Override
	public String GetDisplayString(MyCalendar objekt)
	{
		if(objekt!=null)
			return objekt.GetDatumKurz();
		
		return "";
	}

}
