/*
 * Forwards Amazon DTB setup to AmazonDtbAdProvider.configure, passing the disabled flag through
 * unchanged.
 */
package com.zenrolio.foundation.advertising.admob.adapter.amazon.dtb;

public final class AmazonDtbAdmobMediation {

    private AmazonDtbAdmobMediation() {
    }

    public static void configure(boolean isAdvertisingDisabled) {
        AmazonDtbAdProvider.configure(isAdvertisingDisabled);
    }
}
