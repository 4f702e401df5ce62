package uz.smartpay.merchant.work;

import di.AppContainer;

import checks.NullChecks;

import android.content.Context;

import androidx.work.WorkerParameters;

import work.ListenableWorker;
import work.WorkerFactory;

/**
 * Resolves the app's background workers. {@link SyncWorker} and {@link UpdateCheckWorker} are
 * constructed here with the {@link AppContainer}; any other class name yields {@code null}.
 */
public final class SyncWorkerFactory extends WorkerFactory {
    public final AppContainer appContainer;

    public SyncWorkerFactory(AppContainer appContainer) {
        NullChecks.checkNotNullParameter("appContainer", appContainer);
        this.appContainer = appContainer;
    }

    @Override
    public final ListenableWorker createWorker(Context context, String workerClassName, WorkerParameters workerParameters) {
        NullChecks.checkNotNullParameter("appContext", context);
        NullChecks.checkNotNullParameter("workerClassName", workerClassName);
        NullChecks.checkNotNullParameter("workerParameters", workerParameters);
        // Matching uses the fully qualified class name, so a renamed or moved worker class stops
        // matching here. It then gets null from this factory instead of an instance built with the
        // AppContainer.
        if (workerClassName.equals(SyncWorker.class.getName())) {
            return new SyncWorker(context, workerParameters, this.appContainer);
        }
        return workerClassName.equals(UpdateCheckWorker.class.getName()) ? new UpdateCheckWorker(context, workerParameters, this.appContainer) : null;
    }
}
