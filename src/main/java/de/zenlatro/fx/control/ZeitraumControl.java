/*
 * Offers, from a button, a popup of preset periods: today, tomorrow, each calendar week and each
 * month of the current year, and the whole year. Choosing one emits a Zeitraum, which holds a
 * label with a start and an end Date, through the changed signal. The week and month lists, and
 * the year in their labels, are fixed at construction. Heute, Morgen and Jahr, however, compute
 * their ranges from the current date when they are clicked. SetNoMorgen rebuilds the menu without
 * the Morgen item.
 */
package de.zenlatro.fx.control;

import de.zenlatro.core.helper.MyCalendar;
import de.zenlatro.core.helper.StringHelper;
import de.zenlatro.fx.util.signal.Signal1;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javafx.scene.control.ButtonBase;

public class ZeitraumControl
{
  /**
   * An inner class, so each instance belongs to a ZeitraumControl; it holds a label with a start
   * and an end.
   */
  public class Zeitraum
  {
    Date m_von = null;
    Date m_bis = null;
    String m_text = "";

    protected Zeitraum(String text, Date von, Date bis)
    {
      m_von = von;
      m_bis = bis;
      m_text = text;
    }

    public Date get_von()
    {
      return m_von;
    }

    public Date get_bis()
    {
      return m_bis;
    }

    public String get_text()
    {
      return m_text;
    }
  }

  private PopmenuControl m_popmenu = null;
  private ButtonControl m_zeitraum_button = null;
  private final List<Zeitraum> m_monat_list = new LinkedList<Zeitraum>();
  private final List<Zeitraum> m_kw_list = new LinkedList<Zeitraum>();
  private final Signal1<Zeitraum> m_zeitraum_changed_signal = new Signal1<Zeitraum>();
  private boolean m_showed = false;
  private boolean m_no_morgen = false;

  public ZeitraumControl(ButtonBase zeitraumbutton)
  {
    m_zeitraum_button = new ButtonControl(zeitraumbutton);
    // Connected by the slot name "OnZeitraumClicked".
    m_zeitraum_button.ConnectClicked(this, "OnZeitraumClicked");
    InitZeitraum();
    // Must run after InitZeitraum, because the menu is built by iterating the week and month
    // lists, which would otherwise still be empty.
    m_popmenu = GetZeitraumMenu();
  }

  private void InitZeitraum()
  {
    int jahr = MyCalendar.currentDate().GetYear();
    String jahrtext = StringHelper.Int(jahr);
    for (int monat_index = 1; monat_index <= 12; monat_index++)
    {
      MyCalendar monat = new MyCalendar(jahr, monat_index, 1);
      // Each month runs from MonatAnfang to MonatEnde of that month.
      m_monat_list.add(new Zeitraum(monat.GetMonatLang() + " " + jahrtext, monat.MonatAnfang().GetDate(), monat.MonatEnde().GetDate()));
    }
    // der 28.12. liegt immer in der letzten Kalenderwoche (52 oder 53)
    int wochen = new MyCalendar(jahr, 12, 28).GetWeek();
    for (int wochen_index = 1; wochen_index <= wochen; wochen_index++)
    {
      MyCalendar wochenanfang = new MyCalendar(jahr, 1, 1);
      wochenanfang.SetKalenderWoche(wochen_index, 1);
      MyCalendar wochenende = new MyCalendar(jahr, 1, 1);
      wochenende.SetKalenderWoche(wochen_index, 7);
      // The label is the week number, then "KW", then the year. The range runs from the start of
      // the day set with 1 to the end of the day set with 7.
      m_kw_list.add(new Zeitraum(String.format("%s KW %s", wochen_index, jahrtext), wochenanfang.TagAnfang().GetDate(), wochenende.TagEnde().GetDate()));
    }
  }

  public boolean ShowZeitraumPopup()
  {
    m_popmenu.ShowPopup(m_zeitraum_button.GetComponent());
    m_showed = true;
    // Always returns false and only records that the popup was shown.
    return false;
  }
  
  private PopmenuControl GetZeitraumMenu()
  {
    PopmenuControl popcontrol = new PopmenuControl();
    
    String jahr = StringHelper.Int(MyCalendar.currentDate().GetYear());
    popcontrol.AddMenuItem("Heute", this, "OnHeute()");
    if (!m_no_morgen)
      popcontrol.AddMenuItem("Morgen", this, "OnMorgen()");
    MenuControl kw_menu = popcontrol.AddMenu("Woche");
    int woche = MyCalendar.currentDate().GetWeek();
    Iterator<Zeitraum> zeitraum_it = m_kw_list.iterator();
    int laufende_woche = 1;
    while (zeitraum_it.hasNext())
    {
      Zeitraum zeitraum = zeitraum_it.next();
      if (laufende_woche == woche)
        popcontrol.AddMenuItem(kw_menu, zeitraum.get_text(), this, "OnZeitraum()", zeitraum);
      else 
        popcontrol.AddMenuItem(kw_menu, zeitraum.get_text(), this, "OnZeitraum()", zeitraum);
      laufende_woche++;
    }

    MenuControl monat_menu = popcontrol.AddMenu("Monat");
    int monat = MyCalendar.currentDate().GetMonth();
    zeitraum_it = m_monat_list.iterator();
    int laufender_monat = 1;
    while (zeitraum_it.hasNext())
    {
      Zeitraum zeitraum = zeitraum_it.next();
      if (laufender_monat == monat)
        popcontrol.AddMenuItem(monat_menu, zeitraum.get_text(), this, "OnZeitraum()", zeitraum);
      else 
        popcontrol.AddMenuItem(monat_menu, zeitraum.get_text(), this, "OnZeitraum()", zeitraum);
      laufender_monat++;
    }
    
    popcontrol.AddMenuItem(String.format("Jahr %s", jahr), this, "OnKalenderjahr()");
    return popcontrol;
  }
  
  public void OnZeitraum(Object zeitraum)
  {
    // A null argument is ignored; anything else is cast to Zeitraum.
    if (zeitraum != null)
    {
      m_zeitraum_changed_signal.Emit((Zeitraum) zeitraum);
    }
  }

  public void OnHeute()
  {
    Zeitraum zeitraum = new Zeitraum("Tag", MyCalendar.currentDate().TagAnfang().GetDate(), MyCalendar.currentDate().TagEnde().GetDate());
    m_zeitraum_changed_signal.Emit(zeitraum);
  }

  public void OnMorgen()
  {
    // Uses the day after the current date, from its start to its end, computed at click time.
    Zeitraum zeitraum = new Zeitraum("Tag", MyCalendar.currentDate().AddDays(1).TagAnfang().GetDate(), MyCalendar.currentDate().AddDays(1).TagEnde().GetDate());
    m_zeitraum_changed_signal.Emit(zeitraum);
  }

  public void OnKalenderjahr()
  {
    int jahr = MyCalendar.currentDate().GetYear();
    // Covers 1 Jan from its start to 31 Dec until its end, for the year current at click time.
    Zeitraum zeitraum = new Zeitraum("Tag", new MyCalendar(jahr, 1, 1).TagAnfang().GetDate(),new MyCalendar(jahr, 12, 31).TagEnde().GetDate());
    m_zeitraum_changed_signal.Emit(zeitraum);
  }

  public void ConnectZeitraumChanged(Object receiver, String slot, Class<Zeitraum> klasse)
  {
    m_zeitraum_changed_signal.Connect(receiver, slot, klasse);
  }
  
  public void ConnectZeitraumChanged(Object receiver, String slot)
  {
    m_zeitraum_changed_signal.Connect(receiver, slot);
  }

  public void OnZeitraumClicked()
  {
    ShowZeitraumPopup();
  }

  public void SetNoMorgen()
  {
    m_no_morgen = true;
    // m_no_morgen is read only while the menu is built, so the menu has to be built again for the
    // change to apply.
    m_popmenu = GetZeitraumMenu();
  }
}
