/*
 * Declares the Android implementation of IFileSystem, which adds no methods and holds only a
 * logger.
 */
package com.zenrolio.foundation.android.filesystem;

import com.zenrolio.foundation.filesystem.IFileSystem;
import com.zenrolio.foundation.general.diagnostics.Logger;
import com.zenrolio.foundation.general.diagnostics.LogFactory;

public class AndroidFileSystem implements IFileSystem {

    /**
     * One logger, shared by every instance.
     */
    private static final Logger log = LogFactory.getLog(AndroidFileSystem.class.getSimpleName());
    
}
