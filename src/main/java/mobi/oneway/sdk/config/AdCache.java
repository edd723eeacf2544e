/*
 * Static registry shared across threads. It keeps a latch for each placement named in the config,
 * counted down when the page reports that placement ready. It also keeps listeners stored under a
 * "placement#adId" key.
 */
package mobi.oneway.sdk.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * placements and listeners of the loaded config
 */
public class AdCache {

    private static final ConcurrentHashMap<String, CountDownLatch> placements = new ConcurrentHashMap<String, CountDownLatch>();
    private static final Map<String, Object> listeners = new ConcurrentHashMap<String, Object>();

    public static void addPlacement(String placement) {
        // putIfAbsent keeps the first latch, so listing a placement again does not replace one
        // that is already open.
        placements.putIfAbsent(placement, new CountDownLatch(1));
    }

    public static void setPlacementReady(String placement) {
        CountDownLatch latch = getPlacementLatch(placement);
        if (latch != null) {
            // Unknown placements are ignored; counting down a latch already at zero does nothing.
            latch.countDown();
        }
    }

    public static CountDownLatch getPlacementLatch(String placement) {
        // Gives null for a null or unlisted placement, leaving nothing to wait on.
        return placement == null ? null : placements.get(placement);
    }

    public static void setListener(String placement, Integer adId, Object listener) {
        // For example, p1 with adId 2 gives "p1#2", and a null adId gives "p1#null".
        listeners.put(placement + "#" + adId, listener);
    }

    public static Object getListener(String placement, Integer adId) {
        return listeners.get(placement + "#" + adId);
    }
}
