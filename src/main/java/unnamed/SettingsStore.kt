/*
 * Maps the raw preferences Flow into typed SettingsPrefs, filling each missing key with the data
 * class default, and turns phone numbers into E.164 form. The settings flow maps each preferences
 * emission through toSettings. normalize does not read the store.
 */
package unnamed

import android.telephony.PhoneNumberUtils
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import java.util.Locale

/** The app's settings; the defaults are what a fresh install starts with. */
data class SettingsPrefs(
    @JvmField val onboardingDone: Boolean = false,
    @JvmField val businessName: String = "",
    @JvmField val captureCalls: Boolean = true,
    @JvmField val captureWhatsApp: Boolean = true,
    @JvmField val missedCallAlerts: Boolean = true,
    @JvmField val digestEnabled: Boolean = true,
    @JvmField val digestHour: Int = 19,
    @JvmField val digestMinute: Int = 0,
    @JvmField val callSyncFloorAt: Long = 0L,
    @JvmField val lastCallSyncAt: Long = 0L,
)

typealias AppSettings = SettingsPrefs

/** The settings as a Flow, read from the preferences store's data. */
class SettingsStore(data: Flow<Preferences>, kind: Byte) : Flow<AppSettings> by data.map(::toSettings) {

    /** The number in E.164 form, or null when it is not a phone number. */
    fun normalize(number: String): String? {
        val raw = number.trim()
        // Allows only digits, spaces and "+-()./", so "+1 (555) 010-0000" passes, while any
        // letter, as in "ext 12", returns null.
        if (raw.isEmpty() || raw.any { !it.isDigit() && it !in "+-(). /" }) return null
        val digits = raw.filter { it.isDigit() }
        val international = when {
            raw.startsWith("+") -> digits
            // The international prefix 00: "0049 30 1234567" gives the digits 0049301234567, and
            // dropping two leaves 49301234567, which becomes "+49301234567".
            raw.startsWith("00") -> digits.drop(2)
            // A national number takes the country of the device's locale.
            else -> return PhoneNumberUtils.formatNumberToE164(raw, Locale.getDefault().country)
        }
        // Accepts only 7 to 15 digits that do not start with 0, so "+0123456789" fails on its
        // leading zero and "+12345" fails on its length.
        return if (international.length in 7..15 && !international.startsWith("0")) "+$international" else null
    }

    private companion object {
        fun toSettings(preferences: Preferences): AppSettings {
            // A missing key takes the value from a fresh default AppSettings, so an empty store
            // gives exactly the install defaults.
            val defaults = AppSettings()
            fun <T> read(key: PreferenceKey, default: T): T = preferences[key.key<T>()] ?: default
            return AppSettings(
                onboardingDone = read(AppPreferences.ONBOARDING_DONE, defaults.onboardingDone),
                businessName = read(AppPreferences.BUSINESS_NAME, defaults.businessName),
                captureCalls = read(AppPreferences.CAPTURE_CALLS, defaults.captureCalls),
                captureWhatsApp = read(AppPreferences.CAPTURE_WHATSAPP, defaults.captureWhatsApp),
                missedCallAlerts = read(AppPreferences.MISSED_CALL_ALERTS, defaults.missedCallAlerts),
                digestEnabled = read(AppPreferences.DIGEST_ENABLED, defaults.digestEnabled),
                digestHour = read(AppPreferences.DIGEST_HOUR, defaults.digestHour),
                digestMinute = read(AppPreferences.DIGEST_MINUTE, defaults.digestMinute),
                callSyncFloorAt = read(AppPreferences.CALL_SYNC_FLOOR_AT, defaults.callSyncFloorAt),
                lastCallSyncAt = read(AppPreferences.LAST_CALL_SYNC_AT, defaults.lastCallSyncAt),
            )
        }
    }
}
