/*
 * Window contract: Exec with a cancel or ok result, Show, and the underlying FXWindow.
 */
package de.zenlatro.fx.widget.base;

public interface IWindowInterface {
	public enum ReturnCode {
		cancel, ok
	}

	ReturnCode Exec();
	
	void Show();

	FXWindow GetFXWindow();
}
