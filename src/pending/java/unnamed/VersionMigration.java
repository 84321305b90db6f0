/*
 * Migration step whose only work is writing its version into the context's metadata when that
 * version is positive, so zero or a negative version leaves the metadata alone. The base version
 * goes to the superclass, and the before and after hooks do nothing.
 */
package unnamed;

public final class VersionMigration extends MigrationBase {
    public final int version;

    public VersionMigration(int version, int baseVersion) {
        super(baseVersion);
        this.version = version;
    }

    @Override
    public final void onBeforeMigrate(MigrationContext context) {
    }

    @Override
    public final void applyVersion(MigrationContext context) {
        int version = this.version;
        if (version > 0) {
            context.metadata.setVersion(version);
        }
    }

    @Override
    public final void onAfterMigrate(MigrationContext context, int versionBefore, int versionAfter) {
    }
}
