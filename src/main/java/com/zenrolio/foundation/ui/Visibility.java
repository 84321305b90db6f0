package com.zenrolio.foundation.ui;

/**
 * Platform-independent view visibility.
 */
public enum Visibility {
    VISIBLE,
    INVISIBLE
}
