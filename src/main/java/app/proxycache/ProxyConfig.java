/*
 * Bundles the proxy cache's settings in final fields fixed at construction: cache directory, file
 * naming, disk usage policy, header injection, HTTP source factory, and TLS hostname and trust
 * settings. getCacheFile turns a URL into a path inside the cache directory through the name
 * generator.
 */
package app.proxycache;

import java.io.File;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.TrustManager;

import app.proxyfile.DiskUsage;
import app.proxyfile.FileNameGenerator;
import app.proxyheaders.HeaderInjector;
import app.proxysource.HttpSourceFactory;

class ProxyConfig {

    public final File cacheDirectory;
    public final FileNameGenerator fileNameGenerator;
    public final DiskUsage diskUsage;
    public final HeaderInjector headerInjector;
    public final HttpSourceFactory sourceFactory;

    public final HostnameVerifier hostnameVerifier;
    public final TrustManager[] trustManagers;

    ProxyConfig(File cacheDirectory, FileNameGenerator fileNameGenerator, DiskUsage diskUsage, HeaderInjector headerInjector, HttpSourceFactory sourceFactory, HostnameVerifier hostnameVerifier, TrustManager[] trustManagers) {
        this.cacheDirectory = cacheDirectory;
        this.fileNameGenerator = fileNameGenerator;
        this.diskUsage = diskUsage;
        this.headerInjector = headerInjector;
        this.sourceFactory = sourceFactory;

        this.hostnameVerifier = hostnameVerifier;
        this.trustManagers = trustManagers;
    }

    /**
     * 获取缓存文件
     */
    File getCacheFile(String url) {
        String fileName = fileNameGenerator.generate(url);

        // Only a path is built; the file is not created or checked for existence here.
        return new File(cacheDirectory, fileName);
    }
}
