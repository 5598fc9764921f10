// Stand-in for the container's Java runtime: named locks shared by the whole process.
package oracle.adfmf.locks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One reentrant lock per name, created on first use.
 */
public final class GlobalLocks {
    private GlobalLocks() {
    }

    /** Waits for and takes the lock of that name. */
    public static void getLock(String lockName) {
        _LOCKS.computeIfAbsent(lockName, name -> new ReentrantLock()).lock();
    }

    /** Releases the lock of that name, which the current thread must hold. */
    public static void releaseLock(String lockName) {
        ReentrantLock lock = _LOCKS.get(lockName);
        if (lock == null) {
            throw new IllegalMonitorStateException("Lock not taken: " + lockName);
        }
        lock.unlock();
    }

    private static final Map<String, ReentrantLock> _LOCKS = new ConcurrentHashMap<>();
}
