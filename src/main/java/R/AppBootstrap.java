/*
 * Registers one cache entry with the shared Dispatcher when the class loads, mapping a key from
 * CacheFactory to an entry built around a loader made with 1.
 */
package R;

import camera.CacheEntry;

import dispatch.Dispatcher;

import keys.CacheKey;

import loaders.CacheLoader;

import factory.CacheFactory;

// 类加载时向 Dispatcher 登记一个缓存项
public abstract class AppBootstrap {
    public static volatile CacheEntry sharedState;

    // 预初始化缓存项
    static {
        Dispatcher cache = Dispatcher.INSTANCE;

        CacheKey key = CacheFactory.createKey();

        CacheLoader loader = new CacheLoader(1);

        // getClass() throws NullPointerException if INSTANCE is null, so this fails before the
        // put.
        cache.getClass();

        CacheEntry newItem = new CacheEntry(1, loader);

        cache.cache.put(key, newItem);
    }
}
