/*
 * Animates a single JavaFX node's translation and opacity for callers that chain calls fluently.
 * Each move or fade call builds a fresh one-cycle transition, stores it in a field and plays it at
 * once. Because play does not block, a move and a fade can run at the same time. Completion is
 * reported through two Signals for the fades and one Runnable for the moves. StopAnimation and
 * Reset use the stored fields to halt whatever is still running. The interpolator setters change
 * only the transitions created after them.
 */
package de.zenlatro.fx.animation;

import de.zenlatro.fx.control.TimerControl;
import de.zenlatro.fx.util.signal.Signal;
import de.zenlatro.fx.widget.base.FxHelper;

import javafx.animation.FadeTransition;
import javafx.animation.Interpolator;
import javafx.animation.TranslateTransition;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.util.Duration;


public class AnimationHelper
{
	private Node					m_node						= null;

	private Interpolator			m_move_interpolator			= FxHelper.GetMoveInterpolator();

	private Interpolator			m_fade_in_interpolator		= Interpolator.EASE_IN;

	private Interpolator			m_fade_out_interpolator		= Interpolator.EASE_OUT;

	/**
	 * Holds only the most recent move transition; each Move call replaces it, so StopAnimation and
	 * Reset can reach only that one.
	 */
	private TranslateTransition		move_translator				= null;

	private FadeTransition			ft_out						= null;

	private FadeTransition			ft_in						= null;

	/**
	 * Emitted from the onFinished handler of FadeIn(msek) and FadeInOut; the instant FadeIn()
	 * never emits it.
	 */
	Signal							m_fade_in_finished			= new Signal();

	Signal							m_fade_out_finished			= new Signal();

	/**
	 * A single callback shared by all four Move methods; ConnectMoveFinished overwrites it rather
	 * than adding to it.
	 */
	Runnable						m_move_finished				= null;

	public AnimationHelper(Node node)
	{
		this.m_node = node;
	}


	public void SetFadeInInterpolator(Interpolator fade)
	{
		this.m_fade_in_interpolator = fade;
	}


	public void SetFadeOutInterpolator(Interpolator fade)
	{
		this.m_fade_out_interpolator = fade;
	}


	/**
	 * Affects only moves started after this call; a transition already playing keeps the
	 * interpolator it was built with.
	 */
	public void SetMoveInterpolator(Interpolator move)
	{
		this.m_move_interpolator = move;
	}


	/**
	 * The offsets are translate values relative to the layout position, and the move always starts
	 * from 0. A node already shifted therefore jumps back first. For example, MoveToOffset(40, 0,
	 * 0, 300) slides the node 40 px right over 300 ms.
	 */
	public AnimationHelper MoveToOffset(double x_off, double y_off, double z_off, double msek)
	{
		move_translator = new TranslateTransition(Duration.millis(msek), m_node);
		move_translator.setFromX(0);
		move_translator.setFromY(0);
		move_translator.setFromZ(0);
		move_translator.setToX(x_off);
		move_translator.setToY(y_off);
		move_translator.setToZ(z_off);
		move_translator.setCycleCount(1);
		move_translator.setAutoReverse(false);
		move_translator.setInterpolator(m_move_interpolator);

		move_translator.setOnFinished(new EventHandler<ActionEvent>()
		{

			@Override
			public void handle(ActionEvent out_event)
			{
				Run(m_move_finished);
			}
		});

		move_translator.play();

		return this;
	}


	/**
	 * Converts absolute target coordinates into a translate offset. With layoutX 100 and x_pos
	 * 250, toX becomes 150, so the node ends at x 250.
	 */
	public AnimationHelper MoveTo(double x_pos, double y_pos, double z_pos, double msek)
	{

		move_translator = new TranslateTransition(Duration.millis(msek), m_node);
		// die Verschiebung zählt ab der Layout-Position
		move_translator.setFromX(0);
		move_translator.setFromY(0);
		move_translator.setFromZ(0);

		move_translator.setToX(x_pos - m_node.getLayoutX());
		move_translator.setToY(y_pos - m_node.getLayoutY());
		// The Z target is used as the translate value directly, since there is no layout Z to
		// subtract.
		move_translator.setToZ(z_pos);

		move_translator.setCycleCount(1);
		move_translator.setAutoReverse(false);
		move_translator.setInterpolator(m_move_interpolator);

		move_translator.setOnFinished(new EventHandler<ActionEvent>()
		{

			@Override
			public void handle(ActionEvent out_event)
			{
				Run(m_move_finished);
			}
		});

		move_translator.play();

		return this;
	}


	/**
	 * The reverse of MoveToOffset: the node starts displaced by the offsets and ends at its layout
	 * position with zero translation.
	 */
	public AnimationHelper MoveFromOffset(double x_off, double y_off, double z_off, double msek)
	{
		move_translator = new TranslateTransition(Duration.millis(msek), m_node);
		move_translator.setFromX(x_off);
		move_translator.setFromY(y_off);
		move_translator.setFromZ(z_off);
		move_translator.setToX(0);
		move_translator.setToY(0);
		move_translator.setToZ(0);
		move_translator.setCycleCount(1);
		move_translator.setAutoReverse(false);
		move_translator.setOnFinished(new EventHandler<ActionEvent>()
		{

			@Override
			public void handle(ActionEvent out_event)
			{
				Run(m_move_finished);
			}
		});
		move_translator.setInterpolator(m_move_interpolator);
		move_translator.play();

		return this;
	}


	/**
	 * The given coordinates are used directly as starting translate values, not converted against
	 * the layout position as in MoveTo. The node always ends at translate 0.
	 */
	public AnimationHelper MoveFrom(double x_pos, double y_pos, double z_pos, double msek)
	{
		move_translator = new TranslateTransition(Duration.millis(msek), m_node);
		move_translator.setFromX(x_pos);
		move_translator.setFromY(y_pos);
		move_translator.setFromZ(z_pos);
		move_translator.setToX(0);
		move_translator.setToY(0);
		move_translator.setToZ(0);
		move_translator.setCycleCount(1);
		move_translator.setAutoReverse(false);
		move_translator.setInterpolator(m_move_interpolator);
		move_translator.setOnFinished(new EventHandler<ActionEvent>()
		{

			@Override
			public void handle(ActionEvent out_event)
			{
				Run(m_move_finished);
			}
		});

		move_translator.play();

		return this;
	}


	/**
	 * No from-value is set, so the fade starts at the node's current opacity and ends fully
	 * transparent. The fade-out signal fires only when it runs to the end.
	 */
	public AnimationHelper FadeOut(double msek)
	{
		ft_out = new FadeTransition(Duration.millis(msek), m_node);
		ft_out.setToValue(0.0);
		ft_out.setCycleCount(1);
		ft_out.setAutoReverse(false);
		ft_out.setInterpolator(m_fade_out_interpolator);
		ft_out.setOnFinished(new EventHandler<ActionEvent>()
		{
			@Override
			public void handle(ActionEvent out_event)
			{
				m_fade_out_finished.Emit();
			}
		});
		ft_out.play();

		return this;
	}


	/**
	 * Starts from the current opacity and ends fully opaque; the fade-in signal is emitted on
	 * completion.
	 */
	public AnimationHelper FadeIn(double msek)
	{
		ft_in = new FadeTransition(Duration.millis(msek), m_node);
		ft_in.setToValue(1.0);
		ft_in.setCycleCount(1);
		ft_in.setAutoReverse(false);
		ft_in.setInterpolator(m_fade_in_interpolator);
		ft_in.setOnFinished(new EventHandler<ActionEvent>()
		{
			@Override
			public void handle(ActionEvent out_event)
			{
				m_fade_in_finished.Emit();
			}
		});

		ft_in.play();

		return this;
	}


	/**
	 * Sets the opacity immediately, without a transition, and emits no signal.
	 */
	public AnimationHelper FadeOut()
	{
		m_node.setOpacity(0.0);

		return this;
	}


	/**
	 * Clears only X and Y translation, returning the node to its layout position in the plane; Z
	 * is left as is.
	 */
	public AnimationHelper MoveOut()
	{
		m_node.setTranslateX(0);
		m_node.setTranslateY(0);

		return this;
	}


	public AnimationHelper FadeIn()
	{
		m_node.setOpacity(1.0);

		return this;
	}


	/**
	 * Restores the neutral end state first, then stops and drops all stored transitions. JavaFX
	 * does not call onFinished on stop, so no signal or move callback fires here.
	 */
	public void Reset()
	{
		m_node.setTranslateX(0);
		m_node.setTranslateY(0);
		m_node.setTranslateZ(0);
		m_node.setOpacity(1.0);

		if (ft_out != null)
		{
			ft_out.stop();
			ft_out = null;
		}

		if (ft_in != null)
		{
			ft_in.stop();
			ft_in = null;
		}

		if (move_translator != null)
		{
			move_translator.stop();
			move_translator = null;
		}
	}


	/**
	 * Unlike Reset, this leaves the node at whatever opacity and translation the stopped
	 * transitions had reached.
	 */
	public void StopAnimation()
	{
		if (ft_out != null)
		{
			ft_out.stop();
			ft_out = null;
		}

		if (ft_in != null)
		{
			ft_in.stop();
			ft_in = null;
		}

		if (move_translator != null)
		{
			move_translator.stop();
			move_translator = null;
		}
	}


	/**
	 * Chains three phases. It fades in over inmsek and emits the fade-in signal. It then creates a
	 * TimerControl with wait and 1; when that timer fires, it calls FadeOut(outmsek), which emits
	 * the fade-out signal at its own end.
	 */
	public void FadeInOut(int inmsek, int wait, int outmsek)
	{
		ft_in = new FadeTransition(Duration.millis(inmsek), m_node);
		ft_in.setToValue(1.0);
		ft_in.setCycleCount(1);
		ft_in.setAutoReverse(false);
		ft_in.setInterpolator(m_fade_in_interpolator);
		ft_in.setOnFinished(new EventHandler<ActionEvent>()
		{
			@Override
			public void handle(ActionEvent in_event)
			{
				m_fade_in_finished.Emit();

				System.out.println("wait: " + wait);

				TimerControl timer = new TimerControl(wait, 1);

				timer.ConnectTimer(() ->
				{
					FadeOut(outmsek);
				}).Start();
			}
		});

		ft_in.play();
	}


	/**
	 * Registers the receiver and slot name with the fade-in Signal, which emits from the
	 * onFinished handlers of FadeIn(msek) and FadeInOut.
	 */
	public void ConnectFadeInFinished(Object receiver, String slot)
	{
		m_fade_in_finished.Connect(receiver, slot);
	}


	public void ConnectFadeOutFinished(Object receiver, String slot)
	{
		m_fade_out_finished.Connect(receiver, slot);
	}


	/**
	 * Passing null removes the callback, so later moves finish silently.
	 */
	public void ConnectMoveFinished(Runnable on_finish_call)
	{
		m_move_finished = on_finish_call;
	}


	/**
	 * Runs the stored move callback when one is set; with no callback set, move completion does
	 * nothing.
	 */
	private void Run(Runnable run)
	{
		if (m_move_finished != null)
		{
			m_move_finished.run();
		}
	}
}
