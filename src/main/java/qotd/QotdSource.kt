package qotd

/** Where the question of the day comes from. */
class QotdSource
