// Stand-in for the relocated download library that IPDOKDHelper drives (no registry serves it).
package com.garlaren.dsp.internal.p0;

import com.garlaren.dsp.internal.e0.f;
import com.garlaren.dsp.internal.h0.b;

/**
 * Stand-in for the relocated download library's task listener.
 */
public abstract class c {

    /** Connected: block count, current offset, total length (0 when unknown). */
    public abstract void a(f task, int blockCount, long currentOffset, long totalLength);

    /** Progress. */
    public abstract void a(f task, long currentOffset, long totalLength);

    /** Retry. */
    public abstract void a(f task, b cause);

    /** Error. */
    public abstract void a(f task, Exception e);

    /** Canceled. */
    public abstract void b(f task);

    /** Completed. */
    public abstract void c(f task);

    /** Started. */
    public abstract void d(f task);

    /** Warning. */
    public abstract void e(f task);
}
