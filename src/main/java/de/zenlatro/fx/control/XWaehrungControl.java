/*
 * Edits a money amount kept as a whole number of hundredths in m_current_value and shows it
 * formatted with a currency symbol. On focus loss or Enter, the text is parsed by TextToBetrag,
 * clamped to the range and written back formatted; the betrag-changed signal fires only if the
 * value differs. Typing '=' opens a calculator seeded with the amount in whole units, and its
 * result is rounded to hundredths and applied in the same way.
 */
package de.zenlatro.fx.control;

import de.zenlatro.core.helper.ZenlatroParseException;
import de.zenlatro.core.helper.LaenderInfo;
import de.zenlatro.core.helper.StringHelper;
import de.zenlatro.fx.util.signal.Signal;
import de.zenlatro.fx.widget.FxMessageDialog;
import de.zenlatro.fx.widget.TaschenrechnerView;

import javafx.scene.control.TextField;
import javafx.scene.input.KeyEvent;

public class XWaehrungControl extends TextEditControl
{
  static String NO_DIGIT_MATCH = "[^0-9]";
  static String VORZEICHEN = "-";
  static String PUNKT = ".";
  static String KOMMA = ",";
  /**
   * Shown after the amount and also stripped from input; SetWaehrungIso replaces it.
   */
  String m_währungs_zeichen = "€";
  TaschenrechnerView m_taschenrechner = new TaschenrechnerView();
  long m_min_range = Long.MIN_VALUE;
  long m_max_range = Long.MAX_VALUE;
  /**
   * In hundredths, so 1234 means 12,34.
   */
  long m_current_value = 0;
  Signal m_betrag_changed = new Signal();
  
  public XWaehrungControl(TextField textfield) throws Exception
  {
    super(textfield);
    SetBetrag(0);
    InitComponents();
    // OnTaschenrechner replaces this calculator with a new one and connects that one again.
    m_taschenrechner.ConnectErgebnis(this, "OnTaschenrechnerOk()");
  }

  protected void InitComponents()
  {
    SetBetrag(0);
    ConnectFocusOut(this, "OnCheckBetrag()");
    ConnectEnter(this, "OnCheckBetrag()");
    GetComponent().addEventFilter(KeyEvent.KEY_TYPED, event -> {
      if ("=".equals(event.getCharacter()))
      {
        event.consume();
        try
        {
          OnTaschenrechner();
        }
        catch (Exception e)
        {
          FxMessageDialog.Error(e);
        }
      }
    });
  }
  
  /**
   * Clamps to the bounds: with a range of 0..10000, -500 becomes 0 and 20000 becomes 10000.
   */
  protected long CheckRange(long betrag)
  {
    long zulässiger_betrag = betrag;
    if (zulässiger_betrag < m_min_range)
      zulässiger_betrag = m_min_range;
    else if (zulässiger_betrag > m_max_range)
      zulässiger_betrag = m_max_range;
    return zulässiger_betrag;
  }
  
  protected String Fixup(long betrag)
  {
    String fixup_text = StringHelper.Betrag(betrag);
    fixup_text += StringHelper.AddZusatz(m_währungs_zeichen, " " + m_währungs_zeichen);
    return fixup_text;
  }

  public void ConnectBetragChanged(Object receiver, String slot)
  {
    m_betrag_changed.Connect(receiver, slot);
  }
  
  public long GetBetrag()
  {
    return m_current_value;
  }
  
  /**
   * Null or empty text counts as 0 instead of failing.
   */
  private long GetBetragFromText(String input) throws ZenlatroParseException
  {
    if (input == null || input.isEmpty())
      return 0;

    long betrag = TextToBetrag(input);
    return CheckRange(betrag);
  }

  public String GetBetragText()
  {
    return Fixup(GetBetrag());
  }
  
  public void SetBetrag(long betrag)
  {
    m_current_value = CheckRange(betrag);
    SetText(GetBetragText());
  }
  
  public void SetRange(long min_range, long max_range)
  {
    // Bounds given in swapped order are sorted, so SetRange(100, 0) gives 0..100; the current
    // amount is not clamped again.
    m_min_range = Math.min(min_range, max_range);
    m_max_range = Math.max(min_range, max_range);
  }
  
  public void SetWaehrungIso(String währung_iso)
  {
    m_währungs_zeichen = LaenderInfo.GetWährungZeichen(währung_iso);
  }

  protected String ValueToString(Long value)
  {
    return StringHelper.Betrag(value) + " " + m_währungs_zeichen;
  }

  protected Long StringToValue(String valuestring)
  {
    try
    {
      return TextToBetrag(valuestring);
    }
    catch (ZenlatroParseException e)
    {
      // Unparseable text maps to 0.
      return 0l;
    }
  }
  
  /**
   * A leading "-" makes the amount negative, and every "-", ".", space and currency symbol is
   * removed, so "." acts only as a thousands separator. For example, "1.234,5 €" becomes "1234,5",
   * which yields 123450.
   */
  public long TextToBetrag(String input) throws ZenlatroParseException
  {
    if (input.isEmpty())
      return 0;
    
    int vorzeichen = 1;
    if (input.trim().startsWith("-"))
    {
      vorzeichen = -1;
    }
    input = input.replace(VORZEICHEN, "").replace(PUNKT,"").replace(" ","").replace(m_währungs_zeichen,"").trim();

    // 4454
    // 4454,5
    // 4454,50
    // 4454,501
    
    int komma = input.indexOf(",");
    if (komma < 0)
      input += "00";
    
    // Komma anwandeln
    
    if (komma >= 0 && input.length() > komma)
    {
      // The -1 limit keeps a trailing empty part, so "12," becomes "1200". Decimals after the
      // second are cut, not rounded: "4454,501" gives 445450. Any text after a second comma is
      // ignored, so "1,2,3" gives 120.
      String[] input_text = input.split(",", -1);
      if (input_text.length == 1 || input_text[1] == null || input_text[1].isEmpty())
        input = input_text[0] + "00"; 
      else if (input_text[1].length() == 1)
        input = input_text[0] + input_text[1] + "0";
      else if (input_text[1].length() == 2)
        input = input_text[0] + input_text[1]; 
      else
        input = input_text[0] + input_text[1].substring(0, 2); 
    }
    
    // The sign is applied after conversion, and the result is clamped again.
    return CheckRange(StringHelper.Betrag(input) * vorzeichen);
  }

  public void OnCheckBetrag()
  {
    try
    {
      long old_value = GetBetrag();
      SetBetrag(GetBetragFromText(GetText()));
      if (old_value != GetBetrag())
        m_betrag_changed.Emit();
    }
    catch (ZenlatroParseException e)
    {
      // On a parse failure the text is rewritten from the last valid amount, and no signal fires.
      SetBetrag(m_current_value);
    }
  }

  public void OnTaschenrechnerOk()
  {
    long old_value = GetBetrag();
    Double ergebnis = m_taschenrechner.GetBetrag();
    // Rounds the calculator result to hundredths, so 3.456 becomes 346.
    SetBetrag(CheckRange(Math.round(ergebnis * 100)));
    long new_value = GetBetrag();
    if (old_value != new_value)
      m_betrag_changed.Emit();
  }

  /** öffnet einen Taschenrechner mit dem Betrag (Taste '=' im Feld) */
  public void OnTaschenrechner() throws Exception
  {
    m_taschenrechner = new TaschenrechnerView();
    m_taschenrechner.ConnectErgebnis(this, "OnTaschenrechnerOk()");
    // Passes the amount in whole units: 12345 becomes 123.45.
    m_taschenrechner.SetBetrag(GetBetrag() / 100.0);
    m_taschenrechner.Exec();
  }
}
