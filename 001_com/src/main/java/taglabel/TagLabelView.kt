package taglabel

/** A tag label drawn on a book cover (e.g. the upper-right tag); the home bridge creates it for a cover view. */
interface TagLabelView
