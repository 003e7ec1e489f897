/*
 * Six message kinds in declaration order, Frage first and Fehler fifth.
 */
package de.zenlatro.core.message;

public enum Modus
{
	Frage, Hinweis, Warnung, DringendeWarnung, Fehler, Zenlatro
}
