/*
 * Base for tasks that report completion through a Signal1 signal; Cancel sets a volatile flag that
 * suppresses EmitFinished and wakes WaitSynchronized.
 */
package de.zenlatro.fx.helper;

import de.zenlatro.fx.util.signal.Signal1;

public abstract class ZenlatroFxRunnable<T> implements Runnable
{

	Signal1<T> m_signal_finished  = new Signal1<T>();
	protected volatile boolean m_cancel=false;
	private String m_name="";
	
	/**
	 * After Cancel the receiver is not connected, but this is still returned so chained calls keep
	 * working.
	 */
	public ZenlatroFxRunnable<T> ConnectFinished(Object receiver, String slot, Class<T> klasse) 
    {
		if (!m_cancel)
			m_signal_finished.Connect(receiver, slot, klasse);
		return this;
    }	
	
	public void SetNoSignalInEventThread()
	{
		m_signal_finished.SetCurrentThreadType();
	}
	
	/**
	 * Sleeps up to msek milliseconds or until NotifySynchronized; an interrupt ends the wait
	 * silently, and 0 waits without limit.
	 */
	public void WaitSynchronized(int msek)
	{
		synchronized (this) {
			
			try {
				wait(msek);
			} catch (InterruptedException e) {
				
			}
		}
	}
	
	public void NotifySynchronized()
	{
		synchronized (this) {
			notify();
		}
	}
	
	
	protected void EmitFinished(T param)
	{
		if (!m_cancel)
			m_signal_finished.Emit(param);
	}
	
	/**
	 * Emits even after Cancel, as EmitCanceled also does.
	 */
	protected void EmitAllways(T param)
	{
		m_signal_finished.Emit(param);
	}	
	
	protected void EmitCanceled(T param)
	{
		m_signal_finished.Emit(param);
	}
	
	
	public void Cancel()
	{
		m_cancel=true;
		NotifySynchronized();
	}

	public boolean IsCanceled()
	{
		return m_cancel;
	}	
	
	
	public void SetName(String name)
	{
		this.m_name = name;
	}
	
	public String GetName()
	{
		return m_name;
	}
}
