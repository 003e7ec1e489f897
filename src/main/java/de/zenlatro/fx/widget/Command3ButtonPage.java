/*
 * Wraps a three-button page layout taken from Ui_3CommandButtonPage, which the constructor passes
 * to PageBase.InitPage. Setters and Connect methods forward text, icons and click receivers to the
 * first, second or third command button. The title is stored only so that GetTitel can return it,
 * and HasButtonBar returns false.
 */
package de.zenlatro.fx.widget;

import de.zenlatro.fx.widget.base.PageBase;

public class Command3ButtonPage extends PageBase
{
	private static final long serialVersionUID = 1L;

	Ui_3CommandButtonPage m_ui =  new Ui_3CommandButtonPage();
	
	String m_titel = "";
	
	public Command3ButtonPage()throws Exception
	{
		super();
		// m_ui is built by its field initializer before this call, so InitPage gets an already
		// constructed layout.
		InitPage(m_ui);
	}
	
	public void SetButtonEins(String titel, String content)
	{
		m_ui.m_clbutton_eins.SetText(titel, content);
	}
	
	public void SetButtonZwei(String titel, String content)
	{
		m_ui.m_clbutton_zwei.SetText(titel, content);
	}

	public void SetButtonDrei(String titel, String content)
	{
		m_ui.m_clbutton_drei.SetText(titel, content);
	}

	public void ConnectButtonEins(Object receiver, String slot)
	{
		m_ui.m_clbutton_eins.ConnectClicked(receiver, slot);
	}

	public void ConnectButtonZwei(Object receiver, String slot)
	{
		m_ui.m_clbutton_zwei.ConnectClicked(receiver, slot);
	}

	public void ConnectButtonDrei(Object receiver, String slot)
	{
		m_ui.m_clbutton_drei.ConnectClicked(receiver, slot);
	}

	public void SetTitel(String titel)
	{
		m_titel = titel;
		
	}
	
	@Override
	public String GetTitel()
	{
		return m_titel;
	}

	@Override
	public boolean HasButtonBar()
	{
		return false;
	}

	/**
	 * Passes null as the pressed icon, which replaces any pressed icon set through the
	 * two-argument overload.
	 */
	public void SetIconEins(String icon)
	{
		m_ui.m_clbutton_eins.SetIcon(icon);
		m_ui.m_clbutton_eins.SetPressedIcon(null);
	}
	
	public void SetIconEins(String icon, String pressed_icon)
	{
		m_ui.m_clbutton_eins.SetIcon(icon);
		m_ui.m_clbutton_eins.SetPressedIcon(pressed_icon);
	}
	
	public void SetIconZwei(String icon)
	{
		m_ui.m_clbutton_zwei.SetIcon(icon);
		m_ui.m_clbutton_zwei.SetPressedIcon(null);
	}
	
	public void SetIconZwei(String icon, String pressed_icon)
	{
		m_ui.m_clbutton_zwei.SetIcon(icon);
		m_ui.m_clbutton_zwei.SetPressedIcon(pressed_icon);
	}
	
	public void SetIconDrei(String icon)
	{
		m_ui.m_clbutton_drei.SetIcon(icon);
		m_ui.m_clbutton_drei.SetPressedIcon(null);
	}
	
	/**
	 * Sets both images at once; calling the one-argument overload afterwards resets the pressed
	 * icon to null.
	 */
	public void SetIconDrei(String icon, String pressed_icon)
	{
		m_ui.m_clbutton_drei.SetIcon(icon);
		m_ui.m_clbutton_drei.SetPressedIcon(pressed_icon);
	}
}
