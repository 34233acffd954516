/*
 * Hands out string ids made of _iam_ followed by a per-instance counter. The counter starts at
 * INIT and is incremented before use, so the first id is _iam_12. The atomic increment gives
 * concurrent callers distinct numbers.
 */
package oracle.iam.consoles.faces.utils;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Object id generator.
 */
public final class IdGenerator implements Serializable {
    
    private static final long serialVersionUID = -85125797582319517L;
    
    public static final String IAM_PREFIX = "_iam_";

    public static final int INIT = 11;
    
    private final AtomicInteger counter = new AtomicInteger(INIT);
    
    /**
     * Constructor.
     */
    public IdGenerator() {
    }
    
    /**
     * Get next id.
     * @return
     */
    public String getNextId() {
        return IAM_PREFIX + counter.incrementAndGet();
    }

}
