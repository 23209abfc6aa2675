package app.proxyheaders;

/**
 * Adds headers to the proxy's requests.
 */
public interface HeaderInjector {
}
