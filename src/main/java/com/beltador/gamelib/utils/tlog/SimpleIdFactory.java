/*
 * Adapts two method references to ActiveEvent.IdFactory; PCSDK.init builds three of them. Each
 * call to isIntegrated or getIdImmediately runs its supplier again, since nothing is cached.
 * fieldName and tag are returned as given.
 */
package com.beltador.gamelib.utils.tlog;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * An id source for the active event over a provider's hasEnv and getter.
 */
public class SimpleIdFactory<T> implements ActiveEvent.IdFactory<T> {
    private final String fieldName;
    private final String tag;
    private final BooleanSupplier hasEnv;
    private final Supplier<T> getter;

    public SimpleIdFactory(String fieldName, String tag, BooleanSupplier hasEnv, Supplier<T> getter) {
        this.fieldName = fieldName;
        this.tag = tag;
        this.hasEnv = hasEnv;
        this.getter = getter;
    }

    @Override
    public boolean isIntegrated() {
        return hasEnv.getAsBoolean();
    }

    @Override
    public String fieldName() {
        return fieldName;
    }

    @Override
    public String tag() {
        return tag;
    }

    @Override
    public T getIdImmediately() {
        return getter.get();
    }
}
