/*
 * Couples a month combo and a year combo into one month-and-year picker backed by two
 * ComboControls, where each entry's flag is the month number or the year. Month and year are read
 * back as flag values and turned into the first or last day of the chosen month through
 * MyCalendar. The setters that take numbers clear the modified state, while the calendar-based
 * setter leaves it as it is.
 */
package de.zenlatro.fx.control;

import de.zenlatro.core.helper.MyCalendar;
import de.zenlatro.core.helper.StringHelper;

import java.util.Date;

import javafx.scene.Node;
import javafx.scene.control.ComboBox;

// ______________________________________________________________________________________________________________________________
public class MonatJahrComboControl
{
    /**
     * Flag value for which the range getters use January and December, covering the whole year.
     */
    public static final int               NO_MONAT = 0;
    private static final String[]           MONAT_ARRAY  = { "Jan.", "Feb.", "März", "Apr.", "Mai", "Jun.", "Jul.", "Aug.", "Sept.", "Okt.", "Nov", "Dez." };

	ComboControl m_monat_control = null;
    ComboControl m_jahr_control = null;
    
	public MonatJahrComboControl(ComboBox monatcombo, ComboBox jahrcombo)
	{
        m_monat_control = new ComboControl(monatcombo);
        m_jahr_control = new ComboControl(jahrcombo);
        
        for(int monat_index = 0; monat_index < MONAT_ARRAY.length; monat_index++)
        {
            // Flags run from 1 to 12, matching the month numbers accepted by SetMonat.
            m_monat_control.AppendFlag(monat_index + 1,MONAT_ARRAY[monat_index]);
        }
        
        int current_jahr = MyCalendar.currentDate().GetYear();
        // Years run from 2000 up to nine years past the current year, since the bound is
        // exclusive.
        for(int jahr = 2000; jahr < current_jahr + 10; jahr++)
        {
            m_jahr_control.AppendFlag(jahr,StringHelper.Int(jahr));
        }
        // Preselects the current month and year.
        SetMonatJahr(MyCalendar.currentDate());
	}

	/**
	 * Setzt den Monat. Nur die Werte 1 bis 12 werden
	 * übernommen, alle anderen Werte werden ignoriert.
	 */
    public void SetMonat(int monat)
    {
		if (monat < 1 || monat > 12)
		{
			return;
		}
		m_monat_control.SetCurrentFlag(monat);
        m_monat_control.SetModified(false);
    }
    
    public void SetJahr(int jahr)
    {
        // Unlike SetMonat, there is no range check here; a year not in the list is handed to
        // SetCurrentFlag as it is.
        m_jahr_control.SetCurrentFlag(jahr);
        m_jahr_control.SetModified(false);
    }
    
    public void SetMonatJahr(int monat, int jahr)
    {
        SetMonat(monat);
        SetJahr(jahr);
    }

    public void SetMonatJahr(Date date)
    {
        SetMonatJahr(new MyCalendar(date));
    }

    public void SetMonatJahr(MyCalendar date)
    {
        // Unlike SetMonatJahr(int, int), this does not clear the modified flags and has no month
        // range check.
        m_jahr_control.SetCurrentFlag(date.GetYear());
        m_monat_control.SetCurrentFlag(date.GetMonth());
    }
    
    public int GetMonat()
    {
        return (int)m_monat_control.GetCurrentFlag();
    }
    
    public int GetJahr()
    {
        return (int)m_jahr_control.GetCurrentFlag();
    }
    
	public Date GetMonatAnfang()
	{
		return GetMyMonatAnfang().GetDate();
	}

	public Date GetMonatEnde()
	{
		return GetMyMonatEnde().GetDate();
	}

	public MyCalendar GetMyMonatAnfang()
	{
		// Day 1 of the selected month; with NO_MONAT the month is set to 1, so the range starts in
		// January.
		MyCalendar cal = new MyCalendar((int)m_jahr_control.GetCurrentFlag(),(int)m_monat_control.GetCurrentFlag(),1);
		if (m_monat_control.GetCurrentFlag() == NO_MONAT)
		{
			cal.SetMonat(1);
		}
		return cal.GetFirstDayOfMonth();
	}
	
	public MyCalendar GetMyMonatEnde()
	{
		// With NO_MONAT the month becomes 12, so together with GetMyMonatAnfang the range spans
		// the whole selected year.
		MyCalendar cal = new MyCalendar((int)m_jahr_control.GetCurrentFlag(),(int)m_monat_control.GetCurrentFlag(),1);
		if (m_monat_control.GetCurrentFlag() == NO_MONAT)
		{
			cal.SetMonat(12);
		}
		return cal.GetLastDayOfMonth();
	}

	public Node GetMonatComponent()
	{
		return m_monat_control.GetComponent();
	}

	public Node GetJahrComponent()
	{
		return m_jahr_control.GetComponent();
	}
  
    public void SetEnabled(boolean monat, boolean jahr)
    {
        m_monat_control.SetEnabled(monat);
        m_jahr_control.SetEnabled(jahr);
    }
    
    public void SetVisible(boolean monat, boolean jahr)
    {
        m_monat_control.SetVisible(monat);
        m_jahr_control.SetVisible(jahr);
    }
    
    public void SetModified(boolean modified)
    {
        m_monat_control.SetModified(modified);
        m_jahr_control.SetModified(modified);
    }
    
    public boolean IsModified()
    {
        return m_monat_control.IsModified() || m_jahr_control.IsModified();
    }
    
    public void ConnectDateChanged(Object receiver, String slot)
    {
        // The same slot is connected to both combos, so it is called when either one changes.
        m_monat_control.ConnectActivated(receiver,slot);
        m_jahr_control.ConnectActivated(receiver,slot);
    }
    
    public void ConnectMonatChanged(Object receiver, String slot)
    {
        m_monat_control.ConnectActivated(receiver,slot);
    }
    
    public void ConnectJahrChanged(Object receiver, String slot)
    {
        m_jahr_control.ConnectActivated(receiver,slot);
    }
    
    public boolean IsMonatModified()
    {
        return m_monat_control.IsModified();
    }
    
    public boolean IsJahrModified()
    {
        return m_jahr_control.IsModified();
    }
    
}
