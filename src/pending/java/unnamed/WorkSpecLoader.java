/*
 * Loads every work spec linked to one name, together with its tags and progress, as a list of
 * WorkInfoRow objects. A single prepared statement runs twice: the first pass collects the
 * matching ids into two maps of empty lists, the WorkSpecQueries helper fills those lists, and the
 * second pass reads every column and builds each row with its lists attached. The statement is
 * closed in all cases, even when reading or conversion throws.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

/**
 * Used as a Function1 over a database handle, so it can be passed wherever a database-taking
 * callback is expected.
 */
public final class WorkSpecLoader implements Function1 {
    /**
     * Kind 0 and every other value run the same query and the same mapping, so the byte does not
     * change the result.
     */
    public final byte kind;
    public final String workName;
    public final WorkSpecQueries tagLoader;

    /**
     * Parameter order is name, queries helper, kind; the name is bound as the only query argument.
     */
    public WorkSpecLoader(String str, WorkSpecQueries queries, byte b) {
        this.kind = b;
        this.workName = str;
        this.tagLoader = queries;
    }

    /**
     * The argument must be a vl6 database handle; the result is an ArrayList of WorkInfoRow, empty
     * when no spec is linked to the name.
     */
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                vl6 database = (vl6) obj;
                WorkSpecQueries.Companion companion = WorkSpecQueries.Companion;
                // Column positions 0 to 22 follow this SELECT list exactly; adding, removing or
                // reordering a column means updating every index read below.
                SqlStatement statement = database.C0("SELECT id, state, output, run_attempt_count, generation, required_network_type, required_network_request, requires_charging, requires_device_idle, requires_battery_not_low, requires_storage_not_low, trigger_content_update_delay, trigger_max_content_delay, content_uri_triggers, initial_delay, interval_duration, flex_duration, backoff_policy, backoff_delay_duration, last_enqueue_time, period_count, next_schedule_time_override, stop_reason FROM workspec WHERE id IN (SELECT work_spec_id FROM workname WHERE name=?)");
                try {
                    // Parameter indexes start at 1, matching the single "?" in the query.
                    statement.bindText(1, this.workName);
                    IdListMap tagsByWork = new IdListMap();
                    IdListMap progressByWork = new IdListMap();
                    // The containsKey checks keep the first list for an id, so an id returned more
                    // than once still has one list that the loaders fill.
                    while (statement.step()) {
                        String workId1 = statement.getText(0);
                        if (!tagsByWork.containsKey(workId1)) {
                            tagsByWork.put(workId1, new ArrayList());
                        }
                        String workId = statement.getText(0);
                        if (!progressByWork.containsKey(workId)) {
                            progressByWork.put(workId, new ArrayList());
                        }
                    }
                    // Rewinds the statement so the second loop reads the same rows again from the
                    // start; both maps must be filled before loadTags and loadProgress run.
                    statement.reset();
                    this.tagLoader.loadTags(database, tagsByWork);
                    this.tagLoader.loadProgress(database, progressByWork);
                    ArrayList result = new ArrayList();
                    // Each row is turned into typed values: integer codes pass through
                    // WorkTypeConverters, blobs are decoded into output data, network request and
                    // content-URI triggers, and the remaining longs are kept as durations, times
                    // or counts.
                    while (statement.step()) {
                        String id = statement.getText(0);
                        WorkState state = WorkTypeConverters.intToState((int) statement.getLong(1));
                        byte[] outputBytes = statement.getBlob(2);
                        androidx.work.b.b_3.getClass();
                        androidx.work.b output = androidx.work.b.b_2.a(outputBytes);
                        int runAttemptCount = (int) statement.getLong(3);
                        int generation = (int) statement.getLong(4);
                        long initialDelay = statement.getLong(14);
                        long intervalDuration = statement.getLong(15);
                        long flexDuration = statement.getLong(16);
                        BackoffMode backoffPolicy = WorkTypeConverters.intToBackoffPolicy((int) statement.getLong(17));
                        long backoffDelayDuration = statement.getLong(18);
                        long lastEnqueueTime = statement.getLong(19);
                        int periodCount = (int) statement.getLong(20);
                        long nextScheduleTimeOverride = statement.getLong(21);
                        int stopReason = (int) statement.getLong(22);
                        NetworkKind networkType = WorkTypeConverters.intToNetworkType((int) statement.getLong(5));
                        NetworkRequestSpec networkRequest = WorkTypeConverters.bytesToNetworkRequest(statement.getBlob(6));
                        // Flag columns are stored as integers, and any nonzero value counts as
                        // true; 1 gives true and 0 gives false.
                        boolean requiresCharging = ((int) statement.getLong(7)) != 0;
                        boolean requiresDeviceIdle = ((int) statement.getLong(8)) != 0;
                        boolean requiresBatteryNotLow = ((int) statement.getLong(9)) != 0;
                        boolean requiresStorageNotLow = ((int) statement.getLong(10)) != 0;
                        long triggerContentUpdateDelay = statement.getLong(11);
                        long triggerMaxContentDelay = statement.getLong(12);
                        LinkedHashSet uris = WorkTypeConverters.bytesToContentUriTriggers(statement.getBlob(13));
                        WorkConstraints constraints = new WorkConstraints(networkRequest, networkType, requiresCharging, requiresDeviceIdle, requiresBatteryNotLow, requiresStorageNotLow, triggerContentUpdateDelay, triggerMaxContentDelay, uris);
                        // MapsKt.getValue throws NoSuchElementException for a missing key; every
                        // id read here was added to both maps in the first pass.
                        Object tagsValue = MapsKt.getValue(tagsByWork, statement.getText(0));
                        List tags = (List) tagsValue;
                        Object progressValue = MapsKt.getValue(progressByWork, statement.getText(0));
                        List progress = (List) progressValue;
                        result.add(new WorkSpecModel.WorkInfoRow(id, state, output, initialDelay, intervalDuration, flexDuration, constraints, runAttemptCount, backoffPolicy, backoffDelayDuration, lastEnqueueTime, periodCount, generation, nextScheduleTimeOverride, stopReason, tags, progress));
                    }
                    return result;
                } finally {
                    // Closing in finally releases the statement even when a converter or loader
                    // throws partway through the rows.
                    statement.close();
                }
            default:
                // Identical to kind 0: same query, same two passes and same row mapping, so a
                // change to one branch must be made in both to keep them alike.
                vl6 database2 = (vl6) obj;
                WorkSpecQueries.Companion companion2 = WorkSpecQueries.Companion;
                SqlStatement statement2 = database2.C0("SELECT id, state, output, run_attempt_count, generation, required_network_type, required_network_request, requires_charging, requires_device_idle, requires_battery_not_low, requires_storage_not_low, trigger_content_update_delay, trigger_max_content_delay, content_uri_triggers, initial_delay, interval_duration, flex_duration, backoff_policy, backoff_delay_duration, last_enqueue_time, period_count, next_schedule_time_override, stop_reason FROM workspec WHERE id IN (SELECT work_spec_id FROM workname WHERE name=?)");
                try {
                    statement2.bindText(1, this.workName);
                    IdListMap tagsByWork2 = new IdListMap();
                    IdListMap progressByWork2 = new IdListMap();
                    while (statement2.step()) {
                        String workId3 = statement2.getText(0);
                        if (!tagsByWork2.containsKey(workId3)) {
                            tagsByWork2.put(workId3, new ArrayList());
                        }
                        String workId2 = statement2.getText(0);
                        if (!progressByWork2.containsKey(workId2)) {
                            progressByWork2.put(workId2, new ArrayList());
                        }
                    }
                    // Rewinds for the second pass; loading tags and progress needs the id maps
                    // built first.
                    statement2.reset();
                    this.tagLoader.loadTags(database2, tagsByWork2);
                    this.tagLoader.loadProgress(database2, progressByWork2);
                    ArrayList result2 = new ArrayList();
                    while (statement2.step()) {
                        String id2 = statement2.getText(0);
                        WorkState state2 = WorkTypeConverters.intToState((int) statement2.getLong(1));
                        byte[] outputBytes2 = statement2.getBlob(2);
                        androidx.work.b.b_3.getClass();
                        androidx.work.b output2 = androidx.work.b.b_2.a(outputBytes2);
                        int runAttemptCount2 = (int) statement2.getLong(3);
                        int generation2 = (int) statement2.getLong(4);
                        long initialDelay2 = statement2.getLong(14);
                        long intervalDuration2 = statement2.getLong(15);
                        long flexDuration2 = statement2.getLong(16);
                        BackoffMode backoffPolicy2 = WorkTypeConverters.intToBackoffPolicy((int) statement2.getLong(17));
                        long backoffDelayDuration2 = statement2.getLong(18);
                        long lastEnqueueTime2 = statement2.getLong(19);
                        int periodCount2 = (int) statement2.getLong(20);
                        long nextScheduleTimeOverride2 = statement2.getLong(21);
                        int stopReason2 = (int) statement2.getLong(22);
                        NetworkKind networkType2 = WorkTypeConverters.intToNetworkType((int) statement2.getLong(5));
                        NetworkRequestSpec networkRequest2 = WorkTypeConverters.bytesToNetworkRequest(statement2.getBlob(6));
                        boolean requiresCharging2 = ((int) statement2.getLong(7)) != 0;
                        boolean requiresDeviceIdle2 = ((int) statement2.getLong(8)) != 0;
                        boolean requiresBatteryNotLow2 = ((int) statement2.getLong(9)) != 0;
                        boolean requiresStorageNotLow2 = ((int) statement2.getLong(10)) != 0;
                        long triggerContentUpdateDelay2 = statement2.getLong(11);
                        long triggerMaxContentDelay2 = statement2.getLong(12);
                        LinkedHashSet uris2 = WorkTypeConverters.bytesToContentUriTriggers(statement2.getBlob(13));
                        WorkConstraints constraints2 = new WorkConstraints(networkRequest2, networkType2, requiresCharging2, requiresDeviceIdle2, requiresBatteryNotLow2, requiresStorageNotLow2, triggerContentUpdateDelay2, triggerMaxContentDelay2, uris2);
                        // Lists come from the maps built in the first pass, filled in place by the
                        // loaders.
                        Object tagsValue2 = MapsKt.getValue(tagsByWork2, statement2.getText(0));
                        List tags2 = (List) tagsValue2;
                        Object progressValue2 = MapsKt.getValue(progressByWork2, statement2.getText(0));
                        List progress2 = (List) progressValue2;
                        result2.add(new WorkSpecModel.WorkInfoRow(id2, state2, output2, initialDelay2, intervalDuration2, flexDuration2, constraints2, runAttemptCount2, backoffPolicy2, backoffDelayDuration2, lastEnqueueTime2, periodCount2, generation2, nextScheduleTimeOverride2, stopReason2, tags2, progress2));
                    }
                    return result2;
                } finally {
                    // Runs whether the mapping completes or throws.
                    statement2.close();
                }
        }
    }
}
