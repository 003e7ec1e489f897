/*
 * Moves a node's window when the node is dragged: a press records the pointer offset, each drag
 * moves the window to follow the screen pointer, and a release ends the gesture. The three mouse
 * handlers set up in the constructor share the offset, the ignore flag and the dragged flag, so
 * drag events depend on a press having come first. Connected receivers are notified through one
 * signal twice per drag: on the first movement and on release.
 */
package de.zenlatro.fx.util;

import de.zenlatro.fx.helper.WidgetHelper;
import de.zenlatro.fx.util.signal.Signal;

import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Rectangle2D;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;
import javafx.stage.Window;

/**
 * Verschiebt das Fenster eines Knotens per Maus-Drag.
 *
 */
public class ComponentDragger {

	Node m_node = null;

	double m_init_x = 0;
	double m_init_y = 0;
	boolean m_ignore = false;
	boolean is_dragged = false;
	Signal m_signal_finished = new Signal();

	public ComponentDragger(Node node) {
		m_node = node;
		m_node.setOnMousePressed(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				// Presses within 10 px of the left or right edge, or within 5 px of the top, mark
				// the gesture as ignored, so drags there leave the window in place.
				if (IsBorderGap(event)) {
					// The offset is in the parent's coordinates, e.g. a press at x=50 on a node
					// laid out at x=20 stores 70.
					m_init_x = event.getX() + m_node.getLayoutX();
					m_init_y = event.getY() + m_node.getLayoutY();
					m_ignore = false;
				} else {
					m_ignore = true;
				}
			}

			private boolean IsBorderGap(MouseEvent event) {
				if (event.getX() < 10) {
					return false;
				}

				if (event.getY() < 5) {
					return false;
				}

				if (event.getX() > m_node.getLayoutBounds().getWidth() - 10) {
					return false;
				}
				return true;
			}
		});

		m_node.setOnMouseDragged(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				if (!m_ignore) {
					Window window = m_node.getScene().getWindow();

					Rectangle2D visualBounds = WidgetHelper.GetVisibleScreenRect(window);

					Node root = window.getScene().getRoot();
					if (root instanceof Region) {
						Region region = (Region) root;
						Insets insets = region.getInsets();
						visualBounds = WidgetHelper.AddInsets(visualBounds, insets);
					}

					// The window origin is the pointer minus the stored offset, e.g. screen x 500
					// gives 430, but it is never left of or above the visible screen area adjusted
					// by the root's insets.
					double x = Math.max(visualBounds.getMinX(), event.getScreenX() - m_init_x);
					double y = Math.max(visualBounds.getMinY(), event.getScreenY() - m_init_y);

					window.setX(x);
					window.setY(y);
					event.consume();
					if (!is_dragged) {
						m_signal_finished.Emit();
					}
					is_dragged = true;
				}
			}			
		});

		m_node.setOnMouseReleased(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				if (is_dragged) {
					m_signal_finished.Emit();
				}
				is_dragged = false;
			}
		});
	}

	public void ConnectFinished(Object receiver, String slot) {
		m_signal_finished.Connect(receiver, slot);
	}

}
