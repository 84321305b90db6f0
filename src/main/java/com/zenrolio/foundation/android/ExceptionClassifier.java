/*
 * Maps a throwable to a string label chosen by each implementation.
 */
package com.zenrolio.foundation.android;

public interface ExceptionClassifier {
    String classify(Throwable e);
}
