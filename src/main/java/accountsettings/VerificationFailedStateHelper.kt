package accountsettings

/** Held by the verification-failed view model; it calls nothing on it. */
class VerificationFailedStateHelper
