/*
 * Adds three event filters to the stage's scene, so the stage must already have its scene. Moving
 * the mouse records which edges lie within RAND pixels and sets a resize cursor. A press stores
 * the mouse and stage geometry, and a drag resizes from those stored values.
 */
package de.zenlatro.fx.util;

import javafx.scene.Cursor;
import javafx.scene.Scene;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

/**
 * Größenänderung eines Fensters ohne Rahmen durch Ziehen an seinen Rändern
 */
public class ResizeHelper {

	static final double RAND = 5;

	public static void addResizeListener(Stage stage) {
		Scene scene = stage.getScene();
		// Indexes 0-1 hold the mouse screen position at the press, 2-3 the stage position and 4-5
		// the stage size.
		double[] start = new double[6];
		// Ränder unter der Maus: west, ost, nord, süd
		boolean[] rand = new boolean[4];

		scene.addEventFilter(MouseEvent.MOUSE_MOVED, event -> {
			rand[0] = event.getSceneX() < RAND;
			rand[1] = event.getSceneX() > scene.getWidth() - RAND;
			rand[2] = event.getSceneY() < RAND;
			rand[3] = event.getSceneY() > scene.getHeight() - RAND;
			String richtung = (rand[2] ? "N" : rand[3] ? "S" : "") + (rand[0] ? "W" : rand[1] ? "E" : "");
			scene.setCursor(richtung.isEmpty() ? Cursor.DEFAULT : Cursor.cursor(richtung + "_RESIZE"));
		});

		scene.addEventFilter(MouseEvent.MOUSE_PRESSED, event -> {
			start[0] = event.getScreenX();
			start[1] = event.getScreenY();
			start[2] = stage.getX();
			start[3] = stage.getY();
			start[4] = stage.getWidth();
			start[5] = stage.getHeight();
		});

		scene.addEventFilter(MouseEvent.MOUSE_DRAGGED, event -> {
			// MOUSE_MOVED is not sent while a button is held, so the edges stay the ones under the
			// mouse at the press. A drag away from every edge passes through unconsumed.
			if (!stage.isResizable() || !(rand[0] || rand[1] || rand[2] || rand[3])) {
				return;
			}
			double dx = event.getScreenX() - start[0];
			double dy = event.getScreenY() - start[1];
			double width = Math.max(stage.getMinWidth(), start[4] + (rand[1] ? dx : rand[0] ? -dx : 0));
			double height = Math.max(stage.getMinHeight(), start[5] + (rand[3] ? dy : rand[2] ? -dy : 0));
			// West and north drags move the origin so that the opposite edge stays put. For x 100,
			// width 400 and dx +50, width becomes 350 and x becomes 150. With a minimum width of
			// 380, width becomes 380 and x becomes 120.
			stage.setX(rand[0] ? start[2] + start[4] - width : start[2]);
			stage.setY(rand[2] ? start[3] + start[5] - height : start[3]);
			stage.setWidth(width);
			stage.setHeight(height);
			event.consume();
		});
	}
}
