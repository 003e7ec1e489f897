/*
 * Extends AWT CardLayout so a card can be shown by its component instead of its name: the
 * constraint given when a component is added is remembered for it and dropped when it is removed.
 */
package de.zenlatro.fx.layoutmanager;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.HashMap;

/**
 * Lokale Erweiterung des CardLayout um Unterstützung der Verwaltung von Objekten als Schlüssel.
 *
 */
public class XCardLayout extends CardLayout {

	private static final long serialVersionUID = 1L;
	
	private final HashMap<Component, Object> m_component_string_map = new HashMap<Component, Object>();
	
	public XCardLayout() {		
	}

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {		
		m_component_string_map.put(comp, constraints);
		super.addLayoutComponent(comp, constraints);
	}

	@Override
	public void removeLayoutComponent(Component comp) {		
		m_component_string_map.remove(comp);
		super.removeLayoutComponent(comp);
	}

	/**
	 * Looks up the constraint stored for comp and passes it to CardLayout.show; the cast requires
	 * that constraint to be a String.
	 */
	public void showComponent(Container parent, Component comp) {
		super.show(parent, (String)m_component_string_map.get(comp));		
	}
	
	
}
