/*
 * Shows plain strings in a list control by wrapping each one in a read-only string property, so
 * the generic list base handles them as observable values. The content text is the string itself,
 * with an empty title and no icon. The add, remove and selection methods convert between strings
 * and these wrappers.
 */
package de.zenlatro.fx.control;

import de.zenlatro.core.persistent.hilfsklassen.ZenlatroIcon;

import java.util.LinkedList;
import java.util.List;

import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ListView;

public class StringListControl extends AbstractListControl<ObservableValue<String>>
{

	@SuppressWarnings(
	{ "rawtypes", "unchecked" })
	public StringListControl(ListView list)
	{
		super(list);
	}

	@Override
	protected String GetContent(ObservableValue<String> item)
	{
		return item.getValue();
	}

	@Override
	protected String GetTitel(ObservableValue<String> item)
	{
		return "";
	}

	@Override
	protected ZenlatroIcon GetIcon(ObservableValue<String> item)
	{
		return null;
	}

	/**
	 * Replaces the whole list, whereas AddStringList appends.
	 */
	public void SetStringList(List<String> string_list)
	{
		ClearObjectSet();

		for (String string : string_list)
		{
			AddString(string);
		}
	}

	public void AddString(String string)
	{
		AddObject(new ReadOnlyStringWrapper(string));
	}

	public void AddStringList(List<String> string_list)
	{
		for (String string : string_list)
		{
			AddString(string);
		}
	}

	/**
	 * Removes only the first wrapper whose value equals the string. The argument must not be null,
	 * because equals is called on it.
	 */
	public void RemoveString(String string)
	{
		GetObjectList().stream().filter(item -> string.equals(item.getValue())).findFirst().ifPresent(this::RemoveObject);
	}

	/**
	 * Null when nothing is selected.
	 */
	public String GetSelectedString()
	{
		ObservableValue<String> selected = GetSelectedObject();
		if (selected != null)
			return selected.getValue();

		return null;
	}

	public List<String> GetSelectedStringList()
	{
		List<String> string_list = new LinkedList<String>();
		for (ObservableValue<String> ob_string : GetSelectedObjectList())
			string_list.add(ob_string.getValue());

		return string_list;
	}
}
