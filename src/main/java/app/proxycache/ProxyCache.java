/*
 * Byte cache contract: append data, read at absolute offsets, report available size, mark
 * complete, close.
 */
package app.proxycache;

public interface ProxyCache {
    long available() throws ProxyCacheException;

    boolean isCompleted();

    void append(byte[] data, int length) throws ProxyCacheException;

    void complete() throws ProxyCacheException;

    void close() throws ProxyCacheException;

    int read(byte[] buffer, long offset, int length) throws ProxyCacheException;
}
