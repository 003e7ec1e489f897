/*
 * Declares a type that can supply a CSS style class name.
 */
package de.zenlatro.fx.richclient;

public interface StyleDefinition {
    public String getStyleName();
}
