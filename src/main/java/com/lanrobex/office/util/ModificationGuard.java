package com.lanrobex.office.util;

import java.util.ConcurrentModificationException;

/**
 * Detects modifications by comparing the version captured at construction
 * with the current one.
 */
public abstract class ModificationGuard {
    private int expectedVersion;

    protected ModificationGuard() {}

    /**
     * Subclass constructors call this once the fields that currentVersion reads are set.
     */
    protected final void recordVersion() {
        expectedVersion = currentVersion();
    }

    protected final void checkVersion() {
        if (expectedVersion != currentVersion()) {
            throw new ConcurrentModificationException();
        }
    }

    protected abstract int currentVersion();
}
