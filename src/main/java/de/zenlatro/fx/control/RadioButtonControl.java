/*
 * Joins radio buttons into one ToggleGroup, records whether the user changed the selection, and
 * emits a signal on each change to a non-null selection. SelectButton raises m_no_message around
 * its programmatic selection, so neither the flag nor the signal reacts to it. The first button
 * added is selected.
 */
package de.zenlatro.fx.control;

import de.zenlatro.fx.util.signal.Signal;

import java.util.LinkedList;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;

public class RadioButtonControl {

	Signal m_radiobutton_changed = new Signal();

	public RadioButtonControl() {
		InitToggleGroup();
	}

	/**
	 * The buttons are set up before the listener exists, so selecting the first one here neither
	 * marks the control modified nor emits.
	 */
	public RadioButtonControl(RadioButton ... button) {
		
		for (RadioButton radioButton : button) {
			InitButton(radioButton);
		}

		InitToggleGroup();
	}

	public void InitToggleGroup() {
		
		m_toggle_group.selectedToggleProperty().addListener(new ChangeListener<Toggle>() {
			@Override
			public void changed(ObservableValue<? extends Toggle> observable, Toggle old_toggle, Toggle new_toggle) {

				// A change to no selection is ignored.
				if(m_toggle_group.getSelectedToggle()!=null) {
					SetUserModified();
					EmitRadioChanged();
				}
			}
		});
	
	}

	protected void SetUserModified() {
		if(m_no_message==false)
		{
			m_is_modified = true;
		}
	}

	protected void EmitRadioChanged() 
	{
		if(m_no_message==false)
		{
			m_radiobutton_changed.Emit();
		}
	}
	
	List<RadioButton> m_radio_list = new LinkedList<RadioButton>();
	ToggleGroup m_toggle_group = new ToggleGroup();
	boolean m_is_modified = false;

	public void AddRadioButton(RadioButton button) {
		
		InitButton(button);
	}

	/**
	 * Each call selects the button only when the list is still empty and deselects it otherwise; a
	 * button already in the list isn't added twice.
	 */
	private void InitButton(RadioButton button) {
		
		button.setSelected(m_radio_list.isEmpty());
		
		if(m_radio_list.contains(button)==false)
		{
			m_radio_list.add(button);
			button.setToggleGroup(m_toggle_group);
		}
	}

	private boolean m_no_message =false;
	
	/**
	 * A button not in the list is ignored. The flag is reset afterwards, so user clicks notify
	 * again.
	 */
	public void SelectButton(RadioButton select_button ) {
		
		m_no_message = true;

		if(m_radio_list.contains(select_button))
		{
			m_toggle_group.selectToggle(select_button);
		}
		
		m_no_message = false;
	}

	public void ConnectRadioChanged(Object receiver, String slot) {
		m_radiobutton_changed.Connect(receiver, slot);
	}
	
	public RadioButton GetSelectedRadio() {
		
		return (RadioButton) m_toggle_group.getSelectedToggle();
	}


	/**
	 * True after any user-driven selection change since the last SetModified(false).
	 */
	public boolean IsClicked() {
		return m_is_modified ;
	}

	public void SetModified(boolean modified)
	{
		m_is_modified = modified;
	}

	public void SetEnabled(boolean enabled) {
		for (RadioButton button : m_radio_list) {
			
			button.setDisable(enabled==false);
		}
	}
	
	/**
	 * False as soon as any button is disabled; an empty list reports true.
	 */
	public boolean IsEnabled()
	{
		boolean enabled = true;
		for (RadioButton button : m_radio_list) {
			
			if(button.isDisable())
			{
				enabled = false;
			}
		}
	
		return enabled;
	}
}
