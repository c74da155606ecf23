package com.prinonex.xkria.dataflow.mod;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiPredicate;
import java.util.function.Supplier;

/**
 * The instances of a module manager (or of another per-wellbore object), one per key of ids such
 * as the module uid, type, well and wellbore, each made on first use and kept until reset.
 *
 * @param <M> the kind of instance kept
 */
public final class ModuleManagerRegistry<M> {

    /** A key's id is the one given when they are equal, two nulls included. */
    public static final BiPredicate<String, String> SAME = Objects::equals;
    /** A key's id is the one given when it is not null and equals it. */
    public static final BiPredicate<String, String> SAME_NOT_NULL = (id, given) -> id != null && id.equals(given);
    /** A key's id is the one given when they are equal but for case, two nulls included. */
    public static final BiPredicate<String, String> SAME_IGNORE_CASE
            = (id, given) -> id == null ? given == null : id.equalsIgnoreCase(given);
    /** A key's id is the one given when it is not null and equals it but for case. */
    public static final BiPredicate<String, String> SAME_IGNORE_CASE_NOT_NULL = (id, given) -> id != null && id.equalsIgnoreCase(given);

    /**
     * Keyed by the list of ids, which compares by content, so equal ids in the same order give the
     * same instance; case is never ignored here, whatever the reset predicate.
     */
    private final Map<List<String>, M> instances = new HashMap<List<String>, M>();
    private final int wellIndex;
    private final BiPredicate<String, String> same;

    /**
     * @param wellIndex where the well sits in the keys; the wellbore follows it
     * @param same whether a key's well (or wellbore) is the one given to reset
     */
    public ModuleManagerRegistry(int wellIndex, BiPredicate<String, String> same) {
        this.wellIndex = wellIndex;
        this.same = same;
    }

    /** The instance of the key, made by the factory when there is none yet. */
    public synchronized M getInstance(Supplier<? extends M> factory, String... key) {
        List<String> list = Arrays.asList(key);
        M instance = instances.get(list);
        // Null counts as no instance, so a factory that returns null is called again on the next
        // request.
        if (instance == null) {
            instance = factory.get();
            instances.put(list, instance);
        }
        return instance;
    }

    /** Forgets the instances of the wellbore. */
    public synchronized void reset(String wellID, String wellboreID) {
        // Every key needs at least wellIndex + 2 ids, or reset fails on the first short key. Other
        // positions are ignored, so every instance of the wellbore is forgotten.
        instances.keySet().removeIf(key -> same.test(key.get(wellIndex), wellID)
                && same.test(key.get(wellIndex + 1), wellboreID));
    }

    /** Forgets all instances. */
    public synchronized void reset() {
        instances.clear();
    }
}
