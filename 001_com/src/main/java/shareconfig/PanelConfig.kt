package shareconfig

/** The share panel's selected configuration; the panel takes it but reads nothing from it yet. */
class PanelConfig
