/*
 * Wraps a reflected Method together with either a weakly held receiver or a class marker, and
 * invokes it with zero or one argument when a signal dispatches.
 */
package de.zenlatro.fx.util.signal;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public class MethodReference<T>
{
	private WeakReference<Object> m_receiver = null;
	private Method m_method = null;
	/**
	 * Set only by the (Method, Class) constructor, which leaves m_receiver null, so GetReceiver
	 * and IsReceiver are only for instances built with a receiver.
	 */
	private Class<?> m_static_class;
	
	public MethodReference( Object receiver, Method method )
	{
		m_receiver = new WeakReference<Object>( receiver );
		m_method = method;
	}

	public MethodReference( Method method, Class<?> static_class )
	{
		m_static_class = static_class;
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
	
	public boolean IsStatic() 
	{
		return (m_static_class != null );
	}

	public boolean IsReceiver() 
	{
		return (GetReceiver() != null);
	}
	
	/**
	 * Methods with more than one parameter are skipped silently, and any reflective failure is
	 * printed and swallowed so later receivers still run.
	 */
	public void EmitInstance( T param ) 
	{
		Object receiver = GetReceiver();
		if ( receiver != null )
		{	
			Class<?> param_array[] = m_method.getParameterTypes();
	
			try {
				if ( param_array.length == 0 )
				{
					m_method.invoke(receiver);
				}
				else
				if ( param_array.length == 1 )
				{
					m_method.invoke(receiver, param);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void EmitStatic( T param ) 
	{
		try {

			Class<?> param_array[] = m_method.getParameterTypes();
			if ( param_array.length == 0 )
			{
				m_method.invoke(null);
			}
			else
			if ( param_array.length == 1 )
			{
				m_method.invoke(null,param);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
