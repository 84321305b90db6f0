/*
 * Four easing curves serialized through EasingSerializer; $ENTRIES lists the constants in
 * declaration order.
 */
package unnamed;

@SerializableType(with = EasingSerializer.class)
public enum Easing {

    EASE_IN,
    EASE_OUT,
    EASE_IN_OUT,
    LINEAR;

    private static final EnumEntryList $ENTRIES = new EnumEntryArrayList(values());
    public static final EasingCompanion Companion = new EasingCompanion(null);

    Easing() { }
}
