/*
 * Checks a WindowBase subclass built on the Ui_WarteDialog layout. Exec returns ok after OnAccept,
 * and cancel after the close button or OnReject. Position and size set in one TestFenster reappear
 * when the next TestFenster opens, and the message pane shows progress reported through the
 * window's handler.
 */
package de.zenlatro.fx.widget;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.zenlatro.core.helper.IProgressHandler;
import de.zenlatro.fx.FxTest;
import de.zenlatro.fx.widget.base.IWindowInterface.ReturnCode;
import de.zenlatro.fx.widget.base.WindowBase;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.geometry.Dimension2D;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

/** J3: eigenes Fenster über WindowBase */
public class FensterTest extends FxTest
{
	public static class TestFenster extends WindowBase
	{
		public TestFenster() throws Exception
		{
			InitWindow(new Ui_WarteDialog());
			SetFrameTitel("Testfenster");
		}

		/**
		 * Counts OnWindowIsShown calls, which the progress test expects once per opening of the
		 * stage.
		 */
		int m_gezeigt = 0;

		@Override
		public void OnWindowIsShown()
		{
			m_gezeigt++;
		}
	}

	@Test
	void ExecLiefertOkNachAccept() throws Exception
	{
		TestFenster fenster = Fx(TestFenster::new);
		CompletableFuture<ReturnCode> ergebnis = Async(fenster::Exec);
		Stage stage = FindStage("FxWindowTitel");
		assertEquals("Testfenster", Fx(() -> ((Label) Lookup(stage, "FxWindowTitel")).getText()));
		FxRun(fenster::OnAccept);
		assertEquals(ReturnCode.ok, ergebnis.get(10, TimeUnit.SECONDS));
	}

	@Test
	void SchliessenKnopfLiefertCancelUndLageBleibtUnterDemNamen() throws Exception
	{
		TestFenster fenster = Fx(TestFenster::new);
		CompletableFuture<ReturnCode> ergebnis = Async(fenster::Exec);
		Stage stage = FindStage("FxWinClose");
		FxRun(() -> {
			// Position and size are changed while the window shows. After the close button, the
			// next TestFenster must open with exactly 130, 90, 420 and 260.
			fenster.SetPos(130, 90);
			fenster.GetFXWindow().SetSize(new Dimension2D(420, 260));
		});
		Fire(stage, "FxWinClose");
		assertEquals(ReturnCode.cancel, ergebnis.get(10, TimeUnit.SECONDS));

		TestFenster wieder = Fx(TestFenster::new);
		CompletableFuture<ReturnCode> zweites = Async(wieder::Exec);
		// The geometry is read only once the second window is showing.
		WaitFor(wieder::IsShowing);
		assertEquals(130, Fx(wieder::GetX));
		assertEquals(90, Fx(wieder::GetY));
		assertEquals(420, Fx(wieder::GetWidth));
		assertEquals(260, Fx(wieder::GetHeight));
		FxRun(wieder::OnReject);
		assertEquals(ReturnCode.cancel, zweites.get(10, TimeUnit.SECONDS));
	}

	@Test
	void MessagePaneZeigtFortschritt() throws Exception
	{
		TestFenster fenster = Fx(TestFenster::new);
		Fx(() -> {
			fenster.GetFXWindow().InitMessagePane();
			fenster.GetFXWindow().ShowMessagePane(true);
			// Show is called twice, then the stage is hidden and shown again. Two openings give
			// m_gezeigt 2, so a second Show on a window that is already showing adds nothing.
			fenster.Show();
			fenster.Show();
			fenster.GetFXWindow().GetStage().hide();
			fenster.GetFXWindow().GetStage().show();
			fenster.GetFXWindow().SetCSSFile(getClass().getResource("/de/zenlatro/styles/zenlatro.css").toExternalForm());
			return null;
		});
		assertEquals(2, fenster.m_gezeigt, "einmal je Öffnen, nicht je Show");
		Stage stage = FindStage("FxProgressBar");
		IProgressHandler handler = Fx(() -> fenster.GetFXWindow().GetProgressHandler());
		// The handler is called from the test thread and the bar updates later, so the check
		// polls. Progress 2 in a range of 8 gives 0.25.
		handler.SetRange(8);
		handler.SetCurrentProgress(2);
		handler.SetProgressMessage("Lade Akten");
		WaitFor(() -> ((ProgressBar) stage.getScene().lookup("#FxProgressBar")).getProgress() == 0.25);
		assertEquals("Lade Akten", Fx(() -> ((Label) Lookup(stage, "FxMessageLabel")).getText()));
		FxRun(fenster::OnClose);
	}
}
