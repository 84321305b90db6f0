/*
 * Names two ad settings modes: default behavior or showing diagnostics.
 */
package com.zenrolio.foundation.advertising.configuration;

public enum AdSettingsType {
    Default,
    ShowDiagnostics
}
