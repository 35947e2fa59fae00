// Replacement for the Architectury API's DeferredRegister: entries are created into the registry on register().
package dev.architectury.registry.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public class DeferredRegister<T> {
    private final String modId;
    private final ResourceKey<Registry<T>> key;
    private final List<RegistrySupplier<? extends T>> entries = new ArrayList<>();

    private DeferredRegister(String modId, ResourceKey<Registry<T>> key) {
        this.modId = modId;
        this.key = key;
    }

    public static <T> DeferredRegister<T> create(String modId, ResourceKey<Registry<T>> key) {
        return new DeferredRegister<>(modId, key);
    }

    public <R extends T> RegistrySupplier<R> register(String name, Supplier<? extends R> factory) {
        RegistrySupplier<R> entry = new RegistrySupplier<>(modId + ":" + name, factory);
        entries.add(entry);
        return entry;
    }

    /**
     * A second call reruns every factory here; Architectury throws on registering twice.
     */
    public void register() {
        Registry<T> registry = BuiltInRegistries.get(key);
        for (RegistrySupplier<? extends T> entry : entries) registry.register(entry.id, entry.create());
    }
}
