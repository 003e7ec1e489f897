/*
 * Keeps a form-wide edit state. OnEditStateChanged marks the form as edited and emits on each
 * call. ResetAllEdit calls SetModified(false) on each component in m_control_list and emits only
 * when the state actually goes from edited back to unedited.
 */
package de.zenlatro.fx.control;

import de.zenlatro.fx.util.signal.Signal;

import java.awt.Color;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class EingabeControl
{
	protected List<ComponentControl> m_control_list=new LinkedList<ComponentControl>();
	protected List<ComponentControl> m_edited_control_list=new LinkedList<ComponentControl>();

	protected boolean m_isEdit=false;
	
	public Signal m_signal_edit_state_changed =new Signal();
	
	public EingabeControl()
	{
	}
	
	public void SetColor(ComponentControl widget,Color color)
	{
		
	}
	
	public void AddEditWidget(ComponentControl edit)
	{
		
	}
	
	
	public void ResetAllEdit()
	{
		for( Iterator<ComponentControl> component_it =	m_control_list.iterator(); 
													component_it.hasNext(); )
		{
			ComponentControl component =component_it.next();
			// For a plain ComponentControl this call has an empty body.
			component.SetModified(false);
        }
		
		// Emits only on the change from edited to unedited, so repeated resets stay silent.
		if(m_isEdit)
		{
			m_isEdit=false;
			m_signal_edit_state_changed.Emit();
		}
	}


	public boolean IsEdit()
	{
		return m_isEdit;
	}
	
	
	public void OnEditStateChanged()
	{
		// Emits even when the form was already edited, so listeners hear every modification.
		m_isEdit=true;
		this.m_signal_edit_state_changed.Emit();
	}
	
	
	/**
	 * Wird gesendet, wenn sich der Bearbeitungszustand ändert
	 * (bei Modifizierung von Inhalten und beim Zurücksetzen)
	 */
	public void ConnectOnEditStateChanged(Object reciever, String slot_methode)
	{
		m_signal_edit_state_changed.Connect(reciever, slot_methode);
	}


	public void SetIgnore(boolean b)
	{
		
	}
}
