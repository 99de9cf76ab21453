package com.beltador.gamelib.utils.tlog;

import java.util.concurrent.Callable;

/**
 * An id source for the active event over a provider's hasEnv and getter.
 */
public class SimpleIdFactory<T> implements ActiveEvent.IdFactory<T> {
    private final String fieldName;
    private final String tag;
    private final Callable<Boolean> hasEnv;
    private final Callable<T> getter;

    public SimpleIdFactory(String fieldName, String tag, Callable<Boolean> hasEnv, Callable<T> getter) {
        this.fieldName = fieldName;
        this.tag = tag;
        this.hasEnv = hasEnv;
        this.getter = getter;
    }

    @Override
    public boolean isIntegrated() {
        try {
            return hasEnv.call();
        } catch (Exception e) {
            return false;
        }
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
        try {
            return getter.call();
        } catch (Exception e) {
            return null;
        }
    }
}
