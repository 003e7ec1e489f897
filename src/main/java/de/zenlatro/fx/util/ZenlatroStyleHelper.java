/*
 * Attaches the application stylesheet to a scene and sets inline styles on nodes; also names the
 * style classes for the first, middle and last segments of a button bar.
 */
package de.zenlatro.fx.util;

import de.zenlatro.config.local.LogHelper;
import de.zenlatro.core.config.LocalConfig;

import java.io.File;

import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.paint.Color;

public class ZenlatroStyleHelper {

	public static final String BUTTONBAR_SEGMENT_FIRST = "segment-first";
	public static final String BUTTONBAR_SEGMENT_MIDDLE = "segment-middle";
	public static final String BUTTONBAR_SEGMENT_LAST = "segment-last";

	public static void InitStyleSheet(Scene scene) {
		scene.setFill(Color.TRANSPARENT);
		// Clearing first means repeated calls leave exactly one application stylesheet on the
		// scene.
		scene.getStylesheets().clear();		
		String LOCAL_FX_CSS_PATH = LocalConfig.GetText("LOCAL_FX_CSS_PATH");
		if (!LOCAL_FX_CSS_PATH.isBlank()) {
			LogHelper.LogDebug("loading of zenlatro.css from path " + LOCAL_FX_CSS_PATH);
			File file = new File(LOCAL_FX_CSS_PATH);			
			scene.getStylesheets().add("file:///" + file.getAbsolutePath().replace("\\", "/"));
		} else {
			LogHelper.LogDebug("loading of zenlatro.css from jar");
			scene.getStylesheets().add("/de/zenlatro/styles/zenlatro.css");
		}
	}

	public static void SetStyle(Parent parent, String style) {
		// A null parent is ignored; the given style replaces any earlier inline style.
		if (parent != null) {
			parent.setStyle(style);
		}
	}
}
