package config;

/**
 * What a {@link Listener} is handed on a result; it declares no members.
 */
public abstract class Result {
}
