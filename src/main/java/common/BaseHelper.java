/*
 * Empty abstract base class with no members, so it gives subclasses no behavior.
 */
package common;

public abstract class BaseHelper {
}
