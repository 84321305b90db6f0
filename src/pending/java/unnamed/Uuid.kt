/*
 * Stores an immutable 128-bit identifier as two signed longs. It formats as the standard
 * 36-character hyphenated text and orders by treating both halves as unsigned.
 */
package unnamed

import java.io.Serializable

/**
 * A class that represents an immutable universally unique identifier (UUID).
 *
 * A UUID represents a 128-bit value.
 */
public class Uuid private constructor(
    public val mostSigBits: Long,
    public val leastSigBits: Long,
) : Comparable<Uuid>, Serializable {
    override fun toString(): String {
        // 8-4-4-4-12 hex digits separated by '-'
        val bytes = ByteArray(36)
        UuidFormat.formatBytesInto(mostSigBits, 0, 0, 4, bytes)
        // 45 is the ASCII hyphen. Hyphens at indices 8, 13, 18 and 23 split the hex digits into
        // groups of 8, 4, 4, 4 and 12 characters.
        bytes[8] = 45
        UuidFormat.formatBytesInto(mostSigBits, 9, 4, 6, bytes)
        bytes[13] = 45
        UuidFormat.formatBytesInto(mostSigBits, 14, 6, 8, bytes)
        bytes[18] = 45
        UuidFormat.formatBytesInto(leastSigBits, 19, 0, 2, bytes)
        bytes[23] = 45
        UuidFormat.formatBytesInto(leastSigBits, 24, 2, 8, bytes)
        return bytes.decodeToString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Uuid) return false
        return this.mostSigBits == other.mostSigBits && this.leastSigBits == other.leastSigBits
    }

    override fun compareTo(other: Uuid): Int {
        // The high half is compared as unsigned, so a mostSigBits of -1 (all ones) sorts after 1;
        // the low half is consulted only when the high halves are equal.
        mostSigBits.toULong().compareTo(other.mostSigBits.toULong()).takeIf { it != 0 }?.let { return it }
        return leastSigBits.toULong().compareTo(other.leastSigBits.toULong())
    }

    /**
     * XOR folds both halves together, so values that are equal under `equals` always share a hash.
     */
    override fun hashCode(): Int = (mostSigBits xor leastSigBits).hashCode()

    public companion object {
        public val NIL: Uuid = Uuid(0L, 0L)
    }
}
