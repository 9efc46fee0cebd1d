/*
 * Implements the status callback stub: onResult forwards the status, with a null payload, and the
 * task completion source captured at construction to zzab.access$10300.
 */
package com.google.android.gms.internal.auth;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.tasks.TaskCompletionSource;

final class zzx extends IStatusCallback.Stub {
    final TaskCompletionSource zza;

    zzx(zzab outer, TaskCompletionSource taskCompletionSource) {
        this.zza = taskCompletionSource;
    }

    @Override
    public final void onResult(Status status) {
        zzab.access$10300(status, null, this.zza);
    }
}
