/*
 * Creates a new single-thread executor on each call, so its tasks run one at a time in order.
 */
package com.galmelix.art.cms.ui.photo

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal object SingleThreadPoolSupplier : () -> ExecutorService {
    override fun invoke(): ExecutorService {
        return Executors.newSingleThreadExecutor()
    }
}
