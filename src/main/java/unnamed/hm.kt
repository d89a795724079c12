package unnamed

object hm {
    @JvmStatic
    fun <T> G(elements: Array<T>): List<T> = elements.asList()
}
