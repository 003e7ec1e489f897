/*
 * Lets callers walk a tree by child index and fetch each node's text and icon, with a context
 * passed to every call.
 */
package persistent.hilfsklassen;

import javax.swing.Icon;

/**
 * Knoten eines Baums von Objekten
 */
public interface IAdvoluxNode
{
	int GetChildCount(int kontext);

	IAdvoluxNode GetChildItem(int index, int kontext);

	Icon GetItemIcon(int icon_flag, int kontext);

	String GetItemText(int text_flag, int kontext);

	int IndexOf(IAdvoluxNode child, int kontext);
}
