/* Stand-in for Google Play services: Task, already complete. */
package com.google.android.gms.e;

public final class g<T> {
    private final T result;
    private final Exception failure;

    public g(T result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    /** getResult(Class): throws the failure when it is of that type. */
    public <X extends Throwable> T a(Class<X> exceptionType) throws X {
        if (failure != null) {
            if (exceptionType.isInstance(failure)) throw exceptionType.cast(failure);
            throw new IllegalStateException(failure);
        }
        return result;
    }
}
