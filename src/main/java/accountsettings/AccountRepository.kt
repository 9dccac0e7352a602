package accountsettings

/** Creates and signs in accounts with the account service. */
class AccountRepository
