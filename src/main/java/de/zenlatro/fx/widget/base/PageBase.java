/*
 * Default base for dialog pages. InitPage loads its root Pane from FXML. Deactivation disables the
 * page and activation enables it, and the first activation also calls OnPageFirstActivate once.
 * Content changes and the forward action are sent as Signal1 emissions carrying the page itself,
 * and a hosting PageDialog uses them to recheck its buttons. SingleExec wraps the page in a new
 * PageDialog and runs it.
 */
package de.zenlatro.fx.widget.base;

import de.zenlatro.core.helper.IScriptable;
import de.zenlatro.core.helper.LaenderInfo;
import de.zenlatro.fx.control.EingabeControl;
import de.zenlatro.fx.util.signal.Signal1;
import de.zenlatro.fx.widget.util.NextInfo;

import javafx.scene.layout.Pane;

import javax.swing.Icon;

import persistent.IObjectInfo;

abstract public class PageBase implements IMyPage {
	private static final long serialVersionUID = 1L;

	private final Signal1<IMyPage> m_changeEvent = new Signal1<IMyPage>();

	private final Signal1<IMyPage> m_weiterEvent = new Signal1<IMyPage>();

	protected String m_land_iso = LaenderInfo.GetCurrentLandISO();

	protected EingabeControl m_eingabeControl = new EingabeControl();

	protected IObjectInfo m_browseInfo = null;

	protected IScriptable m_scriptObject = null;

	private boolean m_first_activate = true;

	Pane m_parent_node = null;

	/**
	 * Must run before GetPageNode, activation or SetEnabled, because these act on m_parent_node,
	 * which is null until then.
	 */
	protected void InitPage(Object controller) throws Exception {
		m_parent_node = (Pane) FXWindow.ReadFXML(controller);
	}

	abstract public String GetTitel();

	public Icon GetIcon() {
		return null;
	}

	public void GetNextInfo(NextInfo next_info) {
		next_info.ClearComponents();
	}

	public void OnPageDeactivate() {
		GetPageNode().setDisable(true);
	}

	public void OnPageActivate() {
		GetPageNode().setDisable(false);
		if (m_first_activate) {
			m_first_activate = false;
			OnPageFirstActivate();
		}
	}

	public void OnPageFirstActivate() {
		// do nothing
	}

	public void InitDB() {
	}

	public void ExitDB() {
	}

	public boolean CanNext() {
		return true;
	}

	public boolean CanBack() {
		return true;
	}

	public boolean CanFinish() {
		// Finishing is allowed exactly when Next is, unless a subclass overrides this.
		return CanNext();
	}

	public boolean HasButtonBar() {
		return true;
	}

	public void ConnectPageChanged(Object reciever, String slot,
			Class<IMyPage> type) {
		m_changeEvent.Connect(reciever, slot, type);
	}

	public void ConnectWeiter(Object reciever, String slot,
			Class<IMyPage> type) {
		m_weiterEvent.Connect(reciever, slot, type);
	}

	public void OnPageChanged() {
		m_changeEvent.Emit(this);
	}

	public void OnWeiterClicked() {
		m_weiterEvent.Emit(this);
	}

	public void SetContentNew() {
	}

	public void SetScriptabele(IScriptable script_object) {
		m_scriptObject = script_object;
	}

	public void SetBrowseInfo(IObjectInfo obj) {
		m_browseInfo = obj;

		if (m_browseInfo != null) {
			// m_land_iso is replaced by data text 1906 of the object; without browse info it keeps
			// the value taken from LaenderInfo at construction.
			m_land_iso = m_browseInfo.GetDatenText(1906);
		}
	}

	/**
	 * Puts the input control into ignore mode; PageDialog calls this when it installs the page.
	 */
	public void SetNewContent() {
		m_eingabeControl.SetIgnore(true);
	}

	public Pane GetPageNode() {
		return m_parent_node;
	}

	public IWindowInterface.ReturnCode SingleExec() throws Exception {
		PageDialog page_dialog = new PageDialog(this);
		return page_dialog.Exec();
	}

	public void SetEnabled(boolean enabled) {
		this.GetPageNode().setDisable(!enabled);
	}

	@Override
	public String toString() {
		return this.GetTitel();
	}
}
