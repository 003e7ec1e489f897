/*
 * Result of a message: one of three buttons, Escape, Exception or Ignorieren.
 */
package de.zenlatro.core.message;

public enum Ergebnis
{
	Button1, Button2, Button3, Escape, Exception, Ignorieren
}
