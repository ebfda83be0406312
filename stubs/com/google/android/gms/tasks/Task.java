/* Stand-in for Google Play services: Task, already complete. */
package com.google.android.gms.tasks;

public final class Task<T> {
    private final T result;
    private final Exception failure;

    public Task(T result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    /** Throws the failure when it is of that type. */
    public <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
        if (failure != null) {
            if (exceptionType.isInstance(failure)) throw exceptionType.cast(failure);
            throw new IllegalStateException(failure);
        }
        return result;
    }
}
