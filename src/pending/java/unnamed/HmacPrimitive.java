package unnamed;

import java.security.GeneralSecurityException;

/**
 * Checks at construction that HMAC can be used in the current mode. When
 * LogTagBuilder.isCompatible(2) is false, construction is reported as a failure through
 * ErrorUtils.fail instead of producing an object.
 */
public final class HmacPrimitive implements MacPrimitive {
    public HmacPrimitive(HmacKeyParams key) throws GeneralSecurityException {
        super();
        if (!LogTagBuilder.isCompatible(2)) {
            ErrorUtils.fail("Can not use HMAC in FIPS-mode, as BoringCrypto module is not available.");
            throw null;
        }
    }
}
