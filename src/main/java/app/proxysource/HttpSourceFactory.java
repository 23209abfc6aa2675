package app.proxysource;

/**
 * Makes the HTTP sources the proxy reads from.
 */
public interface HttpSourceFactory {
}
