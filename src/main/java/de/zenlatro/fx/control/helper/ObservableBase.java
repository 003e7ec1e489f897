/*
 * Lets subclasses notify registered JavaFX invalidation listeners by calling Invalidate.
 */
package de.zenlatro.fx.control.helper;

import java.util.HashSet;
import java.util.Iterator;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;

public abstract class ObservableBase  implements Observable{
    
	
	/**
	 * A HashSet, so a listener added twice is held once and notified once; notification order is
	 * unspecified.
	 */
	private final HashSet<InvalidationListener> m_listener_set = new HashSet<InvalidationListener>();
	

	public void addListener(InvalidationListener listener) {
		m_listener_set.add(listener);
	}

	
	public void removeListener(InvalidationListener listener) {
		m_listener_set.remove(listener);
	}	
	
	
	protected  void Invalidate() {
		
		for (Iterator<InvalidationListener> listener_it = m_listener_set.iterator(); listener_it.hasNext();) 
		{
			InvalidationListener listener = listener_it.next();
			
			// A HashSet admits one null entry, which addListener(null) would store; it is skipped
			// here.
			if (listener != null)
				listener.invalidated(this);			
		}			
	}
	
	
}
