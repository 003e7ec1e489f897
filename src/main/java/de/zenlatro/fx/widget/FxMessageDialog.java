/*
 * Shows modal-style message and error dialogs: a MessageInfo fixes the buttons, title, icon, text,
 * optional print text, countdown and link handling, and the static Do overloads build a fresh
 * dialog per call and run it on the JavaFX application thread. The Error, Rule and RuntimeError
 * helpers map an exception or text to a MessageInfo through the me_* factories and add an HTML
 * stack trace as print text. The pressed button comes back as an Ergebnis. An optional countdown
 * keeps the first button disabled until the wait time has passed. A separate Do variant shows a
 * dialog that closes itself after a given time.
 */
package de.zenlatro.fx.widget;

import de.zenlatro.config.local.LogHelper;
import de.zenlatro.core.config.LocalConfig;
import de.zenlatro.core.helper.ZenlatroException;
import de.zenlatro.core.helper.ZenlatroLockException;
import de.zenlatro.core.helper.ZenlatroXmlException;
import de.zenlatro.core.helper.ZenlatroXmlMemberException;
import de.zenlatro.core.message.Ergebnis;
import de.zenlatro.core.message.MessageInfo;
import de.zenlatro.core.message.Modus;
import de.zenlatro.core.verwaltung.UserInterfaceCore;
import de.zenlatro.fx.control.TimerControl;
import de.zenlatro.fx.helper.FxBasic;
import de.zenlatro.fx.helper.WidgetHelper;
import de.zenlatro.fx.util.Mutable;
import de.zenlatro.fx.widget.base.FXWindow;
import de.zenlatro.fx.widget.base.WindowBase;

import java.io.IOException;
import java.text.ParseException;

import javafx.application.Platform;

public class FxMessageDialog extends WindowBase 
{
	Ui_FxMessageDialog m_ui = new Ui_FxMessageDialog();
	private int  m_min_width  = 220;
	/**
	 * Result of the dialog, returned by ShowThreadIntern; only the three button handlers set it to
	 * something other than Escape.
	 */
	private Ergebnis m_ergebnis = Ergebnis.Escape;
	protected Ergebnis m_rückgabe = Ergebnis.Escape;
	private String m_printText = "";
	
	private static final String m_zenlatroText = "<b>Version </b> : Zenlatro %s - %s" +
			                              		"<br><b>Anwender</b>: %s" +
			                              		"<br><b>Datenbank Nr.</b>: %s" +
			                              		"<br><b>Datum</b>: %s<br>" +
			                              		"<br><b>Meldung: </b>";
	

    private static final String TEXT_ERROR_TEXT_PLAIN =  "Es ist leider ein unerwarteter Fehler aufgetreten.";
    private static final String TEXT_ERROR_OK = "    Ok    ";

 	private static final String TEXT_ERROR_OK_BUBBLE ="Der Vorgang wird vollständig abgebrochen.";
	
	// Fehler aufgrund eines RuntimeException
	private static final String TEXT_RUNTIMEERROR_TITEL = "Allgemeiner Fehler";
	private static final String TEXT_RUNTIMEERROR_PLAIN ="" +
          "Es ist folgender Fehler aufgetreten:[p:3]%s";	  

	// Fehler des multi-user Schutzes
	private static final String TEXT_LOCKERROR_TITEL = "Gleichzeitiger Zugriff";
	private static final String TEXT_LOCKERROR_PLAIN="" +
		"Betrifft: %s[p:3]Dieses Objekt wird gerade von einem anderen " +
		"Anwender bearbeitet. Bitte versuchen Sie es zu einem späteren " +
		"Zeitpunkt." ;
	
	private static final String TEXT_JDOMERROR_TITEL = "Fehlerhafte XML-Datei";
	private static final String TEXT_JDOMERROR_PLAIN="Die Datei ist keine gültigte Xml-Da%si.[p:3]Grund: %s";
	
	private static final String TEXT_XMLERROR_TITEL = "Fehlerhafte XML-Datei";
	private static final String TEXT_XMLERROR_PLAIN="Die Datei %s ist keine gültigte Zenlatro Xml-Datei.[p:3]Grund: %s";
	
	private static final String TEXT_XMLMEMBERERROR_TITEL = "Fehlerhafte XML-Datei";
	private static final String TEXT_XMLMEMBERERROR_PLAIN="" +
     "Datei: %s[p:3]Grund: %s";	
	
	private static final String TEXT_IOERROR_TITEL = "Lesefehler der Datei";
	private static final String TEXT_IOERROR_PLAIN="" +
		"Beim Lesen oder Schreiben der Datei ist ein Fehler aufgetreten." +
		"[p:3]Grund: %s";
	
	
	private static final String TEXT_RULE_TITEL = "Fehlende Berechtigung";
	private static final String TEXT_RULE_OK = "OK";

	private static final String TEXT_RULE_OK_BUBBLE = "Der Vorgang wird abgebrochen";
	
	private static final String TEXT_ERROR_HTML_HINWEIS = "" +
		"<p>Diese Informationen wurden im Anschluss an einen Runtime - " +
		"Fehler ausgedruckt und können uns helfen, die Fehlerursache zu " +
		"verstehen und (soweit aufgrund des Fehlers überhaupt möglich) " +
		"diesen Fehler künftig zu beseitigen. Wir möchten Sie daher " +
		"bitten, dieses Dokument aufzuheben und uns eine Abschrift zu " +
		"übermitteln</p>";

	/**
	 * Pixels added to the base width of 430 when the dialog is shown.
	 */
	private int m_extra_size = 0;
	/**
	 * Countdown length in timer ticks, set from MessageInfo.GetTimer and decremented by
	 * OnTimeDown.
	 */
	private int m_wait_time = 0;
	/**
	 * Reused by every StartTimer call on this instance, which is why StartTimer stops and
	 * disconnects it first if it is still running.
	 */
	private final TimerControl m_timer_control = new TimerControl(1000);
	private String m_message = "";
	/**
	 * Kept so StopTimer can restore the first button's original label after the countdown replaced
	 * it.
	 */
	private MessageInfo m_message_info;

	public static final String TEXT_MESSAGE = ""+ 
	    "<p>%s</p>";
	
    /**
     * Takes class, method and line text in that order; GetStackTrace emits one paragraph per stack
     * frame.
     */
    public static final String TEXT_STACK_ELEMENT = ""+ 
		"<p style=\"margin-top:9px;\"><b>klasse:</b>&nbsp;%s<br />" + 
								   "<b>methode:</b>&nbsp;%s<br />" + 
								   "<b>zeile:</b>&nbsp;%s</p>";	
	
	
	
	/**
	 * The handlers are connected by method name as a string, so renaming OnButton1, OnButton2,
	 * OnButton3 or OnDrucken must be matched here. The print button stays hidden until
	 * SetPrintButton is called.
	 */
	public FxMessageDialog() throws Exception
	{
		this.InitWindow(m_ui);
		GetFXWindow().HideMaxButton();
		GetFXWindow().HideMinButton();
		
		m_ui.m_ButtonEins.ConnectClicked(this, "OnButton1");
		m_ui.m_ButtonZwei.ConnectClicked(this, "OnButton2");
		m_ui.m_ButtonDrei.ConnectClicked(this, "OnButton3");
		m_ui.m_PrintButton.ConnectClicked(this, "OnDrucken");
		m_ui.m_PrintButton.SetVisible(false);
		m_ui.m_PrintButton.SetPictureButton();
		m_location_scip = true;
	}

	
	/**
	 * Each button handler records its Ergebnis before closing, so the caller reads the value after
	 * the window ends.
	 */
	public void OnButton1()
	{
		m_ergebnis = Ergebnis.Button1;
		OnClose();
	}

	
	public void OnButton2()
	{
		m_ergebnis = Ergebnis.Button2;
		OnClose();
	}
	
	
	public void OnButton3()
	{
		m_ergebnis = Ergebnis.Button3;
		OnClose();
	}
	

	/**
	 * Focuses the first button once the window is visible, so the keyboard acts on the first
	 * choice by default.
	 */
	@Override
	public void OnWindowIsShown()
	{
		m_ui.m_ButtonEins.SetFocus();
	}

	
	/**
	 * Prints the text stored by SetPrintButton; with no print text the button is never made
	 * visible.
	 */
	public void OnDrucken()
	{
	    UserInterfaceCore.PrintText(m_printText);
	}

	
	/**
	 * Resets the result to Escape so a dialog closed without a button reports Escape. SetButtons
	 * must run before the timer is started, because StartTimer overwrites the first button's label
	 * with the countdown.
	 */
	protected void SetMessageInfo(MessageInfo info)
	{
		m_ergebnis = Ergebnis.Escape;
		m_message_info = info;

		SetButtons(info);
		SetTitelUndIcon(info); 
		SetContent(info);
		SetPrinter(info);
		SetTimer(info.GetTimer());
		SetExtraSize(info.GetExtraSize());
		SetLinkReceiver(info);
	}
	
	
	/**
	 * Routes link clicks in the message text to the receiver's slot, but only when the info is
	 * marked as linked.
	 */
	private void SetLinkReceiver(MessageInfo info) 
	{
		if (info.IsLinked())
		{
			ConnectLink(info.GetLinkReceiver(), info.GetLinkSlot(), String.class);
		}
	}
	
	
	public void SetContent(MessageInfo info)
	{
		m_ui.m_TitelLabel.SetText(info.get_titel());  
		m_ui.m_MessageFlow.SetQualifiedText(info.get_message());
	}
	
	
	/**
	 * An empty print message leaves the print button hidden.
	 */
	protected void SetPrinter(MessageInfo info)
	{
		if (!info.GetPrintMessage().isEmpty())
			SetPrintButton(info.GetPrintMessage());
	}
	
	
	/**
	 * A button whose text is empty is hidden, so an info with only button 1 filled shows a single
	 * button.
	 */
	public void SetButtons(MessageInfo info)
	{
		if (!info.get_button_3().isEmpty())
		{
			m_ui.m_ButtonDrei.SetText(info.get_button_3());  
			m_ui.m_ButtonDrei.SetToolTip(info.get_tooltip_3()); 
		}
	    else 
	    {
		   m_ui.m_ButtonDrei.SetVisible(false);
	    }
		
		if (!info.get_button_2().isEmpty())
		{
		   m_ui.m_ButtonZwei.SetText(info.get_button_2());  
		   m_ui.m_ButtonZwei.SetToolTip(info.get_tooltip_2()); 
		}
		else
	    {
		   m_ui.m_ButtonZwei.SetVisible(false);
	    }
		
		if (!info.get_button_1().isEmpty())
		{
		   m_ui.m_ButtonEins.SetText(info.get_button_1());  
		   m_ui.m_ButtonEins.SetToolTip(info.get_tooltip_1()); 
		}
		else
	    {
		   m_ui.m_ButtonEins.SetVisible(false);
	    }
	}
	
	
	/**
	 * The mode picks a default frame title and icon, and any other mode falls back to a generic
	 * title with the info icon.
	 */
	private void SetTitelUndIcon(MessageInfo info)
	{
		switch (info.get_modus())
		{
		case Frage:
			SetFrameTitel("Frage");
			m_ui.m_HinweisImage.SetImage(Ui_FxMessageDialog.FRAGE_ICON);
			break;
		case Hinweis:
			SetFrameTitel("Hinweis");
			m_ui.m_HinweisImage.SetImage(Ui_FxMessageDialog.INFO_ICON);
			break;
		case Warnung:
			SetFrameTitel("Warnung");
			m_ui.m_HinweisImage.SetImage(Ui_FxMessageDialog.WARNING_ICON);
			break;
		case DringendeWarnung:
			SetFrameTitel("Dringende Warnung");
			m_ui.m_HinweisImage.SetImage(Ui_FxMessageDialog.WARNING_DRINGEND_ICON);
			break;
		case Fehler:
			SetFrameTitel("Fehler");
			m_ui.m_HinweisImage.SetImage(Ui_FxMessageDialog.FEHLER_ICON);
			break;
		default:		
			SetFrameTitel("Zenlatro Mitteilung");
			m_ui.m_HinweisImage.SetImage(Ui_FxMessageDialog.INFO_ICON);
			break;
		}
		
		// A non-empty caption replaces the mode title but keeps the mode's icon.
		if (!info.get_caption().isEmpty())
		{
			SetFrameTitel(info.get_caption());
		}		
	}
	
	public void SetWidth(int width)
	{
		m_min_width = width;
	}
	
	/**
	 * Null becomes the literal "- null -", and the two known English connection-failure phrases
	 * are replaced by German text wherever they occur; any other text passes through unchanged.
	 */
	private static String ReplaceErrorText(String text)
	{
		if (text==null)
			return "- null -";
		
		if (text.contains("Could not establish connection to Connection"))
			text = text.replace("Could not establish connection to Connection", "Keine Verbindung zum Zenlatro Server ");
		if (text.contains("Maybe host or network is down?"))
			text = text.replace("Maybe host or network is down?", "Möglicherweise ist das Netzwerk nicht erreichbar oder der Server beendet.");
			
		return text;
	}

	public void AddText(String text)
	{
		m_message +=text;
	}

	
	/**
	 * Showing the button and storing the text go together, because OnDrucken prints whatever is
	 * stored here.
	 */
	public void SetPrintButton(String infotext)
	{
		m_ui.m_PrintButton.SetVisible(true);
		m_printText = infotext;
	}

	
	//-----------------------------------------------
	//
	//    Public statische Methode Do
	//
	//-----------------------------------------------
	public static Ergebnis Do(MessageInfo info)
	{
		return Do(info, false);
	}
	
	
	/**
	 * Off the FX thread the call blocks in RunAndWait so the user's answer can be returned. If
	 * that call throws, the error is logged and the initial Ignorieren is returned.
	 */
	public static Ergebnis Do(MessageInfo info, boolean paper_style)
	{
		Mutable<Ergebnis> rückgabe = new Mutable<Ergebnis>(Ergebnis.Ignorieren);
    	if (!Platform.isFxApplicationThread())
    	{
    		try
    		{
    			// warten, bis der Anwender geantwortet hat: sonst ist das Ergebnis immer Ignorieren
    			FxBasic.RunAndWait(new Runnable()
    				{
    					@Override
    					public void run()
    					{
    						rückgabe.SetValue(DoThreadIntern(info,paper_style));
    					}
    				});
    		}
    		catch (Exception e)
    		{
    			LogHelper.LogError("FxMessageDialog.Do "+ e.getLocalizedMessage());
    		}
    	}
    	else
    		rückgabe.SetValue(DoThreadIntern(info, paper_style));
    	
    	return rückgabe.GetValue();
	}

	
	
	/**
	 * Unlike the other Do overloads, this one returns at once off the FX thread because runLater
	 * only queues the dialog, so no result is available to the caller.
	 */
	public static void Do(MessageInfo info, int msek)
	{
	    if (!Platform.isFxApplicationThread())
		{
			try
			{
				Platform.runLater(new Runnable()
		   			{
						@Override
						public void run()
						{
							DoThreadIntern(info, msek);
						}
					});
			}
			catch (Exception e)
			{
				LogHelper.LogError("FxMessageDialog.Do "+ e.getLocalizedMessage());
			}
		}
	    else
	    {
	    	DoThreadIntern(info, msek);
	    }
	}

	
    /**
     * Sequence: apply the info (which also sets m_wait_time), center, start the countdown, size,
     * then Exec. The result is whatever m_ergebnis holds when Exec returns.
     */
    protected Ergebnis ShowThreadIntern(MessageInfo info, boolean paper_style)
    {
    	SetMessageInfo(info);
		WidgetHelper.CenterMainFrame(this);

		// The countdown runs only for a positive wait time and when the local config does not
		// switch dialog delays off; otherwise the first button is usable at once.
		if (m_wait_time > 0 && !LocalConfig.IsNoDialogDelay()) 
		{
			StartTimer();
		}

		CheckPreferedSize();
		try
		{
			SetMinSize(430,200);
			GetFXWindow().SetWidth(430+m_extra_size);
			// Paper style only adds the PaperButton CSS style class to all three buttons; the
			// layout stays the same.
			if (paper_style)
			{
				m_ui.m_ButtonEins.GetComponent().getStyleClass().add("PaperButton");
				m_ui.m_ButtonZwei.GetComponent().getStyleClass().add("PaperButton");
				m_ui.m_ButtonDrei.GetComponent().getStyleClass().add("PaperButton");
			}
		    
			// A parent that is not an FXWindow, including null, makes the dialog open without an
			// owner.
			Object parent = info.GetParent();
			if (parent instanceof FXWindow)
				Exec((FXWindow)parent);
			else
				Exec();
			
			// Runs even when the countdown was never started, so the first button always gets back
			// its label and enabled state.
			StopTimer();

		} catch (Exception e)
		{
			e.printStackTrace();
		}

    	return m_ergebnis;
    }


    /**
     * Same setup as the result-returning variant but without a countdown and without returning the
     * pressed button; a one-shot timer closes the window.
     */
    protected void ShowThreadIntern(MessageInfo info, int msek)
    {
    	SetMessageInfo(info);
		WidgetHelper.CenterMainFrame(this);
		CheckPreferedSize();
		
		try
		{
			SetMinSize(430,200);
			GetFXWindow().SetWidth(430+m_extra_size);
			
			Object parent = info.GetParent();
			// Started before Exec so the closing timer is already running while the dialog is
			// open.
			TimerControl timerControl = new TimerControl(msek,1);
			timerControl.ConnectTimer(()-> CloseTimedDialog()	);
			timerControl.Start();

			if (parent instanceof FXWindow)
				Exec((FXWindow)parent);
			else
				Exec();

		} catch (Exception e)
		{
			e.printStackTrace();
		}
    }
    
    /**
     * runLater puts the close on the JavaFX application thread, whatever thread the timer calls
     * this from.
     */
    private void CloseTimedDialog()
    {
    	Platform.runLater(()-> m_window.OnClose());
    }

	/**
	 * Does nothing here; ShowThreadIntern calls it just before the sizes are set, so an override
	 * runs at that point.
	 */
	public void CheckPreferedSize() 
	{
		
	}


	/**
	 * Singular form for exactly 1, e.g. 1 gives "1 Sekunde " and 3 gives "3 Sekunden".
	 */
	private String  GetSekundenText(int anzahl)
	{
		if (anzahl == 1)
		    return "1 Sekunde ";
		return String.format("%s Sekunden", anzahl);
	}

	
	/**
	 * Disables the first button and labels it with the remaining count. SetRepeats(m_wait_time)
	 * makes the timer fire once per remaining unit, each firing calling OnTimeDown by name.
	 */
	private void StartTimer()
	{
		if (m_timer_control.IsRunning())
		{
			m_timer_control.Stop();
			m_timer_control.DisconnectAll();
		}
		m_ui.m_ButtonEins.SetEnabled(false);
		m_ui.m_ButtonEins.SetText(GetSekundenText(m_wait_time));
		m_timer_control.SetRepeats(m_wait_time);
		m_timer_control.ConnectTimer(this,"OnTimeDown");
		m_timer_control.Start();
	}
	
	
	/**
	 * Relies on m_message_info set by SetMessageInfo, so it must not run before a MessageInfo was
	 * applied.
	 */
	private void StopTimer()
	{	
		m_timer_control.Stop();
		m_timer_control.DisconnectAll();
		m_ui.m_ButtonEins.SetText(m_message_info.get_button_1());
		m_ui.m_ButtonEins.SetEnabled(true);
	}

	
	/**
	 * Example with m_wait_time 3: the label starts at "3 Sekunden", the ticks show "2 Sekunden"
	 * and "1 Sekunde ", and the third tick reaches 0, restores the label and enables the button.
	 */
	public void OnTimeDown()
	{
		m_wait_time--;
		if (m_wait_time <= 0)
		{
			StopTimer();
		} else {
			m_ui.m_ButtonEins.SetText(GetSekundenText(m_wait_time));
		}
	}

	
	/**
	 * Stores the print text in the given info itself before showing it, so reusing that info later
	 * still carries the print button.
	 */
	public static Ergebnis Do(MessageInfo info, String print_text)
	{
		info.SetPrintMessage(print_text);
		return Do(info);
	}
	
	
	protected static MessageInfo me_error_titel_text(String titel, String text)
	{
		return  new MessageInfo(titel, 
                text, 
                TEXT_ERROR_OK, 
                Modus.Fehler, 
                TEXT_ERROR_OK_BUBBLE);
	}

	/**
	 * Shows the given title and text as an error with a single OK button and the abort tooltip.
	 */
	public static void Error(String titel, String error)
	{
		Do(me_error_titel_text(titel, error));
	}

	public static void Error(String titel, String error, FXWindow parent)
	{
		MessageInfo msg = me_error_titel_text(titel, error);
		msg.SetParent(parent);
		Do(msg);
	}

	protected static MessageInfo me_error_titel(String titel)
	{
		return new MessageInfo(titel, 
                TEXT_ERROR_TEXT_PLAIN, 
                TEXT_ERROR_OK, 
                Modus.Fehler, 
                TEXT_ERROR_OK_BUBBLE);
	}


	public static void Error(String titel)
	{
		Do(me_error_titel(titel));
	}



	/**
	 * Delegates with a null parent, so the dialog opens without an owner.
	 */
	public static void Error(Throwable e)
	{
		Error(e, null);
	}
	
	/**
	 * Picks the first matching branch in order, so a subclass must be tested before its parent
	 * class or it gets the parent's message. Anything unmatched falls back to the generic
	 * exception message.
	 */
	public static void Error(Throwable e, FXWindow parent)
	{
		MessageInfo me = null;
		if (e instanceof ParseException)
			me = me_parse_error((ParseException)e);
		else if (e instanceof IOException)
			me = me_io_error((IOException)e);
		else if (e instanceof ZenlatroXmlMemberException)
			me = me_xml_member_error((ZenlatroXmlMemberException)e);
		else if (e instanceof ZenlatroXmlException)
			me = me_xml_error((ZenlatroXmlException)e);
		else if (e instanceof ZenlatroLockException)
			me = me_lock_error((ZenlatroLockException)e);
		else if (e instanceof ZenlatroException)
			me = me_zenlatro_error((ZenlatroException)e);
		else if (e instanceof RuntimeException)
			me = me_runtime_error((RuntimeException)e);
		else
			me = me_exception(e);

		// Every branch also gets the message, stack trace and hint as print text, so the print
		// button is always shown for an exception.
		me.SetParent(parent);
		Do(me, GetMessageStackMitHinweis(e));
	}

	
	/**
	 * Uses the runtime-error title and text format for any Throwable, with the exception's
	 * localized message filling the placeholder.
	 */
	protected static MessageInfo me_exception(Throwable e)
	{
		return new MessageInfo(TEXT_RUNTIMEERROR_TITEL, 
			             String.format(TEXT_RUNTIMEERROR_PLAIN,
			            		       e.getLocalizedMessage()), 
			             TEXT_ERROR_OK, 
			             Modus.Fehler);		
	}

	/**
	 * Each private helper below follows the same pattern: build the print text from the stack,
	 * then show the matching me_* message with it.
	 */
	private static void SonstError(Exception e)
	{
		String print_text = GetMessageStackMitHinweis(e);
	    Do(me_exception(e), print_text);
	}


	protected static MessageInfo me_parse_error(ParseException e) 
	{
		return new MessageInfo("Umwandlungsfehler",
                "Beim Umwandeln ist folgender Fehler aufgetreten:"
                +e.getLocalizedMessage(), 
                TEXT_ERROR_OK, 
                Modus.Fehler);
	}



	private static void ParseError(ParseException e) 
	{
		String print_text = GetMessageStackMitHinweis(e);
		Do(me_parse_error(e), print_text);
	}

	protected static MessageInfo me_zenlatro_error(ZenlatroException e) 
	{
		return new MessageInfo(e.getTitel(),e.GetGrund(),  TEXT_ERROR_OK, Modus.Fehler);
	}

	
	private static void ZenlatroError(ZenlatroException e)
	{
		String print_text = GetMessageStackMitHinweis(e);
	    Do(me_zenlatro_error(e), print_text);
	}

	
    protected static MessageInfo me_lock_error(ZenlatroLockException e)
    {
    	return new MessageInfo(TEXT_LOCKERROR_TITEL, 
			                	String.format(TEXT_LOCKERROR_PLAIN, 
			                    e.GetLockFailedObject()), 
			                  TEXT_ERROR_OK, 
			                  Modus.Fehler);
	
    }


	private static void ZenlatroLockError(ZenlatroLockException e)
	{
		String print_text = GetMessageStackMitHinweis(e);
		Do(me_lock_error(e), print_text);
	}
	

    protected static MessageInfo me_xml_error(ZenlatroXmlException e)
    {
    	return new MessageInfo(TEXT_XMLERROR_TITEL, 
			             String.format(TEXT_XMLERROR_PLAIN, 
			            		         e.get_dateiname(), 
			                     e.get_grund()), 
			                     TEXT_ERROR_OK, Modus.Fehler);

    }


	private static void XmlError(ZenlatroXmlException e)
	{
		String print_text = GetMessageStackMitHinweis(e);
		Do(me_xml_error(e), print_text);
	}


	protected static MessageInfo me_xml_member_error(ZenlatroXmlMemberException e)
	{
		return new MessageInfo(TEXT_XMLMEMBERERROR_TITEL, 
			             String.format(TEXT_XMLMEMBERERROR_PLAIN, 
			            		         e.get_dateiname(), 
			            		         e.get_grund()), 
			             TEXT_ERROR_OK, 
			             Modus.Fehler);
	}

	
	private static void XmlMemberError(ZenlatroXmlMemberException e)
	{
		String print_text = GetMessageStackMitHinweis(e);
		Do(me_xml_member_error(e), print_text);
	}


	protected static MessageInfo me_io_error(IOException e) 
	{
		return new MessageInfo(TEXT_IOERROR_TITEL, 
			             String.format(TEXT_IOERROR_PLAIN, 
			                           e.getLocalizedMessage()), 
		                 TEXT_ERROR_OK, 
		                 Modus.Fehler);
	}

	
	private static void IOError(IOException e)
	{
		String print_text = GetMessageStackMitHinweis(e);
		Do(me_io_error(e), print_text);
	}

	
	protected static MessageInfo me_runtime_error(RuntimeException e) 
	{
		return new MessageInfo(TEXT_RUNTIMEERROR_TITEL, 
			             String.format(TEXT_RUNTIMEERROR_PLAIN, 
			            		       e.getLocalizedMessage()), 
			             TEXT_ERROR_OK, 
			             Modus.Fehler);
	}

		
	private static void RuntimeError(RuntimeException e) 
	{		
		String print_text = GetMessageStackMitHinweis(e);
		Do(me_runtime_error(e), print_text);
	}


	/**
	 * Lets the caller choose the title and adds the abort tooltip, unlike the single-argument
	 * runtime variant.
	 */
	protected static MessageInfo me_runtime_error(String titel, Exception e) 
	{
		String message = String.format(TEXT_RUNTIMEERROR_PLAIN, 
			                          e.getLocalizedMessage());
		return new MessageInfo(titel, 
		                       message, 
			                   TEXT_ERROR_OK, 
			                   Modus.Fehler, 
			                   TEXT_ERROR_OK_BUBBLE);
	}


	/**
	 * Joins the stack text and the hint itself, giving the same print text as
	 * GetMessageStackMitHinweis.
	 */
	public static void RuntimeError(String titel, RuntimeException e)
	{
		String print_text = GetMessageStack(e) + TEXT_ERROR_HTML_HINWEIS;
	    Do(me_runtime_error(titel, e), print_text);
	}


	/**
	 * A null rule text becomes an empty message; the dialog uses warning mode rather than error
	 * mode.
	 */
	protected static MessageInfo me_rule(String rule) 
	{
		String message = (rule != null) ? rule : "";
		return new MessageInfo(TEXT_RULE_TITEL, 
			                   message, 
			                   TEXT_RULE_OK, 
			                   Modus.Warnung, 
			                   TEXT_RULE_OK_BUBBLE);
	}
	
	
    /**
     * The localized message wrapped in one paragraph, followed by one paragraph per stack frame.
     */
    public static String GetMessageStack(Throwable e)
    {
		String message = String.format(TEXT_MESSAGE, 
			                  e.getLocalizedMessage());
		String stack_trace = GetStackTrace(e);
		return message + stack_trace;
    }


	public static String GetMessageStackMitHinweis(Throwable e) 
	{
		return GetMessageStack(e) + TEXT_ERROR_HTML_HINWEIS;
	}


	public static String GetStackTrace(Throwable e)
	{
		StringBuffer stack_zeile = new StringBuffer();
		StackTraceElement[] trace = e.getStackTrace();
		int len = trace.length;
		for (int index=0; index < len; index++)
		{
			String klasse  = trace[index].getClassName();
			String methode = trace[index].getMethodName();
			String zeile_text = "unbekannt";
			
			int zeile = trace[index].getLineNumber();
			
			if (zeile >= 0)
			   zeile_text = String.valueOf(zeile);
			stack_zeile.append(String.format(TEXT_STACK_ELEMENT, 
					                             klasse, 
					                             methode, 
					                             zeile_text));
		}
		return stack_zeile.toString();
	}


  
	/**
	 * Shows a missing-permission warning with the rule text as message.
	 */
	public static void Rule(String ruletext)
	{
		Do(me_rule(ruletext));
	}
	
	
    //******************************************************
    //
    //*** einfache Dialoge - Externes Static
    //
    //******************************************************

	public static void Do(String titel, String text) 
	{
		// Plain notice in Hinweis mode with a single OK button; the result is dropped.
		MessageInfo me = new MessageInfo(titel, 
			 		 					text, 
			 					     "OK", 
			 						  Modus.Hinweis);
		Do(me);
	}


    /**
     * Each call builds a new dialog, so no state carries over between dialogs. If construction or
     * showing throws, the error is logged and Exception is returned instead of a button result.
     */
    protected static Ergebnis DoThreadIntern(MessageInfo info, boolean paper_style)
    {
    	try
    	{ 
    	    return  new FxMessageDialog().ShowThreadIntern(info,paper_style);
    	} catch (Exception e)
    	{
    		LogHelper.Error("FxMessageDialog ", e);
    		return Ergebnis.Exception;
    	}
    }

  
    /**
     * Same as the result variant but for the self-closing dialog; failures are only logged.
     */
    protected static void DoThreadIntern(MessageInfo info, int msek)
    {
    	try
    	{ 
    	    new FxMessageDialog().ShowThreadIntern(info, msek);
    	} catch (Exception e)
    	{
    		LogHelper.Error("FxMessageDialog ", e);
    	}
    }

	
	/**
	 * Read once in ShowThreadIntern, so it must be set before the dialog is shown to take effect.
	 */
	public void SetExtraSize(int extrasize) 
	{
		m_extra_size = extrasize;
	}

	
	/**
	 * The slot on the receiver is called with a String argument, as fixed by the class parameter.
	 */
	public void ConnectLink(Object receiver, String slot, Class<String> klasse)
	{
		m_ui.m_MessageFlow.ConnectLinkClicked(receiver, slot, klasse);
	}


	/**
	 * Only stores the value; the countdown starts in ShowThreadIntern, and only if the value is
	 * positive.
	 */
	public void SetTimer(int timer) 
	{
		m_wait_time = timer;
	}



}
