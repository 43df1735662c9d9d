package standin

/** The stand-in backend of the tests, started once in-process; the app's service origin points at it. */
object TestStandIn {
    val server: StandIn = StandIn().start().also { System.setProperty("lima.service.origin", it.origin) }
}
