/*
 * Turns a node into a drop target. Each Init method replaces the node's drag-over and drag-dropped
 * handlers with a pair that applies the same test, so COPY is offered during the drag only for
 * content the drop handler will accept. Drags that start on the node itself are never offered
 * COPY. RemoveDrop clears only the dropped handler.
 */
package de.zenlatro.fx.control;

import java.io.File;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javafx.scene.Node;
import javafx.scene.input.Dragboard;
import javafx.scene.input.TransferMode;

/**
 * Drag & Drop Ziele (Dateien, Texte, beliebige Inhalte) einrichten
 */
public class DropControl
{
	public void InitDropFileCopy(Node node, Consumer<List<File>> file_list_consumer)
	{
		// setOnDragDropped replaces any handler set before, so a later Init call on the same node
		// overrides this one.
		node.setOnDragDropped(event ->
	        {

	            Dragboard db = event.getDragboard();
	            boolean success = false;
	            if(db.hasFiles())
	            {
	                file_list_consumer.accept(db.getFiles());
	                success = true;
	            }
	            // false tells the drag source that nothing was taken, e.g. when the dragboard
	            // holds no files.
	            event.setDropCompleted(success);
	            event.consume();
	        });

		node.setOnDragOver(event ->
	        {
	            // Drags that started on this node are not offered a transfer mode.
	            if (event.getGestureSource() != node &&
                event.getDragboard().hasFiles())
	            {
	                event.acceptTransferModes(TransferMode.COPY);
	            }
	            event.consume();
	        });
		
	}
	
 	public static void RemoveDrop(Node node)
	{
		node.setOnDragDropped(null);
	}


	public void InitAnyDrop(Node node, BiConsumer<Node,Dragboard> drop_consumer, Predicate<Dragboard> drop_filter)
	{
		node.setOnDragDropped(event ->
	        {
	            Dragboard db = event.getDragboard();
	            boolean success = false;
	            // The same filter decides both here and in drag-over, and it is called again on
	            // each event.
	            if(drop_filter.test(db))
	            {
	                drop_consumer.accept(node,db);
	                success = true;
	            }
	            event.setDropCompleted(success);
	            event.consume();
	        });

		node.setOnDragOver(event ->
	        {
	            if (event.getGestureSource() != node &&
              drop_filter.test(event.getDragboard() ) )
	            {
	                event.acceptTransferModes(TransferMode.COPY);
	            }
	            event.consume();
	        });
		
	}

	public void InitDropString(Node node, Consumer<String> string_consumer)
	{
		node.setOnDragDropped(event ->
	        {
	            Dragboard db = event.getDragboard();
	            boolean success = false;
	            if(db.hasString())
	            {
	                // The consumer gets the dragboard's plain-text content.
	                string_consumer.accept(db.getString());
	                success = true;
	            }
	            event.setDropCompleted(success);
	            event.consume();
	        });

		node.setOnDragOver(event ->
	        {
	            if (event.getGestureSource() != node &&
	                    event.getDragboard().hasString()) {
	                event.acceptTransferModes(TransferMode.COPY);
	            }
	            event.consume();
	        });
	}
}
