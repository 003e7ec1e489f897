/*
 * Message content in which text, buttons, tooltips and mode are fixed at construction; parent and
 * print message can be set later. The shorter constructors chain down to the nine-argument one and
 * fill each absent button or tooltip with "". A one-button message therefore has "" for buttons 2
 * and 3 and for tooltips 2 and 3. Several getters return fixed values: no caption, timer 0, extra
 * size 0 and no link.
 */
package de.zenlatro.core.message;

/**
 * Inhalt einer Meldung: Titel, Text, Knöpfe mit Tooltips und Art der Meldung
 */
public class MessageInfo
{
	private final String m_titel;
	private final String m_message;
	private final String m_button_1;
	private final String m_button_2;
	private final String m_button_3;
	private final String m_tooltip_1;
	private final String m_tooltip_2;
	private final String m_tooltip_3;
	private final Modus m_modus;
	/**
	 * Starts as null and is only stored and returned here; the class itself never reads it.
	 */
	private Object m_parent = null;
	/**
	 * Starts as "" rather than null.
	 */
	private String m_print_message = "";

	public MessageInfo(String titel, String message, String button_1, String button_2, String button_3,
			Modus modus, String tooltip_1, String tooltip_2, String tooltip_3)
	{
		m_titel = titel;
		m_message = message;
		m_button_1 = button_1;
		m_button_2 = button_2;
		m_button_3 = button_3;
		m_modus = modus;
		m_tooltip_1 = tooltip_1;
		m_tooltip_2 = tooltip_2;
		m_tooltip_3 = tooltip_3;
	}

	public MessageInfo(String titel, String message, String button_1, String button_2, Modus modus,
			String tooltip_1, String tooltip_2)
	{
		this(titel, message, button_1, button_2, "", modus, tooltip_1, tooltip_2, "");
	}

	public MessageInfo(String titel, String message, String button_1, Modus modus, String tooltip_1)
	{
		this(titel, message, button_1, "", modus, tooltip_1, "");
	}

	public MessageInfo(String titel, String message, String button_1, Modus modus)
	{
		this(titel, message, button_1, modus, "");
	}

	public String get_titel() { return m_titel; }
	public String get_message() { return m_message; }
	public String get_caption() { return ""; }
	public Modus get_modus() { return m_modus; }
	public String get_button_1() { return m_button_1; }
	public String get_button_2() { return m_button_2; }
	public String get_button_3() { return m_button_3; }
	public String get_tooltip_1() { return m_tooltip_1; }
	public String get_tooltip_2() { return m_tooltip_2; }
	public String get_tooltip_3() { return m_tooltip_3; }
	public int GetTimer() { return 0; }
	public int GetExtraSize() { return 0; }

	public Object GetParent() { return m_parent; }
	public void SetParent(Object parent) { m_parent = parent; }

	public String GetPrintMessage() { return m_print_message; }
	public void SetPrintMessage(String print_message) { m_print_message = print_message; }

	public boolean IsLinked() { return false; }
	public Object GetLinkReceiver() { return null; }
	public String GetLinkSlot() { return ""; }
}
