/*
 * Decodes a resource from an InputStream. The stream is wrapped in a PooledInputStream backed by
 * the shared BufferPool, a StreamHolder is borrowed from a static pool, and a guarded reader plus
 * a callback go to the DecodeDelegate. Whether decoding succeeds or throws, the holder is cleared
 * and returned to the pool. The pooled stream is released only when this method created it.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

public class StreamResourceDecoder implements StreamDecoderBase {
    public final DecodeDelegate decoder;
    public final BufferPool arrayPool;

    public StreamResourceDecoder(DecodeDelegate decoder, BufferPool arrayPool) {
        this.decoder = decoder;
        this.arrayPool = arrayPool;
    }

    @Override
    public final boolean handles(Object arg0, DecodeOptions options) {
        InputStream inputStream = (InputStream) arg0;
        this.decoder.getClass();
        return true;
    }

    @Override
    public final DecodedResource decode(Object i0, int i1, int i2, DecodeOptions options) throws IOException {
        InputStream inputStream = (InputStream) i0;
        // A caller's own PooledInputStream is reused and left for the caller to release; z2
        // records whether this method owns the wrapper.
        boolean z = inputStream instanceof PooledInputStream;
        BufferPool arrayPool = this.arrayPool;
        PooledInputStream ig;
        boolean z2 = true;
        if (z) {
            ig = (PooledInputStream) inputStream;
            z2 = false;
        } else {
            ig = new PooledInputStream(inputStream, arrayPool);
        }
        ArrayDeque queue = StreamHolder.POOL;
        StreamHolder dequeued;
        // POOL is shared across threads, so both taking and returning holders lock it.
        synchronized (queue) {
            dequeued = (StreamHolder) queue.poll();
        }
        StreamHolder newHolder = dequeued != null ? dequeued : new StreamHolder();
        newHolder.stream = ig;
        GuardedInputStream reader = new GuardedInputStream(newHolder);
        StreamCallback callback = new StreamCallback(ig, newHolder, (byte) 8);
        DecodeResult result;
        try {
            DecodeDelegate decoder = this.decoder;
            result = decoder.decode(new DecodeContext(reader, decoder.parsers, decoder.bufferPool), i1, i2, options, callback);
        } catch (Throwable th) {
            // Clearing stream and exception before offering keeps the pooled holder from holding
            // on to this stream.
            newHolder.exception = null;
            newHolder.stream = null;
            ArrayDeque queue2 = StreamHolder.POOL;
            synchronized (queue2) {
                queue2.offer(newHolder);
            }
            if (z2) {
                ig.release();
            }
            throw th;
        }
        newHolder.exception = null;
        newHolder.stream = null;
        synchronized (queue) {
            queue.offer(newHolder);
        }
        if (z2) {
            ig.release();
        }
        return result;
    }
}
