/*
 * Wraps an IObjectInfo as a childless tree node: child queries report 0, null and -1, and text and
 * icon calls go to the wrapped object.
 */
package persistent;

import javax.swing.Icon;

import persistent.hilfsklassen.IAdvoluxNode;

/**
 * Blatt eines Baums über einem Objekt; Text und Icon kommen vom Objekt, für das es als IObjectInfo steht
 */
public class ObjectInfoNode implements IAdvoluxNode, IObjectInfo
{
	private final IObjectInfo m_info;
	private final int m_kontext;

	public ObjectInfoNode(IObjectInfo info, int kontext)
	{
		m_info = info;
		m_kontext = kontext;
	}

	public int GetChildCount(int kontext)
	{
		return 0;
	}

	public IAdvoluxNode GetChildItem(int index, int kontext)
	{
		return null;
	}

	public Icon GetItemIcon(int icon_flag, int kontext)
	{
		// Drops kontext, because IObjectInfo icons take only the flag.
		return m_info.GetItemIcon(icon_flag);
	}

	public String GetItemText(int text_flag, int kontext)
	{
		// Ignores the kontext argument and passes the value fixed at construction instead.
		return m_info.GetItemText(text_flag, m_kontext);
	}

	public int IndexOf(IAdvoluxNode child, int kontext)
	{
		return -1;
	}

	public String GetDatenText(int message)
	{
		return m_info.GetDatenText(message);
	}

	public String GetItemText(int text_flag)
	{
		return m_info.GetItemText(text_flag);
	}

	public Icon GetItemIcon(int icon_flag)
	{
		return m_info.GetItemIcon(icon_flag);
	}
}
