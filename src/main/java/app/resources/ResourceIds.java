/*
 * Holds a single mutable static integer resource identifier with a fixed preset value.
 */
package app.resources;

public abstract class ResourceIds {
	public static int resourceId = 0x7f100035;
}
