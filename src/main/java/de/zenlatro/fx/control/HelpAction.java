/*
 * Turns FxAction into a help command that stores an entry key and, when fired, passes it to
 * SwingHilfe.ShowHilfe through its own OnHilfe slot.
 */
package de.zenlatro.fx.control;

import de.zenlatro.core.persistent.hilfsklassen.ZenlatroIcon;
import de.zenlatro.fx.helper.SwingHilfe;

public class HelpAction extends FxAction {

    String m_einsprung = "";


    public HelpAction(String titel, String description, String einsprung) {
        m_einsprung = einsprung;
        SetText(titel);
        SetDescription(description);
        ConnectAction(this, "OnHilfe");
    }

    /**
     * Always returns the help icon, ignoring SetIcon and the enabled state.
     */
    @Override
    public ZenlatroIcon GetIcon() {
        return new ZenlatroIcon("link_hilfe16.png");
    }

    public void OnHilfe() {
        SwingHilfe.ShowHilfe(m_einsprung);
    }

    public String GetEinsprung() {
        return m_einsprung;
    }
}
