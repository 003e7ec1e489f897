/*
 * Supplies three fixed colours for a message component through static getters; every call returns
 * the same shared instance.
 */
package de.zenlatro.fx.util;

import java.awt.Color;

public class SwingMyTheme {


	final private static Color m_message_component_text_color = new Color(180, 190, 230);
	final private static Color m_message_component_progress_text_color = new Color(45, 77, 130);
	/**
	 * An alpha of 50 out of 255 makes this blue largely see-through.
	 */
	final private static Color m_message_ontop_color = new Color( 0, 100, 203, 50);

	public static Color GetMessageComponentTextColor() { return m_message_component_text_color;	}
	public static Color GetMessageComponentProgressTextColor() { return m_message_component_progress_text_color; }
	public static Color GetMessageComponentOnTopColor() { return m_message_ontop_color; }

	
}
