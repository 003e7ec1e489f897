/*
 * Reads a heartbeat log file and shows it as two line charts, one for payload and one for response
 * time, with one point per log line placed at that line's index. main checks the file named by the
 * "logfile" parameter, stores it in the static logFile and launches JavaFX. start loads the
 * entries, builds both charts, the sliders and a reload button, then fills the series. Both x axes
 * use one tick formatter that turns an index back into the entry's time. Dragging, scrolling and
 * zooming always move both x axes together.
 */
package de.zenlatro.fx.widget;

import de.zenlatro.config.local.LogHelper;
import de.zenlatro.config.local.ParamHelper;
import de.zenlatro.core.helper.ColorHelper;
import de.zenlatro.core.helper.StringHelper;
import de.zenlatro.fx.helper.FxBasic;
import de.zenlatro.fx.helper.JavaFXFontHelper;
import de.zenlatro.fx.util.ZenlatroStyleHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.chart.LineChart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.StringConverter;

public class HeartbeatVisualizer extends Application {

	/**
	 * Fill colour of the markers that SetHeatData draws for heartbeats with no response.
	 */
	static javafx.scene.paint.Color RED = ColorHelper.GetFxColor(new java.awt.Color(194, 42, 28));

	/**
	 * Must match the first field of a log line exactly; a line whose timestamp fails to parse is
	 * reported and skipped in loadLog.
	 */
	private static final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern("dd.MM.yyyy:HH:mm:ss");
	/**
	 * Tick labels show only hour and minute, so several entries within one minute get the same
	 * label.
	 */
	private static final DateTimeFormatter TIME_ONLY_FORMATTER = DateTimeFormatter.ofPattern("HH:mm");
	private static final DateTimeFormatter TITELFORMATTER = DateTimeFormatter.ofPattern("dd.MM.yyyy 'um' HH:mm 'Uhr'");

	XYChart.Series<Number, Number> m_heatSeries = null;
	XYChart.Series<Number, Number> m_payloadSeries = null;

	/**
	 * start replaces this list with the one loadLog returns; ReadLogFile then refills that same
	 * list object, so the tick formatter and SetData always read the current entries.
	 */
	private List<LogEntry> entries = new java.util.LinkedList<>();
	Label titel = null;
	Slider scrollSlider;
	LineChart<Number, Number> payloadChart;
	LineChart<Number, Number> heatChart;

	public static class LogEntry {
		public final LocalDateTime time;
		public final int responseTime;
		public final int payload;
		public final String status;

		public LogEntry(LocalDateTime time, int responseTime, int payload, String status) {
			this.time = time;
			this.responseTime = responseTime;
			this.payload = payload;
			this.status = status;
		}
	}

	/**
	 * Splits each line on " - " and keeps it only with exactly four parts, e.g. "<timestamp> - 120
	 * - 3 - OK" gives response 120, payload 3, status OK; a status containing " - " makes five
	 * parts and drops the line. A bad line is printed to stderr and skipped, only read errors
	 * leave the method, and file order is kept.
	 */
	private List<LogEntry> loadLog(File file) throws Exception {
		List<LogEntry> entries = new ArrayList<>();

		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().isEmpty())
					continue; // Leere Zeilen ignorieren
				try {
					String[] parts = line.split(" - ");
					if (parts.length != 4)
						continue; // Ungültige Zeile ignorieren

					LocalDateTime time = LocalDateTime.parse(parts[0].trim(), FORMATTER);
					int response = Integer.parseInt(parts[1].trim());
					int payload = Integer.parseInt(parts[2].trim());
					String status = parts[3].trim();

					entries.add(new LogEntry(time, response, payload, status));
				} catch (Exception e) {
					System.err.println("Error parsing line: " + line);
					e.printStackTrace();
				}
			}
		}
		return entries;
	}

	/**
	 * Entries must be loaded before the axes are built, because both x axes use entries.size() as
	 * their upper bound.
	 */
	@Override
	public void start(Stage primaryStage) throws Exception {
		entries = loadLog(logFile);

		titel = new Label("");
		titel.setWrapText(true);
		titel.setPadding(new Insets(10, 10, 10, 10));
		titel.setStyle("-fx-font-size: 16px;-fx-text-fill: #acabab;");
		SetTitel();

		NumberAxis xAxisPayload = new NumberAxis(0, entries.size(), 5);
		xAxisPayload.setLabel("Zeit");
		xAxisPayload.setAutoRanging(false);
		// Truncates a tick value to an index and shows that entry's time; a value outside the list
		// gives an empty label.
		xAxisPayload.setTickLabelFormatter(new StringConverter<Number>() {
			@Override
			public String toString(Number object) {
				int index = object.intValue();
				if (index >= 0 && index < entries.size()) {
					return entries.get(index).time.format(TIME_ONLY_FORMATTER);
				}
				return "";
			}

			@Override
			public Number fromString(String string) {
				return 0;
			}
		});
	
		NumberAxis xAxisHeat = new NumberAxis(0, entries.size(), 5);
		xAxisHeat.setLabel("Zeit");
		// Shares the formatter instance so both charts label the same index with the same time.
		xAxisHeat.setTickLabelFormatter(xAxisPayload.getTickLabelFormatter());
		xAxisHeat.setAutoRanging(false);

		// -----------------------------------------------------
		// Payload
		NumberAxis payloadYAxis = new NumberAxis();
		payloadYAxis.setLabel("Callback");
		payloadChart = new LineChart<>(xAxisPayload, payloadYAxis);
		payloadChart.setTitle("Payload für Callback");
		payloadChart.setCreateSymbols(false);

		m_payloadSeries = new XYChart.Series<>();
		payloadChart.getData().add(m_payloadSeries);
		// The series line node exists only once the series is in a LineChart, so styling has to
		// come after adding it.
		m_payloadSeries.getNode().setStyle("-fx-stroke: #3D6BD5;-fx-stroke-width: 2px;");

		// -----------------------------------------------------
		// Antwortzeiten
		NumberAxis heatYAxis = new NumberAxis();
		heatYAxis.setLabel("Antwortzeit (ms)");
		// Setze den Bereich und die Tick-Intervalle fest:
		heatYAxis.setUpperBound(3100);
		heatYAxis.setLowerBound(0);
		heatYAxis.setAutoRanging(false);
		heatYAxis.setTickUnit(500);

		heatChart = new LineChart<>(xAxisHeat, heatYAxis);
		heatChart.setTitle("Antwortzeit für Heartbeat");
		heatChart.setCreateSymbols(false);

		m_heatSeries = new XYChart.Series<>();
		heatChart.getData().add(m_heatSeries);
		// The gradient runs bottom to top over the drawn line, so low response times appear green
		// and high ones red.
		m_heatSeries.getNode()
				.setStyle("-fx-stroke-width: 4px;" + "-fx-stroke: linear-gradient("
						+ "to top, " + "#36A84D     0%, " + "#8ABC3C    10%, " + "#FFC42B    25%,"
						+ "#FF922B    50%, " + "#C22A1C    75%" + ");");

		// Drag-Unterstützung

		Delta dragDelta = new Delta();
		EventHandler<MouseEvent> dragHandler = event -> {
			if (event.getEventType() == MouseEvent.MOUSE_PRESSED) {
				dragDelta.x = event.getX();
			} else if (event.getEventType() == MouseEvent.MOUSE_DRAGGED) {
				// Dragging 40 pixels right gives delta 40 and shift -20, moving the view 20
				// indices toward earlier entries, whatever the zoom level.
				double delta = event.getX() - dragDelta.x;
				dragDelta.x = event.getX();
				double shift = -delta / 2.0; // 2 = Dragfaktor
				shiftAxis(xAxisPayload, shift);
				shiftAxis(xAxisHeat, shift);
			}
		};

		payloadChart.setLegendVisible(false);
		heatChart.setLegendVisible(false);
		payloadChart.setOnMousePressed(dragHandler);
		payloadChart.setOnMouseDragged(dragHandler);
		heatChart.setOnMousePressed(dragHandler);
		heatChart.setOnMouseDragged(dragHandler);

		// Slider
		scrollSlider = new Slider(0, 100, 0);
		scrollSlider.setPrefWidth(300);
		scrollSlider.setMajorTickUnit(25);
		scrollSlider.setMinorTickCount(5);
		scrollSlider.setBlockIncrement(10);
		scrollSlider.setShowTickLabels(false);
		// The slider value 0 to 100 becomes a fraction that places the centre of the visible
		// window within the data.
		scrollSlider.valueProperty().addListener((obs, oldVal, newVal) -> {
			scrollAxisToPercent(payloadChart, newVal.doubleValue() / 100.0);
			scrollAxisToPercent(heatChart, newVal.doubleValue() / 100.0);
		});

		Slider zoomSlider = new Slider(1, 50, 1);
		zoomSlider.setPrefWidth(300);
		zoomSlider.setMajorTickUnit(25);
		zoomSlider.setMinorTickCount(5);
		zoomSlider.setBlockIncrement(10);
		zoomSlider.setShowTickLabels(false);
		// Zoom 1 shows the full data range and 50 shows a fiftieth of it, centred on the current
		// scroll position.
		zoomSlider.valueProperty().addListener((obs, oldVal, newVal) -> {
			zoomAxisToPercent(heatChart, newVal.doubleValue(), scrollSlider.getValue() / 100.0);
			zoomAxisToPercent(payloadChart, newVal.doubleValue(), scrollSlider.getValue() / 100.0);
		});


		// Layout
		adjustTickUnit(xAxisHeat, 10);
		adjustTickUnit(xAxisPayload, 10);

		Button refreshButton = new Button("Neu laden");
		refreshButton.setOnAction(e -> ReadLogFile());

		Region spacer = new Region();
		HBox zoomControls = new HBox(5, new Label("Vergrößern: "), zoomSlider, new Label("Bewegen: "), scrollSlider, spacer, refreshButton);
		zoomControls.setPadding(new Insets(10, 10, 20, 20));

		zoomControls.setSpacing(10);
		zoomControls.setAlignment(Pos.CENTER_LEFT);
		HBox.setHgrow(spacer, Priority.ALWAYS);

		VBox root = new VBox(titel,payloadChart, heatChart, zoomControls);
		
		root.setPadding(new Insets(10, 10, 10, 10));
		
		titel.maxWidthProperty().bind(root.widthProperty());
        titel.setMinHeight(76.8f);
		VBox.setVgrow(titel, Priority.SOMETIMES);
		VBox.setVgrow(payloadChart, Priority.ALWAYS);
		VBox.setVgrow(heatChart, Priority.ALWAYS);

		Scene scene = new Scene(root, 1200, 680);
		ZenlatroStyleHelper.InitStyleSheet(scene);

		// The series are filled later on the FX thread, after the scene is built.
		SetData();

		scene.setFill(javafx.scene.paint.Color.WHITE);
		primaryStage.setTitle("Zenlatro Heartbeat Monitor");
		primaryStage.setScene(scene);
		primaryStage.show();
	}

	/**
	 * Loads into a new list first, so a failing read leaves the old entries and charts as they
	 * were. The x axis bounds are not reset, so entries beyond the old upper bound come into view
	 * only after scrolling or zooming.
	 */
	private void ReadLogFile() {

		try {
			List<LogEntry> new_entries = loadLog(logFile);
			entries.clear();
			entries.addAll(new_entries);
			
			SetTitel();
			SetData();
			
		} catch (Exception e) {
			LogHelper.Error("Error reading log file: ", e);
		}

		
	}

	/**
	 * Takes the period from the first and last entry in file order, without sorting; on an empty
	 * list the previous title text stays.
	 */
	private void SetTitel() {
		// eine leere Datei oder nur ungültige Zeilen: kein Zeitraum
		if (entries.isEmpty())
			return;
		LocalDateTime firsttime = entries.get(0).time;
		LocalDateTime lasttime = entries.get(entries.size() - 1).time;

		String titeltext = StringHelper.Format("Aufstellung der Heartbeats dieses Clients und der damit verbundenen Callbacks für den Zeitraum vom %s bis zum %s.\n",
				firsttime.format(TITELFORMATTER), lasttime.format(TITELFORMATTER));
		titel.setText(titeltext);
	}

	/**
	 * Both series read the shared entries list when the queued task runs, not when it is posted.
	 */
	private void SetData() {
		Platform.runLater(() -> {
			SetPayloadData(entries);
			SetHeatData(entries);
		});
	}

	/**
	 * The x value is the list index, not the timestamp, so time gaps between log lines are not
	 * visible.
	 */
	private void SetPayloadData(List<LogEntry> entries) {
		m_payloadSeries.getData().clear();
		int i = 0;
		for (LogEntry entry : entries) {
			m_payloadSeries.getData().add(new XYChart.Data<>(i++, entry.payload));
		}

	}

	/**
	 * A response time of 0 means no response: status "STOPPED" is drawn at 1 so the line drops to
	 * the bottom, any other status at 3000 with a 4 by 8 red rectangle shifted 5 pixels down.
	 * Other values are drawn as they are, and those above 3100 fall outside the fixed axis.
	 */
	private void SetHeatData(List<LogEntry> entries) {
		m_heatSeries.getData().clear();
		int i = 0;
		XYChart.Data<Number, Number> point;

		for (LogEntry entry : entries) {

			if (entry.responseTime == 0) {

				if (entry.status.equals("STOPPED")) {
					point = new XYChart.Data<>(i++, 1);
					m_heatSeries.getData().add(point);
				}
				else {
					point = new XYChart.Data<>(i++, 3000);

					point.setNode(new javafx.scene.shape.Rectangle(4, 8, RED));

					point.getNode().setTranslateY(5);

					m_heatSeries.getData().add(point);
				}
			} else {
				point = new XYChart.Data<>(i++, entry.responseTime);
				m_heatSeries.getData().add(point);
			}

		}
	}

	/**
	 * Rounds up so there are at most maxTicksVisible steps, e.g. range 23 with 10 gives unit 3, so
	 * about 8 ticks.
	 */
	private void adjustTickUnit(NumberAxis axis, int maxTicksVisible) {
		double range = axis.getUpperBound() - axis.getLowerBound();
		double tickUnit = Math.ceil(range / maxTicksVisible);
		axis.setTickUnit(tickUnit);
	}

	/**
	 * Keeps the window width and stops the lower bound at 0 but not the upper bound at the data
	 * end, e.g. bounds 0 to 20 with shift -5 stay 0 to 20.
	 */
	private void shiftAxis(NumberAxis axis, double shift) {
		double lower = axis.getLowerBound();
		double upper = axis.getUpperBound();

		double newLower = Math.max(0, lower + shift);
		double newUpper = newLower + (upper - lower);

		axis.setLowerBound(newLower);
		axis.setUpperBound(newUpper);
	}

	/**
	 * Finds the x extent of all points, centres the current window width on the given fraction of
	 * it, then clamps. With data 0 to 99, width 20 and 0.5 the window is 39.5 to 59.5; with 0 it
	 * is -10 to 10, clamped to 0 to 20. If the window is wider than the data, the second clamp
	 * wins and the lower bound drops below the first point.
	 */
	private void scrollAxisToPercent(XYChart<Number, ?> chart, double percent) {
		NumberAxis axis = (NumberAxis) chart.getXAxis();

		double fullMin = Double.MAX_VALUE;
		double fullMax = -Double.MAX_VALUE;

		for (XYChart.Series<Number, ?> series : chart.getData()) {
			for (XYChart.Data<Number, ?> data : series.getData()) {
				double x = data.getXValue().doubleValue();
				if (x < fullMin)
					fullMin = x;
				if (x > fullMax)
					fullMax = x;
			}
		}

		// No points at all leaves the start values in place, so the axis is not changed.
		if (fullMin == Double.MAX_VALUE || fullMax == -Double.MAX_VALUE)
			return;

		double currentRange = axis.getUpperBound() - axis.getLowerBound();
		double valueAtPercent = fullMin + percent * (fullMax - fullMin);

		double newLower = valueAtPercent - currentRange / 2.0;
		double newUpper = valueAtPercent + currentRange / 2.0;

		if (newLower < fullMin) {
			newLower = fullMin;
			newUpper = fullMin + currentRange;
		}

		if (newUpper > fullMax) {
			newUpper = fullMax;
			newLower = fullMax - currentRange;
		}

		axis.setLowerBound(newLower);
		axis.setUpperBound(newUpper);
	}

	/**
	 * Divides the data extent by the zoom factor and centres the new width on the given fraction.
	 * With data 0 to 99, zoom 4 and centre 0.25 the range is 24.75 and the bounds are 12.375 to
	 * 37.125; the tick unit then becomes ceil(2.475) = 3.
	 */
	private void zoomAxisToPercent(XYChart<Number, ?> chart, double zoomFactor, double centerPercent) {
		NumberAxis axis = (NumberAxis) chart.getXAxis();

		double fullMin = Double.MAX_VALUE;
		double fullMax = -Double.MAX_VALUE;

		for (XYChart.Series<Number, ?> series : chart.getData()) {
			for (XYChart.Data<Number, ?> data : series.getData()) {
				double x = data.getXValue().doubleValue();
				if (x < fullMin)
					fullMin = x;
				if (x > fullMax)
					fullMax = x;
			}
		}

		if (fullMin == Double.MAX_VALUE || fullMax == -Double.MAX_VALUE)
			return;

		double fullRange = fullMax - fullMin;
		double newRange = fullRange / zoomFactor;
		double centerValue = fullMin + centerPercent * fullRange;

		double newLower = centerValue - newRange / 2.0;
		double newUpper = centerValue + newRange / 2.0;

		if (newLower < fullMin) {
			newLower = fullMin;
			newUpper = fullMin + newRange;
		}

		if (newUpper > fullMax) {
			newUpper = fullMax;
			newLower = fullMax - newRange;
		}

		axis.setAutoRanging(false);
		axis.setLowerBound(newLower);
		axis.setUpperBound(newUpper);

		// Passe den Tick-Abstand an, damit es schön aussieht
		adjustTickUnit(axis, 10); // max. 10 Beschriftungen auf der Achse
	}

	private static class Delta {
		double x;
	}

	/**
	 * The JavaFX runtime creates the Application instance itself, so the log file is passed on
	 * through the static field that start and ReadLogFile read.
	 */
	public static void main(String[] args) {
		ParamHelper param = new ParamHelper(args);

		String logfilename = param.GetKeyParam("logfile");

		logFile = new File(logfilename);

		if (StringHelper.IsBlank(logfilename) || !logFile.exists() || !logFile.isFile()) {
			LogHelper.Log("Das File existiert nicht: " + logfilename);
			// der Launcher hat JavaFX schon gestartet: beenden statt ohne Fenster weiterzulaufen
			Platform.exit();
			return;
		}

		FxBasic.Init();
    	JavaFXFontHelper.RegisterFonts();
		
		launch(args);
	}

	
	public static File logFile = null;

}
