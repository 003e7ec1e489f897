/*
 * Two-argument test usable as a lambda target, returning true or false.
 */
package de.zenlatro.core.lambda;

@FunctionalInterface
public interface BiPredicate<A, B>
{
	boolean check(A a, B b);
}
