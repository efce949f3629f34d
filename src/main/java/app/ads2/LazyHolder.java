package app.ads2;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class LazyHolder {
    public static final Lazy lazyValue$delegate;

    static {
        // The value is built once, on first access, by the shared initializer.
        lazyValue$delegate = LazyKt.lazy(LazyInitializers.valueInitializer);
    }
}
