/*
 * Picks title bar and toolbar style class names from the window's active, maximized and plain
 * state.
 */
package de.zenlatro.fx.util;

public class CssHelper {

	public static String GetSingleTitelBarCSS(Boolean is_active, boolean is_max_rect, boolean plain) {
		// Plain takes precedence over the active state.
		if (plain) {
			return "PlainTitelbar";
		}

		if (is_active) {
			return "AdvoSingleTitelbar";
		}

		return "AdvoSingleTitelbarInactive";
	}

	public static String GetUnifiedToolbarCSS(Boolean is_active) {		
		if (is_active) {
			return "AdvoToolbar";
		}

		return "AdvoToolbarInactive";
	}
	
	public static String GetUnifiedTitelbarCSS(Boolean is_active, boolean is_max_rect) {
		// Maximized selects the Max variants first, then active or inactive.
		if (is_max_rect) {
			if (is_active) {
				return "AdvoTitelbarMax";
			}
			
			return "AdvoTitelbarMaxInactive";
		}
		
		if (is_active) {
			return "AdvoTitelbar";
		}
		
		return "AdvoTitelbarInactive";
	}

}
