/*
 * Builder for a preferences proto that only passes the default instance to its superclass.
 */
package unnamed;

public final class PreferencesProtoBuilder extends androidx.datastore.preferences.protobuf.g implements PreferencesOrBuilder {
    public PreferencesProtoBuilder(androidx.datastore.preferences.protobuf.h defaultInstance) {
        super(defaultInstance);
    }
}
