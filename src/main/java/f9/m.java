package f9;

import java.util.concurrent.Callable;

/** Gives the value it holds. The kind is unused. */
public final class m<T> implements Callable<T> {
    private final T value;

    public m(int kind, T value) {
        this.value = value;
    }

    @Override
    public T call() {
        return value;
    }
}
