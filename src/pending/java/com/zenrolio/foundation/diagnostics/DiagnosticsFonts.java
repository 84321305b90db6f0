/*
 * Registers the diagnostics text font by name and font file.
 */
package com.zenrolio.foundation.diagnostics;

import com.zenrolio.foundation.view.FontResource;

public class DiagnosticsFonts extends FontResource {
    public static final FontResource font = define("DiagnosticsText", "OsloPlus-Light.ttf");
}
