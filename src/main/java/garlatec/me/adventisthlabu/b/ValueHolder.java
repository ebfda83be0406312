package garlatec.me.adventisthlabu.b;

/**
 * Holds the attached view of a presenter; null once detached.
 */
public class ValueHolder<V> {
    private V value;

    public final void attachView(V view) {
        this.value = view;
    }

    public final void detachView() {
        this.value = null;
    }

    public final V getValue() {
        return value;
    }
}
