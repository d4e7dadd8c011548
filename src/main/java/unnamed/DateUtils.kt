package unnamed

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

object DateUtils {
    /**
     * Reads text as epoch milliseconds when it is a number, otherwise with pattern (leading part
     * only, so "2024-05-01 08:00:00" parses with "yyyy-MM-dd"). Null or unreadable text gives now.
     */
    fun toDate(text: String?, pattern: String): Date {
        if (text.isNullOrEmpty()) return Date()
        text.toLongOrNull()?.let { return Date(it) }
        return try {
            SimpleDateFormat(pattern).parse(text) ?: Date()
        } catch (e: ParseException) {
            Date()
        }
    }

    fun formatDate(date: Date, pattern: String): String = SimpleDateFormat(pattern).format(date)
}
