package app.proxyfile;

/**
 * Rule that keeps the proxy cache folder within its limit.
 */
public interface DiskUsage {
}
