package statemapping

/** Held by the login and onboarding view models; they call nothing on it. */
class StateMapper
