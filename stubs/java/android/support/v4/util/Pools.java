/*
 * Stand-in for android.support.v4.util.Pools of the old Android support library, which no registry
 * here serves. Fresco 1.13.0's decoders use its SynchronizedPool; the work is handed on to
 * androidx.core.util.Pools.
 */
package android.support.v4.util;

public final class Pools {

    private Pools() {
    }

    public static class SynchronizedPool<T> extends androidx.core.util.Pools.SynchronizedPool<T> {

        public SynchronizedPool(int maxPoolSize) {
            super(maxPoolSize);
        }
    }
}
