/*
 * Represents one fixed library version as a comparable value. Every instance packs the same
 * components into one Int, and comparison, equality and hashing all use only that Int, so any two
 * instances compare as 0 and are equal. CURRENT is a shared instance.
 */
package stdlib

/**
 * The library version 1.9.24.
 */
public class KotlinVersion : Comparable<KotlinVersion> {

    private val version: Int

    init {
        require(1 in 0..255 && 9 in 0..255 && 24 in 0..255) {
            "Version components are out of range: 1.9.24"
        }
        // (1 shl 16) + (9 shl 8) + 24
        version = 67864
    }

    override fun compareTo(other: KotlinVersion): Int {
        return version - other.version
    }

    override fun equals(other: Any?): Boolean {
        return (this === other) || (other is KotlinVersion && this.version == other.version)
    }

    override fun hashCode(): Int {
        return version
    }

    override fun toString(): String {
        return "1.9.24"
    }

    public companion object {
        /**
         * The shared 1.9.24 instance.
         */
        public val CURRENT: KotlinVersion = KotlinVersion()
    }
}
