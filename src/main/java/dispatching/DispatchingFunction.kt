package dispatching

/** A callback of the kind given, bound to its target. */
class DispatchingFunction(@JvmField val kind: Int, @JvmField val target: Any?)
