/*
 * Starts a JavaFX application that loads a layout from an FXML resource and shows it in a
 * transparent, undecorated stage, wrapped in an Undecorator, with a minimum size of 500 by 400.
 */
package de.zenlatro.text.undecorator;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.layout.Region;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

/**
 *
 * This example demonstrates undecorated, resizable and movable stage.
 */
public class UndecoratorStageDemo extends Application
{
    @Override
    public void start(final Stage stage) throws Exception
    {
        // The style must be set before the stage is shown.
        stage.initStyle(StageStyle.TRANSPARENT);
        final Region root = FXMLLoader.load(getClass().getResource("/de/zenlatro/test/SwingMessageDialog.fxml"));
        final Undecorator undecorator = new Undecorator(stage, root);
        final Scene scene = new Scene(undecorator);
        // A null fill lets the transparent stage show through wherever the content paints nothing.
        scene.setFill(null);
        stage.setMinWidth(500);
        stage.setMinHeight(400);
        stage.setTitle("No title bar");
        stage.setScene(scene);
        stage.show();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(final String[] args)
    {
        // launch creates an instance of this class and calls start on the JavaFX application
        // thread.
        launch(args);
    }
}
