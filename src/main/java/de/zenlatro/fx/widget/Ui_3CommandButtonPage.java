package de.zenlatro.fx.widget;

import de.zenlatro.fx.control.ButtonControl;
import de.zenlatro.fx.control.ClButtonControl;

import javafx.fxml.FXML;
import javafx.scene.control.Button;

/**
 * FXML controller for a page with three command buttons. The public control fields stay null until
 * the FXMLLoader has called initialize.
 */
public class Ui_3CommandButtonPage {
	ClButtonControl m_clbutton_eins	= null;
	ClButtonControl m_clbutton_zwei	= null;
	ClButtonControl m_clbutton_drei	= null;

	@FXML // fx:id="FxButtonEins"
	private Button FxButtonEins; // Value injected by FXMLLoader

	@FXML // fx:id="FxButtonZwei"
	private Button FxButtonZwei; // Value injected by FXMLLoader

	@FXML // fx:id="FxButtonDrei"
	private Button FxButtonDrei; // Value injected by FXMLLoader
	
	
	private void customInit() {
    	m_clbutton_eins = new ClButtonControl(FxButtonEins);
    	m_clbutton_zwei = new ClButtonControl(FxButtonZwei);
    	m_clbutton_drei = new ClButtonControl(FxButtonDrei);
	}


	/**
	 * Wrappers need the injected buttons, so they are created here and not in field initializers.
	 * customInit runs after them.
	 */
	@FXML // This method is called by the FXMLLoader when initialization is complete
	void initialize() {

        m_ButtonEins = new ButtonControl(FxButtonEins);
        m_ButtonZwei = new ButtonControl(FxButtonZwei);
        m_ButtonDrei = new ButtonControl(FxButtonDrei);

        customInit();
	}

    public ButtonControl m_ButtonEins = null; 
    public ButtonControl m_ButtonZwei = null; 
    public ButtonControl m_ButtonDrei = null;
}
