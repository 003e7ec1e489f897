/*
 * Makes a node pulse by fading its opacity back and forth between a configurable minimum and
 * maximum. Settings are read only when Start builds the transition, so SetDuration and SetRange
 * must be called before Start.
 */
package de.zenlatro.fx.animation;

import javafx.animation.FadeTransition;
import javafx.animation.Interpolator;
import javafx.scene.Node;
import javafx.util.Duration;

/**
 * Animiert eine Node zum Blinken mit einstellbarer Geschwindigkeit
 */
public class BlinkHelper
{
	private Node					m_blink_node	= null;

	private double					m_min_fade		= 0.0;

	private double					m_max_fade		= 1.0;

	/**
	 * Length in seconds of one direction of the fade, from minimum to maximum or back.
	 */
	private double					m_duration		= 1.0;

	FadeTransition					m_fadeTransition	= null;

	public BlinkHelper(Node blink_node)
	{
		m_blink_node = blink_node;
	}


	public BlinkHelper SetDuration(double duration)
	{
		m_duration = duration;

		return this;
	}


	public BlinkHelper SetRange(double min_value, double max_value)
	{
		m_min_fade = min_value;
		m_max_fade = max_value;

		return this;
	}


	public void Start()
	{
		Start(-1);
	}


	/**
	 * Does nothing while a blink is already running; Stop must come first before new settings or a
	 * new count take effect.
	 */
	public void Start(int cycle_count)
	{
		if (m_fadeTransition == null)
		{
			m_fadeTransition = new FadeTransition(Duration.seconds(m_duration), m_blink_node);
			m_fadeTransition.setAutoReverse(true);
			m_fadeTransition.setInterpolator(Interpolator.SPLINE(0.7694, 1.0, 0.0, 0.9903));
			m_fadeTransition.setFromValue(m_min_fade);
			m_fadeTransition.setToValue(m_max_fade);
			// With auto-reverse, each cycle is one direction. A count of 2 goes min→max→min, and
			// -1 (Animation.INDEFINITE) blinks until Stop.
			m_fadeTransition.setCycleCount(cycle_count);
			m_fadeTransition.play();
		}
	}


	/**
	 * Always restores full opacity, whatever range was used, and clears the transition so that
	 * Start can build a new one.
	 */
	public void Stop()
	{
		if (m_fadeTransition != null)
		{
			m_fadeTransition.stop();
			m_fadeTransition = null;
			m_blink_node.setOpacity(1.0);
		}
	}
}
