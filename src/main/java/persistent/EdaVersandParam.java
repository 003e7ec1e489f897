/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package persistent;

public class EdaVersandParam
{
}
