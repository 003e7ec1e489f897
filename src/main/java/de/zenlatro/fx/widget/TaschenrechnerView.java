package de.zenlatro.fx.widget;

import de.zenlatro.config.local.LogHelper;
import de.zenlatro.core.helper.StringHelper;
import de.zenlatro.fx.control.TimerControl;
import de.zenlatro.fx.util.signal.Signal;
import de.zenlatro.fx.widget.base.WindowBase;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Stage;

import javax.script.ScriptEngine;

import org.openjdk.nashorn.api.scripting.NashornScriptEngineFactory;

/**
 * Calculator window. The input is evaluated as a JavaScript expression in German number format,
 * with "." as thousands separator and "," as decimal comma.
 */
public class TaschenrechnerView extends WindowBase {
  Ui_TaschenrechnerView m_ui = new Ui_TaschenrechnerView();
  double m_ergebnis=0;
  /**
   * Shared by all instances. GetScriptEngine creates it on first use; the static field stays null
   * until then.
   */
  protected static ScriptEngine m_script_engine = null;

  /** setzt den Fokus verzoegert auf das Eingabefeld */
  protected TimerControl m_focus_timer = new TimerControl(300, 1);
  /** wird emittiert, wenn das Ergebnis bestaetigt wurde */
  protected Signal m_ergebnis_ok= new Signal();
  /** true, wenn kein neues Ergebnis nachberechnet werden muss */
  private boolean m_is_berechnet = true;
  /** stellt einen Fehler bei der Eingabe dar */
  private boolean m_is_fehler = false;


  /** Regex fuer alle Zeichen, die keine mathematischen Zeichen sind */
  private static final String MATCHER="[^0-9,\\,\\./\\*\\+\\-\\(\\)\\s]";
  
  public TaschenrechnerView() throws Exception {
    InitWindow(m_ui);
    InitPage();
  }
  
  public TaschenrechnerView(Stage primary_stage) throws Exception {
    InitPrimaryWindow(m_ui, primary_stage);
    InitPage();
  }

  private void InitPage() {
    m_ui.GetFxDisplayText().requestFocus();
    InitKeys();
    m_focus_timer.ConnectTimer(this, "OnFocusTimer()");
    m_ui.m_DisplayText.ConnectTextEdited(this, "OnEingabe()");
    SetBerechnet(true);
    InitButtonClickedControls();
  }
  
  private void InitKeys() {
    TextField textField = m_ui.GetFxDisplayText();
    Button ok_button = m_ui.GetFxOkButton();
    textField.textProperty().addListener(new ChangeListener<String>() {
      @Override
      public void changed(ObservableValue<? extends String> observable, String oldValue,
          String newValue) {
        String gefiltert = newValue.replaceAll(MATCHER, "");
        // The two status words may stay in the field so they can be shown. Any other text loses
        // disallowed characters, e.g. "12a+3" becomes "12+3".
        if (!gefiltert.equals(newValue) && !newValue.equals("Fehler") && !newValue.equals("unbestimmt")) {
          textField.setText(gefiltert);
        }
      }
    });
    textField.setOnKeyPressed(new EventHandler<KeyEvent>() {
      @Override
      public void handle(KeyEvent keyEvent) {
        // Enter acts like the OK button, so it follows the same two-step flow.
        if (keyEvent.getCode() == KeyCode.ENTER) {
          ok_button.fire();
        }
      }
    });
  }
  
  private void InitButtonClickedControls() {
    // Ok/Calc/Abbruch
    m_ui.GetFxOkButton().setOnAction((event) -> {
      System.out.println("ok: "+m_is_berechnet);
      // After an edit, the first OK only calculates. The next OK, with no error, calculates again,
      // emits the signal and closes the dialog.
      if (!m_is_berechnet) {
        OnRechne();
      } else if(!m_is_fehler) {
        OnRechne();
        m_ergebnis_ok.Emit();
        OnAccept();
      }
    });
    m_ui.FxButtonAbbruch.setOnAction((event) -> OnReject());
    
    // Sets the input to "not calculated" after InitPage set it to calculated. So the very first OK
    // only calculates.
    OnEingabe();
    // Ziffern
    m_ui.FxButtonKlammerAuf.setOnAction((event) -> {AddZiffer("(");} );
    m_ui.FxButtonKlammerZu.setOnAction((event) -> {AddZiffer(")");} );
    m_ui.FxButtonDiv.setOnAction((event) -> {AddZiffer("/");} );
    m_ui.FxButtonMal.setOnAction((event) -> {AddZiffer("*");} );
    m_ui.FxButtonMinus.setOnAction((event) -> {AddZiffer("-");} );
    m_ui.FxButtonPlus.setOnAction((event) -> {AddZiffer("+");} );
    m_ui.FxButtonGleich.setOnAction((event) -> {OnRechne();} );
    m_ui.FxButtonKomma.setOnAction((event) -> {AddZiffer(",");} );
    m_ui.FxButton1.setOnAction((event) -> {AddZiffer("1");} );
    m_ui.FxButton2.setOnAction((event) -> {AddZiffer("2");} );
    m_ui.FxButton3.setOnAction((event) -> {AddZiffer("3");} );
    m_ui.FxButton4.setOnAction((event) -> {AddZiffer("4");} );
    m_ui.FxButton5.setOnAction((event) -> {AddZiffer("5");} );
    m_ui.FxButton6.setOnAction((event) -> {AddZiffer("6");} );
    m_ui.FxButton7.setOnAction((event) -> {AddZiffer("7");} );
    m_ui.FxButton8.setOnAction((event) -> {AddZiffer("8");} );
    m_ui.FxButton9.setOnAction((event) -> {AddZiffer("9");} );
    m_ui.FxButton0.setOnAction((event) -> {AddZiffer("0");} );

    m_ui.FxButtonCancel.setOnAction((event) -> {
        m_ergebnis=0;
        m_ui.GetFxDisplayText().setText("");
    });
    
    m_ui.GetFxDisplayText().requestFocus();
  }
  
  private void AddZiffer(String ziffer) {
    String display = m_ui.GetFxDisplayText().getText();
    // Removes a status word before appending, so the new input starts fresh: "Fehler" plus "7"
    // gives "7".
    display = display.replace("Fehler", "");
    display = display.replace("unbestimmt", "");
    m_ui.GetFxDisplayText().setText(display + ziffer);
  }

  /** rechnet das Ergebnis aus dem Inhalt des Eingabefeldes */
  private void OnRechne() {
    String rechen_text = m_ui.GetFxDisplayText().getText().trim();
    if(rechen_text.isEmpty()) {
      m_ergebnis=0;
      SetDisplay();
    } else {
      try { 
        // Text that still holds other characters, such as "Fehler" or "unbestimmt", is rejected
        // here before it reaches the engine.
        if (!rechen_text.replaceAll(MATCHER, "").equals(rechen_text)) {
          throw new IllegalArgumentException("ungueltige Zeichen in der Eingabe");
        }
        // Dots must be removed before commas become points, or the decimal point would be removed
        // too: "1.234,5" gives "1234,5", then "1234.5".
        rechen_text = rechen_text.replace(".", "");
        rechen_text = rechen_text.replace(",", ".");
        GetScriptEngine().eval(String.format("var resultx = %s;", rechen_text));  
        // A result that is not a number, or is missing, makes the cast or the call fail. The catch
        // below then shows "Fehler".
        Number number =(Number) m_script_engine.get("resultx");
        
        m_ergebnis = number.doubleValue();
        SetDisplay();
        SetFehler(false);
      } catch (Exception e) {
        LogHelper.Error(e);
        m_ergebnis = 0;
        m_ui.GetFxDisplayText().setText("Fehler");
        SetFehler(true);
      }
    }
    // Runs on both success and error. After an error, SetBerechnet keeps the error color and the
    // OK button stays disabled.
    SetBerechnet(true);
  }
  
  private ScriptEngine GetScriptEngine() {
    if(m_script_engine==null) {
      m_script_engine = new NashornScriptEngineFactory().getScriptEngine();
    }
    return m_script_engine;
  }
  
  /**
   * @brief Verbindet ein Signal das emittiert wird, wenn das Ergebnis eingegeben wurde.
   * @param receiver
   * @param slot
   */
  public void ConnectErgebnis(Object receiver, String slot) {
    m_ergebnis_ok.Connect(receiver, slot);
  }
  
  /**
   * @brief Setzt den Dialog wieder in den Ursprungszustand basierend auf den neuen Betrag, der 
   *        nun im Editor steht und genau ausgewertet werden kann
   * @param longbetrag Betrag der zu bearbeitet ist
   */
  public void SetBetrag(long longbetrag) {
    // A long above 2^53 loses precision when it is converted to double.
    SetBetrag((double)longbetrag);
  }

  /**
   * @brief Setzt den Dialog wieder in den Ursprungszustand
   * @param doublebetrag Betrag der zu bearbeitet ist
   */
  public void SetBetrag(double doublebetrag) {
    m_ergebnis = doublebetrag;
    // Zero is shown as an empty field, not as "0".
    if(m_ergebnis == 0) {
      m_ui.GetFxDisplayText().setText("");
    }else {
      SetDisplay();
    }
    m_focus_timer.Start(); // setzt den Fokus verzoegert
    SetBerechnet(true);
  }
  
  public void SetDisplay() {
    try {
      // Division by zero gives Infinity or NaN in JavaScript, e.g. "1/0". These values are shown
      // as "unbestimmt" and stored as 0.
      if (m_ergebnis == Double.NEGATIVE_INFINITY || m_ergebnis == Double.POSITIVE_INFINITY
          || Double.isNaN(m_ergebnis)) {
        m_ui.GetFxDisplayText().setText("unbestimmt");
        m_ergebnis = 0;
      } else {
        m_ui.GetFxDisplayText().setText(StringHelper.Double(m_ergebnis));
      }
    } catch (Exception e) {
      m_ui.GetFxDisplayText().setText("Fehler");
      SetFehler(true);
      m_ergebnis = 0;
    }
  }
  
  /** setzt den Fokus auf den Edittext */
  public void OnFocusTimer() {
    m_ui.GetFxDisplayText().requestFocus();
  }
  
  /** wird aufgerufen wenn der Rechentext geaendert wurde */
  public void OnEingabe() {
    // Any edit clears the error and enables OK again, but marks the result as outdated.
    SetFehler(false);
    SetBerechnet(false);
  }
  
  /**
   * @brief Stellt ein, ob ein Fehler vorliegt
   * @param fehler true, wenn es sich um keine gueltige Eingabe handelt
   */
  private void SetFehler(boolean fehler) {
    m_is_fehler = fehler;
    if (m_is_fehler) {
      m_ui.m_DisplayText.SetColor(m_ui.FEHLER_COLOR);
      m_ui.m_ButtonOk.SetEnabled(false);
    } else {
      m_ui.m_DisplayText.SetColor(m_ui.DEFAULT_COLOR);
      m_ui.m_ButtonOk.SetEnabled(true);
    }
  }

  /** stellt ein, ob das Ergebnis berechnet wurde
      @param berechnet true, wenn Eingabe ein Ergebnis repraesentiert
  */
  private void SetBerechnet(boolean berechnet) {
    m_is_berechnet = berechnet;
    // An error takes precedence and leaves the OK button as SetFehler left it. When calculated, OK
    // is enabled only if the field is not empty.
    if (m_is_fehler) {
      m_ui.m_DisplayText.SetColor(m_ui.FEHLER_COLOR);
    } else {
      if (m_is_berechnet) {
        m_ui.m_DisplayText.SetColor(m_ui.DEFAULT_COLOR);
        m_ui.m_ButtonOk.SetEnabled(!m_ui.m_DisplayText.GetText().trim().isEmpty());
        
      } else {
        m_ui.m_DisplayText.SetColor(m_ui.EDIT_COLOR);
      }
    }
  }
  
  /** liefert den Betrag welcher im Taschenrechner steht */
  public Double GetBetrag() {
    // Recalculates from the current text and updates the display. Empty or invalid input returns
    // 0.
    OnRechne();
    return m_ergebnis;
  }
}
