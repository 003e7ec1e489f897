/*
 * Extends Signal so that each dispatch carries one value of type T to the receivers. A receiver
 * may take one parameter, looked up with an explicit parameter class, or none, in which case the
 * value is dropped. Emit(T) mirrors the base delay logic but keeps the latest value in m_param.
 * Dispatch runs through a Consumer-based Invoke onto the thread picked by m_emit_type.
 */
package de.zenlatro.fx.util.signal;

import de.zenlatro.core.helper.ZenlatroThreadPoolHelper;

import java.awt.EventQueue;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.Consumer;

import javafx.application.Platform;

public class Signal1<T> extends Signal 
{
	/**
	 * Holds the value for the next timer dispatch. Each delayed Emit overwrites it, so Emit(a)
	 * then Emit(b) within one tick interval yields a single dispatch with b.
	 */
	private T m_param = null;
	
	
	public Signal1<T> ConnectStatic(Class<?> klasse, String slot, Class<?> class_type)
	{
		if ( slot.endsWith("()") )
		{
			slot = slot.replace("()", "");
		}
		
		Method method = null;
		try 
		{
			// getMethod matches parameter types exactly, so a slot declared with a supertype or a
			// primitive of class_type is not found, and a RuntimeException follows.
			method = klasse.getMethod(slot, class_type);
			// As in Signal.ConnectStatic, (Class, Method) selects the receiver constructor, so
			// dispatch runs through EmitInstance with the Class object as the weak receiver.
			m_object_method_list.add( new MethodReference<T>(klasse, method) );
			return this;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			throw new RuntimeException( e.getLocalizedMessage());
		}
		
	}
	
	@Override
	public Signal1<T> ConnectStatic(Class<?> klasse, String slot)
	{
		if ( slot.endsWith("()") )
		{
			slot = slot.replace("()", "");
		}
		
		Method method = null;
		try 
		{
			Class<?> leerparam[] = null;
			method = klasse.getMethod(slot, leerparam);
			m_object_method_list.add( new MethodReference<T>(klasse, method) );
			return this;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			throw new RuntimeException( e.getLocalizedMessage());
		}
		    	
	}
	
	
	public Signal1<T> Connect(Object receiver, String slot, Class<T> class_typ)
	{
		if ( slot.endsWith("()") )
		{
			slot = slot.replace("()", "");
		}
		
		Method method = null;
		try 
		{
			method = receiver.getClass().getMethod(slot, class_typ);
			m_object_method_list.add( new MethodReference<T>(receiver, method) );
			return this;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			throw new RuntimeException( e.getLocalizedMessage());
		}
		
	}
	
	@Override
	public Signal1<T> Connect(Object receiver, String slot)
	{
		StopDispatch();
		
		if ( slot.endsWith("()") )
		{
			slot = slot.replace("()", "");
		}
		
		Method method = null;
		try 
		{
			Class<?> leerparam[] = null;					
			// Zero-parameter slot: EmitInstance calls it without the emitted value.
			method = receiver.getClass().getMethod(slot, leerparam);
			m_object_method_list.add( new MethodReference<T>(receiver, method) );
			return this;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			throw new RuntimeException( e.getLocalizedMessage());
		}
		    	
	}	
	
	public void Emit(T param) 
	{
		if ( m_first_delay == 0 )
		{
			EmitNow( param);
		}
		else synchronized ( this )
		{
			// wie CallTimer unter der Sperre: sonst geht ein Emit verloren, während der Timer endet
			if ( m_timer != null )
			{
				// A timer is already running, so this only records the pending call and the newest
				// value; the timer's next tick delivers them.
				m_is_call  = true;
				m_last_call = System.currentTimeMillis();
				m_param = param;
				return;
			}
				
			m_is_call  = true;
			m_last_call = System.currentTimeMillis();
			m_timer = new Timer();
			m_param = param;
			m_timer.schedule
			( 
				new TimerTask() 
				{				
					@Override
					public void run() 
					{
						CallTimer();
				  	}
				}		
				,m_first_delay, m_repeat_delay
			);
		}		
	}	
	
	/**
	 * These overrides only narrow the return type, so chained calls keep Signal1<T>.
	 */
	@Override
	public Signal1<T> SetCurrentThreadType()
	{
		super.SetCurrentThreadType();
		return this;
	}

	@Override
	public Signal1<T> SetSwingThreadType()
	{
		super.SetSwingThreadType();
		return this;
	}

	@Override
	public Signal1<T> SetFxThreadType()
	{
		super.SetFxThreadType();
		return this;
	}
	
	@Override
	public Signal1<T> SetBackgroundThreadType()
	{
		super.SetBackgroundThreadType();
		return this;
	}		

	/**
	 * Also runs for timers armed by the inherited Emit(), which then deliver whatever m_param last
	 * held.
	 */
	@Override
	protected synchronized void CallTimer()
	{
		if ( m_timer == null )
		{
			return;
		}
		
		if ( m_is_call == false ) 
		{
			// Das Repeat-Limit ist spätestens hier zu checken
			if ( (System.currentTimeMillis() - m_last_call) > m_stop_millis ) 
			{
				m_timer.cancel();
				m_timer=null;
			}
		}
		else
		{
			EmitNow(m_param);
		}
	}
	
	
	private void EmitNow(T param)
	{
		// Here this::InvokeMethod resolves to InvokeMethod(T), because the base class's
		// no-argument version is private.
		Invoke(m_emit_type, this::InvokeMethod, param);
	}
	
	protected void Invoke(Type type, Consumer<T> consumer, T param)
	{
		switch(type)
		{
			case fx_thread:
				InvokeFx(consumer,param);
				break;
				
			case background_thread:
				InvokeThread(consumer,param);
				break;
				
			case current_thread:
				InvokeInstantly(consumer,param);
				break;
				
			case swing_thread:
			default:
				InvokeSwing(consumer,param);
		}
	}
	
	private void InvokeInstantly(final Consumer<T> consumer, final T param)
	{
		consumer.accept(param);
	}
	
	private void InvokeThread(final Consumer<T> consumer, final T param)
	{
		// The value is captured in the task, so the pool thread receives it even if m_param is
		// overwritten meanwhile.
		ZenlatroThreadPoolHelper.AddTask ( new Runnable() {				
			@Override
			public void run() 
			{
				consumer.accept(param);
			}	
		});
	}
	
	private void InvokeFx(final Consumer<T> consumer, final T param) 
	{
		if (Platform.isFxApplicationThread())
		{
			consumer.accept(param);
		}
		else
		{
			Platform.runLater(new Runnable()
			{
				@Override
				public void run() 
				{
					consumer.accept(param);
				}
			});
		}
		
	}
	
	private void InvokeSwing(final Consumer<T> consumer, final T param) 
	{		
		if ( EventQueue.isDispatchThread() )
		{
			consumer.accept(param);
		}
		else
		{
			EventQueue.invokeLater(new Runnable() 
			{				
				@Override
				public void run() 
				{
					consumer.accept(param);				
				}
			});
		}		
	}	
	
	/**
	 * The cast is unchecked because the list stores MethodReference<?>; with erasure it never
	 * fails at run time, and the value is simply passed on to Method.invoke.
	 */
	@SuppressWarnings("unchecked")
	protected void InvokeMethod(T param)
	{
		m_ausführung_stop = false;
		m_is_call = false;

		// über eine Kopie wie in Signal
		Iterator<MethodReference<?>> receiver_it =  new ArrayList<MethodReference<?>>(m_object_method_list).iterator();
				
		while( m_ausführung_stop == false && receiver_it.hasNext() ==true )
		{
			MethodReference<T> receiverinfo = (MethodReference<T>) receiver_it.next();
			if ( receiverinfo.IsStatic() )
			{
				receiverinfo.EmitStatic( param );
				continue;
			}
			
			if ( receiverinfo.IsReceiver() )
			{
				receiverinfo.EmitInstance( param );
				continue;
			}
			else
			{
				// Collected receivers are removed from the shared list, as in Signal.
				m_object_method_list.remove(receiverinfo);
				continue;
			}				
		}		
	}

}
