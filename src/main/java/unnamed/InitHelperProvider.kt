package unnamed

import android.util.Log

/**
 * Gives the splash screen the start-up of the services that wait for the user's privacy consent.
 */
interface InitHelperProvider {
    val initHelper: InitHelper get() = InitHelper

    object InitHelper {
        /**
         * Starts the analytics service after consent. On this host the analytics SDK is a plain
         * stand-in (stubs/) that needs no start, so only the moment is logged.
         */
        fun initialize() {
            Log.i("InitHelper", "privacy consent given: consent-bound services may start")
        }
    }
}
