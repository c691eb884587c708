/*
 * Holds one public static, non-final resource id that can be reassigned at run time.
 */
package config;

public abstract class ResourceIds {

	public static int defaultIconId = 2131230949;

}
