/*
 * ChaCha20 variant with 24-byte nonces that derives a key from the cipher key and the nonce, then
 * builds the block state from that derived key.
 */
package unnamed;

import java.security.InvalidKeyException;

public class XChaCha20Cipher extends ChaCha20Cipher {
    public XChaCha20Cipher(byte[] key, int lastBlock) throws InvalidKeyException {
        super(key, lastBlock);
    }

    @Override
    public final int getNonceSize() {
        return 24;
    }

    @Override
    public final int[] createState(int lastBlockDword, int[] nonceDwords) {
        // Six 32-bit words make the 192-bit nonce. Any other length is reported with its bit
        // count, so 4 words show as 128.
        if (nonceDwords.length == 6) {
            int[] state = new int[16];
            int[] hChaCha20Key = ChaCha20Helper.deriveKey(this.key, nonceDwords);
            int[] constants = ChaCha20Helper.CONSTANTS;
            System.arraycopy(constants, 0, state, 0, constants.length);
            // The state is the constants, then the eight derived key words, lastBlockDword at 12,
            // zero at 13 and the last two nonce words at 14 and 15.
            System.arraycopy(hChaCha20Key, 0, state, constants.length, 8);
            state[12] = lastBlockDword;
            state[13] = 0;
            state[14] = nonceDwords[4];
            state[15] = nonceDwords[5];
            return state;
        }
        Errors.fail("XChaCha20 uses 192-bit nonces, but got a %d-bit nonce", new Object[]{nonceDwords.length << 5});
        return null;
    }
}
