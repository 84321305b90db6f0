package com.syrodex.sdk;

/**
 * Interface to be implemented by any class that has cancelable task in it.
 */
public interface CancelableTask {

    /**
     * call this method to stop any cancelable tasks running in the given class
     */
    public void cancelTask();

}
