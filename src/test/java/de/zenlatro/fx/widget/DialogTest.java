/*
 * Drives the page-based dialogs: one page shown on its own, a wizard and a tab dialog, all built
 * from TestSeite pages whose single name field is required. Each dialog's Exec or SingleExec runs
 * asynchronously and delivers its ReturnCode only after the test presses OK, Cancel or the finish
 * button, so each future is read after that press. Typing into the name field calls OnPageChanged,
 * and the tests expect the OK or Next button and the hint label to follow the field's validity.
 */
package de.zenlatro.fx.widget;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zenlatro.core.config.LocalConfig;
import de.zenlatro.fx.FxTest;
import de.zenlatro.fx.control.TabPaneControl;
import de.zenlatro.fx.widget.base.IWindowInterface.ReturnCode;
import de.zenlatro.fx.widget.base.PageBase;
import de.zenlatro.fx.widget.base.TabDialogBase;
import de.zenlatro.fx.widget.base.WizardBase;
import de.zenlatro.fx.widget.util.NextInfo;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

/** J7 Seitendialog, J8 Assistent, J9 Registerdialog mit Seiten eines Aufrufers */
public class DialogTest extends FxTest
{
	/**
	 * The FXML-bound UI holder of the test page. InitPage fills FxName, which the constructor
	 * reads right afterwards.
	 */
	public static class Ui_TestSeite
	{
		@FXML
		public TextField FxName;
	}

	/** Seite mit einem Pflichtfeld */
	public static class TestSeite extends PageBase
	{
		private static final long serialVersionUID = 1L;
		Ui_TestSeite m_ui = new Ui_TestSeite();
		String m_titel;
		int m_aktiviert = 0;

		public TestSeite(String titel) throws Exception
		{
			m_titel = titel;
			InitPage(m_ui);
			// Every text change reports the page as changed, so the dialog can check the page
			// again.
			m_ui.FxName.textProperty().addListener((observable, alt, neu) -> OnPageChanged());
		}

		@Override
		public String GetTitel()
		{
			return m_titel;
		}

		@Override
		public void GetNextInfo(NextInfo next_info)
		{
			super.GetNextInfo(next_info);
			// isBlank also treats a name made only of spaces as missing. The message becomes the
			// hint the tests read from FxHinweisLabel.
			if (m_ui.FxName.getText().isBlank())
				next_info.AddInvalidComponent(m_ui.FxName, "Bitte einen Namen eingeben");
		}

		@Override
		public void OnPageActivate()
		{
			super.OnPageActivate();
			// Counts activations, and the tab dialog test expects one per selection of the page.
			m_aktiviert++;
		}
	}

	public static class TestAssistent extends WizardBase
	{
		public TestAssistent(PageBase... seiten) throws Exception
		{
			for (PageBase seite : seiten)
				AddPage(seite, seite.GetTitel());
		}
	}

	public static class TestRegister extends TabDialogBase
	{
		public TestRegister(PageBase... seiten) throws Exception
		{
			for (PageBase seite : seiten)
				AddPage(seite, seite.GetTitel());
		}
	}

	/**
	 * Reads the text of the dialog's hint label on the FX thread.
	 */
	static String Hinweis(Stage stage) throws Exception
	{
		return Fx(() -> ((Label) Lookup(stage, "FxHinweisLabel")).getText());
	}

	@Test
	void SeitendialogSperrtOkSolangeDieSeiteUngueltigIst() throws Exception
	{
		TestSeite seite = Fx(() -> new TestSeite("Mandant"));
		CompletableFuture<ReturnCode> ergebnis = Async(seite::SingleExec);
		Stage stage = FindStage("FxOkButton");
		assertTrue(Fx(() -> Lookup(stage, "FxOkButton").isDisabled()));
		// With the field empty, OK is disabled and the hint shows the page's error. Once a name is
		// entered, the hint falls back to the page title Mandant.
		assertEquals("Bitte einen Namen eingeben", Hinweis(stage));
		Button hilfe_knopf = Lookup(stage, "FxHelpButton");
		// The help button is fired off the test thread, because the test must close the help
		// window through FxButtonEins before the press returns.
		CompletableFuture<Object> hilfe = Async(() -> {
			hilfe_knopf.fire();
			return null;
		});
		Stage hilfe_stage = FindStage("FxMessageFlow");
		assertTrue(MeldungTest.MeldungsText(hilfe_stage).contains("SWING.TEST"));
		Fire(hilfe_stage, "FxButtonEins");
		hilfe.get(10, TimeUnit.SECONDS);
		FxRun(() -> seite.m_ui.FxName.setText("Müller"));
		assertFalse(Fx(() -> Lookup(stage, "FxOkButton").isDisabled()));
		assertEquals("Mandant", Hinweis(stage));
		Fire(stage, "FxOkButton");
		assertEquals(ReturnCode.ok, ergebnis.get(10, TimeUnit.SECONDS));

		// Cancel on a second page dialog must return cancel.
		CompletableFuture<ReturnCode> abbruch = Async(Fx(() -> new TestSeite("Gegner"))::SingleExec);
		Fire(FindStage("FxCancelButton"), "FxCancelButton");
		assertEquals(ReturnCode.cancel, abbruch.get(10, TimeUnit.SECONDS));
		assertEquals("", LocalConfig.GetKey("FENSTER.")); // ohne Titel keine gemerkte Größe für alle
	}

	@Test
	void AssistentSchaltetWeiterZurueckUndStelltFertig() throws Exception
	{
		Empfaenger empfaenger = new Empfaenger();
		TestSeite erste = Fx(() -> new TestSeite("Mandant"));
		Command2ButtonPage auswahl = Fx(() -> {
			Command2ButtonPage page = new Command2ButtonPage();
			page.SetTitel("Auswahl");
			page.SetButtonEins("Neue Akte", "legt eine Akte an");
			page.ConnectButtonEins(empfaenger, "OnSignal");
			return page;
		});
		TestSeite letzte = Fx(() -> new TestSeite("Gegner"));
		TestAssistent assistent = Fx(() -> new TestAssistent(erste, auswahl, letzte));
		CompletableFuture<ReturnCode> ergebnis = Async(assistent::Exec);
		Stage stage = FindStage("FxNextButton");
		assertEquals("Weiter", Fx(() -> ((Button) Lookup(stage, "FxNextButton")).getText()));
		// Next starts disabled because the first page's name is still empty.
		assertTrue(Fx(() -> Lookup(stage, "FxNextButton").isDisabled()));

		FxRun(() -> erste.m_ui.FxName.setText("Müller"));
		Fire(stage, "FxNextButton");
		assertEquals(auswahl, Fx(assistent::GetCurrentPage));
		assertNull(Fx(() -> Lookup(stage, "FxNextButton")), "die Befehlsseite hat keine Knopfleiste");
		Fire(stage, "FxButtonEins");
		assertEquals(1, empfaenger.m_anzahl);
		// The command page has no Next button, so the test moves on by calling OnWeiterClicked
		// directly.
		FxRun(auswahl::OnWeiterClicked);

		assertEquals(letzte, Fx(assistent::GetCurrentPage));
		assertEquals("Fertigstellen", Fx(() -> ((Button) Lookup(stage, "FxNextButton")).getText()));
		// Back from the last page returns to the command page, and OnWeiterClicked moves forward
		// again. The finish press then returns ok once the last page has a name.
		Fire(stage, "FxBackButton");
		assertEquals(auswahl, Fx(assistent::GetCurrentPage));
		FxRun(auswahl::OnWeiterClicked);
		FxRun(() -> letzte.m_ui.FxName.setText("Schulze"));
		Fire(stage, "FxNextButton");
		assertEquals(ReturnCode.ok, ergebnis.get(10, TimeUnit.SECONDS));
	}

	@Test
	void RegisterdialogErlaubtOkNurWennJedeSeiteGueltigIst() throws Exception
	{
		TestSeite eins = Fx(() -> new TestSeite("Anschrift"));
		TestSeite zwei = Fx(() -> new TestSeite("Bank"));
		TestRegister register = Fx(() -> new TestRegister(eins, zwei));
		CompletableFuture<ReturnCode> ergebnis = Async(register::Exec);
		Stage stage = FindStage("FxTabPane");
		// Showing the dialog activates the first tab page exactly once.
		assertEquals(1, eins.m_aktiviert);
		FxRun(() -> eins.m_ui.FxName.setText("Hauptstraße 1"));
		assertTrue(Fx(() -> Lookup(stage, "FxOkButton").isDisabled()), "die zweite Seite ist noch leer");

		// Selecting the second tab activates zwei once, and the hint switches to that page's
		// error.
		FxRun(() -> ((TabPane) stage.getScene().lookup("#FxTabPane")).getSelectionModel().select(1));
		assertEquals(1, zwei.m_aktiviert);
		assertEquals("Bitte einen Namen eingeben", Hinweis(stage));
		// OnExtraSpace with a 50 x 50 area must switch IsExtraSpace on.
		FxRun(() -> register.OnExtraSpace(0, 0, 50, 50));
		assertTrue(Fx(register::IsExtraSpace));
		javafx.scene.Node titel = Lookup(stage, "FxWindowTitlePane");
		// The maximize button is pressed only once the stage has focus and after a short pause.
		// The second press follows the maximized style check, before OK is pressed.
		WaitFor(() -> stage.isFocused());
		Thread.sleep(300);
		Fire(stage, "FxWinMaximize");
		WaitFor(() -> titel.getStyleClass().contains("AdvoTitelbarMax"));
		Fire(stage, "FxWinMaximize");
		FxRun(() -> zwei.m_ui.FxName.setText("DE12 3456"));
		assertFalse(Fx(() -> Lookup(stage, "FxOkButton").isDisabled()));
		Fire(stage, "FxOkButton");
		assertEquals(ReturnCode.ok, ergebnis.get(10, TimeUnit.SECONDS));

		Empfaenger gewechselt = new Empfaenger();
		TestSeite drei = Fx(() -> new TestSeite("Notiz"));
		TabPaneControl reiter = Fx(() -> {
			TabPaneControl control = new TabPaneControl(Zeige(new TabPane()));
			control.AddPage(eins, "Anschrift");
			control.AddPage(drei, "Notiz");
			control.ShowPage(drei);
			// The tab-change signal is connected after ShowPage, so that switch is not counted.
			// Removing eins, which is not the shown page, must then leave drei shown and emit no
			// signal.
			control.ConnectTabChanged(gewechselt, "OnSignal");
			control.RemovePage(eins);
			return control;
		});
		Thread.sleep(100);
		assertEquals(0, gewechselt.m_anzahl, "die gezeigte Seite bleibt dieselbe");
		assertEquals(drei, Fx(reiter::GetCurrentPage));
	}
}
