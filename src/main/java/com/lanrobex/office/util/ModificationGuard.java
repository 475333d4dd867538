package com.lanrobex.office.util;

import java.util.ConcurrentModificationException;

/**
 * Detects modifications by comparing the version captured at construction
 * with the current one.
 */
public abstract class ModificationGuard {
    /**
     * This runs during superclass construction, before subclass fields are set, so currentVersion
     * must not depend on them.
     */
    private final int expectedVersion = currentVersion();

    protected ModificationGuard() {}

    protected final void checkVersion() {
        if (expectedVersion != currentVersion()) {
            throw new ConcurrentModificationException();
        }
    }

    protected abstract int currentVersion();
}
