package persistent;

import javax.swing.Icon;

/**
 * Ein Objekt der Anwendung, wie es die Steuerelemente anzeigen; der aufrufende Programmteil implementiert es
 */
public interface IObjectInfo
{
	String GetDatenText(int message);

	String GetItemText(int text_flag);

	String GetItemText(int text_flag, int kontext_flag);

	Icon GetItemIcon(int icon_flag);

	default ObjectInfoNode GetNode(int kontext)
	{
		return new ObjectInfoNode(this, kontext);
	}
}
