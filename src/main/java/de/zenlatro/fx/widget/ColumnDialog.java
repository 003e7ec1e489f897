/*
 * Declares an empty class with no fields or methods of its own.
 */
package de.zenlatro.fx.widget;

public class ColumnDialog
{
}
