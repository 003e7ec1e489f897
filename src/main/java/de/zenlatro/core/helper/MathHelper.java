/*
 * Clamps a value to [min, max]: MinMax(12, 0, 10) gives 10.
 */
package de.zenlatro.core.helper;

public class MathHelper
{
	public static double MinMax(double value, double min, double max)
	{
		return Math.max(min, Math.min(max, value));
	}
}
