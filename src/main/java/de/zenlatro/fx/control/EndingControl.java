/*
 * Waits for a quiet period. Each OnSignalInMethod call records the time and starts the timer. A
 * timer tick emits the ending signal once more than wait_until_ending ms have passed since the
 * last call, then stops the timer, so a burst of calls produces one emission.
 */
package de.zenlatro.fx.control;

import de.zenlatro.fx.util.signal.Signal;

public class EndingControl
{
	int m_wait_until_ending=0;
	
	Signal m_signal_ending= new Signal();

	long m_last_signal_in=0;
	
	boolean m_signal_pending=false;
	TimerControl m_check_timer = null;

	/**
	 * Slot string that callers use to connect their own signals to OnSignalInMethod.
	 */
	public static final String SlotOnSignalInMethod="OnSignalInMethod()";
	
	
	public EndingControl(int wait_until_ending, Object receiver, String slot)
	{
		m_wait_until_ending=wait_until_ending;
		
		m_signal_ending.Connect(receiver, slot);
		
		m_check_timer= new TimerControl( wait_until_ending);
		m_check_timer.ConnectTimer(this, "OnCheckTimer()");
	}
	
	/**
	 * Kommt von aussen das Ending-Signal
	 */
	public void OnSignalInMethod()
	{
		m_signal_pending=true;
		m_last_signal_in = System.currentTimeMillis();
		
		m_check_timer.Start();
	}

	/**
	 * Intervall-Callback von Check Timer
	 */
	public void OnCheckTimer()
	{
		// A tick with nothing pending just stops the timer.
		if(m_signal_pending==false)
		{
			m_check_timer.Stop();
			return;
		}
		
		long time_diff= System.currentTimeMillis() - m_last_signal_in;
		// Example: wait 500, calls at 0 and 300 ms, so the first tick after 800 ms emits once.
		if(time_diff > m_wait_until_ending)
		{
			m_signal_pending=false;
			m_check_timer.Stop();
			
			m_signal_ending.Emit();
		}
	}
	

}
