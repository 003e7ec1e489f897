/*
 * Empty interface declaring no methods; implementing it only adds the type.
 */
package de.zenlatro.jpa.helper;

public interface IComboInterface
{
}
