/*
 * Receiver of progress reports: range, current value, message, stop and intermediate state.
 */
package de.zenlatro.fx.helper;

public interface IProgressTarget
{
	void SetRange(int range);
	void SetCurrentProgress(int progress);

	void StoppProgress();

	void SetProgressMessage(String message);
	void SetIntermediate(boolean intermediate);
}
