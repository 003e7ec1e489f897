/*
 * Marker interface without methods; implementing it only tags a type.
 */
package de.zenlatro.core.helper;

public interface IScriptable
{
}
