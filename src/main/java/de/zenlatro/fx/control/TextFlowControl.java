/*
 * Turns a bracket-tag markup string into JavaFX nodes and shows them in a TextFlow. A parse walks
 * the string once and collects plain characters in a builder. Each recognised tag first flushes
 * that builder into a Text styled from the current style state, then either changes that state or
 * adds a line break, spacer rectangle or icon image. The style state is reset at the start of
 * every parse, but the open link target is not, and the node-to-link map is cleared only by
 * SetQualifiedText. Text inside a link tag gets one shared mouse handler that recolours it on
 * hover and click and emits its target through a signal.
 */
package de.zenlatro.fx.control;

import de.zenlatro.core.helper.StringHelper;
import de.zenlatro.fx.util.ImageCache;
import de.zenlatro.fx.util.signal.Signal1;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javafx.event.EventHandler;
import javafx.geometry.BoundingBox;
import javafx.geometry.Bounds;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.FontSmoothingType;
import javafx.scene.text.Text;
import javafx.scene.text.TextBoundsType;
import javafx.scene.text.TextFlow;

public class TextFlowControl extends ComponentControl {

    // Fx text style
    private String FX_FONT_FAMILY = "-fx-font-family:Verdana,Helvetica,sans-serif;";
    /**
     * Link colours. In an inline style a later -fx-fill declaration overrides an earlier one, so
     * appending one of these recolours a link, and removing it brings back the fill that remains.
     */
    private static final String FX_LINK_DEFAULT_STYLE = "-fx-fill:#0069bb;";
    private static final String FX_LINK_ENTERED_STYLE = "-fx-fill:#e97700;";
    private static final String FX_LINK_PRESSED_STYLE = "-fx-fill:#d5001f;";

    /**
     * Compared against the string form of the mouse event type in the shared link handler.
     */
    private static final String MOUSE_EXITED = "MOUSE_EXITED";

    private static final String MOUSE_ENTERED = "MOUSE_ENTERED";

    private static final String MOUSE_CLICKED = "MOUSE_CLICKED";

    // Steuerzeichen im Input-String
    public static String BOLD_ON = "[b]";
    public static String BOLD_OFF = "[/b]";
    public static String UNDERLINE_ON = "[u]";
    public static String UNDERLINE_OFF = "[/u]";
    public static String ITALIC_ON = "[i]";
    public static String ITALIC_OFF = "[/i]";
    public static String LINEFEED = "[br]";
    /**
     * Tags ending in a colon take a parameter that runs up to the next ']', e.g. [color:#ff0000]
     * or [icon:name:3]; the other tags are fixed.
     */
    public static String PARAGRAF_MATCH = "[p:";
    public static String COLOR_MATCH = "[color:";
    public static String COLOR_OFF = "[/color]";
    public static String SIZE_MATCH = "[size:";
    public static String SIZE_END = "[/size]";
    public static String LINK_MATCH = "[link:";
    public static String LINK_END = "[/link]";
    public static String ICON_MATCH = "[icon:";
    public static String SPACE_MATCH = "[space:";

    /**
     * Size for new parses and for [/size]. The setters replace it, so only later parses pick up a
     * change.
     */
    private String FX_STYLE_SIZE_DEFAULT = "-fx-font-size:1.0em;";
    private static final String FX_STYLE_SIZE_MATCH = "-fx-font-size:%s;";
    private static final String FX_STYLE_COLOR_DEFAULT = "-fx-fill:#000000;";
    private static final String FX_STYLE_COLOR_MATCH = "-fx-fill:%s;";
    private static final String FX_STYLE_BOLD_OFF = "-fx-font-weight:normal;";
    private static final String FX_STYLE_BOLD_ON = "-fx-font-weight:bold;";
    private static final String FX_STYLE_ITALIC_OFF = "-fx-font-style:normal;";
    private static final String FX_STYLE_ITALIC_ON = "-fx-font-style:italic;";

    /**
     * Keys into m_prop_style_map. PROP_UNDERLINE holds a Boolean; the others hold a CSS
     * declaration string.
     */
    private static final String PROP_SIZE = "PROP_SIZE";
    private static final String PROP_COLOR = "PROP_COLOR";
    private static final String PROP_BOLD = "PROP_BOLD";
    private static final String PROP_ITALIC = "PROP_ITALIC";
    private static final String PROP_UNDERLINE = "PROP_UNDERLINE";

    /**
     * Style state of the running parse, filled by StartParseText and changed by tags.
     */
    HashMap<String, Object> m_prop_style_map = new HashMap<>();
    /**
     * Maps each link Text to its link target, which is read back when that node is clicked.
     */
    HashMap<Node, String> m_node_capture_map = new HashMap<>();

    /**
     * Emits the target of a clicked link node.
     */
    Signal1<String> m_link_signal = new Signal1<>();
    /**
     * Created lazily once and shared by all link nodes.
     */
    EventHandler<MouseEvent> m_event_handler = null;
    /**
     * Target of the link tag that is open now. While it is non-empty, every new Text node becomes
     * a link.
     */
    String m_link_capture = "";

    public TextFlowControl(TextFlow component) {
        super(component);
    }

    @Override
    public TextFlow GetComponent() {
        return (TextFlow) super.GetComponent();
    }

    public void Clear() {
        GetComponent().getChildren().clear();
    }

    /**
     * Shows the text as one unstyled Text node, without parsing any tags.
     */
    public void SetSimpleText(String text) {
        Clear();
        GetComponent().getChildren().addAll(new Text(text));
    }

    public void SetSimpleHtmlText(String html) {
        String qualified_text = GetQualifiedTextFromHtml(html);
        SetQualifiedText(qualified_text);
    }

    private String GetQualifiedTextFromHtml(String html) {
        return html;
    }

    /**
     * Replaces all content. The link map is emptied first, together with the nodes that SetNodes
     * removes.
     */
    public void SetQualifiedText(String qualified_text) {
        m_node_capture_map.clear();
        List<Node> text_list = GetQualifiedTextList(qualified_text);
        SetNodes(text_list);
    }

    /**
     * Appends after existing nodes. The link map keeps its earlier entries, so older links still
     * resolve.
     */
    public void AddQualifiedText(String qualified_text) {
        List<Node> text_list = GetQualifiedTextList(qualified_text);
        AddNodes(text_list);
    }

    public void InsertQualifiedText(String qualified_text) {
        List<Node> text_list = GetQualifiedTextList(qualified_text);
        InsertNodes(text_list);
    }

    public void SetLineSpace(double space) {
        GetComponent().setLineSpacing(space);
    }

    public void SetFont(String font_name) {
        // Affects only nodes built by later parses, because GetCurrentFxStyle and AddParagraph
        // read this field when they create nodes.
        FX_FONT_FAMILY = StringHelper.Format("-fx-font-family:%s;", font_name);
    }

    public void SetFontSizeEm(double size) {
        // Formats with StringHelper and swaps a decimal comma for a point, since CSS needs a
        // point, e.g. "1,5" becomes "-fx-font-size:1.5em;".
        String size_text = StringHelper.Double(size, 1).replace(",", ".");
        FX_STYLE_SIZE_DEFAULT = StringHelper.Format("-fx-font-size:%sem;", size_text);
    }

    /**
     * Pixel variant of SetFontSizeEm, with the same comma-to-point replacement.
     */
    public void SetFontSizePx(double size) {
        String size_text = StringHelper.Double(size, 1).replace(",", ".");
        FX_STYLE_SIZE_DEFAULT = StringHelper.Format("-fx-font-size:%spx;", size_text);
    }

    private List<Node> GetQualifiedTextList(String qualified_string) {
        // Resets bold, italic, colour, size and underline but not m_link_capture, so an unclosed
        // [link:] carries into the next parse.
        StartParseText();

        List<Node> text_list = new LinkedList<>();
        StringBuilder builder = new StringBuilder(qualified_string.length());

        // Each tag handler returns how many characters to skip beyond the current one, and the
        // loop's own increment then moves past the tag's last character. For "a[b]c", index 1
        // returns 2, index becomes 3, then 4, where "c" is read.
        for (int index = 0; index < qualified_string.length(); index++) {
            if (IsSteuerzeichen(qualified_string, index)) {
                // vor dem nächsten Steuerzeichen; aktuellen Text in eine Node umwaldeln
                AddNodeFromBuilder(text_list, builder);

                // Steuerzeichen analysieren...
                int add_index = ComputeSteuerzeichen(text_list, qualified_string, index);

                // Hinter dem Steuerzeichen weiter machen
                index += add_index;
            } else {
                // Zeichen an den Text anhängen
                builder.append(qualified_string.charAt(index));
            }
        }

        // Den letzten Text noch in eine Node umwaldeln
        AddNodeFromBuilder(text_list, builder);

        // Nodes are in source order; an empty string gives an empty list.
        return text_list;
    }

    /**
     * An empty builder adds nothing, so consecutive tags produce no empty Text nodes.
     */
    public void AddNodeFromBuilder(List<Node> text_list, StringBuilder builder) {
        Text text_node = GetTextNode(builder);
        if (text_node != null) {
            text_list.add(text_node);
            builder.setLength(0);
        }
    }

    /**
     * The underline value is unboxed from the map, so StartParseText must have stored a Boolean
     * first, otherwise unboxing null throws.
     */
    private Text GetTextNode(StringBuilder builder) {
        if (builder.length() > 0) {
            Text text_node = new Text(builder.toString());
            text_node.setStyle(GetCurrentFxStyle());
            text_node.setUnderline((boolean) m_prop_style_map.get(PROP_UNDERLINE));
            text_node.setFontSmoothingType(FontSmoothingType.LCD);
            // VISUAL bounds make the node's bounds follow the drawn glyphs, and these are what
            // GetTextPos reports.
            text_node.setBoundsType(TextBoundsType.VISUAL);

            // While a link tag is open, the node is registered as a link and gets hover and click
            // handling.
            if (!m_link_capture.isEmpty()) {
                AddLinkNode(text_node, m_link_capture);
            }

            return text_node;
        }
        return null;
    }

    /**
     * Applies the tag at index and returns the extra characters to skip. Fixed tags return their
     * length minus one. Parameter tags return prefix length plus content length, which also covers
     * the closing ']' after the loop increments: "[size:2em]" returns 6 + 3 = 9, and 9 + 1 = 10 is
     * the tag length.
     */
    private int ComputeSteuerzeichen(List<Node> node_list, String qualified_string, int index) {
        if (Match(qualified_string, index, BOLD_ON)) {
            m_prop_style_map.put(PROP_BOLD, FX_STYLE_BOLD_ON);

            return BOLD_ON.length() - 1;
        }
        if (Match(qualified_string, index, BOLD_OFF)) {
            m_prop_style_map.put(PROP_BOLD, FX_STYLE_BOLD_OFF);
            return BOLD_OFF.length() - 1;
        }
        if (Match(qualified_string, index, ITALIC_ON)) {
            m_prop_style_map.put(PROP_ITALIC, FX_STYLE_ITALIC_ON);

            return ITALIC_ON.length() - 1;
        }
        if (Match(qualified_string, index, ITALIC_OFF)) {
            m_prop_style_map.put(PROP_ITALIC, FX_STYLE_ITALIC_OFF);
            return ITALIC_OFF.length() - 1;
        }
        if (Match(qualified_string, index, UNDERLINE_ON)) {
            m_prop_style_map.put(PROP_UNDERLINE, true);

            return UNDERLINE_ON.length() - 1;
        }
        if (Match(qualified_string, index, UNDERLINE_OFF)) {
            m_prop_style_map.put(PROP_UNDERLINE, false);
            return UNDERLINE_OFF.length() - 1;
        }
        if (Match(qualified_string, index, COLOR_MATCH)) {
            String match_content = GetMatchContent(qualified_string, index, COLOR_MATCH);
            // The content is trimmed for the style, but its untrimmed length is used for skipping,
            // so spaces inside the tag are still consumed.
            m_prop_style_map.put(PROP_COLOR, String.format(FX_STYLE_COLOR_MATCH, match_content.trim()));
            return COLOR_MATCH.length() + match_content.length();
        }
        if (Match(qualified_string, index, COLOR_OFF)) {
            m_prop_style_map.put(PROP_COLOR, FX_STYLE_COLOR_DEFAULT);

            return COLOR_OFF.length() - 1;
        }
        if (Match(qualified_string, index, SIZE_MATCH)) {
            String match_content = GetMatchContent(qualified_string, index, SIZE_MATCH);
            m_prop_style_map.put(PROP_SIZE, String.format(FX_STYLE_SIZE_MATCH, match_content.trim()));
            return SIZE_MATCH.length() + match_content.length();
        }
        if (Match(qualified_string, index, SIZE_END)) {
            m_prop_style_map.put(PROP_SIZE, FX_STYLE_SIZE_DEFAULT);

            return SIZE_END.length() - 1;
        }
        if (Match(qualified_string, index, LINEFEED)) {
            AddLinefeed(node_list);
            return LINEFEED.length() - 1;
        }

        if (Match(qualified_string, index, PARAGRAF_MATCH)) {
            String match_content = GetMatchContent(qualified_string, index, PARAGRAF_MATCH);
            AddParagraph(node_list, match_content);
            return PARAGRAF_MATCH.length() + match_content.length();
        }
        if (Match(qualified_string, index, ICON_MATCH)) {

            String match_content = GetMatchContent(qualified_string, index, ICON_MATCH);

            // The icon parameter may carry a vertical offset after a second colon, e.g.
            // [icon:info:3] loads "info" raised by 3; parts after a further colon are ignored.
            if (match_content.contains(":")) {
                String[] match_split = match_content.split(":");
                AddIcon(node_list, match_split[0], StringHelper.IntExt(match_split[1]));
            } else {
                AddIcon(node_list, match_content);
            }
            return ICON_MATCH.length() + match_content.length();
        }
        if (Match(qualified_string, index, SPACE_MATCH)) {
            String match_content = GetMatchContent(qualified_string, index, SPACE_MATCH);
            AddSpace(node_list, match_content);
            return SPACE_MATCH.length() + match_content.length();
        }

        if (Match(qualified_string, index, LINK_MATCH)) {
            // Text up to [/link] links to this target. A second [link:] before [/link] just
            // replaces the target.
            m_link_capture = GetMatchContent(qualified_string, index, LINK_MATCH);

            return LINK_MATCH.length() + m_link_capture.length();
        }
        if (Match(qualified_string, index, LINK_END)) {
            m_link_capture = "";

            return LINK_END.length() - 1;
        }

        return 0;
    }

    /**
     * Erzeugt einen Zeilenumbruch
     *
     * @param node_list
     */
    public void AddParagraph(List<Node> node_list, String match_content) {
        // The parameter is extra vertical space, e.g. [p:8].
        double spacing = StringHelper.DoubleExt(match_content);
        Text line_feed = new Text("\n");
        line_feed.setStyle(FX_STYLE_SIZE_DEFAULT + FX_FONT_FAMILY);

        // A paragraph at the start adds no newline, so the output does not begin with an empty
        // line. The check only sees nodes of this parse, not children already in the control.
        if (!node_list.isEmpty()) {
            node_list.add(line_feed);
        }

        // A zero-width rectangle as tall as the font size plus the spacing forces a taller line.
        // If the font reports 12 and spacing is 8, it is 20 high.
        if (spacing > 0) {
            Rectangle rec = new Rectangle();
            double size = line_feed.getFont().getSize();
            rec.setHeight(size + spacing);
            rec.setWidth(0);
            node_list.add(rec);
        }
    }

    /**
     * Erzeugt ein unsichtbares Rechteck als Abstand-Node
     * @param node_list
     * @param match_content
     */
    public void AddSpace(List<Node> node_list, String match_content) {
        // Zero or negative widths add nothing. Otherwise a transparent rectangle, 1 high, opens a
        // horizontal gap of that width.
        double spacing = StringHelper.DoubleExt(match_content);
        if (spacing > 0) {
            Rectangle rect = new Rectangle();
            rect.setStyle("-fx-stroke-width:0;-fx-fill:transparent;");
            rect.setHeight(1);
            rect.setWidth(spacing);
            node_list.add(rect);
        }
    }

    /**
     * Erzeigt ein Icon-Bild
     * @param node_list
     * @param icon_name
     * @param y_offset
     */
    public void AddIcon(List<Node> node_list, String icon_name, int y_offset) {
        Image image = ImageCache.GetPngImage(icon_name);
        ImageView image_view = new ImageView(image);
        // Negated because translateY grows downward, so a positive offset moves the icon up.
        image_view.translateYProperty().set(-y_offset);
        node_list.add(image_view);
    }

    public void AddIcon(List<Node> node_list, String icon_name) {
        AddIcon(node_list, icon_name, 0);
    }

    public void AddLinefeed(List<Node> node_list) {
        // Unstyled newline. Unlike [p:], it is added even at the start of a parse.
        node_list.add(new Text("\n"));
    }

    /**
     * The content runs from just after the prefix to the first ']' after index, so a parameter
     * cannot contain ']'.
     */
    private String GetMatchContent(String qualified_string, int index, String match_text) {
        int bracket_close_index = qualified_string.indexOf(']', index);
        int match_start_index = index + match_text.length();
        return StringHelper.SubString(qualified_string, match_start_index, bracket_close_index);
    }

    private void StartParseText() {
        m_prop_style_map.put(PROP_BOLD, FX_STYLE_BOLD_OFF);
        m_prop_style_map.put(PROP_ITALIC, FX_STYLE_ITALIC_OFF);
        m_prop_style_map.put(PROP_COLOR, FX_STYLE_COLOR_DEFAULT);
        m_prop_style_map.put(PROP_SIZE, FX_STYLE_SIZE_DEFAULT);
        m_prop_style_map.put(PROP_UNDERLINE, false);
    }

    /**
     * Joins the four style declarations and the font family into one inline style. The link fill
     * is appended last, so it overrides any [color:] fill.
     */
    private String GetCurrentFxStyle() {
        String style = (String) m_prop_style_map.get(PROP_BOLD) +
                m_prop_style_map.get(PROP_ITALIC) +
                m_prop_style_map.get(PROP_COLOR) +
                m_prop_style_map.get(PROP_SIZE) + FX_FONT_FAMILY;

        if (!m_link_capture.isEmpty()) {
            style += FX_LINK_DEFAULT_STYLE;
        }

        return style;
    }

    /**
     * The '[' check skips the sixteen comparisons for ordinary characters. This tag list must
     * match the tags handled in ComputeSteuerzeichen.
     */
    private boolean IsSteuerzeichen(String qualified_string, int index) {
        char char_at = qualified_string.charAt(index);
        if (char_at != '[') {
            return false;
        }

        return Match(qualified_string, index, BOLD_ON)
                || Match(qualified_string, index, BOLD_OFF)
                || Match(qualified_string, index, ITALIC_ON)
                || Match(qualified_string, index, ITALIC_OFF)
                || Match(qualified_string, index, UNDERLINE_ON)
                || Match(qualified_string, index, UNDERLINE_OFF)
                || Match(qualified_string, index, COLOR_MATCH)
                || Match(qualified_string, index, COLOR_OFF)
                || Match(qualified_string, index, SIZE_MATCH)
                || Match(qualified_string, index, SIZE_END)
                || Match(qualified_string, index, LINEFEED)
                || Match(qualified_string, index, PARAGRAF_MATCH)
                || Match(qualified_string, index, ICON_MATCH)
                || Match(qualified_string, index, SPACE_MATCH)
                || Match(qualified_string, index, LINK_MATCH)
                || Match(qualified_string, index, LINK_END);

    }

    private boolean Match(String qualified_string, int index, String match_string) {
        // Only the input side is lowercased, so "[B]" matches "[b]", but a constant containing
        // uppercase letters could never match.
        String ref_string = StringHelper.SubString(qualified_string, index, index + match_string.length()).toLowerCase();
        return match_string.equals(ref_string);
    }

    private void SetNodes(List<? extends Node> text_list) {
        Clear();
        GetComponent().getChildren().addAll(text_list);
    }

    private void AddNodes(List<? extends Node> text_list) {
        GetComponent().getChildren().addAll(text_list);
    }

    private void InsertNodes(List<? extends Node> text_list) {
        // Puts the nodes, in their own order, before all existing children.
        GetComponent().getChildren().addAll(0, text_list);
    }

    private EventHandler<MouseEvent> GetMouseEventHandler() {
        // One instance serves all link nodes and finds the affected node from the event source.
        if (m_event_handler == null) {
            m_event_handler = new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {

                    Text text_node = (Text) event.getSource();

                    // Dispatches on the event type name; any other type does nothing.
                    switch (event.getEventType().toString()) {
                        case MOUSE_CLICKED -> OnMouseClicked(text_node);
                        case MOUSE_ENTERED -> OnMouseEntered(text_node);
                        case MOUSE_EXITED -> OnMouseExited(text_node);
                    }
                }

                // Removes both the hover and pressed colours, so the default link fill still in
                // the style shows again.
                public void OnMouseExited(Text text_node) {
                    String style = text_node.getStyle();
                    style = style.replace(FX_LINK_PRESSED_STYLE, "");
                    style = style.replace(FX_LINK_ENTERED_STYLE, "");
                    text_node.setStyle(style);
                }

                // Clears a pressed colour left by an earlier click, then appends the hover colour
                // last so it takes effect.
                public void OnMouseEntered(Text text_node) {
                    String style = text_node.getStyle();
                    style = style.replace(FX_LINK_PRESSED_STYLE, "");
                    text_node.setStyle(style + FX_LINK_ENTERED_STYLE);
                }

                // The pressed colour stays until the pointer leaves. The node's target is then
                // emitted; the map gives null for a node without an entry.
                public void OnMouseClicked(Text text_node) {
                    String style = text_node.getStyle();
                    style = style.replace(FX_LINK_ENTERED_STYLE, "");
                    text_node.setStyle(style + FX_LINK_PRESSED_STYLE);
                    String capture = m_node_capture_map.get(text_node);
                    m_link_signal.Emit(capture);
                }

            };
        }
        return m_event_handler;
    }

    /**
     * Handlers and the hand cursor are set per node, and the map entry ties the node to its
     * target.
     */
    private void AddLinkNode(Text text_node, String capture) {
        m_node_capture_map.put(text_node, capture);
        text_node.setOnMouseEntered(GetMouseEventHandler());
        text_node.setOnMouseExited(GetMouseEventHandler());
        text_node.setOnMouseClicked(GetMouseEventHandler());
        text_node.setCursor(Cursor.HAND);

        InitLinkNode(text_node);
    }

    /**
     * Underlines the node and appends the default link fill, which overrides an earlier fill in
     * the same style.
     */
    public void InitLinkNode(Text text_node) {
        text_node.setUnderline(true);

        String style = text_node.getStyle();
        text_node.setStyle(style + FX_LINK_DEFAULT_STYLE);
    }

    /**
     * Connects a receiver to the link signal, which carries the target of each clicked link.
     */
    public void ConnectLinkClicked(Object receiver, String slot, Class<String> klasse) {
        m_link_signal.Connect(receiver, slot, klasse);
    }

    /**
     * Ermittelt die Bounding-Box mithilfe der Zeichenposition
     * @param char_pos
     * @return
     */
    public Bounds GetTextPos(int char_pos) {
        // Bounds are in the TextFlow's coordinates. A position with no matching node gives an
        // empty box at the origin.
        Text node = GetNodeAtCharpos(char_pos);

        if (node != null) {
            return node.boundsInParentProperty().getValue();
        } else {
            return new BoundingBox(0, 0, 0, 0, 0, 0);
        }

    }

    /**
     * Ermittelt die Node mithilfe der Zeichenposition
     * @param char_pos
     * @return
     */
    public Text GetNodeAtCharpos(int char_pos) {

        // Counts only Text nodes, so spacers and icons take no positions, while each newline Text
        // counts as one. A node is returned once the running total reaches char_pos: with "abc"
        // and "de", position 3 gives "abc" and 4 gives "de".
        int count_char = 0;
        for (Node node : GetComponent().getChildren()) {

            if (node instanceof Text) {
                Text text = (Text) node;
                int len = text.getText().length();
                if (count_char + len >= char_pos) {
                    return text;
                } else {
                    count_char += len;
                }
            }
        }

        // Reached when char_pos is beyond the total text length or there is no Text child.
        return null;
    }
}
