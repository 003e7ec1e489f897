package de.zenlatro.core.helper;

/**
 * Nimmt den Fortschritt einer Arbeit entgegen, aus jedem Thread
 */
public interface IProgressHandler
{
	void SetRange(int range);
	void SetCurrentProgress(int progress);
	void StoppProgress();
	void SetProgressMessage(String message);
	void SetIntermediate(boolean intermediate);
}
