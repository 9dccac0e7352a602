package scopedtasks

import scopedtasks.TaskScope

/** A task bound to a scope, with the callback it runs. */
class ScopedTask(@JvmField val scope: TaskScope, @JvmField val callback: Any, @JvmField val flags: Int)
