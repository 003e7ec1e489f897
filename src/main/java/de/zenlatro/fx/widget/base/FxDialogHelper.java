/*
 * Static registry of the application's windows: a primary dialog that can be set once, and a list
 * of open modal dialogs in opening order, with the last entry on top. OnDialogOpen moves a dialog
 * to the end and emits m_dialog_opened. OnDialogClosed removes it, focuses the stage of the new
 * last dialog and emits m_dialog_closed. The current stage and window fall back to the primary
 * ones when no modal dialog is listed, and InitModal uses the current stage as the owner of new
 * windows.
 */
package de.zenlatro.fx.widget.base;

import de.zenlatro.fx.util.signal.Signal;

import java.util.LinkedList;

import javafx.stage.Modality;
import javafx.stage.Stage;

public class FxDialogHelper {
	private static IWindowInterface m_primary_dialog = null;
	private static final LinkedList<IWindowInterface> m_modal_dialog_list = new LinkedList<IWindowInterface>();
	private static final Signal m_dialog_opened = new Signal();
	private static final Signal m_dialog_closed = new Signal();
	private static Stage m_primary_stage = null;

	/**
	 * A second call throws, even with the same dialog; once it is set, GetPrimaryStage prefers
	 * this dialog's stage over m_primary_stage.
	 */
	public static void InitPrimaryStage(IWindowInterface primary_dialog) {
		if (m_primary_dialog == null) {
			m_primary_dialog = primary_dialog;
		} else
			throw new RuntimeException(
					"primary dialog could be instantiated only once");
	}

	public static void OnDialogOpen(IWindowInterface dialog) {
		// Removing first keeps each dialog in the list only once and moves a reopened dialog to
		// the top.
		RemoveDialog(dialog);
		m_modal_dialog_list.add(dialog);
		m_dialog_opened.Emit();
	}

	public static void OnDialogClosed(IWindowInterface dialog) {
		RemoveDialog(dialog);

		if (GetOpenDialogCount() > 0) {
			IWindowInterface last_dialog = m_modal_dialog_list.getLast();
			Stage window = last_dialog.GetFXWindow().GetStage();
			if (window != null) {
				window.requestFocus();
			}

		}
		m_dialog_closed.Emit();
	}

	private static void RemoveDialog(IWindowInterface dialog) {
		// remove(Object) drops only the first equal element, so the loop is needed to clear every
		// duplicate.
		while (m_modal_dialog_list.contains(dialog)) {
			m_modal_dialog_list.remove(dialog);
		}
	}

	public static void ConnectDialogOpened(Object receiver, String slot) {
		m_dialog_opened.Connect(receiver, slot);
	}

	public static void ConnectDialogClosed(Object receiver, String slot) {
		m_dialog_closed.Connect(receiver, slot);
	}

	public static int GetOpenDialogCount() {
		return m_modal_dialog_list.size();
	}

	public static IWindowInterface GetCurrentModalObject() {
		if (!m_modal_dialog_list.isEmpty()) {
			return m_modal_dialog_list.getLast();
		}
		return null;
	}

	public static Stage GetCurrentStage() {
		if (!m_modal_dialog_list.isEmpty()) {
			return m_modal_dialog_list.getLast().GetFXWindow().GetStage();
		}
		return GetPrimaryStage();
	}

	public static void SetPrimaryStage(Stage stage)
	{
		m_primary_stage = stage;
	}
	
	public static Stage GetPrimaryStage() {
		if (m_primary_dialog != null)
			return m_primary_dialog.GetFXWindow().GetStage();
		return m_primary_stage;
	}

	public static IWindowInterface GetCurrentWindow() {
		if (!m_modal_dialog_list.isEmpty()) {
			return m_modal_dialog_list.getLast();
		}
		return m_primary_dialog;
	}

	public static void InitModal(FXWindow window, Stage parent) {
		if (parent == null)
			parent = GetCurrentStage();

		if (parent != null) {
			// A window is not made its own owner, as happens when it is already the current top
			// stage.
			if (parent != window.GetStage()) {
				window.GetStage().initModality(Modality.WINDOW_MODAL);
				window.GetStage().initOwner(parent);
			}
		}
	}

	public static void InitApplicationModal(FXWindow window) {
		Stage parent =GetPrimaryStage();

		if (parent != null) {
				window.GetStage().initModality(Modality.APPLICATION_MODAL);
				window.GetStage().initOwner(parent);
		}
	}

	public static Stage GetCurrentStage(FXWindow parent) {
		if (parent != null) {
			return parent.GetStage();
		}
		return GetCurrentStage();
	}

	public static void FreeAll(WindowBase dialog) {
		dialog.FreeAll();
	}
}
