/*
 * Tests that the heartbeat monitor reads a log of " - "-separated lines, skips unusable ones and
 * fills its title and both chart series. A temporary log is written and handed to the monitor
 * through a static field, and the stage is started inside FxRun. The assertions then read the
 * title and the series values back through Fx. A second start, on a log holding only a malformed
 * line, has no assertion, so it only exercises that path.
 */
package de.zenlatro.fx.widget;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zenlatro.fx.FxTest;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javafx.scene.chart.XYChart;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

/** J1: der Heartbeat-Monitor liest sein Log und füllt beide Diagramme */
public class HeartbeatVisualizerTest extends FxTest
{
	static List<Number> Werte(XYChart.Series<Number, Number> series)
	{
		return series.getData().stream().map(XYChart.Data::getYValue).toList();
	}

	@Test
	void LogFuelltTitelUndBeideDiagramme() throws Exception
	{
		File log = File.createTempFile("heartbeat", ".log");
		Files.writeString(log.toPath(), String.join("\n",
				"10.12.2026:08:00:00 - 120 - 3 - OK",
				"10.12.2026:08:01:00 - 0 - 0 - STOPPED",
				"Zeile ohne vier Felder",
				"10.12.2026:08:02:00 - abc - 4 - OK",
				"10.12.2026:08:03:00 - 0 - 1 - OK",
				"10.12.2026:08:04:00 - 800 - 7 - OK"));
		// Set before construction and start, so the monitor reads this temporary log.
		HeartbeatVisualizer.logFile = log;
		HeartbeatVisualizer monitor = new HeartbeatVisualizer();
		FxRun(() -> {
			try
			{
				monitor.start(new Stage());
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		});
		// Four heat points are expected: the line without four fields and the line with a
		// non-numeric first value are dropped, while the STOPPED line and the zero line stay.
		WaitFor(() -> monitor.m_heatSeries.getData().size() == 4);
		assertTrue(Fx(monitor.titel::getText).contains("vom 10.12.2026 um 08:00 Uhr bis zum 10.12.2026 um 08:04 Uhr"));
		assertEquals(List.of(3, 0, 1, 7), Fx(() -> Werte(monitor.m_payloadSeries)));
		// The test expects the STOPPED line to give 1 and the OK line with 0 to give 3000 instead
		// of their raw zeros; that third point is also the one expected to get a Rectangle node.
		assertEquals(List.of(120, 1, 3000, 800), Fx(() -> Werte(monitor.m_heatSeries)));
		assertTrue(Fx(() -> monitor.m_heatSeries.getData().get(2).getNode() instanceof javafx.scene.shape.Rectangle));

		Files.writeString(log.toPath(), "Zeile ohne vier Felder");
		FxRun(() -> {
			try
			{
				new HeartbeatVisualizer().start(new Stage());
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		});
	}
}
