/*
 * Wraps one string value; equality and hash code depend only on that value, so aliases with equal
 * strings are interchangeable as keys.
 */
package unnamed

@SerializableModel
class ColorAlias(val value: String) {
    companion object

    override fun equals(other: Any?): Boolean {
        if (other is ColorAlias) {
            if (value == other.value) {
                return true
            }
        }
        return false
    }

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = "ColorAlias(value=$value)"
}
