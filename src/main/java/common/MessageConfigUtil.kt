package common

/** Decides which in-app messages are shown. */
class MessageConfigUtil
