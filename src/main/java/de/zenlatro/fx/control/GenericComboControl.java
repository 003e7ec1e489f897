/*
 * Wraps a Swing JComboBox around its own DefaultComboBoxModel, whose entries are ComboItem
 * wrappers that each hold either a numeric flag with display texts or a domain object of type T.
 * The constructor installs the model and an ActionListener that turns Swing's changed and edited
 * commands into two signals and sets the modified mark. Methods that change the model or the
 * selection raise m_no_signal while they work, so their changes emit nothing and leave the control
 * marked unmodified. Getters read the selected ComboItem, or the editor text when no list entry is
 * selected.
 */
package de.zenlatro.fx.control;

import de.zenlatro.fx.util.signal.Signal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class GenericComboControl<T> {

    /**
     * Inner, non-static class, so toString can call the enclosing control's GetItemText; a
     * subclass that overrides GetItemText changes how object entries are displayed.
     */
    public class ComboItem {
        long m_flag = 0;
        String m_item_text = "";
        String m_flag_text = "";
        T m_objekt = null;

        ComboItem(long flag, String itemtext) {
            m_flag = flag;
            m_item_text = itemtext;
            m_flag_text = "";
            m_objekt = null;
        }

        ComboItem(long flag, String itemtext, String flagtext) {
            m_flag = flag;
            m_item_text = itemtext;
            m_flag_text = flagtext;
            m_objekt = null;
        }

        /**
         * Object entries carry flag 0 and empty texts, so SetCurrentItemText and
         * SetCurrentFlagText match them only with an empty string, and SetCurrentFlag(0) can
         * select them.
         */
        ComboItem(T objectinfo) {
            m_flag = 0;
            m_item_text = "";
            m_flag_text = "";
            m_objekt = objectinfo;
        }

        ComboItem(T objectinfo, long flag) {
            m_flag = flag;
            m_item_text = "";
            m_flag_text = "";
            m_objekt = objectinfo;
        }

        @Override
        public String toString() {
            // Flag entries show their item text; object entries are rendered through GetItemText.
            if (m_objekt == null)
                return m_item_text;
            return GetItemText(m_objekt);
        }

        public T GetObject() {
            return m_objekt;
        }

        public long GetFlag() {
            return m_flag;
        }

        public String GetFlagText() {
            return m_flag_text;
        }
    }


    Signal m_signal_combo_activated = new Signal();
    Signal m_signal_combo_edited = new Signal();
    JComboBox m_combobox = null;
    DefaultComboBoxModel m_box_model = new DefaultComboBoxModel();

    int m_object_text_flag = 5621;
    boolean m_modified = false;
    /**
     * Raised while this class changes the model or the selection, so the listener ignores the
     * ActionEvents Swing fires for those changes.
     */
    boolean m_no_signal = false;


    public GenericComboControl(JComboBox combo) {
        InitComboBox(combo);
    }

    /**
     * Default rendering for object entries; a null object gives an empty string.
     */
    public String GetItemText(T object) {
        if (object != null)
            return object.toString();
        return "";
    }

    private void InitComboBox(JComboBox combo) {
        m_combobox = combo;
        combo.setModel(m_box_model);
        m_combobox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent action) {
                if (m_no_signal) {
                    return;
                }
                // JComboBox sends "comboBoxChanged" when the selection changes and
                // "comboBoxEdited" when an edit in the editor is committed; other commands are
                // ignored.
                if ("comboBoxChanged".equals(action.getActionCommand())) {
                    m_combobox.hidePopup();
                    m_modified = true;
                    m_signal_combo_activated.Emit();
                } else if ("comboBoxEdited".equals(action.getActionCommand())) {
                    m_modified = true;
                    m_signal_combo_edited.Emit();
                }
            }
        });
    }

    public void ConnectActivated(Object receiver, String slot) {
        m_signal_combo_activated.Connect(receiver, slot);
    }

    public void ConnectEditet(Object receiver, String slot) {
        m_signal_combo_edited.Connect(receiver, slot);
    }

    public void AppendObject(T objectinfo) {
        m_no_signal = true;
        ComboItem comboitem = new ComboItem(objectinfo);
        m_box_model.addElement(comboitem);
        // An append counts as programmatic setup, so the modified mark is reset even if the user
        // changed the selection earlier.
        m_modified = false;
        m_no_signal = false;
    }

    /**
     * Adds the entries in list order under a single suppression window for the whole batch.
     */
    public void AppendObjectList(List<T> objectinfo_list) {
        m_no_signal = true;
        Iterator<T> info_it = objectinfo_list.iterator();
        while (info_it.hasNext()) {
            T info = info_it.next();
            ComboItem comboitem = new ComboItem(info);
            m_box_model.addElement(comboitem);
        }
        m_modified = false;
        m_no_signal = false;
    }

    public void AppendObject(T objectinfo, long flag) {
        m_no_signal = true;
        ComboItem comboitem = new ComboItem(objectinfo, flag);
        m_box_model.addElement(comboitem);
        m_modified = false;
        m_no_signal = false;
    }

    public void AppendFlag(long flag, String itemtext) {
        m_no_signal = true;
        ComboItem comboitem = new ComboItem(flag, itemtext);
        m_box_model.addElement(comboitem);
        m_modified = false;
        m_no_signal = false;
    }

    public void AppendFlag(long flag, String itemtext, String flagtext) {
        m_no_signal = true;
        ComboItem comboitem = new ComboItem(flag, itemtext, flagtext);
        m_box_model.addElement(comboitem);
        m_modified = false;
        m_no_signal = false;
    }

    public void InsertFlag(long flag, String itemtext, int index) {
        m_no_signal = true;
        ComboItem comboitem = new ComboItem(flag, itemtext);
        // Index 0 puts the entry at the top of the list.
        m_box_model.insertElementAt(comboitem, index);
        m_modified = false;
        m_no_signal = false;
    }


    /**
     * Removes only the first entry with a matching flag and then stops; object entries match flag
     * 0, or the flag given to AppendObject(T, long).
     */
    public void RemoveFlag(long flag) {
        m_no_signal = true;
        int modelsize = m_box_model.getSize();
        for (int i = 0; i < modelsize; i++) {
            ComboItem comboitem = (ComboItem) m_box_model.getElementAt(i);
            if (comboitem == null)
                continue;
            if (comboitem.m_flag == flag) {
                m_box_model.removeElement(comboitem);
                m_modified = false;
                m_no_signal = false;
                return;
            }
        }
        m_no_signal = false;
    }

    /**
     * A null argument returns at once; otherwise the first entry whose object equals the argument
     * is removed, and later duplicates stay.
     */
    public void RemoveObject(T object) {
        if (object == null)
            return;
        m_no_signal = true;
        int modelsize = m_box_model.getSize();
        for (int i = 0; i < modelsize; i++) {
            ComboItem comboitem = (ComboItem) m_box_model.getElementAt(i);
            if (comboitem == null)
                continue;
            if (object.equals(comboitem.m_objekt)) {
                m_box_model.removeElement(comboitem);
                m_modified = false;
                m_no_signal = false;
                return;
            }
        }
        m_no_signal = false;
    }

    public void SetTextFlag(int textflag) {
        m_object_text_flag = textflag;
    }

    public T GetCurrentObject() {
        // With no selected index there is no ComboItem to read, so the getters return null, 0 or
        // an empty string instead.
        if (IsPureText())
            return null;
        ComboItem comboitem = (ComboItem) m_box_model.getSelectedItem();
        return comboitem.GetObject();
    }

    public long GetCurrentFlag() {
        if (IsPureText())
            return 0;
        ComboItem comboitem = (ComboItem) m_box_model.getSelectedItem();
        return comboitem.GetFlag();
    }

    public String GetCurrentFlagText() {
        if (IsPureText())
            return "";
        ComboItem comboitem = (ComboItem) m_box_model.getSelectedItem();
        return comboitem.GetFlagText();
    }

    public String GetCurrentItemText() {
        // An editable combo holding typed text that is not in the list has index -1; the editor's
        // current item then supplies the text.
        if (IsPureText()) {
            ComboBoxEditor comboedit = m_combobox.getEditor();
            if (comboedit != null)
                return comboedit.getItem().toString();
            return "";
        } else {
            ComboItem comboitem = (ComboItem) m_box_model.getSelectedItem();
            return comboitem.toString();
        }
    }

    /**
     * Collects objects in model order, skipping flag-only entries, whose object is null.
     */
    public List<T> GetObjectList() {
        List<T> object_list = new LinkedList<T>();
        int size = m_box_model.getSize();
        for (int i = 0; i < size; i++) {
            ComboItem item = (ComboItem) m_box_model.getElementAt(i);
            if (item.GetObject() != null)
                object_list.add(item.GetObject());
        }
        return object_list;
    }

    private boolean IsPureText() {
        // Also true for an empty list or one with nothing selected, not only for typed text.
        return m_combobox.getSelectedIndex() == -1;
    }

    /**
     * Selects the first entry whose object equals the argument; if none matches, the selection
     * stays as it was.
     */
    public void SetCurrentObject(T objectInfo) {
        m_no_signal = true;
        int modelsize = m_box_model.getSize();
        for (int i = 0; i < modelsize; i++) {
            ComboItem comboitem = (ComboItem) m_box_model.getElementAt(i);
            if (comboitem == null)
                continue;
            // flag-only items carry no object
            if (comboitem.GetObject() != null && comboitem.GetObject().equals(objectInfo)) {
                m_box_model.setSelectedItem(comboitem);
                m_modified = false;
                m_no_signal = false;
                return;
            }
        }
        m_no_signal = false;
    }

    public void SetCurrentItemText(String itemtext) {
        m_no_signal = true;
        int modelsize = m_box_model.getSize();
        for (int i = 0; i < modelsize; i++) {
            ComboItem comboitem = (ComboItem) m_box_model.getElementAt(i);
            if (comboitem == null)
                continue;
            if (comboitem.m_item_text.equals(itemtext)) {
                m_box_model.setSelectedItem(comboitem);
                m_modified = false;
                m_no_signal = false;
                return;
            }
        }
        m_no_signal = false;
    }

    public void SetCurrentFlag(long flag) {
        m_no_signal = true;
        int modelsize = m_box_model.getSize();
        for (int i = 0; i < modelsize; i++) {
            ComboItem comboitem = (ComboItem) m_box_model.getElementAt(i);
            if (comboitem == null)
                continue;
            if (comboitem.m_flag == flag) {
                m_box_model.setSelectedItem(comboitem);
                m_modified = false;
                m_no_signal = false;
                return;
            }
        }
        m_no_signal = false;
    }

    public void SetCurrentFlagText(String flagtext) {
        m_no_signal = true;
        int modelsize = m_box_model.getSize();
        for (int i = 0; i < modelsize; i++) {
            ComboItem comboitem = (ComboItem) m_box_model.getElementAt(i);
            if (comboitem == null)
                continue;
            if (comboitem.m_flag_text.equals(flagtext)) {
                m_box_model.setSelectedItem(comboitem);
                m_modified = false;
                m_no_signal = false;
                return;
            }
        }
        m_no_signal = false;
    }

    /**
     * Like SetCurrentItemText, but when no entry has this text it appends a flag-0 entry carrying
     * it and selects that. Example: on a list without "Other", the call adds "Other" at the end
     * and selects it.
     */
    public void SetCurrentItemAddText(String itemtext) {
        m_no_signal = true;
        int modelsize = m_box_model.getSize();
        for (int i = 0; i < modelsize; i++) {
            ComboItem comboitem = (ComboItem) m_box_model.getElementAt(i);
            if (comboitem == null)
                continue;
            if (comboitem.m_item_text.equals(itemtext)) {
                m_box_model.setSelectedItem(comboitem);
                m_modified = false;
                m_no_signal = false;
                return;
            }
        }
        AppendFlag(0, itemtext);
        SetCurrentItemText(itemtext);
        m_no_signal = false;
    }

    public boolean ContainsObject(T objectinfo) {
        int modelsize = m_box_model.getSize();
        for (int i = 0; i < modelsize; i++) {
            ComboItem comboitem = (ComboItem) m_box_model.getElementAt(i);
            if (comboitem == null)
                continue;
            // Calls equals on the argument, so entries without an object never match a non-null
            // argument.
            if (objectinfo.equals(comboitem.GetObject())) {
                return true;
            }
        }
        return false;
    }

    public boolean ContainsFlag(long flag) {
        int modelsize = m_box_model.getSize();
        for (int i = 0; i < modelsize; i++) {
            ComboItem comboitem = (ComboItem) m_box_model.getElementAt(i);
            if (comboitem == null)
                continue;
            // Object entries added without a flag have flag 0, so ContainsFlag(0) is true whenever
            // any such entry exists.
            if (flag == comboitem.GetFlag()) {
                return true;
            }
        }
        return false;
    }

    public void Clear() {
        m_no_signal = true;
        // Removal runs with signals suppressed, and the modified mark is left unchanged.
        m_box_model.removeAllElements();
        m_no_signal = false;
    }

    public void SetEnabled(boolean enabled) {
        m_combobox.setEnabled(enabled);
    }

    public boolean IsModified() {
        return m_modified;
    }

    /**
     * Lets callers reset the mark, for instance after saving, since only the listener ever sets it
     * to true.
     */
    public void SetModified(boolean modified) {
        m_modified = modified;
    }

    public void SetFocus() {
        m_combobox.requestFocus();
    }

    public void SetToolTip(String tooltip) {
        m_combobox.setToolTipText(tooltip);
    }

    public void SetEditable(boolean editable) {
        m_combobox.setEditable(editable);
    }

    public boolean IsEditable() {
        return m_combobox.isEditable();
    }

    public JComboBox GetComponent() {
        return m_combobox;
    }

    public void SetVisible(boolean visible) {
        m_combobox.setVisible(visible);
    }

    public int GetSize() {
        return m_box_model.getSize();
    }
}
