/*
 * Treats a StackPane as a set of pages of which one is visible at a time, and tracks that page in
 * m_current_node. Every page change ends in ShowPage(Node), which shows the chosen child and hides
 * all others. The index, previous/next, add and remove operations each work out a child and pass
 * it there.
 */
package de.zenlatro.fx.control;

import de.zenlatro.core.helper.ListHelper;

import java.util.List;

import javafx.scene.Node;
import javafx.scene.layout.StackPane;

public class StackControl extends ComponentControl
{
	StackPane m_stack_pane = null;
	Node m_current_node = null;
	
	public StackControl(StackPane stack_pane)
	{
		super(stack_pane);
		m_stack_pane = stack_pane;
		
		InitStack();
	}

	/**
	 * Hides every child, then shows the one the loop leaves in m_current_node, which is the last
	 * child. With no children nothing is shown and the current page stays null.
	 */
	private void InitStack()
	{
		for (Node node : m_stack_pane.getChildren())
		{
			node.setVisible(false);
			m_current_node = node;
		}
		
		if (m_current_node != null)
			m_current_node.setVisible(true);

	}

	/**
	 * A node that is already in the stack is ignored, so duplicates are never added. A new node
	 * becomes the visible page.
	 */
	public void AddComponent(Node component, String name)
	{
		if (!m_stack_pane.getChildren().contains(component))
		{
			m_current_node = component;
			m_stack_pane.getChildren().add(component);
			ShowPage(component);
		}
	}

	public boolean IsComponent(Node component)
	{
		return m_stack_pane.getChildren().contains(component);
	}

	/**
	 * The index is read before removal, so the page that moves into that slot is shown next. With
	 * A, B, C and B current, removing B shows C. With C current, removing C shows B, because index
	 * 2 is then out of range and ShowPage(int) falls back to the last child.
	 */
	public void RemoveComponent(Node component)
	{
		if (m_stack_pane.getChildren().contains(component))
		{
			int component_index = m_stack_pane.getChildren().indexOf(component);
			m_stack_pane.getChildren().remove(component);
			if (m_current_node == component)
				ShowPage(component_index);
		}
	}

	/**
	 * Out-of-range indexes, negatives included, show the last child instead. An empty stack is
	 * left as it is.
	 */
	public void ShowPage(int index)
	{
		int component_size = m_stack_pane.getChildren().size();
		if (component_size == 0)
			return;

		if (index >= 0 && index < component_size)
		{
			Node current_node = m_stack_pane.getChildren().get(index);
			ShowPage(current_node);
		}
		else
		{
			Node current_node = m_stack_pane.getChildren().get(component_size - 1);
			ShowPage(current_node);
		}
	}

	public void ShowPage(ComponentControl page_control)
	{
		ShowPage(page_control.GetComponent());
	}

	/**
	 * A node that is not a child changes nothing. The loop runs over the list returned by
	 * ListHelper.CopyList rather than over the live children.
	 */
	public void ShowPage(Node show_node)
	{
		List<Node> copy_list = ListHelper.CopyList(m_stack_pane.getChildren());
		
		if (copy_list.contains(show_node))
		{
			for (Node node : copy_list)
			{
				if (node == show_node)
				{
					node.setVisible(true);
					m_current_node = show_node;
				}
				else
					node.setVisible(false);
			}
		}
	}

	/**
	 * Paging stops at either end and does not wrap round.
	 */
	public void ShowPrevPage()
	{
		if (m_current_node != null)
		{

			int index = m_stack_pane.getChildren().indexOf(m_current_node);

			if (index > 0)
				ShowPage(index - 1);
		}
	}

	public void ShowNextPage()
	{
		if (m_current_node != null)
		{
			int index = m_stack_pane.getChildren().indexOf(m_current_node);
			int size = m_stack_pane.getChildren().size();

			if (index < size - 1)
				ShowPage(index + 1);
		}
	}

	public Node GetCurrentPage()
	{
		return m_current_node;
	}

	public int GetSize()
	{
		return m_stack_pane.getChildren().size();
	}
	
	public void RemoveAllPages()
	{
		m_stack_pane.getChildren().clear();
		m_current_node = null;
	}
	
}
