package app.proxycache;

/**
 * Failure of a proxy cache operation.
 */
public class ProxyCacheException extends Exception {
}
