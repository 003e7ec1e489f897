/*
 * Static JavaFX helpers for windows: spline interpolators, setting the cursor on a scene, open and
 * close animations on an FXWindow's panel, clipping a node to another node's layout size, and
 * stage icons loaded through ImageCache. The animations run only when FxBasic.IsAnimation() is
 * true; otherwise closing closes the stage at once and opening does nothing.
 */
package de.zenlatro.fx.widget.base;

import de.zenlatro.core.persistent.hilfsklassen.ZenlatroIcon;
import de.zenlatro.fx.helper.FxBasic;
import de.zenlatro.fx.util.ImageCache;

import javafx.animation.FadeTransition;
import javafx.animation.Interpolator;
import javafx.animation.ScaleTransition;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Bounds;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.shape.Rectangle;
import javafx.util.Duration;

public class FxHelper {
	public static Interpolator GetFadeInterpolator() {
		return Interpolator.SPLINE(0.8, 0.2, 0.2, 0.8);
	}

	public static Interpolator GetMoveInterpolator() {
		return Interpolator.SPLINE(0.4053, 0.2783, 0.5368, 1);
	}

	/**
	 * Sets the cursor on the whole scene, not only on the node; a null node, or a node not yet in
	 * a scene, is ignored.
	 */
	public static void SetCursor(Node node, Cursor cursor) {
		if (node == null)
			return;
		Scene scene = node.getScene();
		if (scene == null)
			return;
		scene.setCursor(cursor);
	}

	public static void CloseAnimation(final FXWindow fxWindow) {
		if (FxBasic.IsAnimation()) {
			ScaleTransition st = new ScaleTransition(Duration.millis(250),
					fxWindow.GetWindowPanel());
			st.setToX(0);
			st.setToY(0);
			st.setCycleCount(1);
			st.setAutoReverse(true);
			st.setInterpolator(GetFadeInterpolator());
			st.play();
			// The handler is set after play() but fires only at the end, after 250 ms, so the
			// stage stays open until the panel has shrunk to zero.
			st.onFinishedProperty().set(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent actionEvent) {
					fxWindow.GetStage().close();
				}
			});

			// The fade runs in parallel and ends after 100 ms, well before the scale ends, so the
			// panel is already invisible while it still shrinks.
			FadeTransition ft = new FadeTransition(Duration.millis(100),
					fxWindow.GetWindowPanel());
			ft.setToValue(0);
			ft.setCycleCount(1);
			ft.setAutoReverse(false);
			ft.setInterpolator(GetFadeInterpolator());
			ft.play();

		} else
			fxWindow.GetStage().close();
	}

	public static void OpenAnimation(FXWindow fxWindow) {
		if (FxBasic.IsAnimation()) {
			ScaleTransition st = new ScaleTransition(Duration.millis(150),
					fxWindow.GetWindowPanel());

			st.setFromX(0);
			st.setFromY(0);
			st.setToX(1);
			st.setToY(1);
			st.setCycleCount(1);
			st.setAutoReverse(true);
			st.setInterpolator(GetFadeInterpolator());
			st.play();

			FadeTransition ft = new FadeTransition(Duration.millis(75),
					fxWindow.GetWindowPanel());
			// From and to are both 1.0, so opacity is held at full during the open, which resets a
			// panel left at 0 by an earlier close fade.
			ft.setFromValue(1.0);
			ft.setToValue(1.0);
			ft.setCycleCount(1);
			ft.setAutoReverse(false);
			ft.setInterpolator(GetFadeInterpolator());
			ft.play();
		}
	}

	public static void ClipNode(Node clip_and_size_node) {
		ClipNode(clip_and_size_node, clip_and_size_node);
	}

	public static void ClipNode(Node clip_node, Node size_node) {
		final Rectangle clipRectangle = new Rectangle();
		clip_node.setClip(clipRectangle);
		// The clip is resized only on later layout changes of size_node; until the first change it
		// stays 0 by 0 and hides clip_node completely.
		size_node.layoutBoundsProperty().addListener(
				(ObservableValue<? extends Bounds> observable,
						Bounds oldValue, Bounds newValue) -> {
					clipRectangle.setWidth(newValue.getWidth());
					clipRectangle.setHeight(newValue.getHeight());
				});
	}
	
	public static void SetIcon(WindowBase base, String icon)
	{
		base.GetFXWindow().GetStage().getIcons().clear();
		base.GetFXWindow().GetStage().getIcons().add(ImageCache.GetPngImage(icon));
	}
	
	public static void SetIcon(WindowBase base, ZenlatroIcon icon)
	{
		base.GetFXWindow().GetStage().getIcons().clear();
		// After the old icons are cleared, four images are added from copies of the icon at 16,
		// 32, 48 and 64 pixels.
		base.GetFXWindow().GetStage().getIcons().add(ImageCache.GetImage(icon.Copy().SetPresentationSize(16)));
		base.GetFXWindow().GetStage().getIcons().add(ImageCache.GetImage(icon.Copy().SetPresentationSize(32)));
		base.GetFXWindow().GetStage().getIcons().add(ImageCache.GetImage(icon.Copy().SetPresentationSize(48)));
		base.GetFXWindow().GetStage().getIcons().add(ImageCache.GetImage(icon.Copy().SetPresentationSize(64)));
	}
}
