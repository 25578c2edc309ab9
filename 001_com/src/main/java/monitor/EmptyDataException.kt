package monitor

/** A recommendation answer that came back fine but held nothing to show. */
class EmptyDataException(message: String) : Exception(message)
