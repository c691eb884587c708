package config;

/**
 * Type of RequestConfiguration's marker argument, which is never read; the Builder passes null.
 */
abstract class BuilderMarker {
}
