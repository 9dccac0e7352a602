// Stand-in for Leanplum's variables (values set on Leanplum's server, which can't be had here): it
// holds the values it is given and answers them by key path; unset paths answer null.
package analyticsservice

class LeanplumVars {
    val vars = Vars()

    class Vars {
        private val values = HashMap<String, Any?>()

        operator fun set(keyPath: String, value: Any?) {
            values[keyPath] = value
        }

        fun objectForKeyPath(keyPath: String): Any? = values[keyPath]
    }
}
