/*
 * Declares a public class that has no fields or methods.
 */
package de.zenlatro.fx.control;

public class GebuehrParamControl   {
}
