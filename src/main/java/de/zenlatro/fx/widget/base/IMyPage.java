/*
 * Contract for a page hosted by a dialog: title and icon, a validity state reported into NextInfo,
 * activation hooks, navigation permissions, signal connections for content changes and for the
 * forward action, and the JavaFX node that gets embedded. The interface extends Serializable, so
 * serializing an implementation requires its fields to be serializable too.
 */
package de.zenlatro.fx.widget.base;

import de.zenlatro.core.helper.IScriptable;
import de.zenlatro.fx.widget.util.NextInfo;

import java.io.Serializable;

import javafx.scene.Parent;

import javax.swing.Icon;

import persistent.IObjectInfo;

public interface IMyPage extends Serializable {
	public abstract String GetTitel();

	public abstract Icon GetIcon();

	public abstract void GetNextInfo(NextInfo next_info);

	public abstract void OnPageDeactivate();

	public abstract void OnPageActivate();

	public abstract boolean CanNext();

	public abstract boolean CanBack();
	
	public abstract boolean HasButtonBar();

	public abstract boolean CanFinish();

	public abstract void ConnectPageChanged(Object reciever, String slot,
			Class<IMyPage> type);

	public abstract void ConnectWeiter(Object reciever, String slot,
			Class<IMyPage> type);

	public abstract void OnPageChanged();

	public abstract void OnWeiterClicked();

	public abstract void SetContentNew();
	
	public abstract void SetScriptabele(IScriptable script_object);

	public abstract void SetBrowseInfo(IObjectInfo obj);

	public abstract Parent GetPageNode();

}
