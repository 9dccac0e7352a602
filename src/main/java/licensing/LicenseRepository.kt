/*
 * Sends a code redemption to the server and turns its reply into a licence status.
 */
package licensing

import licensestate.LicenseCodeError
import licensestate.LicenseCodeResult
import licensestate.LicenseCodeStatus

/** Redeems licence codes with the licence server. */
class LicenseRepository(private val server: LicenseServer) {
    fun redeem(email: String, firstName: String, lastName: String, code: String): LicenseCodeStatus {
        // Names and code are trimmed before sending, but the email is sent as given.
        val response = server.activate(email, firstName.trim(), lastName.trim(), code.trim())
        // Any reply that is not accepted becomes an error carrying the server's message as it
        // came.
        return if (response.accepted) LicenseCodeResult.SUCCESS else LicenseCodeError(response.message)
    }
}
