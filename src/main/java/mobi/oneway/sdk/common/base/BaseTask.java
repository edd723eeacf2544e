/*
 * Runnable template: run calls execute and passes anything it throws, errors included, to onError,
 * so no throwable leaves run.
 */
package mobi.oneway.sdk.common.base;

/**
 * task whose failures go to onError
 */
public abstract class BaseTask implements Runnable {

    @Override
    public void run() {
        try {
            execute();
        } catch (Throwable t) {
            onError(t);
        }
    }

    protected abstract void execute() throws Exception;

    protected abstract void onError(Throwable t);
}
