/*
 * Stand-in for the Undecorator of the in-sideFX library, which no package registry serves.
 * It only does what UndecoratorStageDemo asks of it: the content of an undecorated stage
 * can be moved by dragging (ComponentDragger) and resized at its edges (ResizeHelper).
 */
package de.zenlatro.text.undecorator;

import de.zenlatro.fx.util.ComponentDragger;
import de.zenlatro.fx.util.ResizeHelper;

import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

public class Undecorator extends StackPane
{
    public Undecorator(Stage stage, Region root)
    {
        super(root);
        new ComponentDragger(this);
        stage.sceneProperty().addListener((observable, old_scene, scene) -> ResizeHelper.addResizeListener(stage));
    }
}
