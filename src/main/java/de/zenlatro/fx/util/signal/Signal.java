/*
 * Implements signals: slots are found by name through reflection and kept as MethodReference
 * entries in a synchronized list. Emit either dispatches at once or, after SetDelay, arms a Timer
 * whose ticks merge repeated emits and cancel the timer after a quiet period. Invoke runs
 * InvokeMethod on the Swing, JavaFX, pool or calling thread, as m_emit_type says. Connect or
 * Disconnect ends a running dispatch loop after its current receiver.
 */
package de.zenlatro.fx.util.signal;

import de.zenlatro.core.helper.ZenlatroThreadPoolHelper;

import java.awt.EventQueue;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javafx.application.Platform;

/**
 * Ein Nachteil von Reflections ist, das Methoden nur einen Parameter haben können.
 * Objekte und Mengen sollten in Collections übertragen werden.
 *
 */
public class Signal
{
	/**
	 * Choice of dispatch thread; in Invoke, swing_thread shares its branch with default.
	 */
	enum Type
	{
		swing_thread, fx_thread, background_thread, current_thread
	}
	
	// verbunden und getrennt wird auch aus anderen Threads als dem, der gerade ausliefert
	protected List<MethodReference<?>> m_object_method_list = Collections.synchronizedList(new LinkedList<MethodReference<?>>());
	protected int m_first_delay = 0;
	protected int m_repeat_delay = 0;
	protected int m_stop_millis = 3000;
	protected long m_last_call = 0;
	/**
	 * Set by Emit and cleared when InvokeMethod starts; a tick dispatches only while it is true,
	 * so several emits between two ticks give one call.
	 */
	protected volatile boolean m_is_call = false;
	protected Timer m_timer = null;
	protected volatile boolean m_ausführung_stop = false;
	/**
	 * Taken from m_default_emit_type at construction, so SetDefaultEmitType only affects signals
	 * created later.
	 */
	protected volatile Type m_emit_type = m_default_emit_type;
	private volatile static Type m_default_emit_type =  Type.fx_thread;
	
	public static void SetDefaultEmitType(Signal.Type type) 
	{
		m_default_emit_type = type;
	}
	
	public Signal SetCurrentThreadType()	
	{
		m_emit_type = Type.current_thread;
		return this;
	}

	public Signal SetSwingThreadType()	
	{
		m_emit_type = Type.swing_thread;
		return this;
	}

	public Signal SetFxThreadType() 
	{
		m_emit_type = Type.fx_thread;
		return this;
	}

	public Signal SetBackgroundThreadType()
	{
		m_emit_type = Type.background_thread;
		return this;
	}	
	
	/**
	 * Verbindet den Empfänger mit dem Signal. Verbindungen sind unidirectional.
	 * Verbindungen die mehr als 1 Param haben, werden nicht gefunden.
	 * Bei Verbindungen, deren Empfänger ohne Parameter sind, so bleibt der Parameter null!
	 * Der Empfänger muss ein Java-Objekt sein. Der Empfänger-Slot ist eine Funktion mit/ohne Parameter.
	 * Über direkte Klassenverweise kann auch ohne Instanz eine statische Methode gerufen werden.
	 * 
	 *
	 */

	public Signal Connect(Object receiver, String slot)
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
			// A null parameter array makes getMethod look for a public method with no parameters,
			// inherited ones included; a missing slot becomes a RuntimeException.
			method = receiver.getClass().getMethod(slot, leerparam);		
		} catch (Exception e) 
		{
			e.printStackTrace();
			throw new RuntimeException( e.getLocalizedMessage() );
		}

		m_object_method_list.add( new MethodReference<Object>(receiver, method) );
		return this;
	}
	
	public Signal ConnectStatic(Class<?> klasse, String slot)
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
			// The (Class, Method) arguments select the receiver constructor: the Class object is
			// held as the weak receiver and IsStatic is false. Method.invoke ignores that target
			// when the method is static.
			m_object_method_list.add( new MethodReference<Object>(klasse, method) );
		} catch (Exception e) 
		{
			e.printStackTrace();
			throw new RuntimeException( e.getLocalizedMessage() );
		}		
		
		return this;				
	}	
	
	public Signal ConnectFirst(Object receiver, String slot)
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
			method = receiver.getClass().getMethod(slot, leerparam);
		} catch (Exception e) 
		{
			e.printStackTrace();
			throw new RuntimeException( e.getLocalizedMessage() );
		}
		
		// Index 0 makes this receiver run before all earlier ones.
		m_object_method_list.add( 0, new MethodReference<Object>(receiver, method) );
		return this;
	}	

	
	public void Disconnect(Object receiver) 
	{
		// Iterating a synchronizedList needs a lock on the list itself.
		synchronized ( m_object_method_list )
		{
		Iterator<MethodReference<?>> receiver_it = m_object_method_list.iterator();
		while ( receiver_it.hasNext() )
		{
			// Matches the MethodReference object itself, or any non-static entry bound to the
			// receiver, so all of that receiver's slots are removed.
			MethodReference<?> reference = receiver_it.next();
			// Die Liste enthält Referenzen, verglichen wird mit deren Empfänger
			if ( reference == receiver || ( !reference.IsStatic() && reference.GetReceiver() == receiver ) )
			{
				StopDispatch();
				
				receiver_it.remove();
			}
		}
		}
	}

	public void DisconnectAll() 
	{
		StopDispatch();
		
		m_object_method_list.clear();
	}
	
	protected void StopDispatch()
	{
		m_ausführung_stop = true;
	}	
	
	
	public Signal SetDelay( int first_delay, int repeat_delay )
	{
		// Both values must be positive; otherwise both reset to zero and Emit dispatches at once,
		// e.g. SetDelay(100, 0).
		if ( first_delay > 0 && repeat_delay > 0 )
		{
			this.m_first_delay = first_delay;
			this.m_repeat_delay = repeat_delay;
		}
		else
		{
			this.m_first_delay = 0;
			this.m_repeat_delay = 0;
		}
		
		return this;		
	}
	
	/**
	 * Runs on each timer tick. With SetDelay(200, 100), an Emit at t=0 dispatches at 200. Later
	 * ticks with no new Emit do nothing until more than 3000 ms have passed since that Emit; then
	 * the timer is cancelled and the next Emit starts a new one.
	 */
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
			EmitNow();
		}
	}

	public void Emit()
	{
		if ( m_first_delay == 0 )
		{
			EmitNow();
		}
		else synchronized ( this )
		{
			// wie CallTimer unter der Sperre: sonst geht ein Emit verloren, während der Timer endet
			if ( m_timer != null ) 
			{
				RenewTimer();
				return;
			}
			else
			{
				EmitWithTimer();
			}
		}
	}

	protected void RenewTimer() 
	{
		m_is_call = true;
		m_last_call = System.currentTimeMillis();
	}

	protected void EmitWithTimer() 
	{
		m_is_call = true;
		m_last_call = System.currentTimeMillis();
		m_timer = new Timer();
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
	
	protected void EmitNow()
	{
		// The Runnable is this::InvokeMethod, so the receiver list is read on the thread chosen by
		// m_emit_type.
		Invoke(m_emit_type, this::InvokeMethod);
	}
	
	protected void Invoke(Type type, Runnable runner)
	{
		switch(type)
		{
			case fx_thread:			
				InvokeFx(runner);
				break;
				
			case background_thread:
				InvokeThread(runner);
				break;
				
			case current_thread:
				InvokeInstantly(runner);
				break;
				
			case swing_thread:
			default:
				InvokeSwing(runner);
		}
	}

	private void InvokeInstantly(final Runnable runner)
	{
		runner.run();
	}
	
	private void InvokeThread(final Runnable runner)
	{
		ZenlatroThreadPoolHelper.AddTask(runner);
	}
	
	private void InvokeFx(final Runnable runner) 
	{
		// On the FX thread the receivers run before Emit returns; on any other thread they are
		// queued.
		if (Platform.isFxApplicationThread())
		{
			runner.run();
		}
		else
		{
			Platform.runLater(new Runnable()
			{
				@Override
				public void run() 
				{
					runner.run();					
				}
			});
		}
		
	}

	private void InvokeSwing(final Runnable runner) 
	{		
		if ( EventQueue.isDispatchThread() )
		{
			runner.run();
		}
		else
		{
			EventQueue.invokeLater(new Runnable() 
			{				
				@Override
				public void run() 
				{
					runner.run();					
				}
			});
		}		
	}

	private void InvokeMethod()
	{	
		// Clearing the stop flag first lets a Connect or Disconnect during this dispatch end it.
		m_ausführung_stop = false;
		m_is_call = false;

		// über eine Kopie: andere Threads dürfen derweil verbinden und trennen
		Iterator<MethodReference<?>> receiver_it =  new ArrayList<MethodReference<?>>(m_object_method_list).iterator();

		while( m_ausführung_stop == false && receiver_it.hasNext() ==true )
		{
			MethodReference<?> receiverinfo = receiver_it.next();
			if ( receiverinfo.IsStatic() )
			{
				receiverinfo.EmitStatic( null );
				continue;
			}
			
			if ( receiverinfo.IsReceiver() )
			{
				receiverinfo.EmitInstance( null );
				continue;
			}
			else
			{
				// Collected receivers are pruned from the shared list, not only from the copy.
				m_object_method_list.remove(receiverinfo);
				continue;
			}				
		}	
		
		// wenn der dispatch unterbrochen wurde
		m_ausführung_stop = false;
	}

	public boolean IsReceiver() 
	{
		// Entries not yet pruned count too, so this can be true while every receiver is already
		// collected.
		return (m_object_method_list.isEmpty() == false );
	}

}
