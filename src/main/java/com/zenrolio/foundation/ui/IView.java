package com.zenrolio.foundation.ui;

/**
 * A platform-independent handle on a view.
 */
public interface IView {
}
