package uz.smartpay.merchant

import android.app.Application
import app.di.AppContainer
import collections.CollectionUtils
import java.util.Collections
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit
import ranges.RangeUtils
import spec.TaskSpec
import support.TaskContinuation
import support.TaskManager
import uz.smartpay.merchant.work.SyncWorker
import work.ConfigurationProvider
import work.PeriodicTaskRequestBuilder
import work.TaskConstraints
import work.TaskRequest
import work.TaskRequestBuilder
import work.WorkLog

class SmartPayApp : Application(), ConfigurationProvider {

    lateinit var appContainer: AppContainer

    // Schedules the periodic invoice sync every 15 minutes, clamped to the scheduler's minimum
    // interval and flex durations.
    override fun onCreate() {
        super.onCreate()
        appContainer = AppContainer(this)
        val unit = TimeUnit.MINUTES
        val builder: TaskRequestBuilder = PeriodicTaskRequestBuilder(SyncWorker::class.java, 1)
        val spec = builder.spec as TaskSpec
        // 15 minutes is 900000 ms, exactly the minimum, so no warning fires and the clamps leave
        // it unchanged.
        val intervalMillis = unit.toMillis(15L)
        val tag = TaskSpec.TAG
        if (intervalMillis < 900000L) {
            WorkLog.get().warning(tag, "Interval duration lesser than minimum allowed value; Changed to 900000")
        }
        val interval = RangeUtils.atLeast(intervalMillis, 900000L)
        // Flex starts equal to the interval, so here it is 900000 ms.
        val flex = RangeUtils.atLeast(intervalMillis, 900000L)
        if (interval < 900000L) {
            WorkLog.get().warning(tag, "Interval duration lesser than minimum allowed value; Changed to 900000")
        }
        spec.intervalDuration = RangeUtils.atLeast(interval, 900000L)
        if (flex < 300000L) {
            WorkLog.get().warning(tag, "Flex duration lesser than minimum allowed value; Changed to 300000")
        }
        if (flex > spec.intervalDuration) {
            WorkLog.get().warning(tag, "Flex duration greater than interval duration; Changed to " + interval)
        }
        // Flex is kept within 300000..intervalDuration; 900000 stays 900000, which makes the flex
        // window span the whole interval.
        spec.flexDuration = RangeUtils.clamp(flex, 300000L, spec.intervalDuration)
        val contentUriTriggers = CollectionUtils.toSet(LinkedHashSet<Any>())
        val constraints = TaskConstraints(2, false, false, false, false, -1L, -1L, contentUriTriggers)
        (builder.spec as TaskSpec).constraints = constraints
        val workRequest = builder.build() as TaskRequest
        val workManager = TaskManager.getInstance(this)
        // The fixed unique name means every app start targets the same named work entry rather
        // than an unrelated new one.
        TaskContinuation(
            workManager,
            "invoices_periodic_sync",
            2,
            Collections.singletonList(workRequest),
        ).enqueue()
    }
}
