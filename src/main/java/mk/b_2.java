package mk;

import qk.j_2;

/** A property delegate that reads and writes a value (Kotlin's ReadWriteProperty). */
public interface b_2 {
  Object getValue(Object thisRef, j_2 property);

  void setValue(Object thisRef, j_2 property, Object value);
}
