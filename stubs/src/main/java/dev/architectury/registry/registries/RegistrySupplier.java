// Replacement for the Architectury API's RegistrySupplier: empty until its DeferredRegister registers.
package dev.architectury.registry.registries;

import java.util.function.Supplier;

/**
 * This stub has only get(); Architectury's RegistrySupplier also offers getId and isPresent.
 */
public class RegistrySupplier<T> implements Supplier<T> {
    final String id;
    private final Supplier<? extends T> factory;
    private T value;

    RegistrySupplier(String id, Supplier<? extends T> factory) {
        this.id = id;
        this.factory = factory;
    }

    T create() {
        return value = factory.get();
    }

    @Override
    public T get() {
        if (value == null) throw new IllegalStateException("Registry object not present: " + id);
        return value;
    }
}
