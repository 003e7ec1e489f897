/*
 * Groups JavaFX buttons into a bar where each button gets an FxAction, with the toggle buttons
 * kept as one exclusive selection. The bar registers itself as ActionEvent handler on each button;
 * for toggle buttons handle() calls SelectButton, which selects the sender and deselects every
 * other toggle. Toggle actions also call OnReceiveAction, so a selection started through the
 * action outside this bar is followed too. The paint mode sets button ids for styling, and
 * CompleteButtonBar adds first, middle and last segment style classes.
 */
package de.zenlatro.fx.control;

import de.zenlatro.fx.util.ZenlatroStyleHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ToggleButton;

public class ButtonBarControl implements EventHandler<ActionEvent> {
    public enum PaintModus {Normal, Textured, Capsule}

    HashMap<ButtonBase, FxAction> m_button_action_map = new HashMap<ButtonBase, FxAction>();
    /**
     * Holds only toggle buttons, in insertion order; push buttons appear only in the action map.
     */
    LinkedList<ToggleButton> m_button_list = new LinkedList<ToggleButton>(); // Halte eine Selection aufrecht
    /**
     * Null while no toggle button is selected.
     */
    ButtonBase m_selected_button = null;
    private PaintModus m_paint_modus = PaintModus.Normal;

    public void SetPaintModus(PaintModus modus) {
        m_paint_modus = modus;
        // Only toggle buttons are restyled here; push buttons keep the id set when they were
        // added.
        Iterator<ToggleButton> button_it = m_button_list.iterator();

        while (button_it.hasNext()) {
            ToggleButton button = button_it.next();
            SetButtonProperty(button);
        }
    }

    private void SetButtonProperty(ButtonBase button) {
        // Capsule mode leaves the button id unchanged.
        if (m_paint_modus == PaintModus.Capsule) {
            // Im Capsule-Modus bleibt die Id unverändert
        } else if (m_paint_modus == PaintModus.Textured) {
            button.setId("");
        } else // Normal Modus
        {
            button.setId("ZenlatroButton");
        }
    }

    public FxAction AddToggleButton(ToggleButton button, Object receiver, String action) {
        SetButtonProperty(button);
        button.addEventHandler(ActionEvent.ACTION, this);
        FxAction zenlatro_action = InitButton(button);
        zenlatro_action.SetToggle(true);
        zenlatro_action.ConnectAction(receiver, action);
        // Die Leiste reagiert selbst auf die Aktion, um die Selektion nachzuführen
        zenlatro_action.ConnectAction(this, "OnReceiveAction()", LinkedList.class);
        m_button_action_map.put(button, zenlatro_action);

        m_button_list.add(button);
        return zenlatro_action;
    }

    public FxAction AddPushButton(Button button, Object receiver, String action) {
        SetButtonProperty(button);
        button.addEventHandler(ActionEvent.ACTION, this);
        FxAction zenlatro_action = InitButton(button);
        zenlatro_action.SetToggle(false);
        zenlatro_action.ConnectAction(receiver, action);
        m_button_action_map.put(button, zenlatro_action);
        return zenlatro_action;
    }

    private FxAction InitButton(ButtonBase button) {
        String current_text = button.getText();
        String current_tooltip = ComponentHelper.GetToolTip(button);

        FxAction action = new FxAction();
        action.AddButton(button);

        // Only non-empty text and tooltip are copied, so blank values never override the action's
        // defaults.
        if ((current_text != null) && (!current_text.isEmpty())) {
            action.SetButtonText(current_text);
        }
        if ((current_tooltip != null) && (!current_tooltip.isEmpty())) {
            action.SetDescription(current_tooltip);
        }
        return action;
    }


    public void CompleteButtonBar() {
        // With fewer than two toggles no segment class is added; with three, index 0 becomes
        // first, 2 last and 1 middle.
        if (m_button_list.size() <= 1)
            return;
        ToggleButton first_button = m_button_list.getFirst();
        first_button.getStyleClass().add(ZenlatroStyleHelper.BUTTONBAR_SEGMENT_FIRST);


        ToggleButton last_button = m_button_list.getLast();
        last_button.getStyleClass().add(ZenlatroStyleHelper.BUTTONBAR_SEGMENT_LAST);

        for (int i = 1; i < m_button_list.size() - 1; i++) {
            ToggleButton middle_button = m_button_list.get(i);
            middle_button.getStyleClass().add(ZenlatroStyleHelper.BUTTONBAR_SEGMENT_MIDDLE);
        }
    }


    public ToggleButton GetSelectedButton() {
        // Also yields null when nothing is selected, since instanceof is false for null.
        if (m_selected_button instanceof ToggleButton) {
            return (ToggleButton) m_selected_button;
        }
        return null;
    }


    /**
     * Actions come in toggle insertion order; push button actions are not included.
     */
    public List<FxAction> GetActionList() {
        List<FxAction> action_list = new LinkedList<FxAction>();
        Iterator<ToggleButton> button_it = m_button_list.iterator();

        while (button_it.hasNext()) {
            ToggleButton button = button_it.next();
            action_list.add(m_button_action_map.get(button));
        }
        return action_list;
    }


    // Hiermit lässt man eine Selektion zu, wenn ein anderer Node aufgrunddessen etwas getan hat
    public void SelectButton(ButtonBase button, boolean btn_does_op) {
        Iterator<ToggleButton> button_it = m_button_list.iterator();
        ToggleButton selected_button;
        FxAction selected_action = null;

        // Reset first, so a button not in the bar leaves every toggle deselected,
        // m_selected_button null and no action run.
        m_selected_button = null;

        while (button_it.hasNext()) {
            selected_button = button_it.next();

            if (selected_button == button) {
                m_selected_button = button;
                selected_button.setSelected(true);
                selected_action = m_button_action_map.get(selected_button);
            } else
                selected_button.setSelected(false);
        }
        // The action is run only on request and only when the button belongs to this bar.
        if ((btn_does_op) && (selected_action != null)) {
            selected_action.OnAction();
        }
    }

    public void handle(ActionEvent event) {
        // Nur ToggleButtons werden behandelt
        if (!(event.getSource() instanceof ToggleButton))
            return;
        ToggleButton sender_button = (ToggleButton) event.getSource();

        // The IsToggle check skips buttons whose action is not marked as toggle.
        if ((m_button_action_map.containsKey(sender_button)) && (m_button_action_map.get(sender_button).IsToggle()))
            SelectButton(sender_button, false);
    }

    /**
     * Löst die Aktion des Nodes aus
     *
     * @param node
     */
    public void DoKlick(ToggleButton node) {
        // fire raises an ActionEvent, which reaches this bar's handle and the button's action.
        node.fire();
    }

    /**
     * Wird von der Aktion eines ToggleButtons aufgerufen und übernimmt dessen Selektion
     *
     * @param btn_list
     */
    public void OnReceiveAction(LinkedList<ButtonBase> btn_list) {

        Iterator<ButtonBase> button_it = btn_list.iterator();

        while (button_it.hasNext()) {
            ButtonBase button = button_it.next();

            // In Fremden Nodes darf nicht rumgefuscht werden
            if (m_button_list.contains(button)) {
                if (m_selected_button != button) {
                    SelectButton(button, false);
                }
            }
        }
    }

    public void ClearSelection() {
        Iterator<ToggleButton> button_it = m_button_list.iterator();

        while (button_it.hasNext()) {
            ToggleButton btn = button_it.next();
            btn.setSelected(false);
        }
        m_selected_button = null;
    }

    public void SetVisible(boolean sichtbar) {
        // Affects only toggle buttons; push buttons keep their visibility.
        Iterator<ToggleButton> button_it = m_button_list.iterator();

        while (button_it.hasNext()) {
            ToggleButton btn = button_it.next();
            btn.setVisible(sichtbar);
        }

    }
}
