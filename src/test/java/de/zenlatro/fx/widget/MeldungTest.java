/*
 * Drives the message dialog, the waiting dialog and the calculator view through their real stages.
 * Each test opens the window from a background task, finds its stage by a control id, fires
 * buttons on it and then checks what the blocking call returned. Widget reads go through Fx and
 * actions through FxRun or Fire rather than touching controls directly from the test thread.
 * Signals are checked through an Empfaenger connected by method name, and printing through log
 * records.
 */
package de.zenlatro.fx.widget;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zenlatro.config.local.LogHelper;
import de.zenlatro.core.helper.ZenlatroException;
import de.zenlatro.core.helper.ZenlatroLockException;
import de.zenlatro.core.helper.ZenlatroXmlMemberException;
import de.zenlatro.core.message.Ergebnis;
import de.zenlatro.core.message.MessageInfo;
import de.zenlatro.core.message.Modus;
import de.zenlatro.fx.FxTest;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.stream.Collectors;

import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

/** J4 Meldungen, J5 Wartedialog, J6 Taschenrechner */
public class MeldungTest extends FxTest
{
	/**
	 * Joins the text of every Text child of FxMessageFlow in order, so assertions can search the
	 * whole message; other children are ignored.
	 */
	public static String MeldungsText(Stage stage) throws Exception
	{
		return Fx(() -> ((TextFlow) Lookup(stage, "FxMessageFlow")).getChildren().stream()
				.filter(node -> node instanceof Text).map(node -> ((Text) node).getText()).collect(Collectors.joining()));
	}

	@Test
	void DoLiefertDenGedruecktenKnopfUndEscape() throws Exception
	{
		MessageInfo info = new MessageInfo("Akte speichern", "Die Akte wurde geändert.", "Speichern", "Verwerfen",
				Modus.Frage, "speichert", "verwirft");
		// Do blocks until a button is chosen, so it runs in Async and the test thread stays free
		// to press buttons.
		CompletableFuture<Ergebnis> ergebnis = Async(() -> FxMessageDialog.Do(info));
		Stage stage = FindStage("FxButtonZwei");
		assertEquals("Akte speichern", Fx(() -> ((Label) Lookup(stage, "FxTitelLabel")).getText()));
		assertEquals("Frage", Fx(() -> ((Label) Lookup(stage, "FxWindowTitel")).getText()));
		// With only two button labels the third button is expected to stay hidden.
		assertFalse(Fx(() -> Lookup(stage, "FxButtonDrei").isVisible()));
		Fire(stage, "FxButtonZwei");
		assertEquals(Ergebnis.Button2, ergebnis.get(10, TimeUnit.SECONDS));

		// Closing through the window's close control instead of a button yields Escape.
		CompletableFuture<Ergebnis> escape = Async(() -> FxMessageDialog.Do(info));
		Fire(FindStage("FxButtonZwei"), "FxWinClose");
		assertEquals(Ergebnis.Escape, escape.get(10, TimeUnit.SECONDS));

		// Here Do is called from a common-pool thread instead of through Async, and the answer
		// must still arrive.
		CompletableFuture<Ergebnis> hintergrund = CompletableFuture.supplyAsync(() -> FxMessageDialog.Do(info));
		Fire(FindStage("FxButtonZwei"), "FxButtonEins");
		assertEquals(Ergebnis.Button1, hintergrund.get(10, TimeUnit.SECONDS), "auch aus einem anderen Thread die Antwort");

		// With a third label FxButtonDrei is shown; its text is read only when visible, so a
		// hidden button gives an empty string and fails the check.
		CompletableFuture<Ergebnis> drei = Async(() -> FxMessageDialog.Do(new MessageInfo("Akte speichern", "Die Akte wurde geändert.",
				"Speichern", "Verwerfen", "Abbruch", Modus.Frage, "speichert", "verwirft", "zurück zur Akte")));
		Button abbruch = Lookup(FindStage("FxButtonDrei"), "FxButtonDrei");
		assertEquals("Abbruch", Fx(() -> abbruch.isVisible() ? abbruch.getText() : ""));
		FxRun(abbruch::fire);
		assertEquals(Ergebnis.Button3, drei.get(10, TimeUnit.SECONDS));
	}

	@Test
	void ErrorZeigtDenTextJederAusnahmeUndDruckt() throws Exception
	{
		// Each case holds the exception, the expected title and a text the message flow must
		// contain; the last case expects a plain exception to get a general title with its own
		// message.
		List<Object[]> faelle = List.of(
				new Object[] { new ZenlatroException("Akte fehlt", "Die Akte 12/26 ist gelöscht."), "Akte fehlt", "Die Akte 12/26 ist gelöscht." },
				new Object[] { new ZenlatroLockException("Akte 12/26"), "Gleichzeitiger Zugriff", "Betrifft: Akte 12/26" },
				new Object[] { new ZenlatroXmlMemberException("vorlage.xml", "Feld 'Name' fehlt"), "Fehlerhafte XML-Datei", "Datei: vorlage.xml" },
				new Object[] { new IOException("Platte voll"), "Lesefehler der Datei", "Grund: Platte voll" },
				new Object[] { new IllegalStateException("kaputt"), "Allgemeiner Fehler", "kaputt" });

		// Copy-on-write because log records may be published from threads other than the test
		// thread.
		List<String> protokoll = new CopyOnWriteArrayList<String>();
		Handler handler = new Handler() {
			public void publish(LogRecord record) { protokoll.add(record.getMessage()); }
			public void flush() {}
			public void close() {}
		};
		// The handler stays on the shared logger only for the loop and is removed in finally, even
		// when a case fails.
		LogHelper.LOGGER.addHandler(handler);
		try
		{
			for (Object[] fall : faelle)
			{
				CompletableFuture<Void> fertig = Async(() -> {
					FxMessageDialog.Error((Throwable) fall[0]);
					return null;
				});
				Stage stage = FindStage("FxPrintButton");
				assertEquals(fall[1], Fx(() -> ((Label) Lookup(stage, "FxTitelLabel")).getText()));
				assertTrue(MeldungsText(stage).contains((String) fall[2]), MeldungsText(stage));
				Button drucken = Lookup(stage, "FxPrintButton");
				assertTrue(Fx(drucken::isVisible));
				FxRun(drucken::fire);
				// Error only returns once the dialog is closed, so FxButtonEins must be pressed
				// after printing before the future is awaited.
				Fire(stage, "FxButtonEins");
				fertig.get(10, TimeUnit.SECONDS);
			}
		}
		finally
		{
			LogHelper.LOGGER.removeHandler(handler);
		}
		// There must be as many log messages starting with "Kein Drucker" as there are cases.
		assertEquals(faelle.size(), protokoll.stream().filter(text -> text.startsWith("Kein Drucker")).count());
	}

	@Test
	void DoMitZeitSchliesstSichSelbst() throws Exception
	{
		CompletableFuture<Void> fertig = Async(() -> {
			// No button is pressed, so the future can only complete if the dialog closes itself
			// after the given time.
			FxMessageDialog.Do(new MessageInfo("Gespeichert", "Die Akte ist gespeichert.", "OK", Modus.Hinweis), 300);
			return null;
		});
		FindStage("FxButtonEins");
		fertig.get(10, TimeUnit.SECONDS);
	}

	@Test
	void WarteDialogAbbruchMeldetSich() throws Exception
	{
		Empfaenger empfaenger = new Empfaenger();
		WarteDialog dialog = Fx(() -> {
			WarteDialog warte = new WarteDialog();
			warte.SetText("Die Akten werden geladen");
			warte.SetButtonText("Abbrechen");
			warte.ConnectCloseClicked(empfaenger, "OnSignal");
			warte.Show();
			return warte;
		});
		Stage stage = FindStage("FxWarteText");
		assertEquals("Die Akten werden geladen", Fx(() -> ((Label) Lookup(stage, "FxWarteText")).getText()));
		Fire(stage, "FxAbbruchButton");
		// Both the single signal and the closed dialog are awaited, since either may happen after
		// Fire returns.
		WaitFor(() -> empfaenger.m_anzahl == 1 && !dialog.IsShowing());
	}

	/** Enter wie von der Tastatur: die Taste, dann ihr Zeichen; danach Zeit für das verzögerte Eingabesignal */
	static void Enter(TextField feld) throws Exception
	{
		FxRun(() -> {
			Taste(feld, KeyCode.ENTER, false);
			feld.fireEvent(new KeyEvent(KeyEvent.KEY_TYPED, "\r", "", KeyCode.UNDEFINED, false, false, false, false));
		});
		// If the signal's delay grows beyond this sleep, callers of Enter would read the display
		// too early.
		Thread.sleep(700);
	}

	@Test
	void TaschenrechnerRechnetUndLiefertDasErgebnis() throws Exception
	{
		Empfaenger empfaenger = new Empfaenger();
		TaschenrechnerView rechner = Fx(() -> {
			TaschenrechnerView view = new TaschenrechnerView();
			view.ConnectErgebnis(empfaenger, "OnSignal");
			return view;
		});
		// Exec blocks while the calculator is open; its future is awaited only after the second
		// Enter.
		CompletableFuture<?> fertig = Async(rechner::Exec);
		Stage stage = FindStage("FxDisplayText");
		// The keys spell 12,5*4+(3-1): 12.5 × 4 = 50, plus 2 gives 52, so Komma must act as the
		// decimal point and multiplication bind before addition.
		for (String knopf : List.of("1", "2", "Komma", "5", "Mal", "4", "Plus", "KlammerAuf", "3", "Minus", "1", "KlammerZu"))
		{
			Fire(stage, "FxButton" + knopf);
		}
		Enter(rechner.m_ui.GetFxDisplayText());
		assertEquals("52", Fx(() -> rechner.m_ui.GetFxDisplayText().getText()));
		// The first Enter evaluated the display to 52; this second one must end Exec and emit
		// exactly one result signal.
		Enter(rechner.m_ui.GetFxDisplayText());
		fertig.get(10, TimeUnit.SECONDS);
		assertEquals(1, empfaenger.m_anzahl);
		assertEquals(52.0, Fx(rechner::GetBetrag));
	}

	@Test
	void TaschenrechnerZeigtFehlerBeiFalscherEingabe() throws Exception
	{
		TaschenrechnerView rechner = Fx(() -> {
			TaschenrechnerView view = new TaschenrechnerView();
			// A preset 5.0 lets the test show that a failed calculation keeps no earlier amount.
			view.SetBetrag(5.0);
			return view;
		});
		CompletableFuture<?> fertig = Async(rechner::Exec);
		Stage stage = FindStage("FxDisplayText");
		// Two operators in a row make evaluation fail; the display must show Fehler and OK is
		// disabled, leaving Abbruch to close.
		FxRun(() -> { rechner.m_ui.GetFxDisplayText().setText("7*/2"); });
		Fire(stage, "FxButtonOk");
		assertEquals("Fehler", Fx(() -> rechner.m_ui.GetFxDisplayText().getText()));
		assertTrue(Fx(() -> Lookup(stage, "FxButtonOk").isDisabled()));
		Fire(stage, "FxButtonAbbruch");
		fertig.get(10, TimeUnit.SECONDS);
		// After cancelling, GetBetrag must read 0.0, so the preset 5.0 is not kept.
		assertEquals(0.0, Fx(rechner::GetBetrag), "kein altes Ergebnis nach einem Fehler");
	}
}
