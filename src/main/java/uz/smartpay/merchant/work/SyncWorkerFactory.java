/*
 * Creates WorkManager workers for this app by comparing the requested class name with the fully
 * qualified names of SyncWorker and UpdateCheckWorker. SyncWorker receives only the invoice
 * repository taken from the container, while UpdateCheckWorker receives the whole container.
 * Returning null lets WorkManager fall back to its default way of creating the worker.
 */
package uz.smartpay.merchant.work;

import app.di.AppContainer;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import androidx.work.WorkerParameters;

import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;

/**
 * Resolves the app's background workers. {@link SyncWorker} and {@link UpdateCheckWorker} are
 * constructed here with the {@link AppContainer}; any other class name yields {@code null}.
 */
public final class SyncWorkerFactory extends WorkerFactory {
    /**
     * Shared by every worker created here; it is set once, in the constructor, and must not be
     * null.
     */
    public final AppContainer appContainer;

    public SyncWorkerFactory(AppContainer appContainer) {
        Intrinsics.checkNotNullParameter(appContainer, "appContainer");
        this.appContainer = appContainer;
    }

    @Override
    public final ListenableWorker createWorker(Context context, String workerClassName, WorkerParameters workerParameters) {
        Intrinsics.checkNotNullParameter(context, "appContext");
        Intrinsics.checkNotNullParameter(workerClassName, "workerClassName");
        Intrinsics.checkNotNullParameter(workerParameters, "workerParameters");
        if (workerClassName.equals(SyncWorker.class.getName())) {
            return new SyncWorker(context, workerParameters, this.appContainer.getInvoiceRepository());
        }
        return workerClassName.equals(UpdateCheckWorker.class.getName()) ? new UpdateCheckWorker(context, workerParameters, this.appContainer) : null;
    }
}
