package analytics

/** Holds the current session. */
class SessionHolder(@JvmField var session: Session)
