/*
 * Holds the adapter's version string in a package-visible static field.
 */
package com.admarvel.android.admarveladcolonyadapter;

class AdColonyVersion {

    static String version = "4.0.0";
}
