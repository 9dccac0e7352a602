// Stand-in for the licence server (an outside service that can't be had here): it records each
// activation request and always refuses it. No code is ever accepted.
package licensing

data class LicenseResponse(val accepted: Boolean, val message: String)

class LicenseServer {
    val requests = mutableListOf<List<String>>()

    fun activate(email: String, firstName: String, lastName: String, code: String): LicenseResponse {
        requests.add(listOf(email, firstName, lastName, code))
        return LicenseResponse(false, "The licence code $code could not be activated for $firstName $lastName.")
    }
}
