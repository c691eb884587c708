/*
 * Static holder of a fixed id array and three int fields, all non-final and shared across the
 * process.
 */
package config;

public abstract class AttributeIds {

	public static int[] attributeIds = { 2130903080, 2130903081, 2130903082 };	
	public static int defaultStyle;
	public static int valueOne = 1;
	public static int valueTwo = 2;

}
