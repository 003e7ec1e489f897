/*
 * ComponentControl for a FlowPane that adds, removes or clears child nodes, taking either raw
 * nodes or other controls, whose wrapped node is used.
 */
package de.zenlatro.fx.control;

import javafx.scene.Node;
import javafx.scene.layout.FlowPane;

public class FlowPaneControl extends ComponentControl
{

	public FlowPaneControl(FlowPane component)
	{
		super(component);
	}

	/**
	 * The cast holds because the constructor accepts only a FlowPane.
	 */
	@Override
	public FlowPane GetComponent()
	{
		return (FlowPane)super.GetComponent();
	}
	
	public void AddComponent(ComponentControl control)
	{
		AddComponent(control.GetComponent());
	
	}
	
	public void AddComponent(Node node)
	{
		GetComponent().getChildren().add(node);
	}

	public void RemoveComponent(ComponentControl control)
	{
		RemoveComponent(control.GetComponent());
	}
	
	public void RemoveComponent(Node node)
	{
		GetComponent().getChildren().remove(node);
	}

	public void ClearAll()
	{
		GetComponent().getChildren().clear();
	}
}
