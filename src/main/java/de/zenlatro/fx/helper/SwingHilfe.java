/*
 * Collects dotted string keys as constants and offers three ways to show help. ShowHilfe and
 * ShowHandbuch open a message dialog that embeds a key. ShowPdf copies a PDF from the classpath
 * into the temp directory and opens it, working inside a task handed to the thread pool helper. An
 * instance wires a HelpAction to a ButtonControl labelled "?". The static members need no setup.
 * On an instance, GetHelpAction returns null until one of the SetHilfeParam overloads has run.
 */
package de.zenlatro.fx.helper;

import de.zenlatro.config.local.Config;
import de.zenlatro.core.helper.ZenlatroDesktopHelper;
import de.zenlatro.core.helper.ZenlatroThreadPoolHelper;
import de.zenlatro.core.helper.StringHelper;
import de.zenlatro.core.message.MessageInfo;
import de.zenlatro.core.message.Modus;
import de.zenlatro.fx.control.ButtonControl;
import de.zenlatro.fx.control.HelpAction;
import de.zenlatro.fx.widget.FxMessageDialog;
import de.zenlatro.jpa.helper.ResourceHelper;

import java.io.File;

public class SwingHilfe {

  /**
   * Key passed by ShowHandbuch to ShowHilfe, so its value "Zenlatro" is the text that ends up
   * inside the handbook dialog. The value, not the constant name, is what callers receive.
   */
  public static final String ZENLATRO = "Zenlatro";
  public static final String ZENLATRO_ABMELDEN = "Zenlatro.abmelden";
  public static final String ZENLATRO_BEENDEN = "Zenlatro.beenden";

  /**
   * Keys are grouped by their first dotted segment, here "Akte". Each value is an independent
   * literal, so renaming a constant leaves the key unchanged while editing the string changes it.
   */
  public static final String AKTE_NEU = "Akte.neu";
  public static final String AKTE_OEFFNEN = "Akte.oeffnen";
  public static final String AKTE_SUCHEN = "Akte.suchen";
  public static final String AKTE_ZUORDNEN = "Akte.zuordnen";
  public static final String AKTE_AKTENZEICHEN_AENDERN = "Akte.aktenzeichen.aendern";
  public static final String AKTE_ABLEGEN = "Akte.ablegen";
  public static final String AKTE_REAKTIVIEREN = "Akte.reaktivieren";
  public static final String AKTE_SCHLIESSEN = "Akte.schliessen";
  public static final String AKTE_ALLE_SCHLIESSEN = "Akte.alle.schliessen";
  public static final String AKTE_SPEICHERN = "Akte.speichern";

  /**
   * Value and constant name do not always match word for word; PERSON_BANKVERBINDUNG, for example,
   * yields "Person.bank".
   */
  public static final String PERSON_NEU = "Person.neu";
  public static final String PERSON_OEFFNEN = "Person.oeffnen";
  public static final String PERSON_SUCHEN = "Person.suchen";
  public static final String PERSON_MAIL_AUSWAEHLEN = "Person.mail.auswaehlen";
  public static final String PERSON_SCHLIESSEN = "Person.schliessen";
  public static final String PERSON_ALLE_SCHLIESSEN = "Person.alle.schliessen";
  public static final String PERSON_SPEICHERN = "Person.speichern";
  public static final String PERSON_ANSPRECHPARTNER = "Person.ansprechpartner";
  public static final String PERSON_VERTRETER = "Person.vertreter";
  public static final String PERSON_LOESCHEN = "Person.loeschen";
  public static final String PERSON_ZUORDNEN = "Person.zuordnen";
  public static final String PERSON_BETEILIGEN = "Person.beteiligen";
  public static final String PERSON_BETEILIGUNG_BEARBEITEN = "Person.beteiligung.bearbeiten";
  public static final String PERSON_BETEILIGUNG_LOESCHEN = "Person.beteiligung.loeschen";
  /**
   * The constant name uses an umlaut, but the value is written in plain ASCII ("pruefen"). The
   * same pattern holds for the other umlaut-named constants below, such as
   * SYSTEM_MITARBEITER_PASSWORT_ÄNDERN and POSTFACH_POSTSTÜCK_IMPORT.
   */
  public static final String PERSON_DOUBLETTEN_PRÜFEN = "Person.doubletten.pruefen";
  public static final String PERSON_TELEFON = "Person.telefon";
  public static final String PERSON_ANSCHRIFT = "Person.anschrift";
  public static final String PERSON_EMAIL = "Person.email";
  public static final String PERSON_BANKVERBINDUNG = "Person.bank";
  public static final String PERSON_GERICHT_RUBRUM_AENDERN = "Person.gericht.rubrum.aendern";
  public static final String PERSON_PLZ_AUSNAHME = "Person.plz.ausnahme";

  public static final String INSTITUTION_BETEILIGEN = "Institution.beteiligen";

  public static final String ORDNER_NEU = "Ordner.neu";
  public static final String ORDNER_OEFFNEN = "Ordner.oeffnen";
  public static final String ORDNER_SUCHEN = "Ordner.suchen";
  public static final String ORDNER_SCHLIESSEN = "Ordner.schliessen";
  public static final String ORDNER_ALLE_SCHLIESSEN = "Ordner.alle.schliessen";
  public static final String ORDNER_SPEICHERN = "Ordner.speichern";
  public static final String ORDNER_LOESCHEN = "Ordner.loeschen";

  public static final String DOKUMENT_NEU = "Dokument.neu";
  public static final String DOKUMENT_IMPORTIEREN = "Dokument.importieren";
  public static final String DOKUMENT_STATUS_BEARBEITEN = "Dokument.status.bearbeiten";
  public static final String DOKUMENT_VERSANDSTATUS_BEARBEITEN = "Dokument.versandstatus.bearbeiten";
  public static final String DOKUMENT_VERWALTEN = "Dokument.verwalten";
  public static final String DOKUMENT_SUCHEN = "Dokument.suchen";

  // Register
  public static final String ÜBERSICHT = "Uebersicht";
  /**
   * Keys in this group carry no dotted suffix, unlike the action keys above.
   */
  public static final String AKTENVERWALTUNG = "Aktenverwaltung";
  public static final String TERMINKALENDER = "Terminkalender";
  public static final String POSTFACH = "Postfach";
  public static final String BUCHUNGSMODUL = "Buchungsmodul";
  public static final String DATENAUSTAUSCH = "Datenaustausch";
  public static final String INFORMATIONSSYSTEM = "Informationssystem";
  public static final String EINSTELLUNGEN = "Einstellungen";

  // Dialoge
  public static final String TERMIN_DIALOG = "Termin.Dialog";
  /**
   * Dialog keys end in the segment ".Dialog", which separates them from the ".neu" keys of the
   * same subjects below.
   */
  public static final String FRIST_DIALOG = "Frist.Dialog";
  public static final String AUFGABE_DIALOG = "Aufgabe.Dialog";
  public static final String VERMERK_DIALOG = "Vermerk.Dialog";

  public static final String TERMIN_NEU = "Termin.neu";
  public static final String FRIST_NEU = "Frist.neu";
  public static final String WV_NEU = "WV.neu";
  public static final String WV_DIALOG = "WV.Dialog";
  public static final String AUFGABE_NEU = "Aufgabe.neu";
  /**
   * The value starts with a lower-case "vermerk", while VERMERK_DIALOG uses "Vermerk"; they differ
   * in case, so they are distinct strings.
   */
  public static final String VERMERK_NEU = "vermerk.neu";
  public static final String TERMINE_FRISTEN_SUCHEN = "Termin_Fristen.suchen";
  public static final String TERMIN_TEILNEHMER = "Termin.Teilnehmer";
  public static final String AUFGABEN_SUCHEN = "Aufgaben.suchen";

  public static final String KALENDER_MONAT_DRUCKEN = "Kalender.monat.drucken";
  public static final String KALENDER_WOCHE_DRUCKEN = "Kalender.woche.drucken";
  public static final String KALENDER_TAG_DRUCKEN = "Kalender.tag.drucken";

  public static final String ZEITEINHEIT_BEARBEITEN = "Zeiteinheit.Bearbeiten";
  public static final String ZEITEINHEIT_AUTO = "Zeiteinheit.Auto";
  public static final String ZEITEINHEIT_HONORAR_VEREINBARUNG = "Zeiteinheit.Honorar.Vereinbarung";
  public static final String ZEITEINHEIT_ABRECHNEN = "Zeiteinheit.Abrechnen";
  public static final String ZEITERFASSUNG_UEBERSICHT = "Zeiterfassung.Uebersicht";
  public static final String ZEITERFASSUNG_STAPEL = "Zeiterfassung.Stapel";

  public static final String INSTANZ_NEU = "Instanz.neu";
  public static final String INSTANZ_SUCHEN = "Instanz.suchen";
  public static final String INSTANZ_BEARBEITEN = "Instanz.bearbeiten";
  public static final String INSTANZ_LOESCHEN = "Instanz.loeschen";
  public static final String GERICHT_AUSWAHL = "Gericht.auswahl";
  public static final String GERICHT_ZUSTAENDIGKEITEN = "Gericht.zustaendigkeiten";

  public static final String GEBUEHR_RVG_AUSWAHLDIALOG = "Gebuehr.auswahldialog.rvg";

  public static final String SYSTEM_KANZLEIDATEN = "System.Kanzleidaten";
  public static final String SYSTEM_OFFICE = "System.Office";
  public static final String SYSTEM_MITARBEITER_BEARBEITEN = "System.Mitarbeiter.bearbeiten";
  public static final String SYSTEM_MITARBEITER_ANLEGEN = "System.Mitarbeiter.anlegen";
  public static final String SYSTEM_MITARBEITER_NACHRICHT_DIALOG = "System.Mitarbeiter.Nachricht.Dialog";
  public static final String SYSTEM_ERSTE_ANMELDUNG = "System.ErsteAnmeldung";
  public static final String SYSTEM_MITARBEITER_VERWALTEN = "System.Mitarbeiter.verwalten";
  public static final String SYSTEM_CHECKOUT_CONFIG_VERWALTEN = "System.Checkout.Config.verwalten";
  public static final String SYSTEM_ADDRESS_CONFIG_VERWALTEN = "System.Address.Config.verwalten";
  public static final String SYSTEM_MITARBEITER_PASSWORT_ÄNDERN = "System.Mitarbeiter.Passwort.aendern";
  public static final String SYSTEM_LIZENZ_MIETVERWALTUNG = "System.Lizenz.Mietverwaltung";
  public static final String SYSTEM_LIZENZ_AKTENVERWALTUNG = "System.Lizenz.Aktenverwaltung";
  public static final String SYSTEM_MAIL_CONFIG = "System.Mail.config";
  public static final String SYSTEM_EDA_CONFIG = "System.EDA.config";
  public static final String SYSTEM_LIZENZ_SCHLÜSSELDIALOG = "System.Lizenz.Schluesseldialog";
  public static final String SYSTEM_BRIEFKOPF_ERSTELLEN = "System.Briefkopf.erstellen";
  public static final String SYSTEM_BRIEFKOPF_VERWALTEN = "System.Briefkopf.verwalten";
  public static final String SYSTEM_DOCVORLAGEN_ERSTELLEN = "System.Docvorlagen.erstellen";
  public static final String SYSTEM_DOCVORLAGEN_FRAGMENT_BEDINGUNG = "System.Docvorlagen.Fragment.Bedingung";
  public static final String SYSTEM_NETWORK_CONFIG = "System.Network.config";
  public static final String SYSTEM_DIR_CONFIG = "System.Dir.config";
  public static final String SYSTEM_VORLAGEN_CONFIG = "System.Vorlagen.config";
  public static final String SYSTEM_BACKUP = "System.Backup";
  public static final String SYSTEM_EIGENES_AKTENZEICHEN = "System.Eigenes.Aktenzeichen";
  public static final String SYSTEM_EIGENES_ABLAGEZEICHEN = "System.Eigenes.Ablagezeichen";
  public static final String SYSTEM_USERFUNCTIONS = "System.Userfunctions";
  public static final String SYSTEM_SHORTCUT = "System.Shortcut";

  public static final String SYSTEM_VORLAGEN_VERWALTEN = "System.Vorlagen.Verwalten";
  public static final String SYSTEM_VORLAGEN_ANREDE = "System.Vorlagen.Anrede";
  public static final String SYSTEM_VORLAGEN_RECHTSFORM = "System.Vorlagen.Rechtsform";
  public static final String SYSTEM_VORLAGEN_AKTENZEICHEN = "System.Vorlagen.Aktenzeichen";
  public static final String SYSTEM_VORLAGEN_TERMIN = "System.Vorlagen.Termin";
  public static final String SYSTEM_VORLAGEN_ZEIT = "System.Vorlagen.Zeit";
  public static final String SYSTEM_VORLAGEN_WV = "System.Vorlagen.WV";
  public static final String SYSTEM_VORLAGEN_FRIST = "System.Vorlagen.Frist";
  public static final String SYSTEM_VORLAGEN_INSTANZ = "System.Vorlagen.Instanz";
  public static final String SYSTEM_VORLAGEN_BETEILIGUNG = "System.Vorlagen.Beteiligung";
  public static final String SYSTEM_VORLAGEN_STAFFEL = "System.Vorlagen.Staffel";
  public static final String SYSTEM_VORLAGEN_GEBUEHR = "System.Vorlagen.Gebuehr";
  public static final String SYSTEM_VORLAGEN_REFERAT = "System.Vorlagen.Referat";
  public static final String SYSTEM_VORLAGEN_DOC = "System.Vorlagen.Doc";
  public static final String SYSTEM_VORLAGEN_NEBENFORDERUNG = "System.Vorlagen.Nebenforderung";
  /**
   * The value's last segment differs from the constant name's last word, so code matching on the
   * string needs the literal exactly as written here.
   */
  public static final String SYSTEM_VORLAGEN_WEB = "System.Vorlagen.Web.Aktualiseren";
  public static final String SYSTEM_VORLAGEN_EXPORT = "System.Vorlagen.Export";
  public static final String SYSTEM_VORLAGEN_IMPORT = "System.Vorlagen.Import";

  public static final String SYSTEM_GERICHT_IMPORT = "System.Gericht.Import";
  public static final String SYSTEM_GERICHT_EXPORT = "System.Gericht.Export";
  public static final String SYSTEM_GERICHT_BEARBEITEN = "System.Gericht.Bearbeiten";
  public static final String SYSTEM_GERICHT_VERWALTEN = "System.Gericht.Verwalten";

  public static final String TERMIN_LISTE = "Termin.Liste";
  public static final String TERMIN_SUCHE = "Termin.Suche";

  public static final String FOKO_NEU = "Foko.neu";
  public static final String FOKO_BEARBEITEN = "Foko.bearbeiten";
  public static final String FOKO_VERWALTEN = "Foko.verwalten";

  public static final String FORDERUNG_NEU = "Forderung.neu";
  public static final String FORDERUNG_BEARBEITEN = "Forderung.bearbeiten";
  public static final String FORDERUNG_LOESCHEN = "Forderung.loeschen";

  public static final String ZAHLUNG_NEU = "Zahlung.neu";
  public static final String ZAHLUNG_BEARBEITEN = "Zahlung.bearbeiten";
  public static final String ZAHLUNG_LOESCHEN = "Zahlung.loeschen";

  public static final String TITEL_NEU = "Titel.neu";
  public static final String TITEL_BEARBEITEN = "Titel.bearbeiten";
  public static final String TITEL_LOESCHEN = "Titel.loeschen";
  public static final String TITEL_VOLLSTRECKEN= "Titel.vollstrecken";

  public static final String RECHNUNGEN_SUCHEN = "Rechnungen.suchen";
  public static final String RECHNUNG_NEU = "Rechnung.neu";
  public static final String KFA_NEU ="Kfa.neu";
  public static final String BERECHNUNG_NEU = "Berechnung.neu";
  public static final String PROBEBERECHNUNG = "Probeberechnung";
  public static final String BUCHHALTUNG_BUCHEN = "Buchhaltung.buchen";
  public static final String BUCHHALTUNG_EXPORT = "Buchhaltung.export";
  public static final String RECHNUNG_BEARBEITEN = "Rechnung.bearbeiten";
  public static final String BUCHHALTUNG_BUCHUNGSKREIS_NEU = "Buchhaltung.buchungskreis.neu";

  public static final String LISTEN_AKTENREGISTER = "Listen.aktenregister";
  public static final String LISTEN_ABLAGEREGISTER = "Listen.ablageregister";
  public static final String LISTEN_ANSCHRIFTEN = "Listen.anschriften";
  public static final String LISTEN_VERFAHREN = "Listen.verfahren";

  public static final String POSTFACH_POSTSTÜCK_IMPORT = "Postfach.poststueck.import";
  public static final String POSTFACH_POSTEINGANGKORB = "Postfach.posteingangkorb";
  public static final String POSTFACH_POSTEINGANGBUCH = "Postfach.posteingangbuch";
  public static final String POSTFACH_POSTAUSGANGKORB = "Postfach.postausgangkorb";
  public static final String POSTFACH_POSTAUSGANGBUCH = "Postfach.postausgangbuch";
  public static final String POSTFACH_POSTVERSAND_ASSISTENT = "Postfach.postversand.assistent";

  public static final String HINWEIS_KONFIGURIEREN = "Hinweis.konfigurieren";

  public static final String DATENAUSTAUSCH_ADRESSEN = "Datenaustausch.Adressen";
  public static final String DATENAUSTAUSCH_TERMINE = "Datenaustausch.Termine";
  public static final String DATENAUSTAUSCH_MANDATE = "Datenaustausch.Mandate";
  public static final String DATENAUSTAUSCH_CHECKOUT = "Datenaustausch.Checkout";

  /**
   * Builds the MessageInfo that ShowHilfe displays. Its arguments are a fixed title, a text
   * containing the key, the button label "OK", Modus.Zenlatro, and a fixed fifth string.
   */
  protected static MessageInfo me_test_hilfe(String einsprung) {
    // String.format places einsprung inside a coloured font tag. With einsprung "Akte.neu" the
    // text ends in '<font color=#205090>Akte.neu</font>'. A null einsprung is rendered as the word
    // "null" rather than throwing.
    String hilfe_text = String.format(
        "Hier kommt der Hilfetext mit der Einsprungmarke '<font color=#205090>%s</font>'",
        einsprung);
    return new MessageInfo("Swing Hilfe Test", hilfe_text, "OK", Modus.Zenlatro,
        "Keine weitere Hilfe");
  }

  /**
   * Every call shows the same dialog layout; only the embedded target key differs between calls.
   */
  public static void ShowHilfe(String target) {
    FxMessageDialog.Do(me_test_hilfe(target));
  }

  /**
   * Opens help with the ZENLATRO key, so the handbook dialog shows "Zenlatro" as its key.
   */
  public static void ShowHandbuch() {
    ShowHilfe(ZENLATRO);
  }

  /**
   * The caller does not wait for the copy or the open; both run inside the lambda passed to
   * ZenlatroThreadPoolHelper.AddTask.
   */
  public static void ShowPdf(String pdfname) {
    ZenlatroThreadPoolHelper.AddTask(() -> {
      // The target path is the configured temp directory, a slash, and the unchanged name. For
      // pdfname "handbuch.pdf" this gives "<tempdir>/handbuch.pdf", so two calls with the same
      // name use the same file.
      File temp_file = new File(Config.GetTempDir() + "/" + pdfname);
      // The file is registered for deletion at JVM exit before anything is written, so even a
      // partly exported file is marked for removal.
      temp_file.deleteOnExit();
      try {
        // The resource is looked up under the "pdf/" folder of the classpath, prefixed with
        // "classpath:" for ResourceHelper.
        ResourceHelper.ExportFromClasspath("classpath:pdf/" + pdfname, temp_file);
        ZenlatroDesktopHelper.Open(temp_file);
      } catch (Exception e) {
        FxMessageDialog.Do("Hilfestellung",
            StringHelper.Format("Die Datei %s wurde nicht im Classpath gefunden", pdfname));
      }
    });
  }

  /**
   * Per-instance and null until a SetHilfeParam overload runs. Each call replaces the previous
   * action.
   */
  private HelpAction m_helpAction = null;

  /**
   * Creates a fresh HelpAction from the three strings, stores it, and installs it on the button
   * whose text then becomes "?". If buttoncontrol is null, the field is already reassigned before
   * the call on the button throws.
   */
  public void SetHilfeParam(String titel, String description, String target, ButtonControl buttoncontrol) {
    m_helpAction = new HelpAction(titel, description, target);
    buttoncontrol.SetAction(m_helpAction);
    buttoncontrol.SetText("?");
  }

  /**
   * Stores the given action exactly as passed, without a null check, and wires it to the button
   * with the same "?" label as the other overload.
   */
  public void SetHilfeParam(HelpAction help_action, ButtonControl buttoncontrol) {
    m_helpAction = help_action;
    buttoncontrol.SetAction(m_helpAction);
    buttoncontrol.SetText("?");
  }

  /**
   * Returns whatever the last SetHilfeParam call stored, or null if neither overload has been
   * called on this instance.
   */
  public HelpAction GetHelpAction() {
    return m_helpAction;
  }
}
