// Stand-in for RxHttp's cache mode enum (RxHttp spells its package "cahce").
package rxhttp.wrapper.cahce;

/**
 * Only two of RxHttp's cache modes exist in this stub.
 */
public enum CacheMode {
    ONLY_NETWORK,
    REQUEST_NETWORK_FAILED_READ_CACHE
}
