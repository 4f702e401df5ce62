/*
 * CreationExtras that start as a copy of the given extras' entries, or empty by default.
 */
package app.viewmodel

class InitialCreationExtras(initialExtras: CreationExtras = CreationExtras.Empty) : CreationExtras() {
    init {
        map.putAll(initialExtras.map)
    }
}
