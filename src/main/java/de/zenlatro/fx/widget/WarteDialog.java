/*
 * A wait dialog with a text and a cancel button that stays hidden until SetButtonText or
 * SetButtonEnabled is called. The button and the window's close button both call OnUserClose,
 * which runs the base OnClose and then emits m_close_signal to the receivers registered through
 * ConnectCloseClicked.
 */
package de.zenlatro.fx.widget;

import de.zenlatro.fx.util.signal.Signal;
import de.zenlatro.fx.widget.base.WindowBase;

public class WarteDialog extends WindowBase {
	Ui_WarteDialog m_ui = new Ui_WarteDialog();

	Signal m_close_signal = new Signal();

	public static final String SlotOnClose = "OnClose";

	public WarteDialog() throws Exception {
		InitWindow(m_ui);
		Init();
	}

	public void SetText(String text) {
		m_ui.m_WarteText.SetText(text);
	}

	public void SetButtonText(String button_text) {
		m_ui.m_AbbruchButton.SetText(button_text);
		SetButtonEnabled();
	}

	public void SetButtonEnabled() {
		m_ui.m_AbbruchButton.SetVisible(true);
	}

	private void Init() {
		m_ui.m_AbbruchButton.ConnectClicked(this, "OnUserClose");
		GetFXWindow().ConnectExclusiveCloseButton(this, "OnUserClose");

		SetFrameTitel("Bitte warten");

		GetFXWindow().HideMaxButton();
		GetFXWindow().HideMinButton();
		GetFXWindow().SetPlainTitelbar();
		m_ui.m_AbbruchButton.SetVisible(false);
	}

	public void ConnectCloseClicked(Object receiver, String slot) {
		m_close_signal.Connect(receiver, slot);
	}

	public void HideButton() {
		m_ui.m_AbbruchButton.SetVisible(false);
	}

	public void OnUserClose() {
		// The base close handling runs before the signal is emitted, so receivers are notified
		// only after it.
		super.OnClose();
		// close callback
		m_close_signal.Emit();
	}
}
