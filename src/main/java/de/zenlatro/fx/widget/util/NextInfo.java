/*
 * Gathers invalid JavaFX nodes and rectangles of an input page, each with a reason, and tells
 * whether one may go on (no reason left) and which reason to show first. A map keyed by plain
 * objects holds the reasons for both kinds in insertion order, while two lists keep nodes and
 * rectangles apart for callers that mark them. The add and remove methods update the map and the
 * matching list together. A frame rectangle and a button text are kept alongside and are left
 * unchanged by ClearComponents.
 */
package de.zenlatro.fx.widget.util;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.shape.Rectangle;

public class NextInfo
{
    /**
     * Shared zero-size frame returned until SetFrameScreenRect is called.
     */
    private static final Rectangle DEFAULT_FRAME_RECT = new Rectangle(0.0, 0.0, 0.0, 0.0);

    protected static final String TOOL_NEXT_ENABLED = "<p>Weiter zur nächsten Seite des Assistenten</p>";
    protected static final String TOOL_NEXT_DISABLED = "<p>Bitte füllen Sie zunächst die aktuelle Seite des Assistenten vollständig aus</p>";

    /**
     * Insertion order decides which reason GetInvalidGrund reports.
     */
    LinkedHashMap<Object, String> m_failed_component_map = new LinkedHashMap<Object, String>();
    List<Node> m_failed_component_list = new LinkedList<Node>();
    List<Rectangle> m_failed_rectangle_list = new LinkedList<Rectangle>();
    Rectangle m_failed_frame_rect = DEFAULT_FRAME_RECT;
    private String m_buttontext = "";

    /**
     * Liefert zurück, wenn eine Eingabe nicht korrekt ist, warum sie nicht korrekt ist.
     * @return       Grund, warum eine Eingabe nicht korrekt ist.
     */
    public String GetInvalidGrund()
    {
        if (!m_failed_component_map.isEmpty())
        {
            // Takes the earliest inserted key: after adding A and then B, removing A makes B's
            // reason the answer. Putting an existing key again replaces its reason but keeps its
            // position.
            final Object comp = m_failed_component_map.keySet().iterator().next();
            return m_failed_component_map.get(comp);
        }
        return "";
    }

    public boolean IsWeiter()
    {
        return m_failed_component_map.isEmpty();
    }

    public void AddInvalidComponent(final Node component, final String grund)
    {
        // Adding the same node twice overwrites its map entry but leaves two list entries, and
        // RemoveInvalidComponent then drops only one of them.
        m_failed_component_map.put(component, grund);
        m_failed_component_list.add(component);
    }

    public void AddInvalidRectangle(final Rectangle rect, final String grund)
    {
        m_failed_component_map.put(rect, grund);
        m_failed_rectangle_list.add(rect);
    }

    public void RemoveInvalidComponent(final Node component)
    {
        m_failed_component_map.remove(component);
        m_failed_component_list.remove(component);
    }

    public void RemoveInvalidRectangle(final Rectangle rectangle)
    {
        m_failed_component_map.remove(rectangle);
        m_failed_rectangle_list.remove(rectangle);
    }

    /**
     * The frame rectangle and the button text stay as they are.
     */
    public void ClearComponents()
    {
        m_failed_component_map.clear();
        m_failed_component_list.clear();
        m_failed_rectangle_list.clear();
    }

    public Collection<Node> GetInvalidComponentList()
    {
        // Returns the live list, so later adds and removes show through it.
        return m_failed_component_list;
    }

    public Collection<Rectangle> GetInvalidRectArray()
    {
        return m_failed_rectangle_list;
    }

    public void SetFrameScreenRect(final Rectangle frame_rect)
    {
        m_failed_frame_rect = frame_rect;
    }

    public Rectangle GetFrameScreenRect()
    {
        return m_failed_frame_rect;
    }

    public void SetButtonText(final String text)
    {
        m_buttontext = text;
    }

    public String GetButtonText()
    {
        return m_buttontext;
    }

    public boolean IsButtonText()
    {
        // True for any non-empty text; if the text was set to null, this call throws.
        return !m_buttontext.isEmpty();
    }
}
