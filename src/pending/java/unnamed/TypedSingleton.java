/*
 * A single final class carries a byte tag and implements many small interfaces, so one object can
 * stand in wherever a tiny fixed behaviour is needed. Only copyRange, toString and writeOrRead
 * branch on the tag; every other method behaves the same for all tags. As an empty tree node it
 * returns itself from every structural call, and insert builds a RedNode whose children are the
 * shared fiveType. It also creates and shuts down a single-thread scheduler, unwraps task results,
 * logs errors, and answers message-type lookups against zzfu subclasses.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.fragment.app.FragmentManager;

import com.zenrolio.foundation.advertising.mediation.AdStatus;
import com.zenrolio.foundation.advertising.provider.AdStatusListener;
import com.google.android.gms.internal.play_billing.zzfu;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class TypedSingleton implements ByteRangeCopier, TreeNode, ValueSupplier, Continuation, SchemaProvider, AdStatusListener, KeyedItem, Reusable, Lifecycle, Resettable, Observer, Sink, Closeable, Visitable, Walker, Emptiable, Sized, Matcher {
    /**
     * Shared instances for tags 0 to 9; tags such as 12, 14, 19, 23 and 24 come only from the
     * constructors.
     */
    public static final TypedSingleton zeroType = new TypedSingleton((byte) 0);
    public static final TypedSingleton oneType = new TypedSingleton((byte) 1);
    public static final TypedSingleton twoType = new TypedSingleton((byte) 2);
    public static final TypedSingleton threeType = new TypedSingleton((byte) 3);
    public static final TypedSingleton fourType = new TypedSingleton((byte) 4);
    public static final TypedSingleton fiveType = new TypedSingleton((byte) 5);
    public static final TypedSingleton sixType = new TypedSingleton((byte) 6);
    public static final TypedSingleton sevenType = new TypedSingleton((byte) 7);
    public static final TypedSingleton eightType = new TypedSingleton((byte) 8);
    public static final TypedSingleton nineType = new TypedSingleton((byte) 9);
    /**
     * Picks the branch in copyRange, toString and writeOrRead; any tag without its own case takes
     * the default branch there.
     */
    public final byte type;

    public TypedSingleton(byte type) {
        this.type = type;
    }

    @Override
    public final byte[] copyRange(int i, int i2, byte[] bArr) {
        // Both branches return a new array holding i2 bytes starting at bArr[i]; for example, i=2
        // and i2=3 copy bArr[2], bArr[3] and bArr[4]. If the range runs past the array,
        // copyOfRange pads the result with zeros while arraycopy throws IndexOutOfBoundsException.
        switch (type) {
            case 12:
                byte[] bArrCopyOfRange = Arrays.copyOfRange(bArr, i, i2 + i);
                return bArrCopyOfRange;
            default:
                byte[] bArr2 = new byte[i2];
                System.arraycopy(bArr, i, bArr2, 0, i2);
                return bArr2;
        }
    }

    @Override
    public final int getLength(int i, int i2, byte[] bArr) {
        // The length is always the requested i2, whatever the offset and data.
        return i2;
    }

    @Override
    public final Object create() {
        // One worker thread, named from the pattern by ThreadFactories.named.
        ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1, ThreadFactories.named("grpc-timer-%d"));
        try {
            // Lets cancelled tasks leave the work queue where the executor supports it
            scheduledExecutorService.getClass().getMethod("setRemoveOnCancelPolicy", Boolean.TYPE).invoke(scheduledExecutorService, Boolean.TRUE);
        } catch (NoSuchMethodException e) {
            // The executor has no such policy; it is used as it is
        } catch (RuntimeException e2) {
            // Runtime exceptions from the reflective call are rethrown unchanged; other checked
            // failures are reported and make create return null.
            throw e2;
        } catch (Exception e3) {
            Deferred.report(e3);
            return null;
        }
        // The wrapper hides the pool's configuration methods, so callers cannot change the policy
        // set above.
        return Executors.unconfigurableScheduledExecutorService(scheduledExecutorService);
    }

    /**
     * Expects the executor returned by create; shutdown stops new tasks but lets already submitted
     * ones run.
     */
    @Override
    public final void shutdownScheduler(Object obj) {
        ((ScheduledExecutorService) obj).shutdown();
    }

    @Override
    public final void acceptValue(int i, Serializable serializable) {
    }



    @Override
    public final Object getKey() {
        return null;
    }

    @Override
    public final Object getValue() {
        return null;
    }

    @Override
    public final TreeNode insert(Object obj, Object obj2, Comparator comparator) {
        // Inserting into the empty node makes a RedNode with the key and value and fiveType as
        // both children; the comparator is not consulted.
        TypedSingleton typedSingleton = fiveType;
        return new RedNode(obj, obj2, typedSingleton, typedSingleton);
    }

    @Override
    public final TreeNode remove(Object obj, Comparator comparator) {
        // Removing from the empty node yields the node itself; rebalance, getLeft, getRight and
        // getParent do the same, so any walk bottoms out here.
        return this;
    }

    @Override
    public final boolean isEmpty() {
        return true;
    }

    @Override
    public final TreeNode rebalance(int i, NodeLink nodeLink, NodeLink nodeLink2) {
        return this;
    }

    @Override
    public final TreeNode getLeft() {
        return this;
    }

    @Override
    public final TreeNode getRight() {
        return this;
    }

    @Override
    public final TreeNode getParent() {
        return this;
    }

    @Override
    public final TreeNode toEmpty() {
        return this;
    }
    @Override
    public final void reset() {
    }

    @Override
    public final boolean hasValue() {
        return false;
    }
    public final void logError(String str, Exception exc) {
        ConfigErrorKind configErrorKind = ConfigErrorKind.INSTANCE;
        // A null message selects the single-argument log overload, so only the exception is
        // recorded.
        if (str!= null) {
            configErrorKind.log(str, exc);
        } else {
            configErrorKind.log(exc);
        }
    }

    public final void logAll(String str, Map map) {
        // Calling getClass throws NullPointerException for a null map before any descriptor is
        // built.
        map.getClass();
        DescriptorFactory.create(str, new DescriptorBuilder(map, (byte) 3));
    }



    @Override
    public final void run() {
    }

    @Override
    public final String toString() {
        // Tags 19 and 24 have fixed labels; every other tag falls back to Object.toString.
        switch (type) {
            case 19:
                return "EmptyAction";
            case 24:
                return "service config is unused";
            default:
                return super.toString();
        }
    }


    @Override
    public final void onBitmapReady(Bitmap bitmap, BitmapCallback bitmapCallback) {
    }

    @Override
    public final void clearAll() {
    }

    @Override
    public final int size() {
        return 0;
    }

    @Override
    public final void onStatusUpdate(String str, AdStatus adStatus) {
    }
    @Override
    public final boolean test(Object obj) {
        // Accepts every object, including null.
        return true;
    }

    @Override
    public final Object then(Task task) {
        // Task.getResult throws if the task failed or has not finished, so this runs only on a
        // successful task; the result must be a TaskResult.
        return ((TaskResult) task.getResult()).value;
    }

    @Override
    public final int writeOrRead(ByteReader byteReader, int i, Object obj, int i2) throws IOException {
        // Tag 14 ignores obj and i and returns one unsigned byte from the reader; a non-null obj
        // that is not a Void fails the cast. Every other tag writes i to the OutputStream passed
        // as obj and returns 0.
        switch (type) {
            case 14:
                Void r7 = (Void) obj;
                return byteReader.readUnsignedByte();
            default:
                byteReader.writeTo((OutputStream) obj, i);
                return 0;
        }
    }

    @Override
    public final MessageInfo getMessageInfo(Class cls) {
        // Only zzfu subclasses are supported; any other class goes to throwIllegalArgument.
        if (!zzfu.class.isAssignableFrom(cls)) {
            TinkKeyManagerAdapter.throwIllegalArgument("Unsupported message type: ".concat(cls.getName()));
            return null;
        }
        try {
            Class clsAsSubclass = cls.asSubclass(zzfu.class);
            // Any exception from the lookup or from the cast is logged with the class name and
            // rethrown as a RuntimeException.
            return (MessageInfo) zzfu.m(clsAsSubclass).j(3);
        } catch (Exception e) {
            Log.error("Unable to get message info for ".concat(cls.getName()), e);
            throw new RuntimeException("Unable to get message info for ".concat(cls.getName()), e);
        }
    }

    @Override
    public final boolean isMessageType(Class cls) {
        return zzfu.class.isAssignableFrom(cls);
    }

    public TypedSingleton(Config config, FragmentManager fragmentManager) {
        // Both arguments are ignored; the tag is always 23.
        this.type = (byte) 23;
    }

}
