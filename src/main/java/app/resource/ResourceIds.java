/*
 * Holds one integer resource identifier, assigned once in a static initializer.
 */
package app.resource;

public final class ResourceIds { 
	public static final int dialogStyle;

	static {
		dialogStyle = 2131689716;
	}
}
