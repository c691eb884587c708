/*
 * Callback base with empty default handlers, so subclasses override only what they need.
 */
package config;

public abstract class Listener {

	public void onResult(Result result) {
	}

	public void onData(Object data) {
	}

}
