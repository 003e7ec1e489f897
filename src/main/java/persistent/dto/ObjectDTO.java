/*
 * Empty class with no fields or methods; it holds no state.
 */
package persistent.dto;

public class ObjectDTO
{
}
