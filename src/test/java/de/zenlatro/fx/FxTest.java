package de.zenlatro.fx;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javafx.application.Platform;
import javafx.event.EventType;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.ButtonBase;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.BeforeAll;

/**
 * Startet JavaFX einmal (unter Xvfb) und führt Testschritte im FX-Thread aus.
 * Die Einstellungen liegen in einer eigenen Datei im Temp-Verzeichnis.
 */
public abstract class FxTest
{
	/** Empfänger für Signale: zählt die Aufrufe und merkt sich den letzten Wert */
	public static class Empfaenger
	{
		/**
		 * These fields are written on the UI thread and polled from the test thread, hence
		 * volatile.
		 */
		public volatile int m_anzahl = 0;
		public volatile Object m_wert = null;

		public void OnSignal()
		{
			m_anzahl++;
		}

		public void OnText(String text)
		{
			OnWert(text);
		}

		public void OnDatum(java.util.Date datum)
		{
			OnWert(datum);
		}

		public void OnZahl(Number zahl)
		{
			OnWert(zahl);
		}

		public void OnWert(Object wert)
		{
			m_anzahl++;
			m_wert = wert;
		}
	}

	@BeforeAll
	static void StartFx() throws Exception
	{
		// The temp file is deleted at once, leaving a unique unused path, so each run starts
		// without stored settings.
		if (System.getProperty("zenlatro.config") == null)
		{
			File config = File.createTempFile("zenlatro", ".properties");
			config.delete();
			System.setProperty("zenlatro.config", config.getPath());
		}
		CountDownLatch gestartet = new CountDownLatch(1);
		try
		{
			// startup throws IllegalStateException when the toolkit already runs, for example from
			// an earlier test class. The latch is released in either case.
			Platform.startup(gestartet::countDown);
		}
		catch (IllegalStateException schon_gestartet)
		{
			gestartet.countDown();
		}
		// Keeps the toolkit alive after test windows close, so later tests can still use the FX
		// thread.
		Platform.setImplicitExit(false);
		gestartet.await(10, TimeUnit.SECONDS);
	}

	/** führt aus im FX-Thread und wartet auf das Ergebnis */
	public static <T> T Fx(Callable<T> call) throws Exception
	{
		// Runs directly when already on the FX thread, because queueing and then waiting there
		// would deadlock.
		if (Platform.isFxApplicationThread())
			return call.call();
		// A failure inside the callable arrives wrapped in an ExecutionException. A hang ends with
		// a TimeoutException after 10 s.
		return Async(call).get(10, TimeUnit.SECONDS);
	}

	public static void FxRun(Runnable run) throws Exception
	{
		Fx(() -> {
			run.run();
			return null;
		});
	}

	/** startet im FX-Thread, ohne zu warten (für Exec, das bis zum Schließen blockiert) */
	public static <T> CompletableFuture<T> Async(Callable<T> call)
	{
		CompletableFuture<T> future = new CompletableFuture<T>();
		Platform.runLater(() -> {
			try
			{
				future.complete(call.call());
			}
			catch (Throwable e)
			{
				// Catches Throwable so that assertion errors inside the step also reach the
				// waiting test.
				future.completeExceptionally(e);
			}
		});
		return future;
	}

	/** wartet bis zu 10 s, bis die Bedingung im FX-Thread gilt */
	public static void WaitFor(BooleanSupplier bedingung) throws Exception
	{
		long ende = System.currentTimeMillis() + 10_000;
		// Each check runs on the FX thread, with a 20 ms pause between checks.
		while (!Fx(bedingung::getAsBoolean))
		{
			if (System.currentTimeMillis() > ende)
				throw new AssertionError("Bedingung nicht erfüllt");
			Thread.sleep(20);
		}
	}

	/** das sichtbare Fenster, dessen Szene einen Knoten mit dieser fx:id hat */
	public static Stage FindStage(String fx_id) throws Exception
	{
		WaitFor(() -> Window.getWindows().stream().anyMatch(w -> w.isShowing() && w.getScene().lookup("#" + fx_id) != null));
		// When several windows match, the last one in the window list wins.
		return Fx(() -> (Stage) Window.getWindows().stream()
				.filter(w -> w.isShowing() && w.getScene().lookup("#" + fx_id) != null).reduce((a, b) -> b).get());
	}

	/** zeigt den Knoten in einem eigenen Fenster, damit er eine Skin hat wie beim Anwender (im FX-Thread rufen) */
	public static <T extends Node> T Zeige(T node)
	{
		Stage stage = new Stage();
		stage.setScene(new Scene(new VBox(node)));
		stage.show();
		return node;
	}

	/** drückt den Knopf mit dieser fx:id */
	public static void Fire(Stage stage, String fx_id) throws Exception
	{
		ButtonBase button = Lookup(stage, fx_id);
		FxRun(button::fire);
	}

	/** drückt die Taste auf dem Knoten (im FX-Thread rufen) */
	public static void Taste(Node node, KeyCode code, boolean shift)
	{
		// Only KEY_PRESSED is sent, so handlers for typed or released keys see nothing.
		node.fireEvent(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", code, shift, false, false, false));
	}

	/** Mausereignis der linken Taste an der Stelle x, y (Bildschirm screen_x, screen_y) */
	public static MouseEvent Maus(EventType<MouseEvent> art, double x, double y, double screen_x, double screen_y)
	{
		// Click count 1, primary button held, no modifiers, and no pick result.
		return new MouseEvent(art, x, y, screen_x, screen_y, MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, false, false, false, null);
	}

	@SuppressWarnings("unchecked")
	public static <T extends Node> T Lookup(Stage stage, String fx_id) throws Exception
	{
		// The cast is unchecked, so a wrong type fails only where the result is used. An unknown
		// id yields null.
		return Fx(() -> (T) stage.getScene().lookup("#" + fx_id));
	}
}
