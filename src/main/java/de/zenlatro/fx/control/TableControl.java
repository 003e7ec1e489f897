/*
 * Table model for IObjectInfo rows that fills each cell by asking the row item for text or an icon
 * under the column's flag. It can also prefetch the text of leading rows before handing the full
 * list to the table.
 */
package de.zenlatro.fx.control;

import de.zenlatro.core.helper.ListHelper;
import de.zenlatro.fx.helper.FxBasic;
import de.zenlatro.jpa.helper.PrefetchHelper;

import java.util.List;

import javafx.scene.control.TableView;

import javax.swing.Icon;

import persistent.IObjectInfo;

public class TableControl extends AbstractTableModel<IObjectInfo> 
{
	public static final int FLAG_SPALTE_DATUM = 0;
	public static final int FLAG_SPALTE_BEZEICHNUNG = 1;
	public static final int FLAG_SPALTE_SUFFIX = 2;
	
    public TableControl(TableView table) 
    {
		super(table);
		// Sorting is switched off from construction on.
		this.SetSorting(false);
    }

	@Override
	public String GetStringContent(IObjectInfo item, int text_flag) 
	{
		// this flag has no text content
		if (text_flag == 5634)
			return "";
		
		if (item != null)
			return item.GetItemText(text_flag);
		else
			return "";
	}
		
	public int [] GetTextFlagArray()
	{
		// Collects one flag per column, in column order, so a prefetch covers exactly the text the
		// columns will request.
		List<SpalteColumn> column_list = GetSpalteColumList();
		int [] textflag_array = new int [column_list.size()];
		for (int i=0; i<textflag_array.length; ++i)
		{
			textflag_array[i] = column_list.get(i).m_text_flag;
		}
		return textflag_array;
	}
	
	public String GetItemText(IObjectInfo item, int text_flag)
	{
		// Unlike GetStringContent there is no null check here, so item must not be null.
		return item.GetItemText(text_flag);
	}
	
	@Override
	public Icon GetItemIcon(IObjectInfo item, int icon_flag)
	{
		if (item != null)
			return item.GetItemIcon(icon_flag);
		else
			return null;
	}
	
	public void SetPrefetchObjectList(List<IObjectInfo> object_list)
	{
		// Only the list returned by ListHelper.GetMaxList(object_list, 30) is prefetched, while
		// the callback still sets the complete object_list through FxBasic.Run.
		List<IObjectInfo> cut_list = ListHelper.GetMaxList(object_list, 30);
		new PrefetchHelper(() -> FxBasic.Run(() -> SetObjectList(object_list)))
		.AddTextPrefetch(cut_list, GetTextFlagArray()).RunPrefetch();
	}
}
