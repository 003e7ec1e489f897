/*
 * Paints warning icons on top of other Swing components: beside invalid fields, above the headers
 * of invalid tabs of one tabbed pane, and at the left edges of rectangles placed relative to a
 * frame, with arrows when such marks lie above or below that frame. Callers set the targets
 * through the set, add and remove methods, and each kind of target is kept in its own set that
 * paintComponent reads on every paint. The setters and clear methods repaint at once, but
 * addWarning does not. Positions come from screen coordinates converted into this component's
 * space, so the marks follow their targets. The five icons are static and shared by all instances.
 */
package de.zenlatro.fx.widget.util;

import de.zenlatro.fx.helper.FxBasic;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

public class ComponentValidator extends JComponent
{
    /**
     * Fixed pixel shifts for the icons: a field badge is centred 8 px left of the field's edge and
     * 1 px low, and a tab badge 1 px right of and 20 px above the tab centre.
     */
    private final static int COMPONENT_X_OFF = -8;
    private final static int COMPONENT_Y_OFF = 1;
    private final static int TAB_X_OFF = 1;
    private final static int TAB_Y_OFF = -20;

    /**
     * Fields currently marked; because this is a set, a field added twice is still drawn once.
     */
    private final Set<JComponent> m_invalidFields = new HashSet<JComponent>();
    /**
     * Indices into m_invalidTabComponent whose tab headers get a badge.
     */
    private final Set<Integer> m_invalidTabIndex = new HashSet<Integer>();
    /**
     * Rectangles relative to m_frameRectangle; equal rectangles collapse to one entry.
     */
    private final Set<Rectangle> m_invalidRectList = new HashSet<Rectangle>();
    private JTabbedPane m_invalidTabComponent = null;
    /**
     * Frame in screen coordinates; while it is null, rectangles are drawn from a fixed origin of
     * (100,100) and no scroll arrows appear.
     */
    private Rectangle m_frameRectangle = null;

    /**
     * Loaded by the first constructor call and then reused by every later instance.
     */
    private static BufferedImage WARNING_COMPONENT_ICON = null;
    private static BufferedImage WARNING_TAB_ICON = null;
    private static BufferedImage WARNING_RECTANGLE_ICON = null;
    private static BufferedImage WARNING_SCROLL_UP_ICON = null;
    private static BufferedImage WARNING_SCROLL_DOWN_ICON = null;

    public ComponentValidator()
    {
        loadImages();
    }

    public void removeWarning(final JComponent field)
    {
        // Only a field that was marked causes a repaint, and only of its badge area; the bounds
        // can still be found after removal because they depend on the field alone.
        if (m_invalidFields.contains(field))
        {
            m_invalidFields.remove(field);
            repaintBadge(field);
        }
    }

    public void addWarning(final JComponent field)
    {
        // No repaint happens here, so the badge appears with the next paint that covers its area.
        m_invalidFields.add(field);
    }

    public void removeComponentWarning()
    {
        m_invalidFields.clear();
        m_invalidRectList.clear();
        m_frameRectangle = null;
        repaint();
    }

    public void removeTabWarning()
    {
        m_invalidTabIndex.clear();
        m_invalidTabComponent = null;
        repaint();
    }

    /**
     * Restricts the repaint to the badge area; a field that is not showing has no bounds, so
     * nothing is repainted.
     */
    private void repaintBadge(final JComponent field)
    {
        final Rectangle badge = getBadgeBounds(field);
        if (badge != null)
        {
            repaint(badge.x, badge.y, badge.width, badge.height);
        }
    }

    /** Lage des Warnsymbols neben dem Feld, null wenn das Feld nicht angezeigt wird */
    private Rectangle getBadgeBounds(JComponent invalid)
    {
        // A field inside a scroll pane is marked beside the scroll pane, so the badge does not
        // move while the view scrolls.
        if (invalid.getParent() instanceof JViewport) //  Elemente in ScrollPane: Position der ScrollPane verwenden
        {
            final JViewport viewport = (JViewport) invalid.getParent();
            invalid = (JComponent) viewport.getParent();
        }
        // getLocationOnScreen fails for a component that is not on screen, so hidden fields get no
        // badge.
        if (!invalid.isShowing())
        {
            return null;
        }
        final Point p = invalid.getLocationOnScreen();
        SwingUtilities.convertPointFromScreen(p, this);
        // Example with a 16x16 icon and a field 20 px tall at (100, 40) in this component: x = -8
        // + 100 - 8 = 84 and y = 1 + 40 + 10 - 8 = 43, so the icon spans 84 to 99 and ends at the
        // field's left edge.
        final int x = COMPONENT_X_OFF + p.x - (WARNING_COMPONENT_ICON.getWidth() / 2);
        final int y = COMPONENT_Y_OFF + (p.y + invalid.getHeight() / 2 - WARNING_COMPONENT_ICON.getHeight() / 2);
        return new Rectangle(x, y, WARNING_COMPONENT_ICON.getWidth(), WARNING_COMPONENT_ICON.getHeight());
    }

    /**
     * Lädt die in den Ressourcen verfügbaren Bilder
     */
    private void loadImages()
    {
        // Each image is fetched only while it is still null, so later instances reuse the loaded
        // ones.
        if (WARNING_COMPONENT_ICON == null)
        {
            WARNING_COMPONENT_ICON = FxBasic.GetPropertyImage(FxBasic.PROP_VALIDATOR_WARNING_COMPONENT);
        }
        if (WARNING_TAB_ICON == null)
        {
            WARNING_TAB_ICON = FxBasic.GetPropertyImage(FxBasic.PROP_VALIDATOR_WARNING_TAB);
        }
        if (WARNING_SCROLL_UP_ICON == null)
        {
            WARNING_SCROLL_UP_ICON = FxBasic.GetPropertyImage(FxBasic.PROP_VALIDATOR_WARNING_UP);
        }
        if (WARNING_SCROLL_DOWN_ICON == null)
        {
            WARNING_SCROLL_DOWN_ICON = FxBasic.GetPropertyImage(FxBasic.PROP_VALIDATOR_WARNING_DOWN);
        }
        if (WARNING_RECTANGLE_ICON == null)
        {
            WARNING_RECTANGLE_ICON = FxBasic.GetPropertyImage(FxBasic.PROP_VALIDATOR_WARNING_SMALL);
        }
    }

    @Override
    protected void paintComponent(final Graphics g)
    {
        // The screen-to-local conversions below need this component to be on screen.
        if (!isShowing())
        {
            return;
        }
        for (final JComponent invalid : m_invalidFields)
        {
            final Rectangle badge = getBadgeBounds(invalid);
            // Badges outside the clip area are skipped, so the small repaints from repaintBadge
            // draw only the affected badge.
            if (badge != null && g.getClipBounds().intersects(badge))
            {
                g.drawImage(WARNING_COMPONENT_ICON, badge.x, badge.y, null);
            }
        }
        //  Roter Punkt auf dem Tab-Element, das nicht korrekt ausgefüllt war
        if (m_invalidTabComponent != null && m_invalidTabComponent.isShowing())
        {
            JComponent screen_pos_parent = m_invalidTabComponent;
            // As with fields, a tabbed pane inside a scroll pane takes its screen origin from the
            // scroll pane.
            if (screen_pos_parent.getParent() instanceof JViewport) // TabbedPane in ScrollPane
            {
                final JViewport viewport = (JViewport) screen_pos_parent.getParent();
                screen_pos_parent = (JComponent) viewport.getParent();
            }
            final Iterator<Integer> index_it = m_invalidTabIndex.iterator();
            while (index_it.hasNext())
            {
                final Integer invalid_tab_index = index_it.next();
                // A null result means the tab header currently has no visible bounds, so the tab
                // is skipped.
                final Rectangle invalid_tab_bounds = m_invalidTabComponent.getBoundsAt(invalid_tab_index);
                if (invalid_tab_bounds != null)
                {
                    final Point p = screen_pos_parent.getLocationOnScreen();
                    SwingUtilities.convertPointFromScreen(p, this);
                    // Example with a 16x16 icon, tab bounds (10, 2, 80, 20) and origin (0, 0): x =
                    // 10 + 40 + 1 - 8 = 43 and y = 2 + 10 - 20 - 8 = -16, which places the icon
                    // above the centre of the header.
                    final int x = invalid_tab_bounds.x + invalid_tab_bounds.width / 2 + TAB_X_OFF + p.x - WARNING_TAB_ICON.getWidth() / 2;
                    final int y = invalid_tab_bounds.y + invalid_tab_bounds.height / 2 + TAB_Y_OFF + (p.y - WARNING_TAB_ICON.getHeight() / 2);
                    if (g.getClipBounds().intersects(x, y, WARNING_TAB_ICON.getWidth(), WARNING_TAB_ICON.getHeight()))
                    {
                        g.drawImage(WARNING_TAB_ICON, x, y, null);
                    }
                }
            }
        }
        //  Alle Rechtecke klein markieren
        if (!m_invalidRectList.isEmpty())
        {
            // eigene Kopie, damit das Clipping nur für die Rechtecke gilt
            final Graphics2D d2 = (Graphics2D) g.create();
            // Fallback origin used when no frame is set.
            Point p = new Point(100, 100);
            // aktuellen Offset verrechnen
            boolean up = false;
            boolean down = false;
            boolean center = false;
            if (m_frameRectangle != null)
            {
                p = m_frameRectangle.getLocation();
                SwingUtilities.convertPointFromScreen(p, this);
                // The clip applies to the copy only, so rectangle icons are cut off at the frame
                // while the scroll arrows, drawn on g, may lie outside it.
                d2.clipRect(p.x, p.y, m_frameRectangle.width, m_frameRectangle.height);
            }
            final Iterator<Rectangle> index_it = m_invalidRectList.iterator();
            while (index_it.hasNext())
            {
                final Rectangle invalid_rect_bounds = index_it.next();
                if (invalid_rect_bounds != null)
                {
                    // The icon is centred horizontally on the rectangle's left edge, and its top
                    // sits at the rectangle's vertical middle.
                    final int x = p.x + invalid_rect_bounds.x - (WARNING_RECTANGLE_ICON.getWidth() / 2);
                    final int y = p.y + invalid_rect_bounds.y + invalid_rect_bounds.height / 2;
                    if (d2.getClipBounds().intersects(x, y, WARNING_RECTANGLE_ICON.getWidth(), WARNING_RECTANGLE_ICON.getHeight()))
                    {
                        d2.drawImage(WARNING_RECTANGLE_ICON, x, y, null);
                    }
                    // Sorting by icon top: with a frame 200 px high at local y 50, a top below 245
                    // counts as under the frame, a top above 50 as over it, and anything else as
                    // inside.
                    if (m_frameRectangle == null)
                    {
                        // ohne Rahmen weder oben noch unten
                    }
                    else if (y > p.y + m_frameRectangle.height - 5)
                    {
                        down = true;
                    }
                    else if (y < p.y)
                    {
                        up = true;
                    }
                    else
                    {
                        center = true;
                    }
                }
            }
            // center is reset here, so the arrows depend only on up and down.
            center = false;
            if (down && !center)
            {
                // The down arrow starts at the horizontal middle of the frame, just under its
                // bottom edge.
                g.drawImage(WARNING_SCROLL_DOWN_ICON, p.x + m_frameRectangle.width / 2, p.y + m_frameRectangle.height, null);
            }
            if (up & !center)
            {
                // The up arrow starts at the horizontal middle of the frame, 15 px above its top
                // edge.
                g.drawImage(WARNING_SCROLL_UP_ICON, p.x + m_frameRectangle.width / 2, p.y - 15, null);
            }
        }
    }

    /**
     * Markiert die Elemente, die nicht ausgefüllt wurden.
     */
    public void setInvalidComponents(final Collection<JComponent> component_collection)
    {
        // Replaces the earlier marks instead of adding to them; a null collection makes addAll
        // throw.
        m_invalidFields.clear();
        m_invalidFields.addAll(component_collection);
        repaint();
    }

    /**
     * Markiert den Tab, auf dem ein Element nicht ausgefüllt wurde.
     */
    public void setInvalidTabList(final JTabbedPane tab_component, final Collection<Integer> invalid_page_list)
    {
        // Only one tabbed pane is tracked, so a new call drops the marks of the previous one.
        m_invalidTabComponent = tab_component;
        m_invalidTabIndex.clear();
        m_invalidTabIndex.addAll(invalid_page_list);
        repaint();
    }

    /**
     * Ein kleines zusätzliches Rechteck zeichnen
     */
    public void setInvalidRectList(final Rectangle frame_rect, final Collection<Rectangle> invalid_rect_list)
    {
        // frame_rect is read as screen coordinates; null turns off both the clipping and the
        // arrows.
        m_frameRectangle = frame_rect;
        m_invalidRectList.clear();
        m_invalidRectList.addAll(invalid_rect_list);
        repaint();
    }
}
