package com.zenrolio.foundation.ui;

/**
 * A platform-independent handle on a view.
 */
public interface IView {
    /**
     * Lets go of the platform view once its ad is destroyed.
     */
    void recycle();
}
