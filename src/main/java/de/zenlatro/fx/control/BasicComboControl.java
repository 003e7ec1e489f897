/*
 * Drives a Swing JComboBox whose drop-down is replaced by a popup widget or popup menu supplied by
 * a subclass, shown through SimplePopup. The combo model holds the single object from
 * GetModelObject, and the subclass's editor shows it. Subclasses must call InitComponents first;
 * ConnectAuswahlChanged, ChangeModel, ShowPopup and HidePopup throw until it has run. When the
 * widget confirms a choice, the registered listener applies it with ConfirmPopupWidget, emits the
 * changed signal, restores focus and closes the popup.
 */
package de.zenlatro.fx.control;

import de.zenlatro.fx.util.SimplePopup;
import de.zenlatro.fx.util.signal.Signal;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public abstract class BasicComboControl {
    protected Signal m_signal_changed = new Signal();
    protected JComboBox m_combobox = null;
    /**
     * Holds only the object added in InitCombo; values are exchanged by selecting it, not by
     * adding entries.
     */
    private final DefaultComboBoxModel m_box_model = new DefaultComboBoxModel();
    /**
     * Set only at the end of InitComponents and checked by CheckInit.
     */
    private boolean m_init = false;

    protected boolean m_modified = false;
    protected boolean m_nomessage = false;
    protected boolean m_focus_should_select_all = false;

    public BasicComboControl(JComboBox combobox) {
        m_combobox = combobox;
    }

    /**
     * m_init is set only after all listeners are installed, so if any step throws, later calls
     * still fail in CheckInit.
     */
    protected void InitComponents() {
        InitActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The widget's state is applied before the signal, so receivers already read the
                // new value.
                ConfirmPopupWidget();
                m_signal_changed.Emit();
                // der Renderer der Combo bekommt wieder den Focus wg. neuem Layout
                if (!m_combobox.hasFocus()) {
                    m_combobox.requestFocusInWindow();
                }
                m_combobox.repaint();
                HidePopup();
            }
        });

        InitCombo(m_combobox);
        InitMouseListener(m_combobox);
        InitKeyListener(m_combobox);
        m_init = true;
    }

    private void CheckInit() {
        if (!m_init) {
            String klasse = getClass().getName();
            throw new RuntimeException(klasse + ": Der Aufruf von InitComponents ist nicht erfolgt");
        }
    }

    public boolean IsFocusShouldSelectAll() {
        return m_focus_should_select_all;
    }

    public boolean FocusShouldSelectAll(boolean should) {
        // Returns the value just assigned.
        return m_focus_should_select_all = should;
    }

    private void InitKeyListener(JComboBox combobox) {
        combobox.getEditor().getEditorComponent().addKeyListener(new KeyListener() {
            public String toString() {
                return "generic BasicComboControl-KeyListener";
            }

            public void keyPressed(KeyEvent event) {
                // Arrow Down
                if (event.getKeyCode() == KeyEvent.VK_DOWN) {
                    ShowPopup();
                    event.consume();
                }
            }

            public void keyReleased(KeyEvent e) {
            }

            public void keyTyped(KeyEvent e) {
            }
        });
    }

    private void InitMouseListener(JComboBox combobox) {
        // Der Pfeil-Button der Combo öffnet das eigene Popup statt der Standardliste
        Component[] component_list = combobox.getComponents();
        // The first child is taken as the arrow button; its listeners are replaced only if it is a
        // JButton.
        Component component = component_list[0];

        m_combobox.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                ShowPopup();
            }
        });

        if (component instanceof JButton) {
            MouseListener[] mouse_list = component.getMouseListeners();

            // Removing every existing mouse listener stops the button from opening the standard
            // list, so only the added listener reacts.
            for (int i = 0; i < mouse_list.length; i++) {
                MouseListener listener = mouse_list[i];
                component.removeMouseListener(listener);
            }

            component.addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    ShowPopup();
                }
            });
        }
    }

    private void InitCombo(JComboBox combo) {
        // Weise den internen combo zu
        m_combobox = combo;
        // The model object is added once, because InitCombo is called only from InitComponents.
        m_box_model.addElement(GetModelObject());
        combo.setModel(m_box_model);
        ComboBoxEditor editor = GetEditor();
        // The combo is made editable so that the editor, not a renderer, shows the value.
        combo.setEditable(true);

        // Ohne Editor ist nur die Auswahl per Mausklick möglich
        if (editor != null) {
            combo.setEditor(GetEditor());

            try {
                // Mouse Auf Editor behandeln
                editor.getEditorComponent().addMouseListener(new MouseAdapter() {
                    public void mousePressed(MouseEvent e) {
                        HidePopup();
                    }
                });

            } catch (Exception e) {
                System.err.println("BasicComboControl.InitMouseListener:");
                System.err.println(e.getLocalizedMessage());
            }
        }

        m_combobox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent action) {
                // With m_nomessage set, selection changes neither mark the control modified nor
                // emit the signal.
                if (m_nomessage)
                    return;
                // Swing sends comboBoxChanged for a selection change and comboBoxEdit when the
                // editor commits; only the first one is acted on.
                if ("comboBoxChanged".equals(action.getActionCommand())) {
                    m_modified = true;
                    m_signal_changed.Emit();
                } else if ("comboBoxEdit".equals(action.getActionCommand())) {
                }
            }
        });
    }

    protected void ChangeModel(Object date) {
        // Before InitComponents this throws; afterwards it sets both the model selection and the
        // editor content to the same object.
        CheckInit();
        m_box_model.setSelectedItem(date);
        m_combobox.getEditor().setItem(date);
    }

    // /// abstract methods ///
    protected abstract Object GetModelObject();

    protected abstract ComboBoxEditor GetEditor();

    protected abstract void InitPopupWidget(); // Jedes Widget muss bei der InitPopup
    // sofort die Kommunikation mit dem Control aufbauen

    protected abstract JComponent GetPopupWidget();

    protected abstract JPopupMenu GetPopupMenu();

    // Übernimm die neuen Einstellungsänderungen in das Control.
    protected abstract void ConfirmPopupWidget();

    // Registriert den Listener, der die Auswahl im Widget bestätigt.
    protected abstract void InitActionListener(ActionListener action_listener);

    // /// public functions ///
    public void ConnectAuswahlChanged(Object receiver, String slot) {
        CheckInit();
        m_signal_changed.Connect(receiver, slot);
    }

    public void CloseEditor() {
        if (m_combobox.getEditor() != null) {
            if (m_combobox.getEditor().getEditorComponent().isShowing()) {
                // Writes the editor's item back as the combo selection, but only while the editor
                // is on screen.
                m_combobox.setSelectedItem(m_combobox.getEditor().getItem());
            }
        }
    }

    public void ShowPopup() {

        // A disabled combo returns before anything is marked modified.
        if (!m_combobox.isEnabled())
            return;
        // Opening the popup marks the control modified even if no value is chosen later.
        m_modified = true;
        CheckInit();
        // InitPopupWidget runs before the getters so the widget is ready when it is fetched.
        InitPopupWidget();
        JComponent content = GetPopupWidget();
        JPopupMenu popmenu = GetPopupMenu();

        // The widget takes precedence; the menu is used only when GetPopupWidget returns null, and
        // it opens at x equal to the combo width, at the combo's top edge.
        if (content != null) {
            content.requestFocusInWindow();
            content.setBorder(BorderFactory.createLineBorder(Color.gray));
            SimplePopup.ShowPopup(m_combobox, content, m_combobox.getWidth(), 0);
            RequestFocusInPopup();
        } else if (popmenu != null) {
            popmenu.show(m_combobox, m_combobox.getWidth(), 0);
        }
    }

    private void RequestFocusInPopup() {
    }

    public void HidePopup() {
        CheckInit();
        SimplePopup.HidePopup();
    }

    public boolean IsModified() {
        return m_modified;
    }

    public void SetModified(boolean modified) {
        m_modified = modified;
    }

    // Funktionen des darstellenden JComboBox
    public void SetFocus() {
        m_combobox.requestFocus();
    }

    public JComboBox GetComponent() {
        return m_combobox;
    }

    public void SetEnabled(boolean enabled) {
        m_combobox.setEnabled(enabled);
    }

    public boolean IsEnabled() {
        return m_combobox.isEnabled();
    }

    public void SetVisible(boolean visible) {
        m_combobox.setVisible(visible);
    }

    public void SetEditable(boolean editable) {
        m_combobox.setEditable(editable);
    }
}
