package de.zenlatro.fx.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zenlatro.fx.FxTest;
import de.zenlatro.fx.helper.FxBasic;
import de.zenlatro.fx.util.ImageCache;
import de.zenlatro.fx.util.signal.Signal;
import de.zenlatro.fx.util.signal.Signal1;
import de.zenlatro.fx.widget.AnalogUhrPanel;
import de.zenlatro.fx.widget.MeldungTest;

import java.awt.image.BufferedImage;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.ProgressBar;
import javafx.scene.layout.StackPane;

import org.junit.jupiter.api.Test;

/** J10 Signale und Timer, J15 Knöpfe und Aktionen, J16 Menüs, J20 Container, J21 Hilfen, J22 Swing */
public class SteuerungTest extends FxTest
{
	@Test
	void SignaleRufenSlotsBeimNamenUndFassenVerzoegertZusammen() throws Exception
	{
		Empfaenger empfaenger = new Empfaenger();
		Signal1<String> signal1 = new Signal1<String>();
		signal1.Connect(empfaenger, "OnText", String.class);
		signal1.Emit("Akte");
		WaitFor(() -> "Akte".equals(empfaenger.m_wert));

		Empfaenger verzoegert = new Empfaenger();
		Signal signal = new Signal().SetDelay(100, 100);
		signal.Connect(verzoegert, "OnSignal()");
		for (int i = 0; i < 5; i++)
			signal.Emit();
		WaitFor(() -> verzoegert.m_anzahl == 1);
		Thread.sleep(300);
		assertEquals(1, verzoegert.m_anzahl);
	}

	@Test
	void TimerWiederholtWieGesagtUndEndingWartetAufRuhe() throws Exception
	{
		Empfaenger zweimal = new Empfaenger();
		new TimerControl(20, 2).ConnectTimer(zweimal, "OnSignal").Start();
		Empfaenger immer = new Empfaenger();
		TimerControl dauer = new TimerControl(20).ConnectTimer(immer, "OnSignal").Start();
		WaitFor(() -> immer.m_anzahl >= 5);
		dauer.Stop();
		assertEquals(2, zweimal.m_anzahl);

		Empfaenger ende = new Empfaenger();
		EndingControl ending = new EndingControl(100, ende, "OnSignal");
		ending.OnSignalInMethod();
		Thread.sleep(40);
		ending.OnSignalInMethod();
		WaitFor(() -> ende.m_anzahl == 1);
	}

	@Test
	void AktionSteuertKnopfUndHilfeZeigtIhrZiel() throws Exception
	{
		Empfaenger empfaenger = new Empfaenger();
		Button button = Fx(() -> Zeige(new Button()));
		FxAction aktion = Fx(() -> {
			FxAction action = new FxAction();
			action.SetButtonText("Speichern");
			action.ConnectAction(empfaenger, "OnSignal");
			new ButtonControl(button).SetAction(action);
			return action;
		});
		assertEquals("Speichern", Fx(button::getText));
		FxRun(button::fire);
		WaitFor(() -> empfaenger.m_anzahl == 1);
		FxRun(() -> aktion.SetEnabled(false));
		assertTrue(Fx(button::isDisabled));

		CompletableFuture<Void> hilfe = Async(() -> {
			new HelpAction("Hilfe", "zeigt die Hilfe", "Akte.neu").OnAction();
			return null;
		});
		javafx.stage.Stage stage = FindStage("FxMessageFlow");
		String text = MeldungTest.MeldungsText(stage);
		assertTrue(text.contains("Akte.neu"), text);
		Button ok = Lookup(stage, "FxButtonEins");
		FxRun(ok::fire);
		hilfe.get(10, TimeUnit.SECONDS);
	}

	@Test
	void MenueMitUntermenueRuftSeinenSlot() throws Exception
	{
		Empfaenger empfaenger = new Empfaenger();
		ContextMenu menu = Fx(() -> {
			PopmenuControl popmenu = new PopmenuControl();
			MenuControl akten = popmenu.AddMenu("Akten");
			MenuControl neu = popmenu.AddSubmenu(akten, "Neu");
			popmenu.AddMenuItem(neu, "Akte anlegen", empfaenger, "OnSignal");
			popmenu.AddSeparator();
			return popmenu.GetComponent();
		});
		FxRun(() -> ((Menu) ((Menu) menu.getItems().get(0)).getItems().get(0)).getItems().get(0).fire());
		WaitFor(() -> empfaenger.m_anzahl == 1);
	}

	@Test
	void StapelBlaettertInDerReihenfolgeUndFortschrittKommtAn() throws Exception
	{
		Label eins = new Label("eins"), zwei = new Label("zwei"), drei = new Label("drei");
		StackControl stapel = Fx(() -> {
			StackControl control = new StackControl(new StackPane());
			control.AddComponent(eins, "eins");
			control.AddComponent(zwei, "zwei");
			control.AddComponent(drei, "drei");
			control.ShowPage(0);
			control.ShowNextPage();
			control.ShowNextPage();
			control.ShowPrevPage();
			return control;
		});
		assertEquals(zwei, Fx(stapel::GetCurrentPage));

		ProgressBar bar = Fx(() -> new ProgressBar());
		Label label = new Label();
		ProgressbarControl fortschritt = Fx(() -> new ProgressbarControl(bar, label));
		var handler = fortschritt.GetProgressHandler();
		handler.SetRange(4);
		handler.SetCurrentProgress(3);
		handler.SetProgressMessage("3 von 4");
		WaitFor(() -> bar.getProgress() == 0.75 && "3 von 4".equals(label.getText()));
	}

	@Test
	void HilfenFallenAufLeeresBildZurueckUndWartenAufDenFxThread() throws Exception
	{
		assertNotNull(Fx(() -> ImageCache.GetPngImage("gibt-es-nicht.png")));
		boolean[] gelaufen = { false };
		FxBasic.RunAndWait(() -> gelaufen[0] = javafx.application.Platform.isFxApplicationThread());
		assertTrue(gelaufen[0]);
	}

	@Test
	void AnalogUhrZeichnetMitDenFarbenDesAufrufers() throws Exception
	{
		FxBasic.PutProperty(FxBasic.PROP_DIALOG_BACKGROUND_DARK_COLOR, new java.awt.Color(40, 60, 90));
		AnalogUhrPanel uhr = new AnalogUhrPanel();
		uhr.setSize(120, 120);
		BufferedImage bild = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
		uhr.paint(bild.getGraphics());
		assertTrue(bild.getRGB(60, 60) != 0);
	}
}
