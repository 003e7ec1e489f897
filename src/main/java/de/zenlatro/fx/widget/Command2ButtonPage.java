/*
 * Wraps a two-button page layout taken from Ui_2CommandButtonPage. The constructor hands the
 * layout to PageBase.InitPage, and each setter or Connect method forwards to the first or second
 * command button. The title is only held locally for GetTitel, and the page reports that it has no
 * button bar.
 */
package de.zenlatro.fx.widget;

import de.zenlatro.fx.widget.base.PageBase;

public class Command2ButtonPage extends PageBase
{
	private static final long serialVersionUID = 1L;

	/**
	 * This field is initialised before the constructor body runs, so it is ready when InitPage
	 * receives it.
	 */
	Ui_2CommandButtonPage m_ui =  new Ui_2CommandButtonPage();
	
	String m_titel = "";
	
	public Command2ButtonPage()throws Exception
	{
		super();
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

	public void ConnectButtonEins(Object receiver, String slot)
	{
		m_ui.m_clbutton_eins.ConnectClicked(receiver, slot);
	}

	public void ConnectButtonZwei(Object receiver, String slot)
	{
		m_ui.m_clbutton_zwei.ConnectClicked(receiver, slot);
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
	 * Leaves any pressed icon that was set earlier unchanged.
	 */
	public void SetIconEins(String icon)
	{
		m_ui.m_clbutton_eins.SetIcon(icon);
	}
	
	public void SetIconEins(String icon, String pressed_icon)
	{
		m_ui.m_clbutton_eins.SetIcon(icon);
		m_ui.m_clbutton_eins.SetPressedIcon(pressed_icon);
	}
	
	public void SetIconZwei(String icon)
	{
		m_ui.m_clbutton_zwei.SetIcon(icon);
	}
	
	public void SetIconZwei(String icon, String pressed_icon)
	{
		m_ui.m_clbutton_zwei.SetIcon(icon);
		m_ui.m_clbutton_zwei.SetPressedIcon(pressed_icon);
	}
}
