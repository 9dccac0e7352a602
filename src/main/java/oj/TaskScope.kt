package oj

/** The scope that screen tasks run in. */
class TaskScope
