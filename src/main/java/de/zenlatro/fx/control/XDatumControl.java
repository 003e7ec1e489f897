/*
 * Wraps a JavaFX DatePicker so that dates are typed in day.month.year form, held within a min/max
 * range and reported through a date-changed signal. Typed text passes through the picker's
 * converter into TextToDate, which inserts dots into six- or eight-digit input, checks day and
 * month, and then tries the formats in turn. A failed check shows a warning dialog and keeps the
 * previous value. The picker's action handler then clamps or resets the new value, while the
 * m_nomessage flag keeps the signal quiet whenever the control writes the value itself.
 */
package de.zenlatro.fx.control;

import de.zenlatro.core.helper.ZenlatroParseException;
import de.zenlatro.core.helper.MyCalendar;
import de.zenlatro.core.helper.StringHelper;
import de.zenlatro.core.message.MessageInfo;
import de.zenlatro.core.message.Modus;
import de.zenlatro.fx.util.signal.Signal1;
import de.zenlatro.fx.widget.FxMessageDialog;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.GregorianCalendar;

import javafx.event.EventHandler;
import javafx.scene.control.DatePicker;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.util.StringConverter;

public class XDatumControl extends ComponentControl
{
  /**
   * Two-digit years at or above this value count as 19xx and below it as 20xx, so "45" becomes
   * 1945 and "12" becomes 2012.
   */
  static int m_jahrhundertGrenze = 30;
  static DateFormat m_format_dd_MM_yyyy = new SimpleDateFormat("dd.MM.yyyy");
  static DateFormat m_format_dd_MM_yy = new SimpleDateFormat("dd.MM.yy");
  static DateFormat m_format_E_dd_MM_yy = new SimpleDateFormat("E dd.MM.yy");
  static DateFormat m_format_E_dd_MM_yyyy = new SimpleDateFormat("E dd.MM.yyyy");
  static DateFormat m_format_EEEE_dd_MM_yyyy = new SimpleDateFormat("EEEE, dd.MM.yyyy");
  static DateFormat m_format_EEEE_dd_MM_yy = new SimpleDateFormat("E, dd.MM.yy");
  /**
   * set2DigitYearStart at 1 Jan 1930 puts parsed two-digit years into the hundred years from then,
   * so "29" gives 2029 and "30" gives 1930.
   */
  static
  {
    // zweistellige Jahre wie in TagMonatRangeCheck: ab der Jahrhundertgrenze 19xx, sonst 20xx
    Date grenze = new GregorianCalendar(1900 + m_jahrhundertGrenze, 0, 1).getTime();
    ((SimpleDateFormat) m_format_dd_MM_yy).set2DigitYearStart(grenze);
    ((SimpleDateFormat) m_format_E_dd_MM_yy).set2DigitYearStart(grenze);
    ((SimpleDateFormat) m_format_EEEE_dd_MM_yy).set2DigitYearStart(grenze);
  }
  static DecimalFormat m_right_justify_zwei  = new DecimalFormat("#00");
  static DecimalFormat m_right_justify_vier  = new DecimalFormat("#0000");
  
  static Date m_anfang = MyCalendar.Beginn().GetDate();
  static Date m_ende = MyCalendar.End().GetDate();
  static Date m_undefiniert = MyCalendar.Undefined().GetDate();

  /**
   * Fires with the new Date after a user change; it stays silent while m_nomessage is set.
   */
  Signal1<Date> m_signal_date_changed = new Signal1<Date>();
  DatePicker m_date_picker = null;
  MyCalendar m_min_date = MyCalendar.Beginn();
  MyCalendar m_max_date = MyCalendar.End();
  boolean m_deletable = false;
  boolean  m_show_hinweis_unrichtiges_datum = true;
  protected String m_delete_text = "";

  /**
   * Only stored and returned through SetModified/IsModified; starts as true.
   */
  private boolean m_modified = true;
  /**
   * While true, Emit drops the signal; SetDate sets it around setValue because setting the
   * picker's value fires its action event.
   */
  private boolean m_nomessage;
  /** true, solange eine Eingabe geprüft wird (die Warnung nimmt dem Feld den Fokus) */
  private boolean m_pruefe_datum = false;

  /**
   * The %s is the user's original text, wrapped in bold and colour markup for FxMessageDialog.
   */
  protected static MessageInfo me_unrichtiges_datum(String text)
  {
    String hinweis = String.format("Die Eingabe von '[b][color:#304090]%s[/color][/b]' führt zu einem unzulässigen Datum.", text);
    return new MessageInfo("Unzulässiges Datum", hinweis, "Abbruch", Modus.Warnung, "Das Datum kann nicht übernommen werden, es bleibt beim vorheringe Datum");
  }

  public XDatumControl(DatePicker date_picker)
  {
    super(date_picker);
    m_date_picker = date_picker;
    Init();
  }

  protected void Emit(MyCalendar date)
  {
    if (!m_nomessage)
      m_signal_date_changed.Emit(date.GetDate());
  }

  private void Init()
  {
    InitKeyEvents();
    // An empty value is reported when the field is deletable, and otherwise silently replaced by
    // today. An out-of-range value has already been clamped in place by ChangeIfNotInRange and is
    // written back without a signal, so only an accepted in-range date is emitted.
    m_date_picker.setOnAction(event -> {
      MyCalendar new_date = GetMyDate();
      if (new_date.IsUndefined())
      {
        if (m_deletable)
          Emit(new_date);
        else
        {
          m_nomessage = true;
          SetDate(MyCalendar.currentDate());
          m_nomessage = false;
        }
      }
      else if (ChangeIfNotInRange(new_date))
      {
        m_nomessage = true;
        SetDate(new_date);
        m_nomessage = false;
      }
      else 
        Emit(new_date);
    });
    m_date_picker.setShowWeekNumbers(false);

    m_date_picker.setPromptText("undefiniert");

    final StringConverter<LocalDate> converter = new StringConverter<LocalDate>()
    {

      @Override
      public String toString(LocalDate date)
      {
        // A null value shows as empty text, which is also what the prompt "undefiniert" appears
        // behind.
        if (date != null)
          return new MyCalendar(date).GetDatum();
        return "";
      }

      @Override
      public LocalDate fromString(String string)
      {
        if (string != null && !string.trim().isEmpty())
        {
          // A nested conversion, caused by the warning dialog taking focus, returns the current
          // value instead of parsing again and opening a second dialog.
          if (m_pruefe_datum)
            return m_date_picker.getValue();
          m_pruefe_datum = true;
          MyCalendar datum = TextToDate(string);
          m_pruefe_datum = false;
          if (!datum.IsUndefined())
            return datum.GetLocalDate();
          // Text that cannot be parsed is replaced by the current date's text, so the old value
          // stays both in the editor and in the picker.
          m_date_picker.getEditor().setText(toString(m_date_picker.getValue()));
          return m_date_picker.getValue();
        }
        else 
          return null;
      }
    };


    m_date_picker.setConverter(converter);

  }

  protected void InitKeyEvents()
  {
    // As a filter, this runs before the editor processes the key, so the consumed space is never
    // typed.
    m_date_picker.getEditor().addEventFilter(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>()
    {
      @Override
      public void handle(final KeyEvent keyEvent)
      {
        if (keyEvent.getCode() == KeyCode.SPACE)
        {
          keyEvent.consume();
          OnShowDelayed();
        }
      }
    });
    // DOWN and UP step the date by one day, or by one month with Shift, starting from today when
    // the field is empty. SetDate clamps the result and suppresses the signal, so Emit reports it
    // explicitly, even when clamping left it at a boundary.
    m_date_picker.getEditor().addEventHandler(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>()
    {
      @Override
      public void handle(KeyEvent keyEvent)
      {
        if (keyEvent.getCode() == KeyCode.DOWN)
        {
          keyEvent.consume();
          MyCalendar new_date = GetMyDate();
          if (new_date.IsUndefined())
            new_date.SetDate(MyCalendar.currentDate());

          if (keyEvent.isShiftDown())
            new_date.AddMonth(-1);
          else
            new_date.AddDays(-1);
          
          SetDate(new_date);
          Emit(new_date);
        }
        else if (keyEvent.getCode() == KeyCode.UP)
        {
          keyEvent.consume();
          MyCalendar new_date = GetMyDate();
          if (new_date.IsUndefined())
            new_date.SetDate(MyCalendar.currentDate());

          if (keyEvent.isShiftDown())
            new_date.AddMonth(1);
          else
            new_date.AddDays(1);
          
          SetDate(new_date);
          Emit(new_date);
        }
      }
    });
  }

  public void OnShowDelayed()
  {
    // The timer calls OnShow by its slot name "OnShow()", so renaming OnShow breaks this.
    new TimerControl(200, 1).ConnectTimer(this, "OnShow()").Start();
  }

  public void OnShow()
  {
    m_date_picker.show();
  }
  
  public void ConnectDatumChanged(Object receiver, String slot)
  {
    m_signal_date_changed.Connect(receiver, slot);
  }

  public void ConnectDatumChanged(Object receiver, String slot, Class<Date> klasse)
  {
    m_signal_date_changed.Connect(receiver, slot, klasse);
  }
  
  public Date GetDate()
  {
    return GetMyDate().GetDate();
  }

  /**
   * A null picker value maps to MyCalendar.Undefined(); otherwise a new MyCalendar is built on
   * each call.
   */
  public MyCalendar GetMyDate()
  {
    LocalDate local_date = m_date_picker.getValue();
    if (local_date != null)
      return new MyCalendar(local_date);
    else
      return MyCalendar.Undefined();
  }

  public String GetDateText()
  {
    return GetMyDate().GetDatumKurz();
  }

  public void SetDate(Date date)
  {
    SetDate(new MyCalendar(date));
  }

  /**
   * Moves check_date in place onto the violated bound and returns true. For example, with a
   * minimum of 01.01.2020 a date of 15.12.2019 becomes 01.01.2020 and the result is true.
   */
  private boolean ChangeIfNotInRange(MyCalendar check_date)
  {
    if (m_min_date.After(check_date))
    {
      check_date.SetTime(m_min_date.GetTime());  
      return true;
    }
    else if (m_max_date.Before(check_date))
    {
      check_date.SetTime(m_max_date.GetTime());  
      return true;
    }
    else
      return false;
  }

  public void SetMinDate(Date min_date)
  {
    SetMinDate(new MyCalendar(min_date));
  }

  public void SetMinDate(MyCalendar min_date)
  {
    // The current value is not clamped again here; a new bound applies on the next SetDate or
    // picker action.
    m_min_date.SetDate(min_date); 
  }

  public void SetMaxDate(Date max_date)
  {
    SetMaxDate(new MyCalendar(max_date));
  }

  public void SetMaxDate(MyCalendar max_date)
  {
    m_max_date.SetDate(max_date); 
  }

  /**
   * An undefined date clears the picker only when it is deletable, and is otherwise ignored. A
   * defined date is clamped on the caller's own object before it is shown.
   */
  public void SetDate(MyCalendar date)
  {
    m_nomessage = true;
    if (date.IsUndefined())
    {
      if (m_deletable)
        m_date_picker.setValue(null);
    }
    else
    {
      ChangeIfNotInRange(date);
      m_date_picker.setValue(date.GetLocalDate());
    }
    m_nomessage = false;
  }

  public void SetDeletable()
  {
    m_deletable = true;
  }

  public void SetUndeletable()
  {
    // Fills an empty field with the current date, so the field is not left empty once it becomes
    // undeletable.
    if (IsDeleted())
      SetDate(new Date());
    m_deletable = false;
  }

  public void SetDeletable(boolean deletable)
  {
    m_deletable = deletable;
  }

  public void SetDeleteButton(ButtonControl button)
  {
    // The button is connected by the slot name "OnDelete".
    button.ConnectClicked(this, "OnDelete");
  }

  public void Delete()
  {
    // Has an effect only while deletable, because SetDate ignores an undefined date otherwise.
    SetDate(MyCalendar.Undefined());
  }

  public boolean IsDeleted()
  {
    return GetMyDate().IsUndefined();
  }

  public void OnDelete()
  {
    Delete();
  }
  
  /**
   * Static and usable without an instance. "010224" becomes "01.02.24", passes the check as day 1,
   * month 2 and year 2024, and is then parsed. An unchecked day or month shows a dialog, while
   * text that no format accepts just returns undefined.
   */
  public static MyCalendar TextToDate(String datum_string)
  {
    final String original_text = datum_string;
    // Dots are inserted only into dotless text of exactly 6 or 8 characters; for example,
    // "24122024" becomes "24.12.2024".
    if (datum_string.contains(".") || (datum_string.length() != 6 && datum_string.length() != 8))
    {
    }
    else
      datum_string = datum_string.substring(0, 2) + "." + datum_string.substring(2, 4) + "." + datum_string.substring(4);

      Date date = null;

      if (datum_string.isEmpty())
        return MyCalendar.Undefined();

      // SimpleDateFormat is lenient by default and would roll "31.02.24" into March, so the day
      // and month are checked before any parse.
      if (!TagMonatRangeCheck(datum_string))
      {
        FxMessageDialog.Do(me_unrichtiges_datum(original_text));
        return MyCalendar.Undefined();
      }

      try
      {
        date = m_format_EEEE_dd_MM_yy.parse(datum_string);
        return new MyCalendar(date);
      }
      catch (ParseException e)
      {
      }

      try
      {
        date = m_format_E_dd_MM_yy.parse(datum_string);
        return new MyCalendar(date);
      }
      catch (ParseException e)
      {
      } 

      // Tage und Monate sind bereits geprüft
      try
      {
        // With the "yy" pattern, a year that is not exactly two digits is taken literally, so
        // "01.02.2024" already parses here as the year 2024.
        date = m_format_dd_MM_yy.parse(datum_string);
        return new MyCalendar(date);
      }
      catch (ParseException e)
      {
      }

      // Tage und Monate sind bereits geprüft
      try
      {
        date = m_format_E_dd_MM_yyyy.parse(datum_string);
        return new MyCalendar(date);
      }
      catch (ParseException e)
      {
      }

      // Tage und Monate sind bereits geprüft
      try
      {
        date = m_format_EEEE_dd_MM_yyyy.parse(datum_string);
        return new MyCalendar(date);
      }
      catch (ParseException e)
      {
      }

      // Tage und Monate sind bereits geprüft
      try
      {
        date = m_format_dd_MM_yyyy.parse(datum_string);
        return new MyCalendar(date);
      }
      catch (ParseException e)
      {
      }

    return MyCalendar.Undefined();
  }
  
  /**
   * Splits at the first two dots, so a non-empty day part and a second dot are required. For
   * example, "29.02.30" gives the year 1930, which allows 28 days, so the result is false. A year
   * with any other length is used as it stands, and any ZenlatroParseException gives false.
   */
  private static boolean TagMonatRangeCheck(String datum_string)
  {
    try 
    {
    datum_string = datum_string.trim();
    int tag_punkt = datum_string.indexOf(".");
    int monat_punkt = datum_string.indexOf(".", tag_punkt +1);
    if (tag_punkt <= 0 || monat_punkt <= tag_punkt)
      return false;
    
    String tag_string = datum_string.substring(0, tag_punkt);
    String monat_string = datum_string.substring(tag_punkt + 1, monat_punkt);
    String jahr_string = datum_string.substring(monat_punkt + 1);
    
    int tag = StringHelper.Int(tag_string);
    int monat = StringHelper.Int(monat_string);
    int jahr = StringHelper.Int(jahr_string);

    if (jahr_string.length() == 2)
    {
      if (jahr >= m_jahrhundertGrenze)
        jahr += 1900;
      else 
        jahr += 2000;
    }

    if (monat < 1 || monat > 12)
      return false;

    return (tag >= 1 && tag <= MyCalendar.GetMaxDayInMonth(monat, jahr));
    }
    catch (ZenlatroParseException e)
    {
      return false;
    }
    
  }

  public static boolean IsUndefined(Date date)
  {
    // Compares with the undefined Date through equals, so a null argument gives false.
    return MyCalendar.Undefined().GetDate().equals(date);
  }
  
  public boolean IsUndefined()
  {
     return new MyCalendar(GetDate()).IsUndefined();
  }

  public void SetDeleteText(String text)
  {
    m_delete_text = text;
  }

  @Override
  public void SetModified(boolean modified)
  {
    m_modified = modified;
  }
  
  public boolean IsModified()
  {
    return m_modified;
  }
}
