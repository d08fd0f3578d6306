/*
 * Converts a collection to an array by walking its iterator rather than trusting the reported
 * size. Each loop grows the array by about half when the iterator yields more elements than the
 * size promised, and trims or marks the end when it yields fewer.
 */
package app.collections

@JvmField
public val EMPTY: Array<Any?> = arrayOfNulls<Any>(0);

public fun Collection<*>.toArray(): Array<Any?> {
    val size: Int = this.size;
    if (size == 0) return EMPTY;
    val iterator: Iterator<*> = this.iterator();
    // The size can be nonzero while the iterator is already empty, so both are checked.
    if (!iterator.hasNext()) return EMPTY;
    var result: Array<Any?> = arrayOfNulls<Any>(size);
    var index: Int = 0;
    while (true) {
        result[index++] = iterator.next();
        if (index >= result.size) {
            if (!iterator.hasNext()) return result;
            // Grows the array by about half. For example, index 10 gives (31 ushr 1) = 15.
            var newSize: Int = index * 3 + 1 ushr 1;
            // If the grown size is not above index, it is capped at 2147483645. At or beyond that
            // cap, an OutOfMemoryError is thrown instead.
            if (newSize <= index) {
                // overflow
                if (index >= 2147483645) throw OutOfMemoryError();
                newSize = 2147483645;
            }
            result = result.copyOf(newSize);
        } else if (!iterator.hasNext()) return result.copyOf(index);
    }
}

public fun Collection<*>.toArrayInto(array: Array<Any?>?): Array<Any?> {
    if (array == null) throw NullPointerException();
    val size: Int = this.size;
    if (size == 0) {
        if (array.size > 0) array[0] = null;
        return array;
    }

    val iterator: Iterator<*> = this.iterator();
    if (!iterator.hasNext()) {
        if (array.size > 0) array[0] = null;
        return array;
    }

    // The caller's array is reused when it is large enough. Otherwise a new array with the same
    // component type is created through reflection.
    var result: Array<Any?> = (if (size <= array.size) array else (java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>));
    var index: Int = 0;
    while (true) {
        result[index++] = iterator.next();
        if (index >= result.size) {
            if (!iterator.hasNext()) return result;
            var newSize: Int = index * 3 + 1 ushr 1;
            if (newSize <= index) {
                // overflow
                if (index >= 2147483645) throw OutOfMemoryError();
                newSize = 2147483645;
            }
            result = result.copyOf(newSize);
        } else if (!iterator.hasNext()) {
            // When the caller's array is reused and has spare slots, the slot just after the last
            // element is set to null to mark where the data ends.
            if (result === array) {
                array[index] = null; // null-terminate
                return array;
            } else {
                return result.copyOf(index);
            }
        }
    }
}
