// Stand-in for RxHttp's cache mode enum.
package k.f.b;

public enum b {
    ONLY_NETWORK,
    REQUEST_NETWORK_FAILED_READ_CACHE
}
