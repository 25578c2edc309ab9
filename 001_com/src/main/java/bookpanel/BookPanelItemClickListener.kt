package bookpanel

/** Told about clicks on the book share panel's items. */
interface BookPanelItemClickListener
