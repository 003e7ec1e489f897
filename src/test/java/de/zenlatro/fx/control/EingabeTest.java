/*
 * Drives the application's JavaFX input controls through FxTest. Each test wraps a control around
 * a new node, usually shown through Zeige so that it has a skin. It connects an Empfaenger slot by
 * method name, then fires keys, selections or text and checks the control's value and the slot
 * calls. Every node access goes through Fx or FxRun on the FX thread, and WaitFor polls for
 * signals that arrive later. The only exception is TimeSpinnerControl, which wraps a Swing
 * JSpinner and is used directly.
 */
package de.zenlatro.fx.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zenlatro.core.helper.MyCalendar;
import de.zenlatro.fx.FxTest;
import de.zenlatro.fx.helper.QualifiedTextHelper;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.scene.control.Button;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Menu;
import javafx.stage.Window;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.control.Spinner;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

import javax.swing.JSpinner;

import org.junit.jupiter.api.Test;

/** J17 Datum und Zeitraum, J18 Text, Zahlen und Betrag, J19 Formatierter Text */
public class EingabeTest extends FxTest
{
	@Test
	void DatumVerstehtDeutscheFormenUndBleibtImBereich() throws Exception
	{
		// Day.month.short-year, six digits as ddmmyy, and the full form all parse to the same
		// date.
		for (String text : List.of("1.2.26", "010226", "01.02.2026"))
			assertEquals("01.02.2026", Fx(() -> XDatumControl.TextToDate(text).GetDatum()), text);
		// Year 26 maps to 2026 but 40 maps to 1940, so a two-digit year is not always put in the
		// 2000s.
		assertEquals("01.02.1940", Fx(() -> XDatumControl.TextToDate("1.2.40").GetDatum()));

		Empfaenger empfaenger = new Empfaenger();
		DatePicker picker = Fx(() -> Zeige(new DatePicker()));
		XDatumControl datum = Fx(() -> {
			// The control takes over the shown DatePicker, so key events on its editor reach the
			// control's handlers.
			XDatumControl control = new XDatumControl(picker);
			control.SetMinDate(new MyCalendar(2026, 1, 10));
			// The slot is named by string together with its parameter type, so
			// Empfaenger.OnDatum(Date) must match exactly.
			control.ConnectDatumChanged(empfaenger, "OnDatum", Date.class);
			control.SetDate(new MyCalendar(2026, 1, 1));
			return control;
		});
		assertEquals("10.01.2026", Fx(() -> datum.GetMyDate().GetDatum()));
		// UP without shift moves one day: 10.01 becomes 11.01.
		FxRun(() -> Taste(picker.getEditor(), KeyCode.UP, false));
		assertEquals("11.01.2026", Fx(() -> datum.GetMyDate().GetDatum()));
		// UP with shift moves one month: 11.01 becomes 11.02.
		FxRun(() -> Taste(picker.getEditor(), KeyCode.UP, true));
		assertEquals("11.02.2026", Fx(() -> datum.GetMyDate().GetDatum()));
		// The slot receives a Date; the last value must be the result of the shift step.
		WaitFor(() -> empfaenger.m_anzahl == 2);
		assertEquals("11.02.2026", new MyCalendar((Date) empfaenger.m_wert).GetDatum());
	}

	@Test
	void UnzulaessigesDatumMeldetSichUndLaesstDasDatum() throws Exception
	{
		DatePicker picker = Fx(() -> Zeige(new DatePicker()));
		XDatumControl datum = Fx(() -> new XDatumControl(picker));
		// 1 March is the last valid date, and it must survive the bad input below.
		FxRun(() -> datum.SetDate(new MyCalendar(2026, 3, 1)));
		// Async does not wait, because the Enter handler opens a message window that blocks until
		// it is closed; Fx would time out here.
		CompletableFuture<Object> fertig = Async(() -> {
			picker.getEditor().setText("31.02.2026");
			picker.fireEvent(new KeyEvent(KeyEvent.KEY_RELEASED, "", "", KeyCode.ENTER, false, false, false, false));
			return null;
		});
		// The message window is found by its button's fx:id and confirmed, which lets the Async
		// call return.
		Fire(FindStage("FxButtonEins"), "FxButtonEins");
		fertig.get(10, TimeUnit.SECONDS);
		// Both the control's date and the editor text return to the last valid date.
		assertEquals("01.03.2026", Fx(() -> datum.GetMyDate().GetDatum()));
		assertEquals("01.03.2026", Fx(picker.getEditor()::getText));
	}

	/**
	 * Needs its own receiver because the slot takes a ZeitraumControl.Zeitraum, which Empfaenger
	 * has no method for. The field is volatile because the FX thread writes it and the test thread
	 * reads it.
	 */
	public static class ZeitraumEmpfaenger
	{
		public volatile ZeitraumControl.Zeitraum m_zeitraum = null;

		public void OnZeitraum(ZeitraumControl.Zeitraum zeitraum)
		{
			m_zeitraum = zeitraum;
		}
	}

	@Test
	void ZeitraumLiefertDenGewaehltenMonat() throws Exception
	{
		ZeitraumEmpfaenger empfaenger = new ZeitraumEmpfaenger();
		Button knopf = Fx(() -> Zeige(new Button("Zeitraum")));
		FxRun(() -> {
			ZeitraumControl zeitraum = new ZeitraumControl(knopf);
			zeitraum.ConnectZeitraumChanged(empfaenger, "OnZeitraum", ZeitraumControl.Zeitraum.class);
			// Firing the button opens a ContextMenu window, which the next step waits for.
			knopf.fire();
		});
		WaitFor(() -> Window.getWindows().stream().anyMatch(w -> w instanceof ContextMenu && w.isShowing()));
		FxRun(() -> {
			ContextMenu menu = (ContextMenu) Window.getWindows().stream().filter(w -> w instanceof ContextMenu).findFirst().get();
			// Index 1 of the "Monat" submenu is February of the current year.
			Menu monate = (Menu) menu.getItems().stream().filter(item -> "Monat".equals(item.getText())).findFirst().get();
			monate.getItems().get(1).fire();
		});
		WaitFor(() -> empfaenger.m_zeitraum != null);
		int jahr = MyCalendar.currentDate().GetYear();
		assertEquals("01.02." + jahr, new MyCalendar(empfaenger.m_zeitraum.get_von()).GetDatum());
		// The end of the period is the last day of February, so in a leap year it is the 29th.
		assertEquals(MyCalendar.GetMaxDayInMonth(2, jahr) + ".02." + jahr, new MyCalendar(empfaenger.m_zeitraum.get_bis()).GetDatum());
		// 28 December always lies in the last ISO week of its year. This gives 52 or 53, which the
		// last "Woche" entry must show as "N KW year".
		int wochen = java.time.LocalDate.of(jahr, 12, 28).get(java.time.temporal.IsoFields.WEEK_OF_WEEK_BASED_YEAR);
		assertEquals(wochen + " KW " + jahr, Fx(() -> {
			ContextMenu menu = (ContextMenu) Window.getWindows().stream().filter(w -> w instanceof ContextMenu).findFirst().get();
			Menu woche = (Menu) menu.getItems().stream().filter(item -> "Woche".equals(item.getText())).findFirst().get();
			return woche.getItems().get(woche.getItems().size() - 1).getText();
		}));
	}

	@Test
	void MonatJahrUndUhrzeitLiefernIhreGrenzen() throws Exception
	{
		Empfaenger empfaenger = new Empfaenger();
		ComboBox<Object> monat_box = Fx(() -> Zeige(new ComboBox<Object>()));
		MonatJahrComboControl monat = Fx(() -> {
			// The second ComboBox is not shown; selection in the month box alone must update the
			// period.
			MonatJahrComboControl control = new MonatJahrComboControl(monat_box, new ComboBox<Object>());
			// Starts at January 2024, so selecting index 1 below means February of a leap year.
			control.SetMonatJahr(1, 2024);
			control.ConnectDateChanged(empfaenger, "OnSignal");
			return control;
		});
		FxRun(() -> monat_box.getSelectionModel().select(1));
		WaitFor(() -> empfaenger.m_anzahl == 1);
		assertEquals("01.02.2024", Fx(() -> monat.GetMyMonatAnfang().GetDatum()));
		// February 2024 ends on the 29th.
		assertEquals("29.02.2024", Fx(() -> monat.GetMyMonatEnde().GetDatum()));
		FxRun(() -> monat.SetJahr(2025));
		// Changing only the year still marks the month value as modified.
		assertTrue(Fx(monat::IsMonatModified));

		TimeSpinnerControl zeit = new TimeSpinnerControl(new JSpinner(), TimeSpinnerControl.FLAG_TIME_SPAN);
		// 135 minutes split into 2 hours and 15 minutes; the total is 135 × 60 = 8100 seconds.
		zeit.SetMinutes(135);
		assertEquals(2, zeit.GetStunde());
		assertEquals(15, zeit.GetMinute());
		assertEquals(8100, zeit.GetGesamSekunden());
	}

	@Test
	void BetragWirdInCentGelesenUndBleibtBeiFehlern() throws Exception
	{
		Empfaenger empfaenger = new Empfaenger();
		XWaehrungControl betrag = Fx(() -> {
			XWaehrungControl control = new XWaehrungControl(Zeige(new TextField()));
			control.ConnectBetragChanged(empfaenger, "OnSignal");
			// Thousands dot and one decimal digit; OnCheckBetrag is called after each SetText to
			// run the parse that the asserts read.
			control.SetText("1.234,5");
			control.OnCheckBetrag();
			return control;
		});
		assertEquals(123450, Fx(betrag::GetBetrag));
		// The text is rewritten in full form, with two decimals and the euro sign.
		assertEquals("1.234,50 €", Fx(betrag::GetText));
		WaitFor(() -> empfaenger.m_anzahl == 1);
		FxRun(() -> {
			// The text cannot be read, so both the cent amount and the text keep 123450 and
			// "1.234,50 €".
			betrag.SetText("zwölf");
			betrag.OnCheckBetrag();
		});
		assertEquals(123450, Fx(betrag::GetBetrag));
		assertEquals("1.234,50 €", Fx(betrag::GetText));
		FxRun(() -> {
			// A leading comma means zero units: ",5" is 0.50, which is 50 cents.
			betrag.SetText(",5");
			betrag.OnCheckBetrag();
		});
		assertEquals(50, Fx(betrag::GetBetrag));
	}

	@Test
	void ZahlenBleibenImBereichUndMeldenDieWahl() throws Exception
	{
		Empfaenger empfaenger = new Empfaenger();
		Spinner<Integer> spinner = Fx(() -> Zeige(new Spinner<Integer>()));
		IntegerSpinnerControl zahl = Fx(() -> {
			IntegerSpinnerControl control = new IntegerSpinnerControl(spinner);
			control.SetRange(1, 10);
			// 42 lies above the range 1–10 and is clamped to 10. The slot is connected afterwards,
			// so this step is not counted.
			control.SetCurrentValue(42);
			control.ConnectChanged(empfaenger, "OnSignal");
			return control;
		});
		assertEquals(10, Fx(zahl::GetCurrentValue));
		// One step down from 10 gives 9 and exactly one Changed signal.
		FxRun(() -> spinner.decrement());
		WaitFor(() -> empfaenger.m_anzahl == 1);
		assertEquals(9, Fx(zahl::GetCurrentValue));
		FxRun(() -> {
			spinner.getEditor().setText("");
			// An empty editor that is committed falls back to the range minimum, 1.
			spinner.getEditor().commitValue();
		});
		assertEquals(1, Fx(zahl::GetCurrentValue));
		DoubleSpinnerControl komma = Fx(() -> new DoubleSpinnerControl(new Spinner<Double>()));
		// With no range set, -9 is accepted as it is.
		FxRun(() -> komma.setCurrentValue(-9));
		assertEquals(-9.0, Fx(komma::getCurrentValue));
		// The new range -5…5 clamps the current value -9 up to -5.
		FxRun(() -> komma.setRange(-5, 5, 0.5));
		assertEquals(-5.0, Fx(komma::getCurrentValue));

		Empfaenger regler_empfaenger = new Empfaenger();
		Slider slider = Fx(() -> new Slider());
		FxRun(() -> {
			SliderControl regler = new SliderControl(slider);
			regler.ConnectSliderChanged(regler_empfaenger, "OnZahl", 10, 10);
			regler.SetValue(20);
			// The signal carries the slider's value as a Double, so the wait compares it with
			// Double 40.
			slider.setValue(40);
		});
		WaitFor(() -> Double.valueOf(40).equals(regler_empfaenger.m_wert));

		ColorPickerControl farbe = Fx(() -> new ColorPickerControl(new ColorPicker()));
		FxRun(() -> farbe.SetColorString("#305090"));
		// The hex string is read as red 0x30, green 0x50 and blue 0x90.
		assertEquals(new java.awt.Color(0x30, 0x50, 0x90), Fx(farbe::GetAwtColor));
		FxRun(() -> farbe.SetAwtColor(java.awt.Color.RED));
		// Colours are written back as lowercase "#rrggbb".
		assertEquals("#ff0000", Fx(farbe::GetColorString));
	}

	@Test
	void TextfeldMeldetEingabeEnterUndEndeUndLabelBehaeltSeinFormat() throws Exception
	{
		Empfaenger eingabe = new Empfaenger(), enter = new Empfaenger(), ende = new Empfaenger();
		TextField feld = Fx(() -> Zeige(new TextField()));
		TextEditControl text = Fx(() -> new TextEditControl(feld));
		FxRun(() -> {
			text.ConnectTextEdited(eingabe, "OnSignal");
			text.ConnectEnter(enter, "OnSignal");
			text.ConnectTextEditFinished(ende, "OnText", String.class);
			feld.setText("Akt");
			// The caret moves to the end so that the typed "e" is appended, which makes the text
			// "Akte".
			feld.end();
			feld.fireEvent(new KeyEvent(KeyEvent.KEY_TYPED, "e", "", KeyCode.UNDEFINED, false, false, false, false));
			Taste(feld, KeyCode.ENTER, false);
		});
		// One typed key gives one edit signal. Enter gives one Enter signal and an edit-finished
		// signal carrying the whole text.
		WaitFor(() -> eingabe.m_anzahl == 1 && enter.m_anzahl == 1 && "Akte".equals(ende.m_wert));
		FxRun(() -> {
			text.DisconnectAll();
			feld.fireEvent(new KeyEvent(KeyEvent.KEY_TYPED, "n", "", KeyCode.UNDEFINED, false, false, false, false));
			Taste(feld, KeyCode.ENTER, false);
		});
		// There is no signal to wait for, so a fixed pause gives any late delivery time to arrive
		// before the count is checked.
		Thread.sleep(200);
		assertEquals(1, ende.m_anzahl);

		LabelControl anzahl = Fx(() -> new LabelControl(new Label("%s Akten")));
		FxRun(() -> {
			anzahl.SetFormatString("3");
			// The second call formats the label's original "%s Akten" pattern again, so the result
			// is "4 Akten" and not built on "3 Akten".
			anzahl.SetFormatString("4");
		});
		assertEquals("4 Akten", Fx(anzahl::GetText));
		FxRun(anzahl::SetAlignRight);
		assertEquals(javafx.geometry.Pos.CENTER_RIGHT, Fx(() -> anzahl.GetComponent().getAlignment()));
	}

	@Test
	void TextFlowZeigtJedesZeichenUndMeldetLinks() throws Exception
	{
		// Builds marked-up text that contains one part of each kind, ending with a link whose
		// target "akte:12" differs from its shown text.
		String text = new QualifiedTextHelper().AddBoldText("fett").AddItalicText("schräg").AddUnderlineText("unter")
				.AddColorText("rot", "#ff0000").AddSize("groß", 2).AddLineFeed().AddParagraph(3).AddSpace(5)
				.AddLink("akte:12", "Akte 12").GetText();
		Empfaenger empfaenger = new Empfaenger();
		TextFlow flow = Fx(() -> Zeige(new TextFlow()));
		FxRun(() -> {
			TextFlowControl control = new TextFlowControl(flow);
			control.ConnectLinkClicked(empfaenger, "OnText", String.class);
			control.SetQualifiedText(text);
			// Appends to the existing flow; the link's shown text itself carries bold markup.
			control.AddQualifiedText(new QualifiedTextHelper().AddLink("akte:13", "[b]Akte 13[/b]").GetText());
		});
		assertTrue(Knoten(flow, "fett").getStyle().contains("-fx-font-weight:bold;"));
		assertTrue(Knoten(flow, "schräg").getStyle().contains("-fx-font-style:italic;"));
		assertTrue(Knoten(flow, "unter").isUnderline());
		assertTrue(Knoten(flow, "rot").getStyle().contains("-fx-fill:#ff0000;"));
		// Size 2 becomes a relative font size of 2.0em.
		assertTrue(Knoten(flow, "groß").getStyle().contains("-fx-font-size:2.0em;"));
		Text link = Knoten(flow, "Akte 12");
		FxRun(() -> link.fireEvent(Maus(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0)));
		WaitFor(() -> empfaenger.m_anzahl == 1);
		// A click reports the link target, not the shown text.
		assertEquals("akte:12", empfaenger.m_wert);
		Text fett = Knoten(flow, "Akte 13");
		FxRun(() -> fett.fireEvent(Maus(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0)));
		WaitFor(() -> empfaenger.m_anzahl == 2);
		// Markup inside a link text still leaves a clickable node that reports its own target.
		assertEquals("akte:13", empfaenger.m_wert);
	}

	/**
	 * Returns the first Text child whose text equals the given string exactly; orElseThrow fails
	 * the test if the text was split or merged differently.
	 */
	static Text Knoten(TextFlow flow, String inhalt) throws Exception
	{
		return Fx(() -> flow.getChildren().stream().filter(node -> node instanceof Text && ((Text) node).getText().equals(inhalt))
				.map(node -> (Text) node).findFirst().orElseThrow());
	}
}
