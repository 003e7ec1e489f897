/*
 * Fires periodic callbacks from one shared daemon java.util.Timer that GetTimer creates lazily and
 * RemoveTimer cancels and drops. Each instance holds at most one TimerTask; Start schedules it
 * with the same initial delay and period, and every tick emits the plain signal, emits the object
 * signal with m_object, and posts m_runner to the JavaFX application thread. After each tick the
 * count rises under the instance lock, and the task stops itself once the count exceeds a
 * non-negative m_repeats.
 */
package de.zenlatro.fx.control;

import de.zenlatro.fx.util.signal.Signal;
import de.zenlatro.fx.util.signal.Signal1;

import java.util.Timer;
import java.util.TimerTask;

import javafx.application.Platform;

public class TimerControl {

	/**
	 * Shared by every instance.
	 */
	static Timer 				s_timer			= null;

	public static Timer GetTimer() {
		if (s_timer == null)
			s_timer = new Timer("Timer Control", true);
		return s_timer;
	}

	public static void RemoveTimer() {
		if (s_timer != null) {
			s_timer.cancel();
			s_timer = null;
		}
	}

	protected Signal 			m_timer_signal 			= new Signal();
	protected Signal1<Object> 	m_timer_object_signal	= new Signal1<Object>();
	protected int 				m_msek 					= 0;
	/**
	 * A negative value repeats until Stop; with 3, the count goes 1 to 2 to 3 to 4, so three ticks
	 * fire before the task stops itself.
	 */
	protected int 				m_repeats 				= -1;
	protected volatile int 		m_current_count 		= 0;
	protected TimerTask 		m_timer_task  			= null;
	protected Object 			m_object 				= null;
	private Runnable			m_runner 				= null;

	public TimerControl(int msek) {
		m_msek = msek;
	}

	public TimerControl(int msek, int repeat) {
		m_msek = msek;
		m_repeats = repeat;
	}

	public TimerControl ConnectTimer(Object receiver, String slot) {
		m_timer_signal.Connect(receiver, slot);
		return this;
	}
	
	public TimerControl ConnectTimer(Runnable runner) {
		m_runner=runner;
		return this;
	}

	public TimerControl ConnectTimer(Object receiver, String slot,Object object) {
		m_timer_object_signal.Connect(receiver, slot,Object.class);
		m_object=object;
		return this;
	}
	

	public void SetRepeats(int repeats) {
		// Ignored while running, so a running task keeps its limit.
		if (!IsRunning())
			m_repeats = repeats;
	}

	public boolean IsRunning() {
	  return m_timer_task!=null;		
	}

	public TimerControl Start() {
		Start(m_msek);
		return this;
	}

	/**
	 * Timer.schedule rejects a period that is not positive, so msek must be above zero.
	 */
	public synchronized TimerControl Start(int msek) {
		m_msek = msek;

		// Wenn der Timer schon läuft, dann ignorieren
		// bei Bedarf erst stoppen !
		if (m_timer_task != null)
			return this;

		m_current_count = 1;
		m_timer_task = new TimerTask() {
			@Override
			public void run() {
				// Runs on the timer thread outside the lock; only m_runner is moved to the JavaFX
				// thread.
				Emit();
				synchronized (TimerControl.this) {
					// inzwischen gestoppt oder neu gestartet: den neuen Lauf nicht anfassen
					if (m_timer_task != this)
						return;
					m_current_count++;
					if (m_repeats >= 0 && m_current_count > m_repeats)
						Stop();
				}
			}
		};

		GetTimer().schedule(m_timer_task, m_msek, m_msek);
		return this;
	}

	protected void Emit() {
		m_timer_signal.Emit();
		m_timer_object_signal.Emit(m_object);
		if (m_runner!=null)
		  Platform.runLater(m_runner);
	}

	public synchronized void Stop() {
		if (m_timer_task != null) {
			m_timer_task.cancel();
		}
		m_timer_task = null;
		m_current_count = 0;
	}
	
	/**
	 * Restarts with delay as the new initial delay and period; does nothing when stopped.
	 */
	public void AddDelay(int delay) {
		if (IsRunning()) {
			Stop();
			Start(delay);
		}
	}
	
	public void Restart(final int time) {
		if (IsRunning())
			Stop();
		Start(time);

	}

	/**
	 * Fires once at once on the calling thread and stops, so no further tick follows.
	 */
	public void CommitPendingSignal() {
		if (IsRunning()) {
			Stop();
			Emit();
		}
	}

	public void DisconnectAll() {
		m_timer_signal.DisconnectAll();
		m_timer_object_signal.DisconnectAll();
		m_runner = null;
	}
}
