package unnamed

import android.app.Notification
import java.util.regex.Pattern

/** What the WhatsApp listener strips from a title, the categories it ignores and what counts as a phone. */
object NotificationPatterns {
    /** Direction marks and unread counts such as "(2)" or "(3 messages)". */
    @JvmField val titleNoise = RegexRule("[\\u200E\\u200F\\u202A-\\u202E\\u2066-\\u2069]|\\(\\d+(\\s+(new\\s+)?messages?)?\\)")

    /** A trailing ": 3 new messages" or "· 2 messages". */
    @JvmField val titleSuffix = RegexRule("\\s*[:·•]\\s*\\d+\\s+(new\\s+)?messages?\\s*$")

    /** A title with its whitespace removed that can be a phone number. */
    @JvmField val phonePattern = RegexRule("\\+?[0-9()\\-.]+")

    @JvmField val ignoredCategories = setOf(
        Notification.CATEGORY_CALL, Notification.CATEGORY_MISSED_CALL, Notification.CATEGORY_PROGRESS,
        Notification.CATEGORY_SERVICE, Notification.CATEGORY_STATUS, Notification.CATEGORY_SYSTEM,
    )
}

class RegexRule(regex: String) {
    @JvmField val pattern: Pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE)

    fun replace(input: CharSequence, replacement: String): String = pattern.matcher(input).replaceAll(replacement)
}
