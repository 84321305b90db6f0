/*
 * Declares a final ConsentActivity subclass that adds nothing and inherits all behavior.
 */
package com.zenrolio.foundation.android.userconsent;

public final class ConsentLandscapeActivity extends ConsentActivity {
}
