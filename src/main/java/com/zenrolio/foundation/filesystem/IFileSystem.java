package com.zenrolio.foundation.filesystem;

/**
 * The platform's file system (AndroidFileSystem on Android).
 */
public interface IFileSystem {
}
