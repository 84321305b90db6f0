/*
 * Registers the diagnostics colors by name: a black background at alpha 180 of 255, and the
 * default text color.
 */
package com.zenrolio.foundation.diagnostics;

import com.zenrolio.foundation.view.ColorResource;
import com.zenrolio.foundation.view.RgbaColor;

public class DiagnosticsColors extends ColorResource {
    public static final ColorResource backgroundColor = define("DiagnosticsBackground", new RgbaColor(0, 0, 0, 180));
    public static final ColorResource textColor = define("DiagnosticsText", RgbaColor.TEXT_DEFAULT);
}
