/*
 * Sample JavaFX program that builds one window from the library's control wrappers. main runs
 * FxBasic.Init before launch, so it happens before start(), which creates BeispielFenster on the
 * primary stage and shows it. The window passes its field holder to InitPrimaryWindow. It then
 * wraps each injected JavaFX control in a library control and fills the controls with Akte
 * objects. The button reads all four controls back in OnAnzeigen and shows their values in one
 * message dialog.
 */
package de.zenlatro.beispiel;

import de.zenlatro.fx.control.ButtonControl;
import de.zenlatro.fx.control.ComboControl;
import de.zenlatro.fx.control.TableControl;
import de.zenlatro.fx.control.XDatumControl;
import de.zenlatro.fx.control.XWaehrungControl;
import de.zenlatro.fx.helper.FxBasic;
import de.zenlatro.fx.widget.FxMessageDialog;
import de.zenlatro.fx.widget.base.WindowBase;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Application;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

import javax.swing.Icon;

import persistent.IObjectInfo;

/**
 * Beispiel eines aufrufenden Programms: ein Fenster mit Tabelle, Auswahl, Datum und Betrag
 */
public class BeispielProgramm extends Application
{
	/** ein Objekt der Anwendung, wie es ein aufrufendes Programm der Bibliothek übergibt */
	public static class Akte implements IObjectInfo
	{
		/**
		 * Texts are looked up by flag. The table columns use indexes 0 to 2 and the combo uses
		 * index 0. A flag at or past the array length throws ArrayIndexOutOfBoundsException.
		 */
		final String[] m_texte;

		Akte(String... texte)
		{
			m_texte = texte;
		}

		public String GetDatenText(int message) { return ""; }
		public String GetItemText(int text_flag) { return m_texte[text_flag]; }
		/**
		 * The context flag is ignored, so both overloads return the same text.
		 */
		public String GetItemText(int text_flag, int kontext_flag) { return m_texte[text_flag]; }
		public Icon GetItemIcon(int icon_flag) { return null; }
	}

	public static class Ui_BeispielFenster
	{
		@FXML TableView<?> FxAktenTabelle;
		@FXML ComboBox<?> FxBearbeiterCombo;
		@FXML DatePicker FxFristDatum;
		@FXML TextField FxStreitwert;
		@FXML Button FxAnzeigenButton;
	}

	public static class BeispielFenster extends WindowBase
	{
		/**
		 * The field initializer creates this before the constructor body runs, so it is ready when
		 * the constructor passes it to InitPrimaryWindow.
		 */
		Ui_BeispielFenster m_ui = new Ui_BeispielFenster();
		TableControl m_akten;
		ComboControl m_bearbeiter;
		XDatumControl m_frist;
		XWaehrungControl m_streitwert;

		public BeispielFenster(Stage stage) throws Exception
		{
			InitPrimaryWindow(m_ui, stage);
			SetFrameTitel("Zenlatro Beispiel");

			m_akten = new TableControl(m_ui.FxAktenTabelle);
			m_akten.AddSpalte("Aktenzeichen", 0);
			m_akten.AddSpalte("Mandant", 1);
			m_akten.AddSpalte("Gegner", 2);
			m_akten.SetObjectList(new ArrayList<IObjectInfo>(List.of(new Akte("12/26", "Müller GmbH", "Schulze"), new Akte("13/26", "Meier", "Stadtwerke"),
					new Akte("14/26", "Becker KG", "Wagner"))));

			m_bearbeiter = new ComboControl(m_ui.FxBearbeiterCombo);
			// Flag 0 is the only valid one here, because each object appended below carries a
			// single text.
			m_bearbeiter.SetTextFlag(0);
			m_bearbeiter.AppendObject(new Akte("Frau Schmidt"));
			m_bearbeiter.AppendObject(new Akte("Herr Wolf"));
			m_bearbeiter.SetCurrentIndex(0);

			m_frist = new XDatumControl(m_ui.FxFristDatum);
			m_streitwert = new XWaehrungControl(m_ui.FxStreitwert);
			m_streitwert.SetBetrag(150000);

			// The handler is named by the string "OnAnzeigen", which matches the public method
			// below.
			new ButtonControl(m_ui.FxAnzeigenButton).ConnectClicked(this, "OnAnzeigen");
		}

		public void OnAnzeigen()
		{
			m_streitwert.OnCheckBetrag();
			// The cast holds because every object put into the table is an Akte. With no selection
			// this gives null, which is shown as "keine".
			Akte akte = (Akte) m_akten.GetSelectedObject();
			FxMessageDialog.Do("Eingabe", String.format("Akte: %s[br]Sachbearbeiter: %s[br]Frist: %s[br]Streitwert: %s",
					akte == null ? "keine" : akte.GetItemText(0), m_bearbeiter.GetCurrentItemText(),
					m_frist.GetMyDate().GetDatum(), m_streitwert.GetBetragText()));
		}
	}

	@Override
	public void start(Stage stage) throws Exception
	{
		new BeispielFenster(stage).Show();
	}

	public static void main(String[] args)
	{
		FxBasic.Init();
		launch(args);
	}
}
