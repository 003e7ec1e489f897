/*
 * Pairs a method with a weakly held receiver; GetReceiver returns null once that receiver has been
 * garbage-collected.
 */
package de.zenlatro.fx.util.signal;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public class ReceiverInfo {

	private WeakReference<Object> m_receiver = null;
	private Method m_method = null;
	
	public ReceiverInfo( Object receiver, Method method )
	{
		m_receiver = new WeakReference<Object>( receiver );
		m_method = method;
	}
	
	public Object GetReceiver()
	{
		return m_receiver.get();
	}
	
	public Method GetMethod()
	{
		return m_method;
	}
	
}
