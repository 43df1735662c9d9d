/*
 * Creates an Extras from Extras(0) and adds every entry of another Extras' storage.
 */
package app.extras

class ExtrasCopy(initialExtras: Extras) : Extras(0) {
    init {
        storage.putAll(initialExtras.storage)
    }
}
