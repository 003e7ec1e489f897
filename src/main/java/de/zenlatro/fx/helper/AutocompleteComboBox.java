/*
 * Turns the editable text field of a Swing JComboBox into an autocompleting input. The constructor
 * fills a sorted value list, then init installs AutoDocument as the editor's document. From then
 * on each insertion goes through getMatch, which finds an entry starting with the typed text. The
 * whole text is replaced by that entry, with the completed tail selected so the next keystroke
 * overwrites it. The strict and case flags are read on every insertion, so changing them later
 * takes effect at once.
 */
package de.zenlatro.fx.helper;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class AutocompleteComboBox {
	
	  class AutoDocument extends PlainDocument {
		private static final long serialVersionUID = 6876136948661724800L;

		/**
		 * Typing over a selection arrives here, and removing the selected completion first means
		 * insertString sees only the typed prefix: with "Banane" and "Birne" listed, "Banane" with
		 * "anane" selected plus "i" becomes "Bi" and completes to "Birne".
		 */
		@Override
	    public void replace(int offs, int len, String str, AttributeSet attrs) throws BadLocationException {

	      super.remove(offs, len);
	      insertString(offs, str, attrs);
	    }

	    @Override
	    public void insertString(int offs, String str, AttributeSet attrs) throws BadLocationException {
	      
	      if(str == null || "".equals(str)) 
	      {
	        return;
	      }
	      String prefix = getText(0, offs);
	      String match = getMatch(prefix + str);
	      // Index of the last typed character: with list ["", "Apfel", "Banane"] and "B" typed at
	      // 0, caret is 0, the text becomes "Banane" and caret + 1 selects "anane".
	      int caret = offs + str.length() - 1;
	      if(m_is_strict && match == null) 
	      {
	        // Falls back to the completion of the text before the insertion and moves caret back
	        // one, so the typed character is dropped and the old completed tail is reselected.
	        match = getMatch(prefix);
	        --caret;
	        // auch der Anfang passt zu nichts: die Eingabe verwerfen, nicht den Text
	        if(match == null)
	          return;
	      }
	      else if(!m_is_strict && match == null) 
	      {
	        super.insertString(offs, str, attrs);
	        return;
	      }
	      
	      super.remove(0, getLength());
	      super.insertString(0, match, attrs);
	      GetEditor().setCaretPosition(getLength());
	      GetEditor().moveCaretPosition(caret + 1);
	    }

	    @Override
	    public void remove(int offs, int len) throws BadLocationException {
	      super.remove(offs, len);
	    }
	  }

	
	  public AutocompleteComboBox(JComboBox combo, List<String> values) {
		    m_combobox = combo;
		    m_is_caseSensitive = false;
		    m_is_strict = true;
		    
		    if(values == null)
		      throw new IllegalArgumentException("values can not be null"); 
		    
		    setDataList(values);
		    init();
		  }	
	  
	  
	  /**
	   * init has already run with strict=true, so the initial setText used that default even if
	   * strict is false here.
	   */
	  public AutocompleteComboBox(JComboBox combo, List<String> values, boolean caseSensitiv, boolean strict) {
		    this(combo, values);
		    setCaseSensitive(caseSensitiv);
		    setStrict(strict);
		  }	
	  
	  public AutocompleteComboBox(JComboBox combo, List<String> values, AutocompleteComboBox comboBox) {
		    m_combobox = combo;
		    m_is_caseSensitive = false;
		    m_is_strict = true;
		    
		    setDataList(values);
		  }	  
	  
	  
		/**
		 * Field initialisers run before any constructor body, so this list already exists when the
		 * constructors call setDataList.
		 */
		private final ArrayList<String> m_dataList = new ArrayList<String>();

		private boolean m_is_caseSensitive;
		
		private boolean m_is_strict;
		
		protected JComboBox m_combobox = null;
		
		private void init()
		{
			GetEditor().setDocument(new AutoDocument());
	
		    if(m_is_strict && m_dataList.size() > 0) 
		    	GetEditor().setText(m_dataList.get(0));			
		}
		
		
		private JTextField GetEditor()
		{
			return (JTextField)m_combobox.getEditor().getEditorComponent();
		}
		
		private  String getMatch(String s) {
			
		    if(s == null || s.isEmpty())
		      return null;
		    if(m_dataList.contains(s))
		      return s;
		    
			// Binary search over the case-insensitively sorted list: a middle entry starting with
			// s is returned at once; otherwise the range is halved by compareToIgnoreCase until
			// two entries remain, which are checked upper first. A list holding only "" has OBEN 0
			// and yields null.
			int UNTEN = 0;
			int OBEN = m_dataList.size() - 1;

			boolean wert_gefunden = false;
			
			while (!wert_gefunden && UNTEN<OBEN)
			{
				
				int MITTE = (UNTEN+OBEN)/2;
				
				if (StartsWith(m_dataList.get(MITTE), s))
					return m_dataList.get(MITTE);
				
				if (UNTEN+1 == OBEN)
				{
					if (StartsWith(m_dataList.get(OBEN), s))
						return m_dataList.get(OBEN);
					
					if (StartsWith(m_dataList.get(UNTEN), s))
						return m_dataList.get(UNTEN);
					
					return null;
				}
				else
				{
					int vergleich = m_dataList.get(MITTE).compareToIgnoreCase(s);
							
					if (vergleich<0)
					{
						UNTEN = MITTE;
					}
					else
					{
						OBEN = MITTE;
					}
					
				}

			}
			
			return null;
			
			
		  }	
		
		private boolean StartsWith(String text, String anfang) {
			if (m_is_caseSensitive)
				return text.startsWith(anfang);
			return text.toLowerCase().startsWith(anfang.toLowerCase());
		}
		
		public boolean isCaseSensitive() {
			return m_is_caseSensitive;
		}
		public void setCaseSensitive(boolean flag) {
			m_is_caseSensitive = flag;
		}
	
		public boolean isStrict() {
			return m_is_strict;
		}
		public void setStrict(boolean flag) {
			m_is_strict = flag;
		}
		
		/**
		 * Returns the live internal list; entries added through it skip the sort that getMatch
		 * relies on.
		 */
		public List<?> getDataList() {
			return m_dataList;
		}
		public void setDataList(final List<String> values) {
			m_dataList.clear();	
			m_dataList.add("");
			
			if(values != null)
				m_dataList.addAll(values);
			// getMatch sucht binär
			m_dataList.sort(String.CASE_INSENSITIVE_ORDER);
		    
		}
		
	
	
}
