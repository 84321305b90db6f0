/*
 * Builds the initial ChaCha20 state for the IETF variant, which has a 32-bit block counter and a
 * 96-bit nonce. The key words and the per-call counter and nonce come from the base class.
 */
package unnamed;

import java.security.InvalidKeyException;

public class ChaCha20Ietf extends ChaCha20Cipher {

    public ChaCha20Ietf(byte[] key, int counter) throws InvalidKeyException {
        super(key, counter);
    }

    @Override
    public final int[] initState(int counter, int[] iv) {
        int[] nascent = null;
        // The nonce arrives as 32-bit words, and 96 >> 5 = 3 words; any other length goes to the
        // failure branch.
        if (iv.length == 96 >> 5) {
            // constants, then the 8-word key, the counter and the 3-word nonce
            nascent = new int[16];
            int[] sigma = ChaCha20Constants.SIGMA;
            System.arraycopy(sigma, 0, nascent, 0, sigma.length);
            System.arraycopy(this.key, 0, nascent, sigma.length, 8);
            // Word 12 holds the counter and words 13 to 15 the three nonce words.
            nascent[12] = counter;
            System.arraycopy(iv, 0, nascent, 13, iv.length);
        } else {
            // The word count is converted back to bits for the message, e.g. 2 words gives 64. If
            // the failure call returns, initState returns null.
            ErrorUtils.failFormatted("ChaCha20 uses 96-bit nonces, but got a %d-bit nonce", new Object[] {(iv.length << 5)});
        }
        return nascent;
    }

    @Override
    public final int getIvSize() {
        // 96 / 8 = 12 bytes, matching the three-word nonce required by initState.
        return 96 / Byte.SIZE;
    }
}
