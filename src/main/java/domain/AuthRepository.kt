package domain

/** The user's sign-in with the account service (the update password screen holds it). */
class AuthRepository
