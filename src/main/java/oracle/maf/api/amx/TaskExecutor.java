package oracle.maf.api.amx;

/**
 * Runs tasks at a later point, when the accumulated changes are processed.
 */
public interface TaskExecutor {
    void queueRunnable(Runnable runnable);
}
