/*
 * Tab pane variants mapped to CSS style class names.
 */
package de.zenlatro.fx.richclient;

public enum TabPaneType implements StyleDefinition {
    REGULAR,
    ICON_BUTTONS,
    SMALL_ICON_BUTTONS;

    @Override
    public String getStyleName() {
        // Both non-regular names build on this prefix, e.g. ICON_BUTTONS gives
        // tabpane-type-icon-buttons; REGULAR returns null.
        var prefix = "tabpane-type";
        if(equals(ICON_BUTTONS)) {
            return String.format("%s-icon-buttons", prefix);
        }
        else if(this.equals(SMALL_ICON_BUTTONS)) {
            return String.format("%s-small-icon-buttons", prefix);
        }
        else {
            return null;
        }
    }
}
