package scopedtasks

/** The scope that screen tasks run in. */
class TaskScope
