/*
 * Forwards each IProgressHandler call to the target inside Platform.runLater. The target therefore
 * runs on the FX thread in call order, and the caller does not wait. Argument values are captured
 * at the moment of the call.
 */
package de.zenlatro.fx.helper;

import de.zenlatro.core.helper.IProgressHandler;

import javafx.application.Platform;

/**
 * Gibt den Fortschritt aus jedem Thread im FX-Thread an ein IProgressTarget weiter
 */
public class FxProgressHandler implements IProgressHandler
{
	private final IProgressTarget m_target;

	public FxProgressHandler(IProgressTarget target)
	{
		m_target = target;
	}

	@Override
	public void SetRange(int range)
	{
		Platform.runLater(() -> m_target.SetRange(range));
	}

	@Override
	public void SetCurrentProgress(int progress)
	{
		Platform.runLater(() -> m_target.SetCurrentProgress(progress));
	}

	@Override
	public void StoppProgress()
	{
		Platform.runLater(() -> m_target.StoppProgress());
	}

	@Override
	public void SetProgressMessage(String message)
	{
		Platform.runLater(() -> m_target.SetProgressMessage(message));
	}

	@Override
	public void SetIntermediate(boolean intermediate)
	{
		Platform.runLater(() -> m_target.SetIntermediate(intermediate));
	}
}
