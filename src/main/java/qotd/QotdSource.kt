package qotd

/** The source of the question of the day. */
class QotdSource
