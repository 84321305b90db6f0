/*
 * Each status holds one of five fixed kinds and is built only through the static factories, each
 * call giving a new object, so statuses compare by getType() rather than by identity and print as
 * the kind's name.
 */
package com.zenrolio.foundation.advertising.mediation;

/**
 * The status of a mediated ad provider, as reported to ad unit listeners.
 */
public class AdStatus {
    public enum Type {
        REQUESTING,
        RECEIVED,
        FAILED,
        SHOWING,
        DISMISSING
    }

    private final Type type;

    private AdStatus(Type type) {
        this.type = type;
    }

    public static AdStatus requesting() {
        return new AdStatus(Type.REQUESTING);
    }

    public static AdStatus received() {
        return new AdStatus(Type.RECEIVED);
    }

    public static AdStatus failed() {
        return new AdStatus(Type.FAILED);
    }

    public static AdStatus showing() {
        return new AdStatus(Type.SHOWING);
    }

    public static AdStatus dismissing() {
        return new AdStatus(Type.DISMISSING);
    }

    public Type getType() {
        return type;
    }

    @Override
    public String toString() {
        return type.name();
    }
}
