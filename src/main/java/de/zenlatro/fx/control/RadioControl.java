/*
 * Narrows ButtonControl's component to the RadioButton passed to the constructor.
 */
package de.zenlatro.fx.control;

import javafx.scene.control.RadioButton;

public class RadioControl extends ButtonControl{


	public RadioControl(RadioButton button ) {
		super(button);
	}

	@Override
	public RadioButton GetComponent() {
		return (RadioButton)m_component;
	}
	
	

}
