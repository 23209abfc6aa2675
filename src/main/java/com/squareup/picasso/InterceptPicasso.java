/*
 * Wraps Picasso so that every string path has a fixed URL prefix rewritten before the request is
 * created. The nested Builder records each setter's value in its own fields as well as in
 * Picasso.Builder. In build it fills any unset parts with Picasso's defaults and wires them into a
 * Dispatcher. The result is an InterceptPicasso, so callers holding the returned Picasso still get
 * the rewriting load.
 */
package com.squareup.picasso;

import android.content.Context;

import com.velberex.shangjie.util.LogUtils;

import java.util.concurrent.ExecutorService;

/**
 * 加载前改网址
 */

public class InterceptPicasso extends Picasso {

    private static final String TAG = LogUtils.makeLogTag("InterceptPicasso");

    /**
     * Package-private, so instances come from Builder.build in this package.
     */
    InterceptPicasso(Context context, Dispatcher dispatcher, Cache cache, Listener listener, RequestTransformer transformer, Stats stats, boolean indicatorsEnabled) {
        super(context, dispatcher, cache, listener, transformer, stats, indicatorsEnabled);
    }

    @Override
    public RequestCreator load(String path) {
        String vaule = path == null ? null : path.replace("http://appmanager.exampleh", "h");
        return super.load(vaule);
    }


    /**
     * Fluent API for creating {@link InterceptPicasso} instances.
     */
    public static class Builder extends Picasso.Builder {
        private final Context context;
        private Downloader downloader;
        private ExecutorService service;
        private Cache cache;
        private Listener listener;
        private RequestTransformer transformer;
        private boolean debugging;

        /**
         * Start building a new {@link InterceptPicasso} instance.
         */
        public Builder(Context context) {
            super(context);
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            this.context = context;
        }

        // Each setter keeps its value here too, where build reads it; Picasso.Builder's own fields
        // are private to it.

        @Override
        public Builder downloader(Downloader downloader) {
            super.downloader(downloader);
            this.downloader = downloader;
            return this;
        }

        @Override
        public Builder executor(ExecutorService service) {
            super.executor(service);
            this.service = service;
            return this;
        }

        @Override
        public Builder memoryCache(Cache cache) {
            super.memoryCache(cache);
            this.cache = cache;
            return this;
        }

        @Override
        public Builder listener(Listener listener) {
            super.listener(listener);
            this.listener = listener;
            return this;
        }

        @Override
        public Builder requestTransformer(RequestTransformer transformer) {
            super.requestTransformer(transformer);
            this.transformer = transformer;
            return this;
        }

        @Override
        public Builder debugging(boolean debugging) {
            super.debugging(debugging);
            this.debugging = debugging;
            return this;
        }

        /**
         * Create the {@link InterceptPicasso} instance.
         */
        @Override
        public Picasso build() {
            // The defaults are written back into the builder's fields, so a second build reuses
            // the same downloader, cache and executor. The cache must be set before Stats is
            // created, because Stats is built from it.
            Context context = this.context;

            if (downloader == null) {
                downloader = Utils.createDefaultDownloader(context);
            }
            if (cache == null) {
                cache = new LruCache(context);
            }
            if (service == null) {
                service = new PicassoExecutorService();
            }
            if (transformer == null) {
                transformer = RequestTransformer.IDENTITY;
            }

            Stats stats = new Stats(cache);

            // HANDLER is Picasso's static handler inherited here, shared with every Picasso
            // instance.
            Dispatcher dispatcher = new Dispatcher(context, service, InterceptPicasso.HANDLER, downloader, cache, stats);

            // The listener is the only dependency that may still be null here; every other one has
            // a default.
            return new InterceptPicasso(context, dispatcher, cache, listener, transformer, stats, debugging);
        }
    }
}
