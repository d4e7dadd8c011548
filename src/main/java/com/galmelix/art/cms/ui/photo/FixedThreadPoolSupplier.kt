/*
 * Creates a new fixed pool of two threads on each call, for use as a lazy initializer.
 */
package com.galmelix.art.cms.ui.photo

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal object FixedThreadPoolSupplier: () -> ExecutorService {
    override fun invoke(): ExecutorService {
        return Executors.newFixedThreadPool(2)
    }
}
