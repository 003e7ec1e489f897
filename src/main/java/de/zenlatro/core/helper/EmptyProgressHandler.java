/*
 * IProgressHandler whose methods all do nothing, for work that must report progress but has no
 * display.
 */
package de.zenlatro.core.helper;

/**
 * Fortschritt ohne Anzeige
 */
public class EmptyProgressHandler implements IProgressHandler
{
	public void SetRange(int range) {}
	public void SetCurrentProgress(int progress) {}
	public void StoppProgress() {}
	public void SetProgressMessage(String message) {}
	public void SetIntermediate(boolean intermediate) {}
}
